// Stand-in for the bindroid data-binding library: only the members this app calls.
package bindroid.trackable;

import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A value holder that remembers who read it. While a {@link Tracker} is current on this thread
 * (see {@link #track}), every get() registers that tracker; set() with a different value then
 * tells each registered tracker that the value changed.
 */
public class TrackableField<T> {

    public interface Tracker {
        void onTrackableChanged();
    }

    private static final ThreadLocal<Tracker> sCurrentTracker = new ThreadLocal<>();

    private final CopyOnWriteArrayList<Tracker> mTrackers = new CopyOnWriteArrayList<>();
    private volatile T mValue;

    public TrackableField() {
        this(null);
    }

    public TrackableField(T value) {
        mValue = value;
    }

    public T get() {
        Tracker tracker = sCurrentTracker.get();
        if (tracker != null)
            mTrackers.addIfAbsent(tracker);
        return mValue;
    }

    public void set(T value) {
        if (Objects.equals(mValue, value))
            return;
        mValue = value;
        for (Tracker tracker : mTrackers)
            tracker.onTrackableChanged();
    }

    public void clearTrackers() {
        mTrackers.clear();
    }

    /** Runs pLeitura with pTracker as the current tracker, so every field it reads registers it. */
    public static <R> R track(Tracker pTracker, java.util.concurrent.Callable<R> pLeitura) throws Exception {
        Tracker anterior = sCurrentTracker.get();
        sCurrentTracker.set(pTracker);
        try {
            return pLeitura.call();
        } finally {
            sCurrentTracker.set(anterior);
        }
    }
}
