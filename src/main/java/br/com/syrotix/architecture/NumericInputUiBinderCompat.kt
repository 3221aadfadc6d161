package br.com.syrotix.architecture

import br.com.syrotix.widget.NumericInput

/**
 * Two-way binding of a NumericInput to a Float held by the caller: the input starts with the
 * getter's value and every change typed by the user goes through the setter. It does not use the
 * input's single listener slot, so a listener set afterwards does not replace it.
 */
object NumericInputUiBinderCompat {

    @JvmStatic
    fun bindFloat(input: NumericInput, getter: () -> Float, setter: (Float) -> Unit) {
        // The value is set before the hook is added, so this initial load can never reach the
        // setter.
        input.setNumericValueDouble(getter().toDouble())
        input.addOnUserChange { setter(input.numericValueDouble.toFloat()) }
    }
}
