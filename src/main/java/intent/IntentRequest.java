/*
 * Builds an AwarenessRequest whose Bundle carries intent settings under fixed keys. create starts
 * from an empty Bundle with envelope type and package name, the setters add action, type, persist
 * flag and receiver, and Builder chains those setters on a single request.
 */
package intent;

import android.os.Bundle;

import awareness.AwarenessRequest;

import com.oplus.contextaware.intent.PendingIntentDTO;

public class IntentRequest extends AwarenessRequest {

    public IntentRequest(Bundle params){
        super(params);
    }

    public static IntentRequest create(String requestId, String packageName){
        Bundle bundle = new Bundle();
        IntentRequest request = new IntentRequest(bundle);
        // The request id is stored as the envelope type.
        request.setEnvelopeType(requestId);
        request.setPackageName(packageName);

        return request;
    }

    public void setAction(String action){
        // A null action is skipped, so any earlier value stays in the bundle.
        if(action == null)  return;
        getBundle().putString("intent_action", action);
    }

    public void setType(int type){
        getBundle().putInt("intent_type", type);
    }

    public void setPersist(boolean persist){
        getBundle().putBoolean("intent_persist", persist);
    }

    public void setReceiver(PendingIntentDTO pendingIntentDTO){
        if(pendingIntentDTO == null)    return;
        // The receiver is stored only as its toString text, not as the object itself.
        getBundle().putString("intent_receiver", pendingIntentDTO.toString());
    }

    public static final class Builder{
        private IntentRequest request;

        /**
         * The request is created here, and build hands back this same instance every time, so with
         * calls made after build also change requests already returned.
         */
        public Builder(String envelope, String packageName){
            this.request = IntentRequest.create(envelope, packageName);
        }

        public IntentRequest build(){
            return request;
        }

        public Builder withAction(String action){
            request.setAction(action);
            return this;
        }

        public Builder withType(int type){
            request.setType(type);
            return this;
        }

        public Builder withPersist(boolean persist){
            request.setPersist(persist);
            return this;
        }

        public Builder withReceiver(PendingIntentDTO pendingIntentDTO){
            request.setReceiver(pendingIntentDTO);
            return this;
        }
    }


    /**
     * Empty, so callbacks for this request are ignored.
     */
    @Override
    public void onCallBack(int envelopeType, int status, Bundle data) {
    }
}
