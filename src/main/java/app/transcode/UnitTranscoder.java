/*
 * Identity transcoder: transcode hands back the very resource it receives.
 */
package app.transcode;

import load.ActionCode;

import engine.Resource;

public class UnitTranscoder<Z> implements ResourceTranscoder<Z, Z> {
    /**
     * One shared instance is cast to any type argument, which holds because transcode never reads
     * or builds a Z.
     */
    private static final UnitTranscoder<?> INSTANCE = new UnitTranscoder<>();

    public static <Z> ResourceTranscoder<Z, Z> get() {
        return (ResourceTranscoder<Z, Z>) INSTANCE;
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<Z> transcode(Resource<Z> toTranscode, ActionCode options) {
        return toTranscode;
    }
}
