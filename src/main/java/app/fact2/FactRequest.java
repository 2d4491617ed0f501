/*
 * Builds fact-manager requests on top of AwarenessRequest: create sets the method name, envelope
 * type and package, callers then fill the public fields, getBundle writes those fields into the
 * request Bundle, and onCallBack passes the reply's code and message to callback3.
 */
package app.fact2;

import android.os.Bundle;

import awareness.AwarenessRequest;

import com.oplus.contextaware.fact.FactManagerCallBack;

public class FactRequest extends AwarenessRequest {


    private FactRequest(Bundle bundle) {
        super(bundle);
    }

    public String individualId, clsId;
    public String subjectId, objectId, predicateId;
    public Object object;
    public boolean suspendReasoning;
    public FactManagerCallBack callback3;

    /**
     * The constructor is private, so every instance comes from this factory, which puts the method
     * key into the Bundle before the superclass receives it.
     */
    public static FactRequest create(String requestMethod, String packageName) {
        Bundle bundle = new Bundle();
        bundle.putString("method", requestMethod);
        FactRequest awarenessRequest = new FactRequest(bundle);
        awarenessRequest.setEnvelopeType("fact_manager");
        awarenessRequest.setPackageName(packageName);
        return awarenessRequest;
    }

    @Override
    public Bundle getBundle() {
        Bundle bundle =  super.getBundle();
        bundle.putString("individual_id", individualId);
        bundle.putString("cls_id", clsId);
        bundle.putString("s_id", subjectId);
        bundle.putString("p_id", predicateId);
        bundle.putString("o_id", objectId);

        // The object is sent as its string form plus its runtime class name; when it is null, both
        // keys are left out.
        if (object != null) {
            bundle.putString("object", String.valueOf(object));
            bundle.putString("object_type", object.getClass().getName());
        }
        bundle.putBoolean("suspend_reasoning", suspendReasoning);
        return bundle;
    }

    @Override
    public void onCallBack(int runtimeStatus, int requestCode, Bundle data) {
        // runtimeStatus and requestCode are ignored, and the reply is dropped when callback3 is
        // unset.
        if(callback3 != null){
            callback3.onResult(data.getInt("key_result_code"), data.getString("key_result_msg"));
        }
    }
}
