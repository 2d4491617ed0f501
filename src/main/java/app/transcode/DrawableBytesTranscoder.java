/*
 * Converts a drawable resource to bytes by its type: a BitmapDrawable has its bitmap wrapped in a
 * pool-backed BitmapResource and sent to the bitmap transcoder, and a GifDrawable resource goes to
 * the GIF transcoder as is. Any other drawable type gives null.
 */
package app.transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import load.ActionCode;

import engine.Resource;

import pool.BitmapPool;

import bitmap.BitmapResource;

import gif.GifDrawable;

public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
    private final BitmapPool bitmapPool;
    private final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
    private final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

    public DrawableBytesTranscoder(BitmapPool bitmapPool, ResourceTranscoder<Bitmap, byte[]> bitmapBytesTranscoder, ResourceTranscoder<GifDrawable, byte[]> gifDrawableBytesTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapBytesTranscoder;
        this.gifTranscoder = gifDrawableBytesTranscoder;
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<byte[]> transcode(Resource<Drawable> toTranscode, ActionCode options) {
        Drawable drawable = toTranscode.get();
        if (drawable instanceof BitmapDrawable) {
            // A new resource is built around the drawable's bitmap with the shared pool, so
            // toTranscode itself is not passed on in this case.
            return this.bitmapTranscoder.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
        }
        if (drawable instanceof GifDrawable) {
            return this.gifTranscoder.transcode(castGifResource(toTranscode), options);
        }
        return null;
    }

    // Only called after the held drawable was checked to be a GifDrawable.
    private static Resource<GifDrawable> castGifResource(Resource<Drawable> toTranscode) {
        // The double cast through the raw type lets the compiler accept the change of type
        // argument that the instanceof check in transcode justifies.
        return (Resource<GifDrawable>) (Resource) toTranscode;
    }
}
