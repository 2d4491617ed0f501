// Stand-in for the older Epona IPC SDK's com.heytap.epona.Request (obfuscated names kept): a
// component, an action and the argument Bundle; b_2 is its builder (c = component, b = action,
// a = build), j sets the Bundle.
package com.heytap.epona;

import android.os.Bundle;

public class Request {

    private final String mComponentName;
    private final String mActionName;
    private Bundle mBundle = new Bundle();

    Request(String componentName, String actionName) {
        mComponentName = componentName;
        mActionName = actionName;
    }

    public String getComponentName() {
        return mComponentName;
    }

    public String getActionName() {
        return mActionName;
    }

    public Bundle getBundle() {
        return mBundle;
    }

    public void j(Bundle bundle) {
        mBundle = bundle == null ? new Bundle() : bundle;
    }

    public static class b_2 {
        private String mComponentName;
        private String mActionName;

        public b_2 c(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public b_2 b(String actionName) {
            mActionName = actionName;
            return this;
        }

        public Request a() {
            return new Request(mComponentName, mActionName);
        }
    }
}
