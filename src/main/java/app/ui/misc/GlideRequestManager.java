/*
 * Makes Glide create GlideRequestBuilder instances and store its default options as
 * GlideRequestOptions. as() builds the subclass builder directly, and asBitmap, asDrawable and
 * both load overloads call the parent and cast the result. Those casts hold only if the parent
 * creates its builders through as(), so as() must keep returning GlideRequestBuilder.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequestManager extends RequestManager {
    public GlideRequestManager(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @NonNull
    @Override
    public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // glide and context are inherited fields of the parent manager. Passing this makes the new
        // builder belong to this manager.
        return new GlideRequestBuilder<>(glide, this, resourceClass, context);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Bitmap> asBitmap() {
        return (GlideRequestBuilder<Bitmap>) super.asBitmap();
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> asDrawable() {
        return (GlideRequestBuilder<Drawable>) super.asDrawable();
    }

    /**
     * A null resource id is passed on to the parent unchanged; the cast assumes the parent routes
     * through asDrawable and so through as().
     */
    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable Integer resourceId) {
        return (GlideRequestBuilder<Drawable>) super.load(resourceId);
    }

    @NonNull
    @CheckResult
    @Override
    public GlideRequestBuilder<Drawable> load(@Nullable String requestURL) {
        return (GlideRequestBuilder<Drawable>) super.load(requestURL);
    }

    @Override
    protected void setRequestOptions(@NonNull RequestOptions options) {

        // Plain options are wrapped so that the stored options are always GlideRequestOptions.
        if(!(options instanceof GlideRequestOptions)) {
            // apply copies the given options into a fresh instance, so the object the caller
            // passed is not the one stored.
            options = new GlideRequestOptions().apply(options);
        }

        super.setRequestOptions(options);
    }

}
