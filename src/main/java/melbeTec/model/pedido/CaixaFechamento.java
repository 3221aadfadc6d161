/*
 * Runs the closing of one cash register. The constructor checks that closing is allowed and builds
 * one declared-amount item per active payment type usable in sales. confirmar stores those amounts
 * as closing items and computes, per payment type, how far they are from the register's movements.
 * finalizar saves the register and, when online, sends it through replication, plus a difference
 * notice when the total is positive. Calls must go constructor, setActivity, confirmar, finalizar,
 * because finalizar reads mActivity and the result list that only confirmar fills.
 */
package melbeTec.model.pedido;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;

import br.com.syrotix.genericmodel.R;
import br.com.syrotix.lib.tipo.TiposCaixa;
import br.com.syrotix.lib.tipo.TiposComum;

import com.embarcadero.javaandroid.TJSONArray;
import com.embarcadero.javaandroid.TJSONObject;

import futura.android.application.br.ExceptionRes;
import futura.android.basedados.br.BaseDados;
import futura.android.basedados.br.BaseDadosUtil;
import futura.android.mensage.br.MensagemView;
import futura.android.replicador.br.base.ReplicadorBaseCmd;
import futura.android.util.br.FuncoesUteis;

import melbeTec.controleacesso.ControleAcesso;
import melbeTec.controleacesso.ModulosGenericos;
import melbeTec.model.geral.Caixa;
import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.TipoPagamento;
import melbeTec.replicador.controle.ControleReplicacaoEnvioRegistro;
import melbeTec.replicador.controle.ControleReplicacaoNotificaDiferencaCaixaFechamento;
import melbeTec.replicador.core.ReplicadorSincronoRunnable;

import java.util.ArrayList;

public class CaixaFechamento {

	private final Caixa mCaixa;
	/**
	 * Built by the constructor from each payment type's existing closing value and returned by
	 * reference, so callers can edit the amounts. confirmar rebuilds it with the ids of the saved
	 * closing items.
	 */
	private ArrayList<Item> mItensConfirmacao;
	/**
	 * Stays null until confirmar runs; finalizar sums its differences.
	 */
	private ArrayList<Item> mItensResultado;

	private boolean mConfirmado;
	private Activity mActivity;
	
	/**
	 * A zero id, register control switched off in Parametros, or no open/close permission each
	 * throws before the register is read. The closing user and time are only set in memory here
	 * and reach the database when finalizar calls Save.
	 */
	public CaixaFechamento(int pIdCaixa) throws Exception {
		if (pIdCaixa == 0) {
			throw new ExceptionRes(R.string.nenhum_caixa_aberto);
		}		

		if (!Parametros.getInstace().getControleCaixa()) {
		    throw new ExceptionRes(R.string.controle_caixa_nao_configurado);
        }		

		if (!ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_AbrirFecharCaixa)) {
			throw new ExceptionRes(R.string.acesso_negado_fechar_caixa);
		}
		
		mCaixa = new Caixa();		
		mCaixa.LoadDB(pIdCaixa);
		
		// Must follow LoadDB, since the item query filters by the register's id and module origin.
		mItensConfirmacao = loadItens();
		
