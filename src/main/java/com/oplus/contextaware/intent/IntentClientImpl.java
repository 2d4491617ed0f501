/*
 * Implements IntentClient by first checking the intent for null. It then unpacks the action, the
 * type and, when subscribing, the persist flag into calls on a ContextIntentClient built from the
 * given host. A null intent returns RESULT_CODE_INVALID_PARAM without contacting the delegate;
 * otherwise the delegate's code is returned unchanged. Only the intent is checked, so a null
 * callback or pendingIntent is passed through as is.
 */
package com.oplus.contextaware.intent;

import com.oplus.contextaware.constants.ResultCode;

import contextaware.ContextIntentClient;
import contextaware2.ContextAwareHost;
import contextapi.ContextAwareApi;

/**
 * 意图的客户端接口的实现
 */
public class IntentClientImpl implements IntentClient {
    /**
     * Set once in the constructor and used by every method.
     */
    private ContextAwareApi delegate = null;

    /**
     * @param contextAwareHost Context环境
     */
    public IntentClientImpl(ContextAwareHost contextAwareHost) {
        delegate = new ContextIntentClient(contextAwareHost);
    }

    /**
     * 查询意图数据，结果通过回调返回
     *
     * @param intent   ContextAwareIntent实例
     * @param callback 结果回调
     * @return 结果码
     */
    @Override
    public int queryIntentData(ContextAwareIntent intent, IntentDataCallback callback) {
        if (intent == null) {
            return ResultCode.RESULT_CODE_INVALID_PARAM;
        }
        return delegate.queryIntentData(intent.getAction(), intent.getType(), callback);
    }

    @Override
    public int queryIntentSubscription(ContextAwareIntent intent) {
        if (intent == null) {
            return ResultCode.RESULT_CODE_INVALID_PARAM;
        }
        return delegate.querySubscription(intent.getAction(), intent.getType());
    }

    @Override
    public int subscribeIntent(ContextAwareIntent intent, PendingIntentDTO pendingIntent) {
        if (intent == null) {
            return ResultCode.RESULT_CODE_INVALID_PARAM;
        }
        return delegate.subscribeIntent(intent.getAction(),
                intent.getType(), pendingIntent, intent.isPersist());
    }

    @Override
    public int unSubscribeIntent(ContextAwareIntent intent) {
        if (intent == null) {
            return ResultCode.RESULT_CODE_INVALID_PARAM;
        }
        return delegate.unsubscribeIntent(intent.getAction(), intent.getType());
    }
}
