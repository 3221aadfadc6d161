package melbeTec.geral;

import android.database.Cursor;

import br.com.syrotix.lib.tipo.TiposComum.Modulo;

import futura.android.basedados.br.BaseDados;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.pedido.CaixaItem;

/**
 * The cash drawer of this device: the PDV caixa of the company (Parametros) and terminal
 * (table terminal) that has no closing date yet, and its opening with the initial float.
 */
public class ControleCaixa {

	public static class Config {
		private final int mCaixaId;

		Config(int pCaixaId) {
			mCaixaId = pCaixaId;
		}

		/** The open caixa's id, or 0 when none is open. */
		public int getCaixaId() {
			return mCaixaId;
		}
	}

	/**
	 * Newest caixa still open for this company, terminal and PDV module. A null modulo_origem
	 * counts as 0. The module is passed as text and cast because every bind argument here is a
	 * String.
	 */
	public static Config getConfig() throws Exception {
		Cursor cursor = BaseDados.getInstance().select(
				"select _id from caixa where fechamento_data_hora is null and fk_empresa = ? and cod_terminal = ? "
						+ "and coalesce(modulo_origem, 0) = cast(? as integer) order by abertura_data_hora desc limit 1",
				new String[]{String.valueOf(Parametros.getInstace().getEmpresaInteger()), String.valueOf(getCodTerminal()),
						String.valueOf(Modulo.PDV.ordinal())});
		// A null cursor is taken to mean no open caixa, so callers get id 0.
		if (cursor == null) {
			return new Config(0);
		}
		try {
			return new Config(cursor.getInt(0));
		} finally {
			cursor.close();
		}
	}

	/**
	 * The terminal number registered for the company, or 0 when there is none.
	 */
	public static int getCodTerminal() throws Exception {
		String codTerminal = BaseDados.getInstance().getLoockup(String.valueOf(Parametros.getInstace().getEmpresaInteger()),
				"terminal", "fk_empresa", "cod_terminal", null);
		// A stored value that is not a whole number makes parseInt throw.
		return codTerminal == null ? 0 : Integer.parseInt(codTerminal);
	}

	/**
	 * A caixa ready to be opened by the current user on this terminal (what CaixaAberturaDialog
	 * shows).
	 */
	public static Caixa novoCaixa() throws Exception {
		Caixa caixa = new Caixa();
		caixa.setEmpresaInteger(Parametros.getInstace().getEmpresaInteger());
		// With no logged-in user, the opening user is left unset.
		if (ControleAcesso.getInstance().getUser_current() != null) {
			caixa.setUsuarioAberturaInteger(ControleAcesso.getInstance().getUser_current().getId());
		}
		caixa.setCodTerminal(getCodTerminal());
		caixa.setModuloOrigem(Modulo.PDV);
		return caixa;
	}

	/**
	 * Saves the caixa as opened now and its opening movement (the initial float in cash,
	 * CaixaItem.HISTORICO_TROCO_INICIAL), in one transaction. Returns the caixa id.
	 */
	public static int abrirCaixa(Caixa pCaixa, float pTrocoInicial) throws Exception {
		BaseDados db = BaseDados.getInstance();
		// The caixa and its opening movement commit together, so a failure leaves neither saved.
		db.StartTransaction();
		try {
			pCaixa.setData_hora_abertura(FuncoesUteis.getCurrentDate());
			pCaixa.Save();

			CaixaItem caixaItem = new CaixaItem();
			caixaItem.Novo();
			// The caixa must be saved first, because its id is read only after Save.
			caixaItem.setFk_caixaInteger(pCaixa.getId());
			caixaItem.setModuloOrigem(pCaixa.getModuloOrigem());
			if (pCaixa.getUsuarioAberturaInteger() != null) {
				caixaItem.setUsuarioInteger(pCaixa.getUsuarioAberturaInteger());
			}
			caixaItem.setTipoPagamentoInteger(CaixaItem.getTipoPagamentoDinheiro());
			caixaItem.setHistorico(CaixaItem.HISTORICO_TROCO_INICIAL);
			caixaItem.setValor(pTrocoInicial);
			caixaItem.Save();

			db.CommitTransaction();
			return pCaixa.getId();
		} catch (Exception e) {
			// Rollback affects only the database, so pCaixa keeps the opening time set above. The
			// original exception is rethrown to the caller.
			db.RollbackTransaction();
			throw e;
		}
	}
}
