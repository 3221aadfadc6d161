/*
 * Fetches the fiscal documents on the server for a chosen order, and setPedidoId is the only
 * filter. Every column is registered with INTEGER format, so each result value is formatted as an
 * integer.
 */
package melbeTec.replicador.consulta;

import android.util.Log;

import futura.android.basedados.br.BaseDadosUtil;
import futura.android.replicador.br.base.ReplicadorBaseCmd;

/**
 * The server's fiscal documents of an order (table NOTA_FISCAL), newest first; MODELO_DOC_FISCAL
 * is the NotaFiscalModelo ordinal.
 */
public class NotaFiscalConsultaServidor extends BaseConsultaServidor {

    private Integer mPedidoId = null;

    public NotaFiscalConsultaServidor() {
        addCampo("ID", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("FK_PEDIDO", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("MODELO_DOC_FISCAL", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("SERIE", ReplicadorBaseCmd.FormatTipo.INTEGER);
        addCampo("NUMERO", ReplicadorBaseCmd.FormatTipo.INTEGER);
    }

    @Override
    protected String getSQL() {
        return "SELECT ID, FK_PEDIDO, MODELO_DOC_FISCAL, SERIE, NUMERO FROM NOTA_FISCAL ";
    }

    @Override
    protected String getFiltro() {
        // With no order set the filter is empty, so getComandoSQL adds no WHERE and every row of
        // NOTA_FISCAL is returned.
        if (mPedidoId == null)
            return "";
        return BaseDadosUtil.SetFiltroInteger("FK_PEDIDO", "", mPedidoId, BaseDadosUtil.FiltroIntegerTipo.IGUAL);
    }

    @Override
    protected String getOrdem() {
        return "ID DESC";
    }

    @Override
    public void limparFiltro() {
        // Only the order id is cleared; anything thrown is just logged.
        try {
            setPedidoId(null);
        } catch (Exception ex) {
            Log.e(this.getClass().getSimpleName(), "limparFiltro", ex);
        }
    }

    public void setPedidoId(Integer pedidoId) {
        mPedidoId = pedidoId;
    }
}
