/*
 * Answers the OUID and OUID_STATUS keys locally by storing fixed values in the inherited cache,
 * then forwards whatever keys remain to ErrorCode.provider.
 */
package app.identity;

import android.content.Context;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import app.cache.CacheEntry;
import app.cache.TaskExecutors;
import app.provider.CachedValueProvider;

public final class OuidCacheWriter extends CachedValueProvider {

    @Override
    public final void loadKeys(Context context, ArrayList list, boolean flag) {
        // Each handled key is removed from the caller's list, so the next provider only sees keys
        // still unanswered; the list passed in must therefore be mutable.
        if (list.contains("OUID")) {
            long currentTimeMillis = System.currentTimeMillis();
            ThreadPoolExecutor executor = TaskExecutors.executor;
            // cached for two hours
            this.cache.put("OUID", new CacheEntry("", currentTimeMillis + 7200000L));
            list.remove("OUID");
        }
        if (list.contains("OUID_STATUS")) {
            long currentTimeMillis = System.currentTimeMillis();
            ThreadPoolExecutor executor = TaskExecutors.executor;
            // The expiry is an absolute time, now plus 7200000 ms, so a current time of 1000 gives
            // 7201000.
            this.cache.put("OUID_STATUS", new CacheEntry("FALSE", currentTimeMillis + 7200000L));
            list.remove("OUID_STATUS");
        }
        // This runs even when both keys were handled, so ErrorCode.provider may receive an empty
        // list.
        ErrorCode.provider.loadKeys(context, list, flag);
    }
}
