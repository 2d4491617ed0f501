package router;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util2.Logger;

/**
 * Opens an in-app page named by a "router://PageName" uri: the page is the activity of this app
 * that handles ACTION_VIEW for that uri, and the builder's values go along as intent extras.
 */
public class Router {

    private static final String TAG = "Router";

    private final Context context;
    private final Uri uri;
    private final Bundle extras;

    private Router(Builder builder) {
        this.context = builder.context;
        this.uri = builder.uri;
        this.extras = builder.extras;
    }

    /**
     * Starts the page; false when no activity of this app handles the uri.
     */
    public boolean navigate() {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        intent.putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.info(TAG, "no page for " + uri);
            return false;
        }
    }

    public boolean go() {
        return navigate();
    }

    public static class Builder {
        private final Context context;
        private final Uri uri;
        private final Bundle extras = new Bundle();

        public Builder(Context context, String uri) {
            this.context = context;
            this.uri = Uri.parse(uri);
        }

        public Builder addParam(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder withString(String key, String value) {
            extras.putString(key, value);
            return this;
        }

        public Builder withBundle(String key, Bundle value) {
            extras.putBundle(key, value);
            return this;
        }

        public Router build() {
            return new Router(this);
        }
    }
}
