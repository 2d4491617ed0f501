/*
 * Hands out one shared store per namespace, cached in a static concurrent map for the whole
 * process. Every read and write is forwarded unchanged to a SharedPrefsStore built for that
 * namespace.
 */
package prefs;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * SharedPreferences 缓存实现类，提供 KeyValueStore 接口实现。
 * <p>
 * 该类按命名空间（SharedPreferences 文件名）缓存存取实例，每个命名空间只创建一个。
 */
public final class SharedPrefsCache implements KeyValueStore {

    private final static ConcurrentHashMap<String, SharedPrefsCache> INSTANCES = new ConcurrentHashMap<>();

    private final KeyValueStore store;

    /**
     * 获取 SharedPrefsCache 的实例。
     * 如果实例已存在，则直接返回；否则创建新实例并存入缓存映射表。
     *
     * @param context   Android 上下文
     * @param namespace SharedPreferences 的文件名，也作为命名空间
     * @return 对应命名空间的 SharedPrefsCache 实例
     */
    public static SharedPrefsCache getInstance(Context context, String namespace) {
        // A null namespace shares the entry for the empty string, and the store opens that entry
        // under its default file name.
        if (namespace == null) {
            namespace = "";
        }
        // Fast path without locking once the namespace has an instance; context is only used when
        // the first instance is built.
        SharedPrefsCache cache = INSTANCES.get(namespace);
        if (null != cache) {
            return cache;
        }
        synchronized (INSTANCES) {
            // Checked again under the lock, so two threads asking for the same new namespace end
            // up with one instance.
            cache = INSTANCES.get(namespace);
            if (null == cache) {
                INSTANCES.put(namespace, cache = new SharedPrefsCache(context, namespace));
            }
        }
        return cache;
    }

    private SharedPrefsCache(Context context, String namespace) {
        this.store = new SharedPrefsStore(context, namespace);
    }

    @Override
    public boolean contains(String key) {
        return store.contains(key);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return store.getBoolean(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return store.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        return store.getString(key, defaultValue);
    }

    @Override
    public void putBoolean(String key, boolean value) {
        store.putBoolean(key, value);
    }

    @Override
    public void putLong(String key, long value) {
        store.putLong(key, value);
    }

    @Override
    public void putString(String key, String value) {
        store.putString(key, value);
    }

    @Override
    public void remove(String key) {
        store.remove(key);
    }
}
