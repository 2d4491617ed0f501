package com.coloros.clear.aidl.client;

/**
 * Implemented by ClearClient, where cleanUp only proceeds after a scan has finished.
 */
public interface IClearImpl {
    void cleanUp(ClearClient.ICleanListener iCleanListener);

    void destroy();

    void scan(ClearClient.IScanListener iScanListener, int i, String str);

    void stopCleanUp();

    void stopScan();
}
