// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoOverlayOptions: the options an overlay
// is added to the map with (the app's extra data).
package com.coloros.maplib.map;

import android.os.Bundle;

public class OppoOverlayOptions {

    Bundle mExtraInfo;

    public OppoOverlayOptions extraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
        return this;
    }
}
