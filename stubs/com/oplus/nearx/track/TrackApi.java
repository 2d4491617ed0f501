// Stand-in for the OEM statistics SDK's com.oplus.nearx.track.TrackApi: the statistics service of one
// app id. It keeps the events it is handed (event group, event id and data) in order.
package com.oplus.nearx.track;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrackApi {

    private static final Map<Long, TrackApi> INSTANCES = new HashMap<>();

    private final List<Object[]> mEvents = new ArrayList<>();

    public static synchronized TrackApi getInstance(long appId) {
        TrackApi api = INSTANCES.get(appId);
        if (api == null) {
            api = new TrackApi();
            INSTANCES.put(appId, api);
        }
        return api;
    }

    public synchronized void track(String eventGroup, String eventId, Map<String, String> data) {
        mEvents.add(new Object[]{eventGroup, eventId, data == null ? new HashMap<>() : new HashMap<>(data)});
    }
}
