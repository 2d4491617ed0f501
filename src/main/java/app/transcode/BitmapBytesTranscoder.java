/*
 * Turns a bitmap resource into its compressed bytes, using JPEG at quality 100 unless another
 * format and quality are passed to the second constructor.
 */
package app.transcode;

import android.graphics.Bitmap;

import app.bytes.BytesResource;

import load.ActionCode;

import engine.Resource;

import java.io.ByteArrayOutputStream;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    private final Bitmap.CompressFormat compressFormat;
    private final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override // app.transcode.ResourceTranscoder
    public Resource<byte[]> transcode(Resource<Bitmap> toTranscode, ActionCode options) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression must finish before recycle, since the bitmap resource is recycled right
        // after and the result then lives only in baos.
        toTranscode.get().compress(this.compressFormat, this.quality, baos);
        toTranscode.recycle();
        return new BytesResource(baos.toByteArray());
    }
}
