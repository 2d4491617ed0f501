// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.ISmartViewApi: the view API that the card
// engine package implements (loaded from that package by SmartEngineManager).
package com.oplus.smartsdk;

import android.content.Context;
import android.view.View;

public interface ISmartViewApi {

    void sendCardData(Context context, String cardName, View view, SmartApiInfo info);

    void onRelease(View view);

    void onVisible(View view);

    void registerUiCallback(String cardName, CardUICallback callback);

    void unRegisterUiCallback(String cardName);
}
