package app.ipc;

import com.heytap.epona.Request;
import com.heytap.epona.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Each link is fixed at one index; advancing builds a new link, so calling c() twice on one link
 * reruns the same next interceptor.
 */
class InterceptorChain implements com.heytap.epona.d_2.a_2 {
    private final List<com.heytap.epona.d_2> interceptors = new ArrayList<>();
    private final int index;
    private final Request request;
    private final com.heytap.epona.a_2 callback;
    private final boolean async;

    InterceptorChain(List<com.heytap.epona.d_2> interceptors, int index,
                     Request request, com.heytap.epona.a_2 callback, boolean async
    ) {
        // The list is copied, so later changes to the caller's list do not reach this chain.
        this.interceptors.addAll(interceptors);
        this.index = index;
        this.request = request;
        this.callback = callback;
        this.async = async;
    }

    private InterceptorChain forkAt(int nextIndex) {
        return new InterceptorChain(
                interceptors,
                nextIndex,
                request,
                callback,
                async
        );
    }

    // Returns the request passed along the chain.
    @Override
    public Request a() {
        return request;
    }

    // Returns the callback that receives the response.
    @Override
    public com.heytap.epona.a_2 b() {
        return callback;
    }

    // Hands control to the next interceptor; once all have run, delivers Response.i() to the callback.
    @Override
    public void c() {
        // With 2 interceptors: index 0 runs interceptor 0 with a link at 1, then interceptor 1
        // with a link at 2. Index 2 delivers to the callback. An empty list delivers at once.
        if (index < interceptors.size()) {
            InterceptorChain nextChain = forkAt(index + 1);
            com.heytap.epona.d_2 interceptor = interceptors.get(index);
            interceptor.a(nextChain);
        } else {
            callback.onReceive(Response.i());
        }
    }

    // Tells whether the call is asynchronous.
    @Override
    public boolean d() {
        return async;
    }
}
