// Stand-in for the card SDK's cardcallback.CardUiCallback: the app-side callback that a shown card
// reports its view and status through.
package cardcallback;

import android.view.View;

public interface CardUiCallback {

    void onCall(View view, int status, String cardName);
}
