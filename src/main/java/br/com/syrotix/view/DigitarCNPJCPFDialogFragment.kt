/*
 * Lets the user type a CNPJ or CPF in a card dialog and reports the result through one of two
 * callbacks. The initial value and the callbacks are stored only when the fragment attaches. Two
 * flags allow just one outcome: confirmar sets both flags and calls onConfirmar at once, while a
 * cancel only marks the dialog finished, and onCancelar runs later from onDismiss.
 */
package br.com.syrotix.view

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import br.com.syrotix.genericmodel.R
import futura.android.util.br.customizacoes.CnpfCpfEditText

class DigitarCNPJCPFDialogFragment : CardDialogFragment() {

    private var inputCnpjCpf: CnpfCpfEditText? = null

    private var cnpjCpf: String? = null
    private var onConfirmar: ((String?) -> Unit)? = null
    private var onCancelar: (() -> Unit)? = null

    /**
     * confirmado records that the user confirmed, and finalizado records that an outcome, confirm
     * or cancel, has already been taken.
     */
    private var confirmado = false
    private var finalizado = false

    companion object {
        fun newInstance(cnpjCpf: String?, onConfirmar: (String?) -> Unit, onCancelar: () -> Unit): DigitarCNPJCPFDialogFragment {
            return DigitarCNPJCPFDialogFragment().apply {
                setOnAttach {
                    this.cnpjCpf = cnpjCpf
                    this.onConfirmar = onConfirmar
                    this.onCancelar = onCancelar
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.dialog_digitar_cpfcnpj_op, container, false)

        inputCnpjCpf = view.findViewById(R.id.fragment_cadastro_cliente_cnpj_input)
        inputCnpjCpf?.setPermiteCnpjAlfanumerico(true)
        inputCnpjCpf?.setText(cnpjCpf ?: "")

        view.findViewById<AppCompatButton>(R.id.fragment_cadastro_cliente_confirmar).setOnClickListener {
            // Without any digits typed, confirm with no value
            val cnpjCpf = when {
                // When cleanText is blank the result is null even if the field shows formatting,
                // and a non-blank value is passed on as the displayed text, not the cleaned one.
                inputCnpjCpf?.text?.toString() != null && !(inputCnpjCpf?.cleanText.isNullOrBlank()) -> inputCnpjCpf?.text?.toString()
                else -> null
            }
            confirmar(cnpjCpf)
        }

        return view
    }

    override fun onCancelDialogFragment() {
        cancelar()
    }

    override fun onCancel(dialog: DialogInterface) {
        cancelar()
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // If the dialog is dismissed without a prior cancel or confirm, finalizado stays false and
        // neither callback runs, and a confirmed dialog is excluded so onCancelar never follows
        // onConfirmar.
        if (finalizado && !confirmado) {
            onCancelar?.invoke()
        }
    }

    private fun confirmar(cnpjCpf: String?) {
        // Stops a second tap or a late cancel from running a callback twice.
        if (finalizado) {
            return
        }

        finalizado = true
        confirmado = true

        onConfirmar?.invoke(if (cnpjCpf.isNullOrBlank()) null else cnpjCpf)
        dismiss()
    }

    private fun cancelar() {
        if (finalizado) {
            return
        }

        finalizado = true
    }
}
