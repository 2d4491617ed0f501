// Stand-in for the OEM statistics (DRS) SDK's com.oplus.drs.statistics.OplusTrack: the statistics
// service of one app id. init() switches it on or off; onCommon keeps the events it is handed (log
// tag, event id, data) while it is on and tells whether it took the event.
package com.oplus.drs.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OplusTrack {

    private static final Map<String, OplusTrack> INSTANCES = new HashMap<>();

    private final List<Object[]> mEvents = new ArrayList<>();
    private boolean mEnabled;

    public static synchronized OplusTrack getInstance(String appId) {
        OplusTrack track = INSTANCES.get(appId);
        if (track == null) {
            track = new OplusTrack();
            INSTANCES.put(appId, track);
        }
        return track;
    }

    public synchronized void init(Context context, boolean enabled) {
        mEnabled = enabled;
    }

    public synchronized boolean onCommon(Context context, String logTag, String eventId, Map<String, String> data) {
        if (!mEnabled) {
            return false;
        }
        mEvents.add(new Object[]{logTag, eventId, data == null ? new HashMap<>() : new HashMap<>(data)});
        return true;
    }
}
