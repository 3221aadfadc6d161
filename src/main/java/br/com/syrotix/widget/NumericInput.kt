package br.com.syrotix.widget

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * Field for a decimal number, typed with a comma or a dot and shown with a comma (pt-BR). Only a
 * change typed by the user reaches the listener; values set by code (setInputValue,
 * setNumericValue, setNumericValueDouble) do not, so two inputs that update each other from their
 * listeners do not loop.
 */
class NumericInput : AppCompatEditText {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var listener: NumericInputValueListener? = null
    /**
     * Hooks stay for the life of the view. None can be removed, and adding the same lambda twice
     * runs it twice.
     */
    private val alteracoesUsuario = mutableListOf<() -> Unit>()
    private var alterandoPorCodigo = false

    /**
     * "0.###" keeps at most three decimals, rounds half-even and drops trailing zeros: 2.5 shows
     * as "2,5", 1.23456 as "1,235", 3.0 as "3" and 1234.5 as "1234,5".
     */
    private val formato = DecimalFormat("0.###", DecimalFormatSymbols(Locale("pt", "BR"))).apply {
        isGroupingUsed = false
    }

    init {
        // No minus sign is accepted, so negative values cannot be typed.
        keyListener = DigitsKeyListener.getInstance("0123456789,.")
        // setRawInputType picks the numeric keyboard without replacing the key listener set above.
        setRawInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (alterandoPorCodigo) return
                alteracoesUsuario.forEach { it() }
                listener?.onChangeValue()
            }
        })
    }

    fun setListener(listener: NumericInputValueListener?) {
        this.listener = listener
    }

    /** Used by NumericInputUiBinderCompat; runs before the listener on each user change. */
    fun addOnUserChange(alteracao: () -> Unit) {
        alteracoesUsuario.add(alteracao)
    }

    /** The typed number, 0 while the field is empty or holds no number. */
    val inputValue: Double
        get() = text?.toString()?.trim()?.replace(',', '.')?.toDoubleOrNull() ?: 0.0

    /**
     * Like inputValue, this reads a comma as a dot: "1,5" and "1.5" both give 1.5, while "1,2,3"
     * gives 0.
     */
    val numericValueDouble: Double
        get() = inputValue

    fun setInputValue(value: Double?) {
        // The flag makes the TextWatcher skip this change. The finally block clears it even if
        // setText or setSelection throws.
        alterandoPorCodigo = true
        try {
            // A null value empties the field, which inputValue then reads as 0.
            setText(if (value == null) "" else formato.format(value))
            // The caret moves to the end, so further typing appends to the value.
            setSelection(length())
        } finally {
            alterandoPorCodigo = false
        }
    }

    fun setNumericValue(value: Double) = setInputValue(value)

    fun setNumericValueDouble(value: Double) = setInputValue(value)
}
