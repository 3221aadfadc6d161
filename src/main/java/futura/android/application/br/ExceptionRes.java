package futura.android.application.br;

/**
 * Exception carrying a string resource: the message is that resource's text.
 */
public class ExceptionRes extends Exception {

    private final int resId;

    public ExceptionRes(int resId) {
        // The text is resolved at construction, so ApplicationContext must already be set.
        super(ApplicationContext.get().getString(resId));
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
