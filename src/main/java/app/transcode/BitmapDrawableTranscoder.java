/*
 * Turns a bitmap resource into a BitmapDrawable resource tied to the Resources given at
 * construction, leaving the wrapping to Unit.obtain.
 */
package app.transcode;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import support.ByteUtils;

import load.ActionCode;

import engine.Resource;

import bitmap.Unit;

public class BitmapDrawableTranscoder implements ResourceTranscoder<Bitmap, BitmapDrawable> {
    private final Resources resources;

    public BitmapDrawableTranscoder(Resources resources) {
        // The same Resources instance is reused by every transcode call.
        this.resources = ByteUtils.requireNonNull(resources);
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<BitmapDrawable> transcode(Resource<Bitmap> toTranscode, ActionCode options) {
        return Unit.obtain(this.resources, toTranscode);
    }
}
