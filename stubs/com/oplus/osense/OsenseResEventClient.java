// Stand-in for the OEM resource-scheduling client com.oplus.osense.OsenseResEventClient: keeps the
// scene-action requests it is handed.
package com.oplus.osense;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class OsenseResEventClient {

    private static final OsenseResEventClient INSTANCE = new OsenseResEventClient();

    private final List<Bundle> mRequests = new ArrayList<>();

    public static OsenseResEventClient getInstance() {
        return INSTANCE;
    }

    public synchronized void requestSceneAction(Bundle bundle) {
        mRequests.add(bundle);
    }
}
