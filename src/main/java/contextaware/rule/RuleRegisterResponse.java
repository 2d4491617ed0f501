/*
 * Reads a registration reply from its Bundle, pairing getCode with a RuleHandle built from the
 * rule_handle_name key that the request also writes.
 */
package contextaware.rule;

import android.os.Bundle;

import awareness.AwarenessResponse;

import com.oplus.contextaware.rule.RuleHandle;
import com.oplus.contextaware.rule.RuleRegisterResult;

public class RuleRegisterResponse extends AwarenessResponse {
    public RuleRegisterResponse(Bundle bundle) {
        super(bundle);
    }

    public RuleRegisterResult getRegisterResult() {
        RuleHandle handle = new RuleHandle(getBundle().getString("rule_handle_name"));
        return new RuleRegisterResult(getCode(), handle);
    }
}
