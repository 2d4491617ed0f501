// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.SmartAPICallback: receives the card
// engine's view API once it is loaded.
package com.oplus.smartsdk;

public interface SmartAPICallback {

    void onCall(ISmartViewApi viewApi);
}
