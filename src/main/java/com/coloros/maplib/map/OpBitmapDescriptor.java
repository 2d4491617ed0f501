/*
 * Wraps a bitmap as a Parcelable map icon, holding its own ARGB_8888 copy so the caller's bitmap
 * can be recycled independently. bundle lazily builds and caches a Bundle of width, height, raw
 * pixel bytes and an AppDigest digest of those bytes. clearCache drops that cache, and recycle
 * frees the copy, after which bundle throws. Parceling writes the bitmap and then the cached
 * bundle, and the Parcel constructor reads them back in that order.
 */
package com.coloros.maplib.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.coloros.maplib.AppDigest;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

public class OpBitmapDescriptor implements Parcelable {
    private Bundle mBundle;
    Bitmap mBitmap;

    private float mZero = 0.f;
    public OpBitmapDescriptor(Bitmap bitmap) {
        if (bitmap != null) {
            // copy into an ARGB_8888 bitmap
            mBitmap = bitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public static OpBitmapDescriptor fromResource(Context context, int resourceId) {
        if (context == null) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
        if (bitmap == null) {
            return null;
        }
        OpBitmapDescriptor oppoBitmapDescriptor = new OpBitmapDescriptor(bitmap);
        // The decoded bitmap can be recycled at once because the constructor drew it into a
        // separate ARGB_8888 bitmap.
        bitmap.recycle();
        return oppoBitmapDescriptor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // mBundle is null here unless bundle() has run since creation or the last clearCache, so a
        // freshly built descriptor parcels only its bitmap.
        parcel.writeParcelable(mBitmap, flags);
        parcel.writeBundle(mBundle);
    }

    public void recycle() {
        if ((mBitmap != null && !mBitmap.isRecycled())) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    protected OpBitmapDescriptor(Parcel in) {
        mBitmap = in.readParcelable(Bitmap.class.getClassLoader());
        mBundle = in.readBundle();
    }

    byte[] bitmap() {
        // Four bytes per pixel matches ARGB_8888, the config the constructor always produces; for
        // example, a 10 by 20 icon gives an 800-byte buffer.
        ByteBuffer buffer = ByteBuffer.allocate(mBitmap.getWidth() * mBitmap.getHeight() * 4);
        mBitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    Bundle bundle() {
        if (mBitmap == null) {
            throw new IllegalStateException("the bitmap has been recycled! you can not use it again");
        }
        if (mBundle == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("image_width", mBitmap.getWidth());
            bundle.putInt("image_height", mBitmap.getHeight());
            byte[] data = this.bitmap();
            bundle.putByteArray("image_data", data);
            // maplib digest
            String hashcode = new String(AppDigest.digest(data), StandardCharsets.UTF_8);
            bundle.putString("image_hashcode", hashcode);
            mBundle = bundle;
        }
        return mBundle;
    }

    public void clearCache() {
        if (mBundle != null) {
            mBundle.clear();
            mBundle = null;
        }
    }

    public static final Creator<OpBitmapDescriptor> CREATOR = new Creator<OpBitmapDescriptor>() {
        @Override
        public OpBitmapDescriptor createFromParcel(Parcel in) {
            return new OpBitmapDescriptor(in);
        }

        @Override
        public OpBitmapDescriptor[] newArray(int size) {
            return new OpBitmapDescriptor[size];
        }
    };

    private Bitmap bitmap(Bitmap src, int w, int h) {
        Bitmap dest = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        canvas.drawBitmap(src, mZero, mZero, paint);
        return dest;
    }
}
