/*
 * Wraps a Bundle as an AwarenessResponse and exposes the parent's bundle through getBundle2.
 */
package intent;

import android.os.Bundle;

import awareness.AwarenessResponse;

public class BundleWrapper extends AwarenessResponse {

    public BundleWrapper(Bundle params) {
        super(params);
    }

    public Bundle getBundle2() {
        return super.getBundle();
    }
}
