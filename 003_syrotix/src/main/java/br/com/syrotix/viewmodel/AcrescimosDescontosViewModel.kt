package br.com.syrotix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.model.produto.PDVPedidoTotais
import kotlinx.coroutines.launch
import melbeTec.model.pedido.Pedido

/**
 * Discount and surcharge of an order, edited on a PDVPedidoTotais copy; confirmar writes only the
 * amounts back into the order.
 */
class AcrescimosDescontosViewModel : BaseViewModel() {

    private val _totais = MutableLiveData<PDVPedidoTotais>()
    val totais: LiveData<PDVPedidoTotais> = _totais

    private val _enabled = MutableLiveData<Boolean>()
    val enabled: LiveData<Boolean> = _enabled

    private var pedido: Pedido? = null
    private var retornoCallback: SuspendableCallback<Unit>? = null

    fun setup(pedido: Pedido, enabled: Boolean, retornoCallback: SuspendableCallback<Unit>) {
        this.pedido = pedido
        this.retornoCallback = retornoCallback

        val totais = PDVPedidoTotais()
        totais.totalProduto = pedido.getTotalProduto().toFloat()
        totais.totalPedido = pedido.getTotalPedido().toFloat()
        totais.totalDesconto = pedido.totalDesconto.toFloat()
        totais.totalAcrescimo = pedido.totalAcrescimo.toFloat()
        _totais.value = totais
        _enabled.value = enabled
    }

    fun confirmar() {
        val pedido = pedido ?: return
        val totais = _totais.value ?: return
        pedido.totalDesconto = totais.totalDesconto
        pedido.totalAcrescimo = totais.totalAcrescimo
        viewModelScope.launch {
            retornoCallback?.onResult(Unit)
            enviarEvento(BaseUserEvent.Fechar())
        }
    }
}
