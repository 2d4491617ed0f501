// Stand-in for the OEM context-awareness (Metis) SDK's com.oplus.contextaware.rule.RuleHandle: the
// name by which a registered rule is addressed.
package com.oplus.contextaware.rule;

public class RuleHandle {

    private final String mName;

    public RuleHandle(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }
}
