/*
 * Eight color values held in an interface constant; the first and seventh are equal.
 */
package app.ui.misc;

public interface ChartPalette {

    int[] palette = {
        0xFFD55400,
        0xFF2B3E51,
        0xFF00BD9C,
        0xFF227FBB,
        0xFF7F8C8D,
        0xFFFFCC5C,
        0xFFD55400,
        0xFF1AAF5D
    };
}
