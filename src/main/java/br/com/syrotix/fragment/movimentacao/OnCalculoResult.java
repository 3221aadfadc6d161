package br.com.syrotix.fragment.movimentacao;

/**
 * Resultado de uma consulta de estoque (AbsPedidoVendaCadastroItensFrag.calcularEstoque).
 */
public interface OnCalculoResult {
    void onSucesso();

    /**
     * Receives the exception when the stock query fails; onSucesso carries no data.
     */
    void onErro(Exception pException);
}
