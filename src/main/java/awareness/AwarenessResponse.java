/*
 * Wraps a result Bundle in its own copy and reads the response code and envelope type from it.
 */
package awareness;

import android.os.Bundle;

import com.oplus.contextaware.client.fact.MetisLiteral;

import app.metis.Logger;

public class AwarenessResponse {
    protected Bundle bundle = null;

    public AwarenessResponse(Bundle bundle) {
        this.bundle = new Bundle(bundle);
        Logger.d("AwarenessResponse", "classLoader before:  " + this.bundle.getClassLoader());
        // The MetisLiteral class loader lets Parcelable values from that library be unpacked when
        // read. The log lines record the loader before and after the change.
        this.bundle.setClassLoader(MetisLiteral.class.getClassLoader());
        Logger.d("AwarenessResponse", "classLoader after:  " + this.bundle.getClassLoader());
    }

    public Bundle getBundle() {
        if(bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public int getCode() {
        // Returns 0 when the key is absent, as Bundle.getInt does.
        return getBundle().getInt("code");
    }

    public String getEnvelopeType() {
        return getBundle().getString("envelope_type");
    }
}
