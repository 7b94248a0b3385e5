/*
 * Holds a single compile-time int constant, themeRes, read statically without any instance.
 */
package app.startup;

public final class ThemeResources {
    public static final int themeRes = 2131886108;
}
