/*
 * Builds a rule registration request on top of a Bundle-backed AwarenessRequest. create sets the
 * envelope type and package name, and the setters write persistence, handle name and rule text
 * under fixed keys. When a reply arrives, onCallBack wraps its Bundle in a RuleRegisterResponse
 * and passes the RuleRegisterResult to callback2, if one is set.
 */
package contextaware.rule;

import android.os.Bundle;

import awareness.AwarenessRequest;

import com.oplus.contextaware.rule.RuleCallback;
import com.oplus.contextaware.rule.RuleHandle;

public class RuleRegisterRequest extends AwarenessRequest {
    public RuleCallback callback2;

    public RuleRegisterRequest(Bundle bundle) {
        super(bundle);
    }

    public static RuleRegisterRequest create(String epdId, String pkgName) {
        RuleRegisterRequest request = new RuleRegisterRequest(new Bundle());
        request.setEnvelopeType(epdId);
        request.setPackageName(pkgName);
        return request;
    }

    @Override
    public void onCallBack(int packageId, int callbackCode, Bundle data) {
        if (this.callback2 != null) {
            RuleRegisterResponse response = new RuleRegisterResponse(data);
            this.callback2.onCallback(response.getRegisterResult());
        }
    }

    public void setPersist(boolean persist) {
        getBundle().putBoolean("rule_persist", persist);
    }

    public void setHandle(RuleHandle ruleHandle) {
        // A null handle leaves any handle name already in the bundle unchanged.
        if (ruleHandle != null) {
            getBundle().putString("rule_handle_name", ruleHandle.getName());
        }
    }

    public void setRuleText(String ruleText) {
        getBundle().putString("rule_text", ruleText);
    }
}
