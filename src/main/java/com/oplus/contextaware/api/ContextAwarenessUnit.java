package com.oplus.contextaware.api;

import android.content.Context;

import com.oplus.contextaware.api.callback.ContextAwarenessCallback;
import com.oplus.contextaware.client.ContextAwarenessUnitApi;
import com.oplus.contextaware.client.ContextAwarenessUnitImpl;
import com.oplus.contextaware.fact.FactClient;
import com.oplus.contextaware.intent.IntentClient;
import com.oplus.contextaware.knowledge.KnowledgeClient;
import com.oplus.contextaware.rule.RuleClient;

/**
 * Proxy class for oplus context awareness unit.
 * This proxy class delegates every call to an implementation of ContextAwarenessUnitApi.
 *
 */
public final class ContextAwarenessUnit {

    private ContextAwarenessUnit() {

    }
    private static final String TAG = "ContextAwarenessUnit";

    /**
     * One implementation instance backs every static method, so init, unInit and the client
     * getters all share the same binding and callback.
     */
    private static final ContextAwarenessUnitApi sContextAwarenessUnit = new ContextAwarenessUnitImpl();

    /**
     * get RuleClient for rule related functions
     */
    public static RuleClient getRuleClient() {
        // Returns null until init has bound the service and it reports connected; each call builds
        // a new client over the shared connection.
        return sContextAwarenessUnit.getRuleClient();
    }

    /**
     * get IntentClient for intent related functions
     */
    public static IntentClient getIntentClient() {
        return sContextAwarenessUnit.getIntentClient();
    }

    /**
     * get FactClient for fact related functions
     */
    public static FactClient getFactClient() {
        return sContextAwarenessUnit.getFactClient();
    }

    /**
     * get KnowledgeClient for knowledge related functions.
     */
    public static KnowledgeClient getKnowledgeClient() {
        return sContextAwarenessUnit.getKnowledgeClient();
    }

    /**
     * init ContextAwarenessUnit, as the bridge between  your app and feature
     *
     * @param appContext     : context of your app
     * @param serviceCallback : callback to receive status of oplus intelligent service, please refer to
     * {@link ContextAwarenessCallback}
     */
    public static void init(Context appContext, ContextAwarenessCallback serviceCallback) {
        // Always passes false for isCommon.
        sContextAwarenessUnit.init(appContext, serviceCallback, false);
    }

    /**
     * deInit ContextAwarenessUnit and release its connection to the service
     */
    public static void unInit() {
        // After this, the client getters return null until init is called again.
        sContextAwarenessUnit.unInit();
    }

    /**
     * @param enable open or close log from ContextAwarenessUnit
     */
    public static void setLogSwitch(boolean enable) {
        sContextAwarenessUnit.setLogSwitch(enable);
    }


}
