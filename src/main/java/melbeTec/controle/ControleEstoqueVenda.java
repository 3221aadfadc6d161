package melbeTec.controle;

import br.com.syrotix.genericmodel.R;

import futura.android.application.br.ApplicationContext;
import futura.android.util.br.FuncoesUteis;

import melbeTec.model.geral.Parametros;
import melbeTec.model.geral.ParametrosTipos.CalculoEstoqueVendaTipo;
import melbeTec.model.pedido.Pedido;
import melbeTec.model.pedido.PedidoItem;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Checks the quantity of order lines against their stock (PedidoItem.getEstoque, queried from
 * the server beforehand), as Parametros.getCalculoEstoqueVenda says: NAO_VALIDA and
 * SOMENTE_CALCULA let the line through; AVISA asks for confirmation when the quantity is above
 * the stock; BLOQUEIA refuses it. A line whose stock is unknown is not compared.
 */
public class ControleEstoqueVenda {

	public interface CalculoEstoqueListener {
		void onPreExecute();

		void onResult();

		void onShowConfirmacao(CalculoEstoqueConfirmacaoListener pListener, String pMensagem);

		void onError(String pMensagem);
	}

	public interface CalculoEstoqueConfirmacaoListener {
		void onConfirmacao();
	}

	/**
	 * The single line is wrapped in a list so that the same rules and message format apply to it.
	 */
	public void calcularEstoque(PedidoItem pPedidoItem, Pedido pPedido, CalculoEstoqueListener pListener) {
		ArrayList<PedidoItem> itens = new ArrayList<PedidoItem>();
		itens.add(pPedidoItem);
		calcularEstoque(itens, pListener);
	}

	/**
	 * onPreExecute runs first (the caller may raise the quantities to what the order will hold),
	 * then the lines are compared; all lines short of stock go into one message.
	 */
	public void calcularEstoque(ArrayList<PedidoItem> pPedidoItens, final CalculoEstoqueListener pListener) {
		pListener.onPreExecute();

		// Any other type, including a null parameter, lets every line through without comparing
		// anything.
		CalculoEstoqueVendaTipo tipo = Parametros.getInstace().getCalculoEstoqueVenda();
		if (tipo != CalculoEstoqueVendaTipo.AVISA && tipo != CalculoEstoqueVendaTipo.BLOQUEIA) {
			pListener.onResult();
			return;
		}

		// Up to three decimals are shown and trailing zeros are dropped. For example, 2.500 shows
		// with one decimal and 3.000 with none.
		DecimalFormat formato = new DecimalFormat("#,##0.###", FuncoesUteis.getDecimalFormatSymbols());
		StringBuilder mensagem = new StringBuilder();
		for (PedidoItem item : pPedidoItens) {
			// Only a quantity strictly above the stock counts, so a quantity equal to the stock
			// passes.
			if (item.getEstoque() != null && item.getQuantidade() > item.getEstoque()) {
				if (mensagem.length() > 0) {
					mensagem.append("\n");
				}
				mensagem.append(ApplicationContext.get().getString(R.string.estoque_insuficiente_produto,
						item.getProdutoDescricao(), formato.format(item.getEstoque()), formato.format(item.getQuantidade())));
			}
		}

		if (mensagem.length() == 0) {
			pListener.onResult();
		} else if (tipo == CalculoEstoqueVendaTipo.AVISA) {
			// The confirmation question goes on its own line after the list of products.
			mensagem.append("\n").append(ApplicationContext.get().getString(R.string.estoque_insuficiente_confirmacao));
			// onResult runs only if the user confirms. If the user declines, the listener hears
			// nothing more.
			pListener.onShowConfirmacao(new CalculoEstoqueConfirmacaoListener() {
				@Override
				public void onConfirmacao() {
					pListener.onResult();
				}
			}, mensagem.toString());
		} else {
			// With BLOQUEIA, onError is the final callback and onResult is never called.
			pListener.onError(mensagem.toString());
		}
	}
}
