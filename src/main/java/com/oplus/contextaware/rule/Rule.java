/*
 * Holds a rule's text and persistence flag for registration with the rule engine. Instances come
 * only from Builder, whose build copies the builder's current values into a new Rule. The public
 * setters can still change either value after the Rule is built.
 */
package com.oplus.contextaware.rule;

/**
 * A rule to register with the rule engine.
 */
public class Rule {
    private String mRuleText;
    private boolean mIsPersistent;

    public static Builder newBuilder(){
        return new Builder();
    }

    public String getRuleText(){
        return mRuleText;
    }

    public boolean isPersistent(){
        return mIsPersistent;
    }

    public void setPersistent(boolean isPersistent){
        mIsPersistent = isPersistent;
    }

    public void setRuleText(String ruleText){
        mRuleText = ruleText;
    }

    private Rule(Builder builder) {
        mRuleText = builder.mRuleText;
        mIsPersistent = builder.mIsPersistent;
    }


    /**
     * Builder fields start as null text and false persistence, so calling build() without any
     * setters gives a non-persistent Rule with null text.
     */
    public static final class Builder {
        private String mRuleText;
        private boolean mIsPersistent;

        private Builder() {
        }

        public Rule build() {
            return new Rule(this);
        }

        public Builder withIsPersistent(boolean isPersistent) {
            this.mIsPersistent = isPersistent;
            return this;
        }

        public Builder withRuleText(String ruleText) {
            this.mRuleText = ruleText;
            return this;
        }
    }
}
