package br.com.syrotix.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * View model of a dialog: besides its own data it sends one-shot user events (close the dialog)
 * that CardDialogFragment.observeBaseUserEvents handles.
 */
open class BaseViewModel : ViewModel() {

    private val _baseUserEvent = MutableLiveData<BaseUserEvent>()
    val baseUserEvent: LiveData<BaseUserEvent> = _baseUserEvent

    protected fun enviarEvento(evento: BaseUserEvent) {
        // setValue must run on the main thread. An observer that is not active receives only the
        // latest event once it becomes active.
        _baseUserEvent.value = evento
    }
}

sealed class BaseUserEvent {
    /** Set once an observer has handled the event, so a new observer does not handle it again. */
    var tratado = false

    class Fechar : BaseUserEvent()
}
