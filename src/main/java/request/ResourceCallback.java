/*
 * Declares how a request receives a loaded resource with its data source, or a failure, and
 * exposes a lock object through getLock.
 */
package request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import engine.Resource;

public interface ResourceCallback {
    void onResourceReady(
            Resource<?> resource,
            DataSource dataSource,
            boolean isFirstResource);

    void onLoadFailed(GlideException e);

    Object getLock();
}
