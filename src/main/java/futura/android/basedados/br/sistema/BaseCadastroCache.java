/*
 * Caches JSON strings of BaseCadastro records by class and id, but only for classes enabled with a
 * time-to-live. All state is static and guarded by LOCK. CACHE keeps access order, so each read
 * moves an entry to the back, and trimLocked evicts from the front to keep at most maxEntries
 * across all classes. enable and disable both drop the class's existing entries, so a changed TTL
 * never applies to entries stored earlier. getJson returns null for a disabled class, a miss or an
 * expired entry.
 */
package futura.android.basedados.br.sistema;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BaseCadastroCache {

    private BaseCadastroCache() {
    }

    private static final int DEFAULT_MAX_ENTRIES = 2000;
    private static final Object LOCK = new Object();

    /**
     * Caching is enabled for a class only while the class is present here; the value carries only
     * its TTL.
     */
    private static final HashMap<Class<? extends BaseCadastro>, CacheConfig> CONFIGS =
            new HashMap<Class<? extends BaseCadastro>, CacheConfig>();

    /**
     * The third constructor argument, true, selects access order instead of insertion order;
     * trimLocked relies on this for least-recently-used eviction.
     */
    private static final LinkedHashMap<CacheKey, CacheEntry> CACHE =
            new LinkedHashMap<CacheKey, CacheEntry>(16, 0.75f, true);

    private static int maxEntries = DEFAULT_MAX_ENTRIES;

    public static void enable(Class<? extends BaseCadastro> clazz, long ttl, TimeUnit unit) {
        if (clazz == null) {
            throw new IllegalArgumentException("clazz nao pode ser null");
        }
        if (unit == null) {
            throw new IllegalArgumentException("unit nao pode ser null");
        }
        // Durations below one millisecond truncate to zero and are rejected, for example 500
        // microseconds.
        long ttlMillis = unit.toMillis(ttl);
        if (ttlMillis <= 0) {
            throw new IllegalArgumentException("duration deve ser maior que zero");
        }

        synchronized (LOCK) {
            CONFIGS.put(clazz, new CacheConfig(ttlMillis));
            clearLocked(clazz);
        }
    }

    public static void disable(Class<? extends BaseCadastro> clazz) {
        if (clazz == null) {
            return;
        }
        synchronized (LOCK) {
            CONFIGS.remove(clazz);
            clearLocked(clazz);
        }
    }

    public static boolean isEnabled(Class<?> clazz) {
        if (clazz == null) {
            return false;
        }
        synchronized (LOCK) {
            return CONFIGS.containsKey(clazz);
        }
    }

    /**
     * Removes every entry but keeps the enabled classes and their TTLs.
     */
    public static void clear() {
        synchronized (LOCK) {
            CACHE.clear();
        }
    }

    public static void clear(Class<?> clazz) {
        if (clazz == null) {
            return;
        }
        synchronized (LOCK) {
            clearLocked(clazz);
        }
    }

    public static void invalidate(Class<?> clazz, Object id) {
        if (clazz == null || id == null) {
            return;
        }
        synchronized (LOCK) {
            // Ids are compared as strings, so an Integer 7 and the String "7" address the same
            // entry.
            CacheKey key = new CacheKey(clazz, id);
            CACHE.remove(key);
        }
    }

    public static void setMaxEntries(int entries) {
        if (entries <= 0) {
            throw new IllegalArgumentException("maxEntries deve ser maior que zero");
        }
        synchronized (LOCK) {
            maxEntries = entries;
            // Lowering the limit evicts the excess entries at once instead of waiting for the next
            // put.
            trimLocked();
        }
    }

    public static int getMaxEntries() {
        synchronized (LOCK) {
            return maxEntries;
        }
    }

    public static ArrayList<Class<? extends BaseCadastro>> getEnabledClasses() {
        synchronized (LOCK) {
            return new ArrayList<Class<? extends BaseCadastro>>(CONFIGS.keySet());
        }
    }

    public static String getJson(Class<?> clazz, Object id) {
        if (clazz == null || id == null) {
            return null;
        }
        synchronized (LOCK) {
            // The class is checked before the lookup, so a disabled class always misses.
            CacheConfig config = CONFIGS.get(clazz);
            if (config == null) {
                return null;
            }
            CacheKey key = new CacheKey(clazz, id);
            CacheEntry entry = CACHE.get(key);
            if (entry == null) {
                return null;
            }
            // Expired entries are removed only when read; an entry that is never read again stays
            // until size trimming or a clear removes it.
            if (entry.isExpired()) {
                CACHE.remove(key);
                return null;
            }
            return entry.json;
        }
    }

    public static void putJson(Class<?> clazz, Object id, String json) {
        if (clazz == null || id == null || json == null) {
            return;
        }
        synchronized (LOCK) {
            CacheConfig config = CONFIGS.get(clazz);
            if (config == null) {
                return;
            }
            CacheKey key = new CacheKey(clazz, id);
            // Expiry is an absolute point on the monotonic boot clock: with a TTL of 60000 ms at
            // elapsedRealtime 1000, the entry expires once the clock passes 61000. A put for an
            // existing key replaces the entry and restarts its TTL.
            CACHE.put(key, new CacheEntry(SystemClock.elapsedRealtime() + config.ttlMillis, json));
            trimLocked();
        }
    }

    private static void clearLocked(Class<?> clazz) {
        Iterator<CacheKey> iterator = CACHE.keySet().iterator();
        while (iterator.hasNext()) {
            CacheKey key = iterator.next();
            if (key.clazz.equals(clazz)) {
                iterator.remove();
            }
        }
    }

    // Remove as entradas menos usadas recentemente até caber no limite
    private static void trimLocked() {
        Iterator<Map.Entry<CacheKey, CacheEntry>> iterator = CACHE.entrySet().iterator();
        // Removal starts at the least recently accessed entry and stops once the size fits; for
        // example, 2003 entries with a limit of 2000 lose the three oldest.
        while (CACHE.size() > maxEntries && iterator.hasNext()) {
            iterator.next();
            iterator.remove();
        }
    }

    private static final class CacheConfig {
        final long ttlMillis;

        CacheConfig(long ttlMillis) {
            this.ttlMillis = ttlMillis;
        }
    }

    private static final class CacheEntry {
        final long expiresAtMillis;
        final String json;

        CacheEntry(long expiresAtMillis, String json) {
            this.expiresAtMillis = expiresAtMillis;
            this.json = json;
        }

        /**
         * The comparison is strictly greater-than, so an entry is still served at exactly its
         * expiry time.
         */
        boolean isExpired() {
            return SystemClock.elapsedRealtime() > expiresAtMillis;
        }
    }

    private static final class CacheKey {
        final Class<?> clazz;
        final String id;

        CacheKey(Class<?> clazz, Object id) {
            this.clazz = clazz;
            this.id = String.valueOf(id);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof CacheKey)) {
                return false;
            }
            CacheKey cacheKey = (CacheKey) o;
            return clazz.equals(cacheKey.clazz) && id.equals(cacheKey.id);
        }

        @Override
        public int hashCode() {
            // Combines the class hash and the id-string hash, so keys that are equal under equals
            // always hash alike.
            return clazz.hashCode() * 31 + id.hashCode();
        }
    }
}
