/*
 * Runs messenger invoke requests on one shared static thread pool. submit passes the request to
 * dispatch, which validates it, attaches the callback and queues a MessengerInvoke job. A request
 * that fails validation never reaches the pool: validation sets its error code and message, and
 * the callback gets the request at once on the calling thread. A task the pool rejects is logged
 * and dropped without calling the callback.
 */
package app.messenger;

import android.content.Context;

import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE;
import com.oplus.pantanal.drasaria.adapter.ipc.MessengerInvoke;

import drasaria.log.DrasaRiaLog;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class MessengerDispatcher {

    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors, for example, the core size is 5 and the maximum is 9.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;
    private static final Executor EXECUTOR = createExecutor();

    private static void dispatch(final InvokeRequest invokeRequest, final Context context,
                 final MessengerCallback callback, final Executor executor) {
        if (!validateRequest(invokeRequest)) {
            callback.onResult(invokeRequest);
            return;
        }
        // The callback is stored on the request so the invoke job running on a pool thread can
        // report to it. The invalid path above calls it directly instead.
        invokeRequest.callback = callback;
        try {
            // MessengerInvoke is both constructed and invoked on the pool thread, not on the
            // caller's thread.
            executor.execute(() -> new MessengerInvoke(context, invokeRequest).invoke());
        } catch (RejectedExecutionException e) {
            DrasaRiaLog.error("USIP:MessengerInvokeService", e.getMessage());
            DrasaRiaLog.verbose("USIP:MessengerInvokeService", "Discard task." + invokeRequest);
        }
    }

    private static boolean validateRequest(final InvokeRequest request) {
        // A timeout of zero or below is replaced with 10,000 ms. This happens before the name
        // checks, so a request that is then rejected still has its timeout changed.
        if (request.timeoutMillis <= 0) {
            // 默认 10 秒
            request.timeoutMillis = 10000L;
        }

        final String serviceName = request.packageName;
        final String methodName = request.className;
        // Null and empty strings are both rejected for the package and the class name.
        if (serviceName == null || serviceName.isEmpty() || methodName == null || methodName.isEmpty()) {
            request.resultCode = ResultCodeE.ERROR;
            request.resultMessage = "Invalid messenger context";
            return false;
        }
        return true;
    }


    private static Executor createExecutor(){
        ThreadFactory threadFactory = new ThreadFactory() {
            private final AtomicInteger counter = new AtomicInteger(1);
            @Override
            public Thread newThread(final Runnable runnable) {
                // Threads are numbered from 1 upward ("AsyncTask #1", "#2", …) by a counter that
                // only this pool uses.
                return new Thread(runnable, "AsyncTask #" + counter.getAndIncrement());
            }
        };
        BlockingQueue<Runnable> runnableQueue = new LinkedBlockingQueue<Runnable>();
        // The queue is unbounded, so tasks wait in it once the core threads are busy. The pool
        // therefore does not grow past CORE_POOL_SIZE.
        return new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 1L, TimeUnit.SECONDS, runnableQueue, threadFactory);
    }

    /**
     * 分发指令
     * @param invokeRequest 请求
     * @param context 上下文
     * @param callback 回调
     */
    public static void submit(final InvokeRequest invokeRequest, final Context context, final MessengerCallback callback) {
        // Every caller shares the same static executor.
        dispatch(invokeRequest, context, callback, EXECUTOR);
    }
}
