package br.com.syrotix.extensions

import android.content.res.Resources
import android.util.AttributeSet

/** Reads one boolean of a styleable from the XML attributes, with default when it is not given. */
fun Resources.Theme.getBooleanAttribute(
    attrs: AttributeSet?,
    styleable: IntArray,
    index: Int,
    default: Boolean = false
): Boolean {
    val typedArray = obtainStyledAttributes(attrs, styleable, 0, 0)
    try {
        return typedArray.getBoolean(index, default)
    } finally {
        // The boolean is read before finally runs, so recycling here never affects the returned
        // value.
        typedArray.recycle()
    }
}
