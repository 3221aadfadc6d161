package br.com.syrotix.widget

/** Called when the user changes the value of a NumericInput (not when code sets it). */
fun interface NumericInputValueListener {
    /**
     * Receives no value; read it from the NumericInput, for example through inputValue.
     */
    fun onChangeValue()
}
