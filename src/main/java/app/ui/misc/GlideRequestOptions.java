package app.ui.misc;

import android.graphics.Bitmap;

/**
 * Option class whose overrides only narrow return types so chained calls keep this type.
 */
public final class GlideRequestOptions extends j3.f_2 {

    /**
     * Every override calls the parent and casts; the cast holds only because the parent returns
     * this object or its copy.
     */
    @Override
    public GlideRequestOptions R() {
        return (GlideRequestOptions) super.R();
    }

    @Override
    public GlideRequestOptions U(int width, int height) {
        return (GlideRequestOptions) super.U(width, height);
    }

    @Override
    public GlideRequestOptions V(int value) {
        return (GlideRequestOptions) super.V(value);
    }

    @Override
    public GlideRequestOptions W(com.bumptech.glide.Priority priority) {
        return (GlideRequestOptions) super.W(priority);
    }

    @Override
    public <Y> GlideRequestOptions a0(q2.h_2<Y> option, Y value) {
        return (GlideRequestOptions) super.a0(option, value);
    }

    @Override
    public GlideRequestOptions b0(q2.f_2 key) {
        return (GlideRequestOptions) super.b0(key);
    }

    @Override
    public GlideRequestOptions c0(float multiplier) {
        return (GlideRequestOptions) super.c0(multiplier);
    }

    @Override
    public GlideRequestOptions d0(boolean flag) {
        return (GlideRequestOptions) super.d0(flag);
    }

    @Override
    public GlideRequestOptions g0(q2.m_2<Bitmap> transformation) {
        return (GlideRequestOptions) super.g0(transformation);
    }

    @Override
    public GlideRequestOptions j0(boolean flag) {
        return (GlideRequestOptions) super.j0(flag);
    }

    /**
     * Merging other options keeps this object's type, so chains stay typed after applying shared
     * options.
     */
    @Override
    public GlideRequestOptions b(j3.a_2<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    @Override
    public GlideRequestOptions c() {
        return (GlideRequestOptions) super.c();
    }

    /**
     * The copy keeps this class, so the cast succeeds and later changes leave the original alone.
     */
    @Override
    public GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public GlideRequestOptions g(Class<?> resourceClass) {
        return (GlideRequestOptions) super.g(resourceClass);
    }

    @Override
    public GlideRequestOptions h(t2.j_2 strategy) {
        return (GlideRequestOptions) super.h(strategy);
    }

    @Override
    public GlideRequestOptions j(a3.m_2 strategy) {
        return (GlideRequestOptions) super.j(strategy);
    }

    @Override
    public GlideRequestOptions l(int value) {
        return (GlideRequestOptions) super.l(value);
    }

    @Override
    public GlideRequestOptions O() {
        return (GlideRequestOptions) super.O();
    }

    @Override
    public GlideRequestOptions P() {
        return (GlideRequestOptions) super.P();
    }

    @Override
    public GlideRequestOptions Q() {
        return (GlideRequestOptions) super.Q();
    }
}
