/*
 * Produces a byte-array resource from a GIF drawable by converting the drawable's buffer with
 * ByteBufferUtil.toBytes; no compression or decoding happens here.
 */
package app.transcode;

import app.bytes.BytesResource;

import support.ByteBufferUtil;

import load.ActionCode;

import engine.Resource;

import gif.GifDrawable;

public class GifDrawableBytesTranscoder implements ResourceTranscoder<GifDrawable, byte[]> {
    @Override // app.transcode.ResourceTranscoder
    public Resource<byte[]> transcode(Resource<GifDrawable> toTranscode, ActionCode options) {
        return new BytesResource(ByteBufferUtil.toBytes(toTranscode.get().getBuffer()));
    }
}
