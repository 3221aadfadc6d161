package br.com.syrotix.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import br.com.syrotix.genericmodel.R
import br.com.syrotix.viewmodel.BaseUserEvent
import br.com.syrotix.viewmodel.BaseViewModel

/**
 * Base of the card dialogs: a rounded card across the screen width, a close icon
 * (card_dialog_close_icon, when the layout has one) that cancels through onCancelDialogFragment,
 * and the handling of the view models' user events.
 */
open class CardDialogFragment : DialogFragment() {

    /**
     * This is held only in memory, so a fragment the system recreates has no callback until
     * setOnAttach is called again.
     */
    private var onAttachCallback: (() -> Unit)? = null

    /** Runs once the fragment is attached, after super.onAttach, when its view models are reachable. */
    fun setOnAttach(callback: () -> Unit) {
        onAttachCallback = callback
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        onAttachCallback?.invoke()
    }

    /** Called when the user closes the card without confirming, before it is dismissed. */
    open fun onCancelDialogFragment() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Theme 0 keeps the default dialog theme, and only the title bar is removed.
        setStyle(STYLE_NO_TITLE, 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The rounded card drawable replaces the default dialog window background.
        dialog.window?.setBackgroundDrawableResource(R.drawable.uikit_card_dialog_background)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        // This runs in onStart, once the dialog window exists, so the card spans the screen width
        // and wraps its content height.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Layouts without the close icon get no listener. Closing calls onCancelDialogFragment
        // before dismissing.
        view.findViewById<View>(R.id.card_dialog_close_icon)?.setOnClickListener {
            onCancelDialogFragment()
            dismiss()
        }
    }

    /** Handles each close event of the view model once, while this fragment lives. */
    protected fun observeBaseUserEvents(viewModel: BaseViewModel) {
        // tratado marks the event as consumed, so an event delivered again to a new observer does
        // not dismiss a second time.
        viewModel.baseUserEvent.observe(this, { evento ->
            if (evento.tratado) return@observe
            evento.tratado = true
            when (evento) {
                is BaseUserEvent.Fechar -> dismiss()
            }
        })
    }
}
