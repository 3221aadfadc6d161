package futura.android.application.br;

import android.content.Context;

/**
 * Holds the application context for code that has no Context of its own (enum labels, messages).
 * MobileApp sets it in onCreate.
 */
public class ApplicationContext {

    private static Context context;

    public static void set(Context pContext) {
        context = pContext;
    }

    public static Context get() {
        // Throws rather than returning null, so any use before MobileApp.onCreate fails at the
        // call.
        if (context == null) {
            throw new IllegalStateException("ApplicationContext não inicializado");
        }
        return context;
    }
}
