/*
 * Subclasses Glide's BaseRequestOptions with static factories, each starting from a fresh default
 * instance and applying a single option.
 */
package request;

import com.bumptech.glide.request.BaseRequestOptions;

import engine.DiskCacheStrategy;
import load.Transformation;

public class RequestBuilder
        extends BaseRequestOptions<RequestBuilder> {
    @Override
    public boolean equals(Object o) {
        // The type check stops instances of other option classes from comparing equal. The option
        // values themselves are compared by the base class.
        return o instanceof RequestBuilder
                && super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public static RequestBuilder ofClass(
            Class<?> resourceClass) {
        // In BaseRequestOptions, decode records the resource class that these options are for.
        return new RequestBuilder()
                .decode(resourceClass);
    }

    public static RequestBuilder ofTransformation(
            Transformation transformation) {
        return new RequestBuilder()
                .e0(transformation);
    }

    public static RequestBuilder ofKey(
            DiskCacheStrategy key) {
        return new RequestBuilder()
                .g(key);
    }
}
