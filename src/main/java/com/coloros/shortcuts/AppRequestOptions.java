/*
 * Narrows the return type of request-option setters to AppRequestOptions so that chained option
 * calls keep this type. Every overriding method passes its arguments unchanged to the same-named
 * superclass method and casts the result, and the class keeps no state of its own.
 * AppRequestManager.A calls apply on a new instance to turn any other options object into one of
 * these.
 */
package com.coloros.shortcuts;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;

import g4.Key;
import g4.Option;
import g4.Transformation;

import i4.DiskCacheStrategy;

import request.RequestOptions;

/**
 * Declared final, so an object cast to AppRequestOptions has exactly this class and these
 * overrides. Each cast here throws ClassCastException if the superclass returns an object of any
 * other class.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {

    @Override
    public AppRequestOptions override(int width, int height) {
        return (AppRequestOptions)super.override(width, height);
    }

    @Override
    public AppRequestOptions Y(int value) {
        return (AppRequestOptions)super.Y(value);
    }

    @Override
    public AppRequestOptions priority(Priority priority) {
        return (AppRequestOptions)super.priority(priority);
    }

    @Override
    public <Y> AppRequestOptions set(Option<Y> option, Y value) {
        return (AppRequestOptions)super.set(option, value);
    }

    @Override
    public AppRequestOptions signature(Key key) {
        return (AppRequestOptions)super.signature(key);
    }

    @Override
    public AppRequestOptions sizeMultiplier(float multiplier) {
        return (AppRequestOptions)super.sizeMultiplier(multiplier);
    }

    @Override
    public AppRequestOptions g0(boolean flag) {
        return (AppRequestOptions)super.g0(flag);
    }

    @Override
    public AppRequestOptions i0(Transformation<Bitmap> transformation) {
        return (AppRequestOptions)super.i0(transformation);
    }

    @Override
    public AppRequestOptions l0(boolean flag) {
        return (AppRequestOptions)super.l0(flag);
    }

    /**
     * AppRequestManager.A calls this on a fresh instance to copy another options object into it,
     * so the result passed to the superclass has this type.
     */
    @Override
    public AppRequestOptions apply(BaseRequestOptions<?> options) {
        return (AppRequestOptions)super.apply(options);
    }

    @Override
    public AppRequestOptions c() {
        return (AppRequestOptions)super.c();
    }

    /**
     * The cast needs the copy to share this runtime class, which holds when the superclass chain
     * ends in Object.clone. Declaring Cloneable keeps that call from throwing
     * CloneNotSupportedException.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions)super.clone();
    }

    @Override
    public AppRequestOptions decode(Class<?> resourceClass) {
        return (AppRequestOptions)super.decode(resourceClass);
    }

    @Override
    public AppRequestOptions diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions)super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions)super.downsample(downsampleStrategy);
    }

    @Override
    public AppRequestOptions l(int value) {
        return (AppRequestOptions)super.l(value);
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions)super.R();
    }

    @Override
    public AppRequestOptions S() {
        return (AppRequestOptions)super.S();
    }

    @Override
    public AppRequestOptions T() {
        return (AppRequestOptions)super.T();
    }

    @Override
    public AppRequestOptions U() {
        return (AppRequestOptions)super.U();
    }
}
