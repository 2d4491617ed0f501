// Stand-in for the OEM statistics SDK's com.oplus.nearx.track.IExceptionProcess: the app's hook for
// exceptions the SDK collects (the app overrides nothing).
package com.oplus.nearx.track;

public interface IExceptionProcess {
}
