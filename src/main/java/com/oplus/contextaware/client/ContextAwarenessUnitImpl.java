/*
 * Owns the single BackgroundManager connection behind the facade. init stores the callback and
 * context holder and binds the service once. Each getter builds a fresh client over the manager,
 * but only while the manager reports that it is connected. unInit unbinds and clears this state.
 * Service events flow from the manager's listener to the stored callback, and a dead-service event
 * drops the manager so that a later init binds again.
 */
package com.oplus.contextaware.client;

import android.content.Context;

import com.oplus.contextaware.api.callback.ContextAwarenessCallback;
import com.oplus.contextaware.fact.FactClient;
import com.oplus.contextaware.intent.IntentClient;
import com.oplus.contextaware.intent.IntentClientImpl;
import com.oplus.contextaware.knowledge.KnowledgeClient;
import com.oplus.contextaware.rule.RuleClient;
import com.oplus.contextaware.rule.RuleClientImpl;

import app.fact.FactClientAdapter;
import knowledge.KnowledgeClientWrapper;
import app.metis.Logger;
import service.BackgroundManager;

/**
 * operation class for oplus context awareness unit.
 *
 */
public final class ContextAwarenessUnitImpl implements ContextAwarenessUnitApi {

    private static final String TAG = "ContextAwarenessUnitImpl";

    private AppContextHolder contextHolder = null;

    private BackgroundManager serviceManager = null;

    /**
     * The manager's listener reads this field, so replacing it in init redirects later events, and
     * a null value drops them.
     */
    private ContextAwarenessCallback callback = null;

    private void initClient(Context appContext) {
        // A repeated init while a manager exists keeps the existing binding, and only the callback
        // and holder are replaced.
        if (null != serviceManager) {
            Logger.d(TAG, "initClient: ");
            return;
        }
        serviceManager = new BackgroundManager(appContext, (what, requestId, result) -> {
            // Clearing the manager on death makes the getters return null, and it lets a later
            // init create and bind a new manager.
            if (ContextAwarenessCallback.EVENT_SERVICE_DEAD == what) {
                serviceManager = null;
            }
            if (null != callback) {
                callback.onServiceCallback(what, requestId, result);
            }
        });
        serviceManager.bindService();
    }

    @Override
    public RuleClient getRuleClient() {
        // Returns null before init, after unInit, after service death, or while the bind has not
        // connected yet; the other three getters follow the same rule, so callers must check for
        // null.
        if (null != serviceManager && serviceManager.isConnected()) {
            return new RuleClientImpl(serviceManager);
        }
        return null;
    }

    @Override
    public IntentClient getIntentClient() {
        if (null != serviceManager && serviceManager.isConnected()) {
            return new IntentClientImpl(serviceManager);
        }
        return null;
    }

    @Override
    public FactClient getFactClient() {
        Logger.d(TAG, "mContextAwareServiceManager :  " + serviceManager);
        if (null != serviceManager && serviceManager.isConnected()) {
            return new FactClientAdapter(serviceManager);
        }
        return null;
    }

    @Override
    public KnowledgeClient getKnowledgeClient() {
        if (null != serviceManager && serviceManager.isConnected()) {
            return new KnowledgeClientWrapper(serviceManager);
        }
        return null;
    }

    @Override
    public void init(Context appContext, ContextAwarenessCallback serviceCallback, boolean isCommon) {
        Context applicationContext = appContext.getApplicationContext();
        callback = serviceCallback;
        contextHolder = AppContextHolder.getInstance(applicationContext, isCommon);
        initClient(appContext);
    }

    @Override
    public void unInit() {
        if (null != serviceManager) {
            serviceManager.unbindService();
            serviceManager = null;
            // The callback is cleared only when a manager existed, so calling unInit after service
            // death leaves the last callback stored.
            callback = null;
        }
        contextHolder = null;
    }

    @Override
    public void setLogSwitch(boolean enable) {
        Logger.setEnabled(enable);
    }

}
