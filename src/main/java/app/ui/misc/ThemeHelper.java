/*
 * Supplies the app's theme colours as ARGB ints. The primary colour is parsed from the stored
 * settings string, and the colorPrimary resource is used when that string is rejected. The dark,
 * status-bar and gradient-end colours are that primary darkened. The toolbar, action-bar and
 * gradient-start colours are the primary itself. Each call reads the settings anew through a new
 * PreferenceStore.
 */
package app.ui.misc;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import app.anterin.c.R;

/**
 * Theme colours of the app. The primary colour is the one the server sends, stored by
 * PreferenceStore.setColor and read back as getSettings()[14]; the others derive from it.
 */
public class ThemeHelper {

    public static int getPrimaryColor(Context context) {
        try {
            // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB"; a string it rejects
            // throws IllegalArgumentException, which is caught below.
            return Color.parseColor(new PreferenceStore(context).getSettings()[14]);
        } catch (IllegalArgumentException e) {
            return ContextCompat.getColor(context, R.color.colorPrimary);
        }
    }

    public static int getPrimaryDarkColor(Context context) {
        return darken(getPrimaryColor(context));
    }

    public static int getAccentColor(Context context) {
        return ContextCompat.getColor(context, R.color.colorAccent);
    }

    public static int getStatusBarColor(Context context) {
        return getPrimaryDarkColor(context);
    }

    public static int getToolbarColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int getActionBarColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int getGradientStartColor(Context context) {
        return getPrimaryColor(context);
    }

    public static int getGradientEndColor(Context context) {
        return getPrimaryDarkColor(context);
    }

    public static int getStartColor(Context context) {
        return getGradientStartColor(context);
    }

    public static int getEndColor(Context context) {
        return getGradientEndColor(context);
    }

    private static int darken(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Scales the HSV value (brightness) to 80% and keeps hue, saturation and the original
        // alpha; for example, a value of 0.5 becomes 0.4.
        hsv[2] *= 0.8f;
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
