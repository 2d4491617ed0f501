/*
 * Builds an explicit service intent with a fixed action, restricted to one package.
 */
package app.metis;

import android.content.Intent;

public class MetisIntents {
    public static Intent createServiceIntent() {
        Intent intent = new Intent("com.oplus.metis.service.CONTEXT_AWARE_SERVICE");
        intent.setPackage("com.oplus.metis");
        return intent;
    }
}
