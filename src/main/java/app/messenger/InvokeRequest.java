package app.messenger;

import android.os.Bundle;

import com.oplus.pantanal.drasaria.adapter.context.ResultCodeE;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * One call to a Messenger-based service: the service to bind (package and class, optional action), the message
 * to send (what and data) and how long to wait for its reply. MessengerInvoke writes the outcome into the result
 * fields and hands the request to its callback.
 */
public class InvokeRequest {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final int id = NEXT_ID.getAndIncrement();
    public String packageName;
    public String className;
    public String action;
    public int what;
    public Bundle data;
    public long timeoutMillis;
    public Boolean keepBinding;
    public Boolean invokeOnBind;
    public Boolean uniqueType;
    public MessengerCallback callback;
    public ResultCodeE resultCode;
    public String resultMessage;
    public Bundle resultData;

    public int getId() {
        return id;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final InvokeRequest request = new InvokeRequest();

        public Builder timeout(long timeoutMillis) {
            request.timeoutMillis = timeoutMillis;
            return this;
        }

        public Builder packageName(String packageName) {
            request.packageName = packageName;
            return this;
        }

        public Builder className(String className) {
            request.className = className;
            return this;
        }

        public Builder what(int what) {
            request.what = what;
            return this;
        }

        public Builder keepBinding(boolean keepBinding) {
            request.keepBinding = keepBinding;
            return this;
        }

        public Builder invokeOnBind(boolean invokeOnBind) {
            request.invokeOnBind = invokeOnBind;
            return this;
        }

        public Builder bundle(Bundle data) {
            request.data = data;
            return this;
        }

        public InvokeRequest build() {
            return request;
        }
    }
}
