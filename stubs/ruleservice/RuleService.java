// Stand-in for the context-awareness (Metis) client SDK's rule service, under the package the caller
// (com.oplus.contextaware.rule.RuleClientImpl) names: registers and unregisters rules with Metis.
package ruleservice;

import com.oplus.contextaware.rule.RuleCallback;
import com.oplus.contextaware.rule.RuleHandle;

public interface RuleService {

    int registerRule(String ruleText, boolean persistent, RuleCallback callback);

    int unRegisterRule(RuleHandle ruleHandle);
}
