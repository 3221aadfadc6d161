/*
 * Styles a text view for showing amounts, using the CurrencyText XML attributes, which are read
 * once in the constructor. The constructor first assigns the four read-only properties from the
 * theme. It then applies a bold or normal style and a pixel size taken from the chosen
 * CurrencyTextSize's dimension resource. Last it sets a colour from resolveTextColor, which must
 * run after the properties because it reads isColorDefault and isHighlighted.
 */
package br.com.syrotix.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import br.com.syrotix.extensions.getBooleanAttribute
import br.com.syrotix.genericmodel.R

class CurrencyTextView: AppCompatTextView {

    val currencyTextSize: CurrencyTextSize
    val isHighlighted: Boolean
    val isBold: Boolean
    val isColorDefault: Boolean

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    )
            :
            super(context, attrs, defStyleAttr) {

        currencyTextSize = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.CurrencyText,
            0,
            0
        ).run {
            try {
                // The attribute holds an enum ordinal. When it is absent, MEDIUM's ordinal is
                // used, so the lookup yields MEDIUM. Any value given must be a valid index into
                // values().
                CurrencyTextSize.values()[
                        getInteger(
                            R.styleable.CurrencyText_currencyTextSize,
                            CurrencyTextSize.MEDIUM.ordinal
                        )
                ]
            }
            finally {
                // This runs even when the lookup throws, so the TypedArray is returned to the pool
                // in every case.
                recycle()
            }
        }

        isHighlighted = context.theme.getBooleanAttribute(
            attrs,
            R.styleable.CurrencyText,
            R.styleable.CurrencyText_highlighted
        )

        isBold = context.theme.getBooleanAttribute(
            attrs,
            R.styleable.CurrencyText,
            R.styleable.CurrencyText_bold,
            true
        )

        val style = if (isBold) Typeface.BOLD else Typeface.NORMAL

        isColorDefault = context.theme.getBooleanAttribute(
            attrs,
            R.styleable.CurrencyText,
            R.styleable.CurrencyText_colordefault,
            false
        )

        // Keeps the current typeface family and changes only its style.
        setTypeface(typeface, style)
        // getDimension already converts to pixels, so the size is set in pixel units to avoid
        // scaling it twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(currencyTextSize.dimenRes))

        setTextColor(resolveTextColor(context))


    }

    private fun resolveTextColor(context: Context): Int {
        if (isColorDefault) return ContextCompat.getColor(context, R.color.color_default)
        val endColor = TypedValue()
        val color = if (isColorDefault)
            R.color.color_default
        else if (isHighlighted)
            R.attr.colorPrimary
        else
            R.color.color_on_surface


        return if (context.theme.resolveAttribute(
                color ,
                endColor,
                true
            )
        ) {
            // With references resolved, a nonzero resourceId means the attribute pointed at a
            // colour resource; otherwise data holds a literal colour value.
            if (endColor.resourceId != 0) {
                ContextCompat.getColor(context, endColor.resourceId)
            } else {
                endColor.data
            }
        } else {
            // Fallback to default
            ContextCompat.getColor(context, R.color.color_on_surface)
        }
    }
}
