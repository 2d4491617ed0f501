/*
 * Declares the callbacks for a load's failure and success. Each receives the model, the target and
 * whether it is the first resource.
 */
package request;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;

import target.Target;

public interface RequestListener<R> {

    boolean onLoadFailed(
            GlideException e,
            Object model,
            Target<R> target,
            boolean isFirstResource);

    boolean onResourceReady(
            R resource,
            Object model,
            Target<R> target,
            DataSource dataSource,
            boolean isFirstResource);
}
