// Stand-in for the Metis context-awareness SDK's intent API (contextapi.ContextAwareApi): the calls
// an intent client forwards to the context-aware service, each answering with the service's result
// code.
package contextapi;

import com.oplus.contextaware.intent.IntentDataCallback;
import com.oplus.contextaware.intent.PendingIntentDTO;

public interface ContextAwareApi {
    int subscribeIntent(String intent, int dataId, PendingIntentDTO receiver, boolean isPersisted);

    int unsubscribeIntent(String intent, int dataId);

    int queryIntentData(String intent, int dataId, IntentDataCallback callback);

    int querySubscription(String intent, int dataId);
}
