package com.oplus.contextaware.rule;

/** Register callback interface
 * example usage:
 *
 *          import com.oplus.contextaware.rule.RuleCallback;
 *
 *          // create callback
 *          RuleCallback callback = new RuleCallback() {
 *              @Override
 *              public void onCallback(RuleRegisterResult registerResult) {
 *                  // handle callback
 *              }
 *          };
 *
 *          // create rule
 *          Rule rule = Rule.newBuilder()
 *                  .withRuleText("rule text").build();
 *          // call rule client to register rule
 *          mRuleClient.registerRule(rule,callback);
 */
public interface RuleCallback {
    /**
     * Gets the registerRule outcome; the result's handle is what unRegisterRule takes.
     * RuleClientImpl never calls it for a null rule.
     */
    void onCallback(RuleRegisterResult registerResult);
}
