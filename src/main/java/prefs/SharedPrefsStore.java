/*
 * Backs the key-value interface with a private SharedPreferences file. Every method first checks
 * that the file could be opened. Each call is wrapped so that any Throwable yields the default
 * value or false on reads and is dropped on writes, and callers never see an exception.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 基于 SharedPreferences 的 KV 实现。
 *
 * <p>所有异常都被吞掉：读取时返回默认值，写入时忽略。
 */
final class SharedPrefsStore implements KeyValueStore {
    private final SharedPreferences preferences;

    /**
     * 构造 SharedPrefs 存储。
     *
     * @param context 用于获取 SharedPreferences 的上下文
     * @param namespace SharedPreferences 文件名；传 null 或空时使用默认命名空间
     */
    SharedPrefsStore(Context context, String namespace) {
        SharedPreferences pref = null;
        // If opening the file throws, preferences stays null, so every later read returns its
        // default and every write does nothing.
        try {
            // Null and empty namespaces map to one fixed file name, so they share data.
            String safeNs = namespace == null || namespace.length() == 0
                    ? "drs_default_sp"
                    : namespace;
            pref = context.getApplicationContext().getSharedPreferences(safeNs, Context.MODE_PRIVATE);
        } catch (Throwable ignored) {
        }
        this.preferences = pref;
    }

    @Override
    public boolean contains(String key) {
        if (preferences == null) {
            return false;
        }
        try {
            return preferences.contains(key);
        } catch (Throwable ignored) {
            return false;
        }
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        try {
            // A key stored with a different type makes SharedPreferences throw ClassCastException,
            // which is caught here and turned into the default.
            return preferences.getBoolean(key, defaultValue);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public long getLong(String key, long defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        try {
            return preferences.getLong(key, defaultValue);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public String getString(String key, String defaultValue) {
        if (preferences == null) {
            return defaultValue;
        }
        try {
            return preferences.getString(key, defaultValue);
        } catch (Throwable ignored) {
            return defaultValue;
        }
    }

    @Override
    public void putBoolean(String key, boolean value) {
        if (preferences == null) {
            return;
        }
        try {
            // apply() updates the in-memory values at once and writes to disk in the background,
            // so a failed disk write is not reported here.
            preferences.edit().putBoolean(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void putLong(String key, long value) {
        if (preferences == null) {
            return;
        }
        try {
            preferences.edit().putLong(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void putString(String key, String value) {
        if (preferences == null) {
            return;
        }
        try {
            preferences.edit().putString(key, value).apply();
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void remove(String key) {
        if (preferences == null) {
            return;
        }
        try {
            // Removing a key that is absent leaves the file unchanged.
            preferences.edit().remove(key).apply();
        } catch (Throwable ignored) {
        }
    }

}