		validar();
		setDadosCaixa();
	}

	private void validar() throws Exception {
		// Throws only when all three hold: another user opened the register, operator swapping is
		// enabled, and the current user lacks permission to close another user's register.
		if (mCaixa.getUsuarioAberturaInteger() != ControleAcesso.getInstance().getUser_current().getId() 
		        && Parametros.getInstace().getControleTrocaOperador() //se está trocando o operador do caixa entnao valida
		        && !ControleAcesso.getInstance().permicao(ModulosGenericos.SysModulo_FecharCaixaOutroUsuario)) { 
            
		    throw new ExceptionRes(R.string.acesso_negado_fechar_caixa_outro_operador);
        } 
		
	}

	private void setDadosCaixa() {
		mCaixa.setUsuarioFechamentoInteger(ControleAcesso.getInstance().getUser_current().getId());
		mCaixa.setData_hora_fechamento(FuncoesUteis.getCurrentDate());
	}
	
	private ArrayList<Item> loadItens() throws Exception {
		return loadItens(false);
	}

	
	private ArrayList<Item> loadItens(boolean pCalculaDiferenca) throws Exception {
		ArrayList<Item> itens = new ArrayList<Item>();
		// Each row is one payment type, and diferenca is either the literal 0 or the correlated
		// subquery from sqlDiferenca.
		String sql = "select (cxitem._id)id_caixa_item, "
			+ "     cxitem.valor, "
			+ "     (pag._id)id_tipo_pagamento, "
			+ "     (" + ((pCalculaDiferenca) ? sqlDiferenca() : "0") + ")diferenca ";

		// The closing-item conditions sit in the ON clause of the left join, not in WHERE. A
		// payment type with no closing item yet therefore still yields a row, with null item
		// columns, and is read with id 0, which saveConfirmacao treats as an item still to be
		// created.
		String wFrom =
			  "from tipo_pagamento pag"
			+ " left join caixa_item cxitem on (" + getFiltroLeftJoin() + ") "
			+ "where " + getFiltroTipoPagamento()
			+ " order by pag.tipo, pag.descricao";		
		
		Cursor cursor = BaseDados.getInstance().selectOrThrow(sql+wFrom, new String[0]);
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				Item item = new Item();
				TipoPagamento tipoPagamento = new TipoPagamento();
				
				item.setCaixaItemId(cursor.getInt(cursor.getColumnIndex("id_caixa_item")));
				item.setValor(cursor.getFloat(cursor.getColumnIndex("valor")));

				item.setTipoPagamento(tipoPagamento);
				tipoPagamento.LoadDB(cursor.getInt(cursor.getColumnIndex("id_tipo_pagamento")));

				item.setDiferenca(cursor.getFloat(cursor.getColumnIndex("diferenca")));

				itens.add(item);
			} while (cursor.moveToNext());
		} 
		if (cursor != null) cursor.close();
   		
		return itens;
	}
	

	private String getFiltroLeftJoin() {
		String filtro = BaseDadosUtil.SetFiltro("pag._id = cxitem.fk_tipo_pagamento", "");
		
		filtro = BaseDadosUtil.SetFiltroInteger("cxitem.fk_caixa", filtro, mCaixa.getId(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		// coalesce maps a null modulo_origem to 0, so items without a module match module ordinal
		// 0.
		filtro = BaseDadosUtil.SetFiltroInteger("coalesce(cxitem.modulo_origem, 0)", filtro, mCaixa.getModuloOrigem().ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		filtro = BaseDadosUtil.SetFiltroInteger("cxitem.tipo_pagamento", filtro, TiposComum.TipoCaixaItem.FECHAMENTO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		return filtro;
	}

	private String getFiltroTipoPagamento() {
		String filtro = "";
		// Only payment types flagged for sales use with "S" and with ATIVO status get a row.
		filtro = BaseDadosUtil.SetFiltroString("pag.venda_utiliza", filtro, "S", BaseDadosUtil.FiltroStringTipo.IGUAL);
		filtro = BaseDadosUtil.SetFiltroInteger("pag.status", filtro, TipoPagamento.TipoPagamentoStatus.ATIVO.ordinal(), BaseDadosUtil.FiltroIntegerTipo.IGUAL);
		return filtro;
	}

	
	/**
	 * Sums every movement of the same register, payment type and module. Non-closing entries count
	 * positive; exits and the closing item itself, saved as an entry but of type FECHAMENTO, count
	 * negative. For example, entries of 150, exits of 20 and a declared closing value of 100 give
	 * 150 - 20 - 100 = 30, and a positive result means less was declared than the movements add up
	 * to.
	 */
	private String sqlDiferenca() {
		return
			"select sum("
			+ "case when ("
			+ "(cxitem2.entrada_saida = " + TiposCaixa.TipoMovimento.ENTRADA.ordinal() + ") "
			+ "               and (cxitem2.tipo_pagamento <> " + TiposComum.TipoCaixaItem.FECHAMENTO.ordinal() + ")"
			+ ")         then ("  
			+ "cxitem2.valor)"
			+ "         else ("
			+ "(cxitem2.valor) * (-1)"
			+ ")"
			+ " end"
			+ ")diferenca"
			+ " from caixa_item cxitem2 "
			+ "where cxitem2.fk_caixa = cxitem.fk_caixa "
			+ "  and cxitem2.fk_tipo_pagamento = cxitem.fk_tipo_pagamento"
			+ "   and coalesce(cxitem2.modulo_origem, 0) = " + mCaixa.getModuloOrigem().ordinal();
	}

    public ArrayList<Item> getItensConfirmacao() {
		return mItensConfirmacao;
	}

	public ArrayList<Item> getItensResultado() {
		return mItensResultado;
	}

	public Caixa getCaixa() {
		return mCaixa;
	}

	/**
	 * Order matters: the declared values must be saved before the differences are recalculated,
	 * because the subquery reads the saved closing items. The items are read back with the ids of
	 * the saved closing items, so a second confirmation updates them instead of adding more.
	 */
	public void confirmar() throws Exception {
		saveConfirmacao();
		mItensConfirmacao = loadItens(false);
		mItensResultado = loadItens(true);		
		setConfirmado(true);
	}
	
	public void finalizar(final FinalizacaoListener pListener) {
		// The warning about an operation opened today is added only when operator swapping is off
		// and the register was opened on the current date.
		String mensagem = (Parametros.getInstace().getControleTrocaOperador() || !caixaAbertoHoje()) ? "" : mActivity.getString(R.string.fechamento_caixa_operacao_hoje_aviso) + "\n"; 
		mensagem += mActivity.getString(R.string.fechamento_caixa_confirmacao);
		FuncoesUteis.Confirmacao(R.string.fechamento_caixa, mensagem, mActivity, new DialogInterface.OnClickListener() {			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				try {
					float diferenca = 0;
					// Differences of different payment types offset each other, and only a net
					// positive total triggers the notice below.
					for (int i = 0 ; i < mItensResultado.size(); i++) {
						diferenca = diferenca + mItensResultado.get(i).getDiferenca();
					}					
					// The register, carrying the closing user and time set by the constructor, is
					// saved locally before the network check, so it is closed even when offline.
					mCaixa.Save();
					// When offline, the listener gets onSucesso(false) and neither replication
					// request is started.
					if (!FuncoesUteis.isConnectedToNetWork(mActivity)) {
						if (pListener != null) {
							pListener.onSucesso(false);
						}
						return;
					}
					// The notice and the register send below are started independently, so with a
					// positive total the listener can be called once for each of them.
					if (diferenca > 0) {
						final ControleReplicacaoNotificaDiferencaCaixaFechamento controleNotificaDiferencaCaixa = new ControleReplicacaoNotificaDiferencaCaixaFechamento();
						try {							
					        TJSONObject dadosNotificacao = new TJSONObject();
					        dadosNotificacao.addPairs("empresaID", mCaixa.getEmpresaInteger().intValue());
					        dadosNotificacao.addPairs("codTerminal", mCaixa.getCodTerminal().toString());
					        dadosNotificacao.addPairs("diferenca", diferenca);
					        controleNotificaDiferencaCaixa.setDadosNotificacao(dadosNotificacao);
					        controleNotificaDiferencaCaixa.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {
					        	@Override
					        	public void OnSucesso() {
									if (pListener != null) {
										pListener.onSucesso(true);
									}
					        	}
					        	
					        	@Override
					        	public void OnErro(String pErro) {
					        		if (pListener != null) {
					        			pListener.onErro(new Exception(pErro));
					        		}
					        	}
								
								@Override
								public void OnErroConexao() {
									if (pListener != null) {
										pListener.onErroConexao();
									}
								}
					        });
					        controleNotificaDiferencaCaixa.execute(mActivity);
						} catch (Exception e) {
							// A failure while building or starting the notice is reported as a
							// connection error, and the register send still proceeds.
							if (pListener != null) {
								pListener.onErroConexao();
							}
						}
					}
					
					final ControleReplicacaoEnvioRegistro controleEnviaCaixa = new ControleReplicacaoEnvioRegistro();
					controleEnviaCaixa.buscaCaixa(mCaixa.getId());
					controleEnviaCaixa.setOnFinalizada(new ReplicadorSincronoRunnable.ReplicacaoFinalizadaExtended() {
			        	@Override
			        	public void OnSucesso() {
							if (pListener != null) {
								pListener.onSucesso(true);
							}
			        	}
			        	
			        	@Override
			        	public void OnErro(String pErro) {
			        		if (pListener != null) {
			        			pListener.onErro(new Exception(pErro));
			        		}
			        	}
						
						@Override
						public void OnErroConexao() {
							if (pListener != null) {
								pListener.onErroConexao();
							}
						}

			        });
					controleEnviaCaixa.execute(mActivity);
					
				} catch (Exception e) {
					// Any other failure is wrapped and passed to onErro, including the null result
					// list left when confirmar was not called.
					if (pListener != null) {
						pListener.onErro(new Exception(e));
					}
				}
			}
		}, null);
	}


	private void showError(final String pError) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				MensagemView.show(mActivity, pError, MensagemView.MensageTipo.ERRO);
			}
		});
	}	
	
	private boolean caixaAbertoHoje() {
		return FuncoesUteis.dateEquals(FuncoesUteis.getCurrentDate(), mCaixa.getData_hora_abertura()); 
	}

	
	private TJSONArray getRegistrosCaixaItem() throws Exception {
		TJSONArray registrosJSONArray = new TJSONArray();

		String sql = "select _id from caixa_item where fk_caixa = ? and tipo_pagamento = ? and coalesce(modulo_origem, ?) = ?";
		Cursor cursor = BaseDados.getInstance().select(sql, new String[] {String.valueOf(mCaixa.getId()), String.valueOf(TiposComum.TipoCaixaItem.FECHAMENTO.ordinal()), "0", String.valueOf(mCaixa.getModuloOrigem().ordinal())});
		if ((cursor != null) && (cursor.moveToFirst())) {
			do {
				TJSONObject registrosTJSONObject = ReplicadorBaseCmd.CursorToJSonObject("caixa_item", "_id", String.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
				if (registrosTJSONObject == null) {
					throw new ExceptionRes(R.string.fechamento_nao_informado_caixa);
				}
				
				registrosJSONArray.add(registrosTJSONObject);
			} while (cursor.moveToNext());
		} else {
			throw new ExceptionRes(R.string.fechamento_nao_informado_caixa);
		}   		

		return registrosJSONArray;
	}
	
	private void saveConfirmacao() throws Exception {
		BaseDados db = BaseDados.getInstance();
		// All closing items are written in one transaction. If any save throws, the rollback
		// discards the ones already saved and the exception is rethrown to confirmar.
		db.StartTransaction();
		try {
			for (int i = 0; i < mItensConfirmacao.size(); i++) {
				Item item = mItensConfirmacao.get(i);				
				CaixaItem caixaItem = new CaixaItem();
				// Id 0 means this payment type has no closing item yet, so a new FECHAMENTO entry
				// is created for this register, module and current user.
				if (item.getCaixaItemId() == 0) {
					caixaItem.Novo();
					caixaItem.setFk_caixaInteger(mCaixa.getId());
					caixaItem.setModuloOrigem(mCaixa.getModuloOrigem());
					caixaItem.setUsuarioInteger(ControleAcesso.getInstance().getUser_current().getId());
					caixaItem.setCaixaItemTipo(TiposComum.TipoCaixaItem.FECHAMENTO);
					caixaItem.setMovimentoTipo(TiposCaixa.TipoMovimento.ENTRADA);
					caixaItem.setTipoPagamentoInteger(item.getTipoPagamento().getId());
				} else {					
					caixaItem.LoadDB(item.getCaixaItemId());
				}
				// New and existing items both take the declared amount from the Item; on an
				// existing item only the value changes.
				caixaItem.setValor(item.getValor());
				caixaItem.Save();
			}
			db.CommitTransaction();
		} catch (Exception e) {
			db.RollbackTransaction();
			throw e;
		}		
	}

	public boolean isConfirmado() {
		return mConfirmado;
	}

	private void setConfirmado(boolean confirmado) {
		this.mConfirmado = confirmado;
	}

	public void setActivity(Activity pActivity) {
		mActivity = pActivity;
	}

	/**
	 * One closing line: a payment type, its declared amount and, in the result list only, the
	 * computed difference.
	 */
	public static class Item {
		/**
		 * 0 when no closing item exists yet for this payment type.
		 */
		private int mCaixaItemId;
		private float mValor;
		private float mDiferenca;
		private TipoPagamento mTipoPagamento;
		
		public int getCaixaItemId() {
			return mCaixaItemId;
		}
		
		public void setCaixaItemId(int pCaixaItemId) {
			mCaixaItemId = pCaixaItemId;
		}
		
		public float getValor() {
			return mValor;
		}
		
		public void setValor(float pValor) {
			this.mValor = pValor;
		}
		
		public float getDiferenca() {
			return mDiferenca;
		}
		
		public void setDiferenca(float pDiferenca) {
			mDiferenca = pDiferenca;
		}
		
		public TipoPagamento getTipoPagamento() {
			return mTipoPagamento;
		}
		
		public void setTipoPagamento(TipoPagamento pTipoPagamento) {
			mTipoPagamento = pTipoPagamento;
		}
	}

	/**
	 * onSucesso gets false when the register was only saved locally for lack of network, and true
	 * when a replication request succeeded.
	 */
	public static interface FinalizacaoListener {
		public void onSucesso(boolean pControleCaixaEnviado);
		public void onErro(Exception pException);
        public void onErroConexao();
	}
}
