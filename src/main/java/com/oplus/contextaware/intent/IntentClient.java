/*
 * Declares intent operations: one-off data queries answered through an IntentDataCallback, plus
 * subscription lookup, registration and removal, each returning an int result code.
 */
package com.oplus.contextaware.intent;

/**
 * 意图的客户端接口。
 */
public interface IntentClient {

    /**
     * @param intent ContextAwareIntent实例
     * @return 结果码
     */
    int queryIntentData(ContextAwareIntent intent, IntentDataCallback callback);

    int queryIntentSubscription(ContextAwareIntent intent);

    int subscribeIntent(ContextAwareIntent intent, PendingIntentDTO pendingIntent);

    int unSubscribeIntent(ContextAwareIntent intent);
}
