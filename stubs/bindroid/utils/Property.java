// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.utils;

/**
 * The view side of a binding: a value read from and written to a widget, and the notice that the
 * user changed it.
 */
public abstract class Property<T> {

    /** When an edited value counts as finished. FOCUS: when the field loses focus. */
    public enum OnBlinding {
        FOCUS
    }

    public interface Listener {
        /** The user changed the value; pFinal when the edit is finished (e.g. focus left the field). */
        void onViewChanged(boolean pFinal);
    }

    private Listener mListener;

    public abstract T getValue();

    public abstract void setValue(T value);

    /** The class of the values getValue gives and setValue takes. */
    public abstract Class<?> getTipo();

    public void setListener(Listener listener) {
        mListener = listener;
    }

    protected void notifyChanged(boolean pFinal) {
        if (mListener != null)
            mListener.onViewChanged(pFinal);
    }
}
