/*
 * Builds a WebAddressWrapper from a URL string and delegates host, path and scheme reads, path
 * changes and toString to it. Nothing here catches exceptions, so a wrapper failure, even in the
 * constructor, reaches the caller.
 */
package com.calvofen.compat.net;

import com.calvofen.inner.net.WebAddressWrapper;

public class WebAddressNative {
    private WebAddressWrapper mWebAddressWrapper;

    private WebAddressNative() {
    }

    public WebAddressNative(String url) {
        this.mWebAddressWrapper = new WebAddressWrapper(url);
    }

    public String getHost() {
        return this.mWebAddressWrapper.getHost();
    }

    public String getPath() {
        return this.mWebAddressWrapper.getPath();
    }

    public String getScheme() {
        return this.mWebAddressWrapper.getScheme();
    }

    public void setPath(String path) {
        this.mWebAddressWrapper.setPath(path);
    }

    @Override
    public String toString() {
        return this.mWebAddressWrapper.toString();
    }
}
