// Stand-in for the map wrapper SDK's com.coloros.maplib.map.OppoOverlay: something drawn on the map
// (marker, line, circle), with extra data of the app's; remove() takes it off the map.
package com.coloros.maplib.map;

import android.os.Bundle;

public class OppoOverlay {

    private Bundle mExtraInfo;
    private boolean mRemoved;

    public Bundle getExtraInfo() {
        return mExtraInfo;
    }

    public void setExtraInfo(Bundle extraInfo) {
        mExtraInfo = extraInfo;
    }

    public void remove() {
        mRemoved = true;
    }
}
