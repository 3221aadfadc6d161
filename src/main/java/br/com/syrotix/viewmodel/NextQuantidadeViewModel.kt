/*
 * Keeps a quantity for a dialog. setup stores the starting value and the callback, and aplicar
 * publishes the new value, passes it to the callback in viewModelScope, then tells the dialog to
 * close.
 */
package br.com.syrotix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import br.com.syrotix.architecture.SuspendableCallback
import kotlinx.coroutines.launch

class NextQuantidadeViewModel : BaseViewModel() {

    private val _quantidade = MutableLiveData<Double>()
    val quantidade: LiveData<Double> = _quantidade

    private var callback: SuspendableCallback<Double>? = null

    fun setup(quantidadeAtual: Double, callback: SuspendableCallback<Double>) {
        this.callback = callback
        _quantidade.value = quantidadeAtual
    }

    /** The quantity goes to the callback and the dialog closes. */
    fun aplicar(quantidade: Double) {
        _quantidade.value = quantidade
        viewModelScope.launch {
            // Without an earlier setup, callback is null and nothing receives the value, yet
            // Fechar is still sent, and only after onResult returns.
            callback?.onResult(quantidade)
            enviarEvento(BaseUserEvent.Fechar())
        }
    }
}
