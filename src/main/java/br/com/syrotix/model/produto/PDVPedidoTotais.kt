package br.com.syrotix.model.produto

import bindroid.trackable.TrackableField

/**
 * Working copy of an order's totals for the discount/surcharge dialogs. An amount and its
 * percentage of totalProduto move together: setting one recomputes the other. totalPedido follows
 * as totalProduto - totalDesconto + totalAcrescimo. The values are TrackableFields, so bound views
 * (the order total text) refresh on every change.
 */
class PDVPedidoTotais {

    private val mTotalProduto = TrackableField(0f)
    private val mTotalPedido = TrackableField(0f)
    private val mTotalDesconto = TrackableField(0f)
    private val mTotalAcrescimo = TrackableField(0f)
    private val mTotalDescontoPercentual = TrackableField(0f)
    private val mTotalAcrescimoPercentual = TrackableField(0f)

    /**
     * Amounts stay fixed and the percentages follow. A discount of 10 is 10% at totalProduto 100
     * and becomes 5% at 200.
     */
    var totalProduto: Float
        get() = mTotalProduto.get()
        set(value) {
            mTotalProduto.set(value)
            // percentual reads totalProduto, so the new product total has to be stored before the
            // percentages are recomputed.
            mTotalDescontoPercentual.set(percentual(totalDesconto))
            mTotalAcrescimoPercentual.set(percentual(totalAcrescimo))
            recalcularTotalPedido()
        }

    /**
     * A value set here is overwritten by the next change to any other total.
     */
    var totalPedido: Float
        get() = mTotalPedido.get()
        set(value) = mTotalPedido.set(value)

    var totalDesconto: Float
        get() = mTotalDesconto.get()
        set(value) {
            mTotalDesconto.set(value)
            mTotalDescontoPercentual.set(percentual(value))
            recalcularTotalPedido()
        }

    var totalAcrescimo: Float
        get() = mTotalAcrescimo.get()
        set(value) {
            mTotalAcrescimo.set(value)
            mTotalAcrescimoPercentual.set(percentual(value))
            recalcularTotalPedido()
        }

    /**
     * The percentage drives the amount. For example, 10% of totalProduto 250 sets totalDesconto to
     * 25 and, with no surcharge, totalPedido to 225.
     */
    var totalDescontoPercentual: Float
        get() = mTotalDescontoPercentual.get()
        set(value) {
            mTotalDescontoPercentual.set(value)
            mTotalDesconto.set(valor(value))
            recalcularTotalPedido()
        }

    var totalAcrescimoPercentual: Float
        get() = mTotalAcrescimoPercentual.get()
        set(value) {
            mTotalAcrescimoPercentual.set(value)
            mTotalAcrescimo.set(valor(value))
            recalcularTotalPedido()
        }

    /** With no product total there is nothing to take a percentage of, so it is 0. */
    private fun percentual(valor: Float): Float =
        if (totalProduto == 0f) 0f else valor * 100f / totalProduto

    private fun valor(percentual: Float): Float = totalProduto * percentual / 100f

    private fun recalcularTotalPedido() {
        mTotalPedido.set(totalProduto - totalDesconto + totalAcrescimo)
    }
}
