// Stand-in for the OEM compat SDK's comm.VpnConfigWrapper: the same VPN configuration reader as
// net.VpnConfigWrapper, under the older package that comm.VpnConfigNative imports.
package com.calvofen.inner.comm;

public class VpnConfigWrapper extends com.calvofen.inner.net.VpnConfigWrapper {

    public VpnConfigWrapper(int userId) throws ReflectiveOperationException {
        super(userId);
    }
}
