/*
 * Holds process-wide static channel state, a channel mode and an Android Context, read through
 * static getters.
 */
package app.channel;

import android.content.Context;

import com.oplus.drs.base.ChannelMode;

public class ChannelState {

    private static volatile String tag = "";
    /**
     * The mode starts as STANDALONE until something assigns it.
     */
    private static ChannelMode channelMode = ChannelMode.STANDALONE;
    private static Context context;
    private static final Object lock = new Object();

    public static ChannelMode getChannelMode() {
        return channelMode;
    }

    public static Context getContext() {
        return context;
    }


}
