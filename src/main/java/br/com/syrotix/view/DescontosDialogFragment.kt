/*
 * Shows the discounts layout inside a card dialog and gives the order, the enabled flag and the
 * return callback to the view model that drives its content.
 */
package br.com.syrotix.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.genericmodel.R
import br.com.syrotix.viewmodel.AcrescimosDescontosViewModel
import melbeTec.model.pedido.Pedido

class DescontosDialogFragment : CardDialogFragment() {
    private val acrescimosDescontosViewModel: AcrescimosDescontosViewModel by viewModels { acrescimosDescontosViewModelFactory() }

    companion object {

        fun newInstance(pedido: Pedido, enabled: Boolean, retornoCallback: SuspendableCallback<Unit>): DescontosDialogFragment {
            val descontosDialogFragment = DescontosDialogFragment()
            // Setup waits for attach because the viewModels delegate needs an attached fragment,
            // so reading the view model right after construction would throw.
            descontosDialogFragment.setOnAttach {
                descontosDialogFragment.acrescimosDescontosViewModel.setup(pedido, enabled, retornoCallback)
            }

            return descontosDialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_descontos, container, false)
    }
}
