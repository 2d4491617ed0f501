/*
 * Declares the scan, clean, stop and destroy operations that ClearClient implements.
 */
package com.coloros.clear.aidl.client;

public interface IClearImpl {
    void cleanUp(ClearClient.ICleanListener listener);

    void destroy();

    void scan(ClearClient.IScanListener listener, int scanType, String packageName);

    void stopCleanUp();

    void stopScan();
}
