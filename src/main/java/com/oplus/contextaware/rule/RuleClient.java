package com.oplus.contextaware.rule;

/**
 * Interface to interact with rule engine. Main responsibility is rule registration.
 */
public interface RuleClient {
    /**
     * Add rule to Rule Engine with asynchronous callback.
     * @param rule         rule to register
     * @param ruleCallback callback to deliver the registration result
     * @return result of ruleRegistration
     */
    int registerRule(Rule rule, RuleCallback ruleCallback);

    /** Unregister all rules
     * <p>
     * If we need to delete a single rule, use #unRegisterRule(RuleHandle) instead
     * @return result of unregistration
     * </p>
     */
    int unRegisterAllRules();

    /**
     * Unregister a rule
     * @param ruleHandle handle of the rule to unregister
     * @return result of unregistration
     */
    int unRegisterRule(RuleHandle ruleHandle);
}
