/*
 * Contract for converting a resource of type Z into a resource of type R, with the load options
 * passed along.
 */
package app.transcode;

import load.ActionCode;

import engine.Resource;

public interface ResourceTranscoder<Z, R> {
    Resource<R> transcode(Resource<Z> toTranscode, ActionCode options);
}
