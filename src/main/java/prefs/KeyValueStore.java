package prefs;

/**
 * KV 存取接口。
 */

public interface KeyValueStore {
    /**
     * 是否包含指定 key。
     */
    boolean contains(String key);

    /**
     * 取 boolean。
     *
     * @return defaultValue 当数据缺失
     */
    boolean getBoolean(String key, boolean defaultValue);

    /**
     * 取 long。
     *
     * @return defaultValue 当数据缺失
     */
    long getLong(String key, long defaultValue);

    /**
     * 取 String。
     *
     * @return defaultValue 当数据缺失
     */
    String getString(String key, String defaultValue);

    /**
     * 写 boolean。
     */
    void putBoolean(String key, boolean value);

    /**
     * 写 long。
     */
    void putLong(String key, long value);

    /**
     * 写 String。
     */
    void putString(String key, String value);

    /**
     * 删除指定 key。
     */
    void remove(String key);
}
