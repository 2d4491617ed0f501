// Stand-in for the OEM compat SDK's WebAddressWrapper: a web address split into scheme, host and path
// (a missing scheme means http, a missing path "/").
package com.calvofen.inner.net;

import android.net.Uri;

public class WebAddressWrapper {

    private String mScheme;
    private String mHost;
    private int mPort;
    private String mPath;
    private String mQueryAndFragment;

    public WebAddressWrapper(String address) {
        if (address == null) {
            throw new NullPointerException("address");
        }
        String a = address.trim();
        if (!a.contains("://")) {
            a = "http://" + a;
        }
        Uri uri = Uri.parse(a);
        mScheme = uri.getScheme() == null ? "http" : uri.getScheme().toLowerCase();
        mHost = uri.getHost() == null ? "" : uri.getHost();
        mPort = uri.getPort();
        mPath = uri.getEncodedPath() == null || uri.getEncodedPath().isEmpty() ? "/" : uri.getEncodedPath();
        String query = uri.getEncodedQuery();
        String fragment = uri.getEncodedFragment();
        mQueryAndFragment = (query == null ? "" : "?" + query) + (fragment == null ? "" : "#" + fragment);
    }

    public String getScheme() {
        return mScheme;
    }

    public String getHost() {
        return mHost;
    }

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        if (path != null && !path.startsWith("/")) {
            path = "/" + path;
        }
        mPath = path;
    }

    @Override
    public String toString() {
        String port = mPort == -1 ? "" : ":" + mPort;
        return mScheme + "://" + mHost + port + mPath + mQueryAndFragment;
    }
}
