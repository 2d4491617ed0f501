// Stand-in for the map wrapper SDK's com.coloros.maplib.model.OppoMapStatus: what the map shows (its
// centre and zoom level), built by its Builder.
package com.coloros.maplib.model;

public class OppoMapStatus {

    private final OppoLatLng mTarget;
    private final float mZoom;

    private OppoMapStatus(OppoLatLng target, float zoom) {
        mTarget = target;
        mZoom = zoom;
    }

    public OppoLatLng getTarget() {
        return mTarget;
    }

    public float getZoom() {
        return mZoom;
    }

    public static class Builder {
        private OppoLatLng mTarget;
        private float mZoom;

        public Builder target(OppoLatLng target) {
            mTarget = target;
            return this;
        }

        public Builder zoom(float zoom) {
            mZoom = zoom;
            return this;
        }

        public OppoMapStatus build() {
            return new OppoMapStatus(mTarget, mZoom);
        }
    }
}
