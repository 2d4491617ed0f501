// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoLocationSource: supplies the map with
// the device location; the map activates it with a listener and deactivates it.
package com.coloros.maplib.map;

import android.location.Location;

public interface OppoLocationSource {

    void activate(OnLocationChangedListener listener);

    void deactivate();

    interface OnLocationChangedListener {
        void onLocationChanged(Location location);
    }
}
