/*
 * Mutable static defaults: the timeout is 2×60×60×1000 = 7,200,000 ms, two hours.
 */
package app.config;

/**
 * 默认值
 */
public class Defaults {

    /**
     * 默认超时时间（单位：毫秒）
     */
    public static long timeoutMillis = 2* 60 * 60 * 1000;

    public static int maxCount = 40;

}
