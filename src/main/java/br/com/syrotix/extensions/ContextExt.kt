/*
 * Context helpers that walk the wrapper chain for a LifecycleOwner, hide the keyboard for a view's
 * window and read a raw resource as text; they share no state.
 */
package br.com.syrotix.extensions

import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.LifecycleOwner

/**
 * Recurses through baseContext until one is a LifecycleOwner, throwing if the chain ends without
 * one.
 */
fun Context.findLifecycleOwner(): LifecycleOwner {
    return this as? LifecycleOwner
        ?: (this as? ContextWrapper)?.baseContext?.findLifecycleOwner()
        ?: throw IllegalStateException("LifecycleOwner nao encontrado.")
}

fun Context.hideSoftInput(view: View?) {
    // A null view does nothing.
    view?.let {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(it.applicationWindowToken, 0)
    }
}

/**
 * use closes the stream even if reading throws.
 */
fun Context.readRawResourceAsString(resId: Int): String =
    resources.openRawResource(resId).use { it.bufferedReader().readText() }
