package br.com.syrotix.architecture

/**
 * Callback that a view model runs inside its coroutine scope once the user has finished a dialog.
 */
fun interface SuspendableCallback<T> {
    /**
     * This is a suspending function, so the result can be handled with further suspending calls
     * before it returns.
     */
    suspend fun onResult(result: T)
}
