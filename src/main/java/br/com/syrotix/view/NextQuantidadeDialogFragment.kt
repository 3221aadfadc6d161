/*
 * Shows a card dialog for editing a quantity. When the fragment attaches, the view model gets the
 * current value and the callback. Its quantidade value is written into the numeric input, and
 * tapping Aplicar sends the typed value back to it, while the close button only dismisses the
 * dialog.
 */
package br.com.syrotix.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.viewModels
import br.com.syrotix.architecture.SuspendableCallback
import br.com.syrotix.genericmodel.R
import br.com.syrotix.viewmodel.NextQuantidadeViewModel
import br.com.syrotix.widget.NumericInput

class NextQuantidadeDialogFragment : CardDialogFragment() {
    private val nextQuantidadeViewModel: NextQuantidadeViewModel by viewModels { nextQuantidadeViewModelFactory() }

    private var editTextQuantidade: NumericInput? = null
    private var buttonConfirmar: Button? = null
    private var buttonCancelar: Button? = null

    companion object {

        fun newInstance(currentValue: Double, nextQuantidadeEventCallback: SuspendableCallback<Double>): NextQuantidadeDialogFragment {
            val nextQuantidadeDialogFragment = NextQuantidadeDialogFragment()
            // Setup waits for attach because the viewModels delegate cannot be read before the
            // fragment is attached.
            nextQuantidadeDialogFragment.setOnAttach {
                nextQuantidadeDialogFragment.nextQuantidadeViewModel.setup(currentValue, nextQuantidadeEventCallback)
            }

            return nextQuantidadeDialogFragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_next_quantidade, container, false)

        editTextQuantidade = view.findViewById(R.id.editTextQuantidade)
        buttonConfirmar = view.findViewById(R.id.next_quantidade_buttonAplicar)
        buttonCancelar = view.findViewById(R.id.card_dialog_close_compatbutton)

        buttonConfirmar?.setOnClickListener {
            // The input is turned into its string form and then parsed into a Double before it is
            // passed on.
            nextQuantidadeViewModel.aplicar(editTextQuantidade?.inputValue.toString().toDouble())
        }

        buttonCancelar?.setOnClickListener {
            dismiss()
        }

        // The observer is bound to viewLifecycleOwner, so it is dropped with the view and a
        // recreated view does not add a second observer.
        nextQuantidadeViewModel.quantidade.observe(viewLifecycleOwner, {
            editTextQuantidade?.setInputValue(it)
        })

        return view
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered after super.onAttach, which is the first point where the view model can be
        // reached.
        observeBaseUserEvents(nextQuantidadeViewModel)
    }
}
