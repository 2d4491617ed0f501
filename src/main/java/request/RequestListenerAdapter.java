/*
 * Deprecated abstract listener that adds a success callback also reporting whether the resource is
 * the last one. It also adds a clear hook that does nothing by default.
 */
package request;

import com.bumptech.glide.load.DataSource;

import target.Target;

@Deprecated
public abstract class RequestListenerAdapter<ResourceT>
        implements RequestListener<ResourceT> {

    /**
     * This is an overload, not an override, so subclasses still have to implement the
     * five-argument onResourceReady from RequestListener.
     */
    public abstract boolean onResourceReady(
            ResourceT resource,
            Object model,
            Target<ResourceT> target,
            DataSource dataSource,
            boolean isFirstResource,
            boolean isLastResource);

    public void onLoadCleared(Object placeholder) {
        // Default no-op
    }
}
