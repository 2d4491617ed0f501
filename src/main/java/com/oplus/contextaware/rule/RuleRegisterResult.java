/*
 * Carries the outcome of a rule registration as a result code paired with the RuleHandle. Both
 * values can be changed through setters, and toString renders both.
 */
package com.oplus.contextaware.rule;

/**
 *  Rule register result.
 */
public class RuleRegisterResult {

    /** register result code */
    private int code;

    /** rule handle */
    private RuleHandle ruleHandle;

    public RuleRegisterResult(int code, RuleHandle ruleHandle) {
        this.code = code;
        this.ruleHandle = ruleHandle;
    }

    public int getCode() {
        return code;
    }

    public RuleHandle getRuleHandle() {
        return ruleHandle;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setRuleHandle(RuleHandle ruleHandle) {
        this.ruleHandle = ruleHandle;
    }

    /**
     * String concatenation renders the handle through its own toString, or as the text null when
     * no handle is set.
     */
    @Override
    public String toString() {
        return "RuleRegisterResult{" +
                "code=" + code +
                ", ruleHandle=" + ruleHandle +
                '}';
    }
}
