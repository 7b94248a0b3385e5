/*
 * Three fixed int ids, named for the title, icon and close views.
 */
package app.res;

public final class ViewIds {

    public static final int titleViewId = 0x7F0A019D;
    public static final int iconViewId = 0x7F0A0386;
    public static final int closeViewId = 0x7F0A0442;

}
