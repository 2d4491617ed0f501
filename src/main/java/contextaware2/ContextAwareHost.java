/*
 * Declares what an implementer provides: a request that returns a Bundle, a post that takes a
 * callback and returns an int, and a Context.
 */
package contextaware2;

import android.content.Context;
import android.os.Bundle;

import com.oplus.contextaware.client.IContextAwarenessCallBack;

public interface ContextAwareHost {
    Bundle request(int command, int arg, Bundle extras);

    int post(int command, int arg, Bundle extras, IContextAwarenessCallBack callback);

    Context getContext();
}
