// Stand-in for the OEM Epona IPC SDK's com.oplus.epona.Request: names a system component (the
// class name of a platform manager), an action (one of its methods) and the arguments in a Bundle.
// b_2 is the SDK's obfuscated name of the builder.
package com.oplus.epona;

import android.os.Bundle;

public class Request {

    private final String mComponentName;
    private final String mActionName;
    private final Bundle mBundle;

    Request(String componentName, String actionName, Bundle bundle) {
        mComponentName = componentName;
        mActionName = actionName;
        mBundle = bundle;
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

    public static class Builder {
        private String mComponentName;
        private String mActionName;
        private final Bundle mBundle = new Bundle();

        public Builder setComponentName(String componentName) {
            mComponentName = componentName;
            return this;
        }

        public Builder setActionName(String actionName) {
            mActionName = actionName;
            return this;
        }

        public Builder withBoolean(String key, boolean value) {
            mBundle.putBoolean(key, value);
            return this;
        }

        public Request build() {
            return new Request(mComponentName, mActionName, mBundle);
        }
    }

    public static class b_2 extends Builder {
        public b_2 c(String componentName) {
            setComponentName(componentName);
            return this;
        }

        public b_2 b(String actionName) {
            setActionName(actionName);
            return this;
        }

        public b_2 d(String key, boolean value) {
            withBoolean(key, value);
            return this;
        }

        public Request a() {
            return build();
        }
    }
}
