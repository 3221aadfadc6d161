package br.com.syrotix.viewmodel

import androidx.lifecycle.ViewModel
import br.com.syrotix.architecture.SuspendableCallback
import melbeTec.model.pedido.Pedido

/**
 * View model of DescontosDialogFragment. That dialog's layout (fragment_descontos) shows only its
 * title and close icon and binds nothing, so setup keeps nothing.
 */
class AcrescimosDescontosViewModel : ViewModel() {

    /**
     * The arguments are not stored, and retornoCallback is never called from here.
     */
    fun setup(pedido: Pedido, enabled: Boolean, retornoCallback: SuspendableCallback<Unit>) {
    }
}
