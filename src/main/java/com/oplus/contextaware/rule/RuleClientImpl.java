/*
 * Adapts RuleClient onto a RuleService created from the host in the constructor, unpacking each
 * Rule into its text and persistence flag and passing unregister calls straight through.
 */
package com.oplus.contextaware.rule;

import contextaware2.ContextAwareHost;
import ruleservice.RuleService;
import ruleserviceimpl.RuleServiceImpl;

public class RuleClientImpl implements RuleClient {

    private RuleService delegate = null;
    public RuleClientImpl(ContextAwareHost host) {
        delegate = new RuleServiceImpl(host);
    }

    @Override
    public int registerRule(Rule rule, RuleCallback ruleCallback) {
        // A null rule returns 1004 without reaching the delegate, and the callback is not invoked.
        if (rule == null) {
            // error code for a missing rule
            return 1004;
        } else {
            return delegate.registerRule(
                    rule.getRuleText(),
                    rule.isPersistent(),
                    ruleCallback);
        }
    }

    @Override
    public int unRegisterAllRules() {
        // Removing all rules is expressed as a null handle passed to the delegate's
        // unRegisterRule.
        return delegate.unRegisterRule(null);
    }

    @Override
    public int unRegisterRule(RuleHandle ruleHandle) {
        return delegate.unRegisterRule(ruleHandle);
    }
}
