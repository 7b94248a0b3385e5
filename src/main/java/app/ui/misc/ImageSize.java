package app.ui.misc;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Image transformation that scales a picture to a width and height; a size of 0 by 0 keeps the
 * picture as it is.
 */
public class ImageSize implements Transformation {
    private final int width;
    private final int height;

    public ImageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // If either size is zero or negative, the source is returned untouched.
        if (width <= 0 || height <= 0) {
            return source;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // Picasso expects the source recycled when a new bitmap is returned. createScaledBitmap
        // can return the source itself, and that must not be recycled.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // The key holds the size, so cached results of different sizes stay apart.
        return "size(" + width + "x" + height + ")";
    }
}
