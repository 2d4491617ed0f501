/*
 * Keeps request parameters in a private copy of a Bundle and exposes a Binder callback stub whose
 * incoming calls go to the subclass's onCallBack. The setters write the envelope type and package
 * name into that copy.
 */
package awareness;

import android.os.Bundle;
import android.os.RemoteException;

import com.oplus.contextaware.client.IContextAwarenessCallBack;

public abstract class AwarenessRequest {
    private Bundle bundle = null;
    /**
     * Each remote call on this stub is passed unchanged to onCallBack, so subclasses handle
     * results without dealing with the Binder layer.
     */
    public IContextAwarenessCallBack.Stub callback = new IContextAwarenessCallBack.Stub() {
        @Override
        public void callBack(int responseType, int pushType, Bundle resultBundle) throws RemoteException {
            AwarenessRequest.this.onCallBack(responseType, pushType, resultBundle);
        }
    };


    public AwarenessRequest(Bundle bundle) {
        // Copying keeps later changes to the caller's Bundle and this request's setters apart.
        this.bundle = new Bundle(bundle);
    }

    public Bundle getBundle() {
        if (bundle == null) {
            bundle = new Bundle();
        }
        return bundle;
    }

    public void setEnvelopeType(String type) {
        if (bundle != null) {
            bundle.putString("envelope_type", type);
        }
    }

    public void setPackageName(String packageName) {
        if(bundle != null) {
            bundle.putString("package_name", packageName);
        }
    }

    abstract public void onCallBack(int responseType, int pushType, Bundle resultBundle);
}
