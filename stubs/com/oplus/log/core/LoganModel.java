// Stand-in for the OEM log SDK's (Logan) com.oplus.log.core.LoganModel: its Callback reports the
// status of a log write or flush command.
package com.oplus.log.core;

public class LoganModel {

    public interface Callback {
        void onLoganProtocolStatus(String cmd, int code);
    }
}
