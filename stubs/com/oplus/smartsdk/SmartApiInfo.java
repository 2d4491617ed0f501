// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.SmartApiInfo: the card data handed to the
// card engine (the DSL bytes, optional extras, and whether it renders for the ambient display).
package com.oplus.smartsdk;

public class SmartApiInfo {

    private final byte[] mData;
    private final Object mExtra1;
    private final Object mExtra2;
    private final Object mExtra3;
    private final Object mExtra4;
    private final Object mExtra5;
    private final boolean mAmbientDisplay;

    public SmartApiInfo(byte[] data, Object extra1, Object extra2, Object extra3, Object extra4,
                        Object extra5, boolean ambientDisplay) {
        mData = data;
        mExtra1 = extra1;
        mExtra2 = extra2;
        mExtra3 = extra3;
        mExtra4 = extra4;
        mExtra5 = extra5;
        mAmbientDisplay = ambientDisplay;
    }
}
