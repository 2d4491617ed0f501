/*
 * Narrows the return type of an image-request builder so that chained setup calls keep the
 * AppRequestBuilder type instead of dropping to the superclass type. Every overriding method
 * passes its arguments unchanged to the same-named superclass method and casts what comes back,
 * and the class keeps no state of its own. Instances are created by AppRequestManager.as. A cast
 * throws ClassCastException if the superclass ever returns a builder that is not an
 * AppRequestBuilder.
 */
package com.coloros.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import request.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import g4.Key;
import g4.Option;
import g4.Transformation;

import i4.DiskCacheStrategy;

import request.RequestListener;

/**
 * TranscodeType goes straight to the superclass and stays fixed for a builder, as the Bitmap,
 * Drawable and GifDrawable builders returned by AppRequestManager show. Declaring Cloneable lets
 * Object.clone copy an instance without CloneNotSupportedException.
 */
public class AppRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so only code in com.coloros.shortcuts can construct one.
     * AppRequestManager.as passes itself as requestManager and the requested resource class as
     * transcodeClass.
     */
    AppRequestBuilder(Glide glide, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder<TranscodeType> m0(RequestListener<TranscodeType> listener) {
        return (AppRequestBuilder)super.m0(listener);
    }

    @Override
    public AppRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (AppRequestBuilder)super.apply(options);
    }

    @Override
    public AppRequestBuilder<TranscodeType> d() {
        return (AppRequestBuilder)super.d();
    }

    /**
     * The cast depends on the copy having this runtime class. That holds when the superclass chain
     * ends in Object.clone, which copies the runtime class along with the fields.
     */
    @Override
    public AppRequestBuilder<TranscodeType> clone() {
        return (AppRequestBuilder)super.clone();
    }

    @Override
    public AppRequestBuilder<TranscodeType> decode(Class<?> resourceClass) {
        return (AppRequestBuilder)super.decode(resourceClass);
    }

    @Override
    public AppRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> h() {
        return (AppRequestBuilder)super.h();
    }

    @Override
    public AppRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder)super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l(int value) {
        return (AppRequestBuilder)super.l(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> z0(Object model) {
        return (AppRequestBuilder)super.z0(model);
    }

    /**
     * Without this override, a call with a String argument would resolve to the superclass
     * overload and return the superclass type, so any setter chained after it would lose the
     * AppRequestBuilder type.
     */
    @Override
    public AppRequestBuilder<TranscodeType> load(String string) {
        return (AppRequestBuilder)super.load(string);
    }

    @Override
    public AppRequestBuilder<TranscodeType> R() {
        return (AppRequestBuilder)super.R();
    }

    @Override
    public AppRequestBuilder<TranscodeType> S() {
        return (AppRequestBuilder)super.S();
    }

    @Override
    public AppRequestBuilder<TranscodeType> T() {
        return (AppRequestBuilder)super.T();
    }

    @Override
    public AppRequestBuilder<TranscodeType> U() {
        return (AppRequestBuilder)super.U();
    }

    @Override
    public AppRequestBuilder<TranscodeType> override(int width, int height) {
        return (AppRequestBuilder)super.override(width, height);
    }

    @Override
    public AppRequestBuilder<TranscodeType> Y(int value) {
        return (AppRequestBuilder)super.Y(value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> priority(Priority priority) {
        return (AppRequestBuilder)super.priority(priority);
    }

    /**
     * The method type parameter Y ties value to the Option's value type, so a mismatched pair
     * fails to compile. It has nothing to do with the method named Y above.
     */
    @Override
    public <Y> AppRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (AppRequestBuilder)super.set(option, value);
    }

    @Override
    public AppRequestBuilder<TranscodeType> signature(Key key) {
        return (AppRequestBuilder)super.signature(key);
    }

    @Override
    public AppRequestBuilder<TranscodeType> sizeMultiplier(float multiplier) {
        return (AppRequestBuilder)super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestBuilder<TranscodeType> g0(boolean flag) {
        return (AppRequestBuilder)super.g0(flag);
    }

    @Override
    public AppRequestBuilder<TranscodeType> i0(Transformation<Bitmap> transformation) {
        return (AppRequestBuilder)super.i0(transformation);
    }

    @Override
    public AppRequestBuilder<TranscodeType> l0(boolean flag) {
        return (AppRequestBuilder)super.l0(flag);
    }
}
