// Stand-in for the OEM statistics (DRS) SDK's com.oplus.drs.base.ChannelMode: how events leave the
// app, on their own (STANDALONE) or through the DRS service (DRS).
package com.oplus.drs.base;

public enum ChannelMode {
    STANDALONE,
    DRS
}
