/*
 * Publishes two media broadcast action names and a stream number, set in the static initializer;
 * none is final, so any code can overwrite them.
 */
package com.calvofen.compat.media;

public class AudioManagerNative {
    public static String STREAM_MUTE_CHANGED_ACTION;
    public static int STREAM_SYSTEM_ENFORCED;
    public static String VOLUME_CHANGED_ACTION;

    static {
        VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
        STREAM_MUTE_CHANGED_ACTION = "android.media.STREAM_MUTE_CHANGED_ACTION";
        STREAM_SYSTEM_ENFORCED = 7;
    }
}
