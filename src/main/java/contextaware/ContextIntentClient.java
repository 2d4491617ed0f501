/*
 * Implements the context-aware intent API by building one IntentRequest bundle per call, tagged
 * with a command name and this app's package name, and posting it through the host. Subscribe,
 * unsubscribe and subscription queries post without a callback. Data queries pass a binder
 * callback stub that wraps the returned Bundle and hands its converted contents to the caller's
 * IntentDataCallback. Each method returns the host's post result unchanged.
 */
package contextaware;

import android.content.Context;
import android.os.Bundle;

import com.oplus.contextaware.client.IContextAwarenessCallBack;
import com.oplus.contextaware.intent.IntentDataCallback;
import com.oplus.contextaware.intent.PendingIntentDTO;

import intent.BundleWrapper;
import intent.IntentRequest;
import contextapi.ContextAwareApi;
import contextaware2.ContextAwareHost;

public class ContextIntentClient implements ContextAwareApi {
    private ContextAwareHost service = null;
    private Context context;

    public ContextIntentClient(ContextAwareHost service) {
        // The constructor reads the context from the host at once, so the host must not be null.
        context = service.getContext();
        this.service = service;
    }

    /**
     * 订阅意图数据
     */
    @Override
    public int subscribeIntent(String intent, int dataId, PendingIntentDTO receiver, boolean isPersisted) {
        IntentRequest.Builder builder = new IntentRequest.Builder("subscribe_intent", context.getPackageName());
        // Only a subscription carries the persist flag and the receiver; the other commands send
        // just the action and the type.
        builder.withAction(intent)
                .withType(dataId)
                .withPersist(isPersisted)
                .withReceiver(receiver);
        IntentRequest request = builder.build();

        return service.post(0, 0, request.getBundle(), null);
    }

    /**
     * 取消订阅意图数据
     */
    @Override
    public int unsubscribeIntent(String intent, int dataId) {
        IntentRequest.Builder builder = new IntentRequest.Builder("unsubscribe_intent", context.getPackageName());
        builder.withAction(intent).withType(dataId);
        IntentRequest request = builder.build();

        return service.post(0, 0, request.getBundle(), null);
    }

    /**
     * 查询意图数据
     */
    @Override
    public int queryIntentData(String intent, int dataId, IntentDataCallback callback) {
        IntentRequest.Builder builder = new IntentRequest.Builder("query_intent_data", context.getPackageName());
        builder.withAction(intent).withType(dataId);
        IntentRequest request = builder.build();

        return service.post(0, 0, request.getBundle(), new IContextAwarenessCallBack.Stub() {
            @Override
            public void callBack(int sourceType, int dataID, Bundle bundle) {
                BundleWrapper bundleWrapper = new BundleWrapper(bundle);
                callback.callback(bundleWrapper.getBundle2());
            }
        });
    }

    /**
     * 查询订阅信息
     */
    @Override
    public int querySubscription(String intent, int dataId) {
        IntentRequest.Builder builder = new IntentRequest.Builder("query_intent_subscription", context.getPackageName());
        builder.withAction(intent).withType(dataId);
        IntentRequest request = builder.build();

        return service.post(0, 0, request.getBundle(), null);
    }
}
