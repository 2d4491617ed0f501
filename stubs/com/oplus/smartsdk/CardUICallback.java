// Stand-in for the OEM smart-engine SDK's com.oplus.smartsdk.CardUICallback: told by the card engine
// of a card view's status.
package com.oplus.smartsdk;

import android.view.View;

public interface CardUICallback {

    void onCall(View view, int status, String cardName);
}
