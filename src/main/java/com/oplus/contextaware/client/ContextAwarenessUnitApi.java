/*
 * Declares the operations that the static ContextAwarenessUnit facade forwards to: setup and
 * teardown of the service link, four client getters and a log switch.
 */
package com.oplus.contextaware.client;

import android.content.Context;

import com.oplus.contextaware.api.callback.ContextAwarenessCallback;
import com.oplus.contextaware.fact.FactClient;
import com.oplus.contextaware.intent.IntentClient;
import com.oplus.contextaware.knowledge.KnowledgeClient;
import com.oplus.contextaware.rule.RuleClient;

/**
 * interface provided by ContextAwarenessUnit.
 *
 */

public interface ContextAwarenessUnitApi {

    RuleClient getRuleClient();

    IntentClient getIntentClient();

    FactClient getFactClient();

    KnowledgeClient getKnowledgeClient();

    /**
     * The facade always passes false for isCommon, and the implementation hands it on to
     * AppContextHolder.
     */
    void init(Context appContext, ContextAwarenessCallback contextCallback, boolean isCommon);

    void unInit();

    void setLogSwitch(boolean enable);

}
