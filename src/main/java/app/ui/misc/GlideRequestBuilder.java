package app.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder that narrows every chained call's return type to this class.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {

    /**
     * Package-private so builders are only created through the request manager here.
     */
    GlideRequestBuilder(Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * Each override only delegates and casts; behaviour comes wholly from the parent builder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> k0(j3.e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.k0(listener);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(j3.a_2<?> options) {
        return (GlideRequestBuilder<TranscodeType>) super.b(options);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d() {
        return (GlideRequestBuilder<TranscodeType>) super.d();
    }

    /**
     * Clone gives an independent builder, useful to reuse a base request without sharing later
     * changes.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g(Class<?> resourceClass) {
        return (GlideRequestBuilder<TranscodeType>) super.g(resourceClass);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> h(t2.j_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.h(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j(a3.m_2 strategy) {
        return (GlideRequestBuilder<TranscodeType>) super.j(strategy);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> l(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.l(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> x0(j3.e_2<TranscodeType> listener) {
        return (GlideRequestBuilder<TranscodeType>) super.x0(listener);
    }

    /**
     * Loading by resource id and by text string both keep the typed builder for further chaining.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> load(Integer resourceId) {
        return (GlideRequestBuilder<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> z0(Object model) {
        return (GlideRequestBuilder<TranscodeType>) super.z0(model);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(String url) {
        return (GlideRequestBuilder<TranscodeType>) super.load(url);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> P() {
        return (GlideRequestBuilder<TranscodeType>) super.P();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> Q() {
        return (GlideRequestBuilder<TranscodeType>) super.Q();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> R() {
        return (GlideRequestBuilder<TranscodeType>) super.R();
    }

    @Override
    public GlideRequestBuilder<TranscodeType> U(int width, int height) {
        return (GlideRequestBuilder<TranscodeType>) super.U(width, height);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> V(int value) {
        return (GlideRequestBuilder<TranscodeType>) super.V(value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> W(Priority priority) {
        return (GlideRequestBuilder<TranscodeType>) super.W(priority);
    }

    @Override
    public <Y> GlideRequestBuilder<TranscodeType> a0(q2.h_2<Y> option, Y value) {
        return (GlideRequestBuilder<TranscodeType>) super.a0(option, value);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b0(q2.f_2 key) {
        return (GlideRequestBuilder<TranscodeType>) super.b0(key);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c0(float multiplier) {
        return (GlideRequestBuilder<TranscodeType>) super.c0(multiplier);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> d0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.d0(flag);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> g0(q2.m_2<Bitmap> transformation) {
        return (GlideRequestBuilder<TranscodeType>) super.g0(transformation);
    }

    /**
     * Several bitmap transformations are passed on together in the given order.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> i0(q2.m_2<Bitmap>... transformations) {
        return (GlideRequestBuilder<TranscodeType>) super.i0(transformations);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> j0(boolean flag) {
        return (GlideRequestBuilder<TranscodeType>) super.j0(flag);
    }
}
