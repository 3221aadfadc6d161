package br.com.syrotix.databinding

import android.os.SystemClock
import android.view.View

/** Click listener that ignores a second click coming within INTERVALO_MS of the one it ran. */
object SingleClickBinder {

    private const val INTERVALO_MS = 600L

    @JvmStatic
    fun setOnSingleClick(view: View, action: () -> Unit) {
        // This is null until the first run, so the first click always goes through. It is kept
        // separately for each view bound.
        var ultimoClique: Long? = null
        view.setOnClickListener {
            val agora = SystemClock.elapsedRealtime()
            val anterior = ultimoClique
            if (anterior != null && agora - anterior < INTERVALO_MS) {
                return@setOnClickListener
            }
            // Only clicks that run reset the time. Ignored clicks do not, so steady tapping still
            // runs about once per 600 ms.
            ultimoClique = agora
            action()
        }
    }
}
