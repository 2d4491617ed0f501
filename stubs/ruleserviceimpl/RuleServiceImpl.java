// Stand-in for the context-awareness (Metis) client SDK's rule service implementation, under the
// package the caller (com.oplus.contextaware.rule.RuleClientImpl) names. A rule is sent to Metis as a
// "register_rule" request (rule text, persistence) posted through the connected host, and Metis's
// answer reaches the callback; "unregister_rule" names one rule handle, or none for all rules.
package ruleserviceimpl;

import com.oplus.contextaware.rule.RuleCallback;
import com.oplus.contextaware.rule.RuleHandle;

import contextaware.rule.RuleRegisterRequest;
import contextaware2.ContextAwareHost;
import ruleservice.RuleService;

public class RuleServiceImpl implements RuleService {

    private final ContextAwareHost mHost;

    public RuleServiceImpl(ContextAwareHost host) {
        mHost = host;
    }

    @Override
    public int registerRule(String ruleText, boolean persistent, RuleCallback callback) {
        RuleRegisterRequest request = RuleRegisterRequest.create("register_rule",
                mHost.getContext().getPackageName());
        request.setRuleText(ruleText);
        request.setPersist(persistent);
        request.callback2 = callback;
        return mHost.post(0, 0, request.getBundle(), request.callback);
    }

    @Override
    public int unRegisterRule(RuleHandle ruleHandle) {
        RuleRegisterRequest request = RuleRegisterRequest.create("unregister_rule",
                mHost.getContext().getPackageName());
        request.setHandle(ruleHandle);
        return mHost.post(0, 0, request.getBundle(), null);
    }
}
