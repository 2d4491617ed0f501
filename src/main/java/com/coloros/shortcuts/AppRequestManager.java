/*
 * Builds AppRequestBuilder instances in as() and turns any options passed to A into
 * AppRequestOptions before handing them to the superclass.
 */
package com.coloros.shortcuts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import t4.GifDrawable;

import v4.Lifecycle;
import v4.RequestManagerTreeNode;

import request.RequestOptions;

public class AppRequestManager extends RequestManager {

    public AppRequestManager(Glide glide, Lifecycle lifecycle,
                        RequestManagerTreeNode treeNode,
                        Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * An AppRequestOptions goes through unchanged. Any other argument takes the else branch, and
     * so does null, since null is never an instance. There apply copies the argument onto a fresh
     * AppRequestOptions, so super.A receives that type from both branches.
     */
    @Override
    protected void A(RequestOptions requestOptions) {
        if (requestOptions instanceof AppRequestOptions) {
            super.A(requestOptions);
        } else {
            super.A(new AppRequestOptions().apply(requestOptions));
        }
    }

    /**
     * The casts in the four methods below succeed only if the superclass builds through this
     * method or otherwise returns an AppRequestBuilder.
     */
    @Override
    public <ResourceType> AppRequestBuilder<ResourceType> as(Class<ResourceType> resourceClass) {
        return new AppRequestBuilder<>(this.glide, this, resourceClass, this.context);
    }

    @Override
    public AppRequestBuilder<Bitmap> e() {
        return (AppRequestBuilder)super.e();
    }

    @Override
    public AppRequestBuilder<Drawable> l() {
        return (AppRequestBuilder)super.l();
    }

    @Override
    public AppRequestBuilder<GifDrawable> o() {
        return (AppRequestBuilder)super.o();
    }

    @Override
    public AppRequestBuilder<Drawable> load(String string) {
        return (AppRequestBuilder)super.load(string);
    }
}
