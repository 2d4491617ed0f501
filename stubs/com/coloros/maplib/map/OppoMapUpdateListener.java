// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoMapUpdateListener: told whether the map
// plugin has an update.
package com.coloros.maplib.map;

public interface OppoMapUpdateListener {

    void onUpdateResult(boolean hasUpdate);
}
