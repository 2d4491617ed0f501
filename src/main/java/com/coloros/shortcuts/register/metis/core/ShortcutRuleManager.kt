/*
 * Registers and unregisters shortcut rules with a rule client from MetisManager, running each
 * public operation on ShortcutsScope.functionSpecDispatcher. registerRules removes the old rules,
 * then registers each new rule in turn, suspending until the client's callback reports a result.
 * It stores that result in the rule's isRegistered field and then hands the list to the caller's
 * action. When no client is available, or the batch does not finish before the timeout,
 * MetisManager.resetAwareness is called instead. Two nested classes turn the client's callback and
 * coroutine cancellation into updates of the suspended registration.
 */
package com.coloros.shortcuts.register.metis.core

import com.coloros.shortcuts.base.utils.LogUtils2
import com.coloros.shortcuts.base.utils.ShortcutsScope
import com.coloros.shortcuts.framework.db.entity.ShortcutRule
import com.oplus.contextaware.rule.Rule
import com.oplus.contextaware.rule.RuleCallback
import com.oplus.contextaware.rule.RuleClient
import com.oplus.contextaware.rule.RuleHandle
import com.oplus.contextaware.rule.RuleRegisterResult
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import metis.RuleRegistry
import kotlin.coroutines.resume

class ShortcutRuleManager : RuleRegistry {

    companion object {
        private const val TAG = "ShortcutRuleManager"
        /**
         * Timeout in milliseconds for the whole unregister-then-register batch in registerRules,
         * not for each rule.
         */
        private const val REGISTER_TIMEOUT = 5000L
    }

    /**
     * Returns without invoking action when the client is missing or the batch times out, so the
     * caller gets no list in those cases.
     */
    override suspend fun registerRules(
        rules: List<ShortcutRule>,
        oldRules: List<ShortcutRule>,
        action: (List<ShortcutRule>) -> Unit
    ) = withContext(ShortcutsScope.functionSpecDispatcher) {
        LogUtils2.logDebug(TAG, "register rules")
        val ruleClient = MetisManager.getRuleClient()
        if (ruleClient == null) {
            LogUtils2.logInfo(TAG, "ruleClient is null, reset metis sdk")
            MetisManager.resetAwareness()
            return@withContext
        }
        // A null result means the registration did not finish in time
        val result = withTimeoutOrNull(REGISTER_TIMEOUT) {
            // Unregister results are ignored, so a failed unregister does not stop the
            // registrations that follow.
            oldRules.forEach { unregisterRule(ruleClient, it) }
            // Registrations run one at a time, each waiting for its callback, so three rules make
            // three sequential round trips within the same 5000 ms window.
            rules.forEach { it.isRegistered = registerRule(ruleClient, it) }
            // This runs only if every registration completes within REGISTER_TIMEOUT. A rule whose
            // callback reports failure does not stop it; it is marked as not registered, and the
            // full list is still passed.
            action.invoke(rules)

            LogUtils2.logDebug(TAG, "All rules registered")
        }
        if (result == null) {
            LogUtils2.logInfo(TAG, "Timeout during registration!")
            // When the timeout cancels a pending registerRule, CancelHandler sets that rule's
            // isRegistered to false; rules not yet reached keep whatever value they had before.
            MetisManager.resetAwareness()
        }
    }

    private suspend fun registerRule(
        ruleClient: RuleClient,
        rule: ShortcutRule
    ): Boolean {
        // Resumes with the callback's success flag, or with false at once if registerRule throws.
        return suspendCancellableCoroutine { continuation ->
            val ruleObj = Rule.newBuilder()
                .withIsPersistent(true)
                .withRuleText(rule.rule)
                .build()
            try {
                ruleClient.registerRule(
                    ruleObj,
                    RegisterCallback(rule, continuation)
                )
                LogUtils2.logDebug(TAG, "register rule over: ${rule.ruleName}")
            } catch (t: Throwable) {
                LogUtils2.logError(TAG, "register rule failed: ${rule.rule}")
                continuation.resume(false)
            }
            // Lets a timeout in registerRules clear isRegistered for the rule whose callback has
            // not yet arrived.
            continuation.invokeOnCancellation(CancelHandler(rule))
        }
    }

    private suspend fun unregisterRule(
        ruleClient: RuleClient,
        rule: ShortcutRule
    ): Boolean {
        // Resumes within the block itself, so true means only that unRegisterRule did not throw.
        return suspendCancellableCoroutine { continuation ->
            try {
                ruleClient.unRegisterRule(RuleHandle(rule.ruleName))
                LogUtils2.logDebug(TAG, "unregister rule success: ${rule.rule}")
                continuation.resume(true)
            } catch (t: Throwable) {
                LogUtils2.logError(TAG, "unregister rule failed: ${rule.rule}")
                continuation.resume(false)
            }
        }
    }

    override suspend fun unRegisterAllRules() {
        withContext(ShortcutsScope.functionSpecDispatcher) {
            LogUtils2.logDebug(TAG, "unRegister all rules")
            // The elvis branch runs whenever the safe call yields null, which includes a missing
            // client. Exceptions from unRegisterAllRules are not caught here.
            MetisManager.getRuleClient()?.unRegisterAllRules()
                ?: run {
                    LogUtils2.logError(TAG, "unRegisterAllRules failed, resetAwareness")
                    MetisManager.resetAwareness()
                }
        }
    }

    override suspend fun unRegisterRules(rules: List<ShortcutRule>): Unit =
        withContext(ShortcutsScope.functionSpecDispatcher) {
            // An empty list returns before any client lookup, so it never causes a reset.
            if (rules.isEmpty()) return@withContext

            LogUtils2.logDebug(TAG, "unRegister rules")
            // The first exception ends the loop, so later rules are left registered, and
            // runCatching discards that exception.
            runCatching {
                MetisManager.getRuleClient()?.run {
                    rules.forEach {
                        unRegisterRule(RuleHandle(it.ruleName))
                    }
                } ?: run {
                    LogUtils2.logError(TAG, "unRegisterRules failed, null client")
                    MetisManager.resetAwareness()
                }
            }
        }

    private class RegisterCallback(
        private val rule: ShortcutRule,
        private val continuation: CancellableContinuation<Boolean>
    ) : RuleCallback {
        override fun onCallback(result: RuleRegisterResult) {
            // Codes 0 and 103 count as success. Any other code resumes with false, which
            // registerRules stores on the rule.
            val success = when (result.code) {
                0 -> {
                    LogUtils2.logDebug(TAG, "Success: ${rule.rule}")
                    true
                }

                // The rule is already registered
                103 -> {
                    LogUtils2.logDebug(TAG, "Repeat: ${rule.rule}")
                    true
                }

                else -> {
                    LogUtils2.logError(TAG, "Failed: ${rule.rule}, result=$result")
                    false
                }
            }
            continuation.resume(success)
        }
    }

    /**
     * Matches the (Throwable?) -> Unit type that invokeOnCancellation accepts.
     */
    private class CancelHandler(private val rule: ShortcutRule) : (Throwable?) -> Unit {
        override fun invoke(cause: Throwable?) {
            rule.isRegistered = false
            LogUtils2.logDebug(TAG, "Cancelled: ${rule.ruleName}")
        }
    }

}
