/*
 * Holds groups of attribute ids as int arrays, plus small index constants. The entries in every
 * array are in ascending numeric order. Some ids appear in more than one array: viewAttrs and
 * shapeAttrs share their first entry, and textAttrs and lineAttrs share two entries.
 */
package app.res;

public final class StyleableAttrs {

    /**
     * indexFirst to indexThird are 0, 1 and 2, and the Alt pair repeats 0 and 1. An index of 2 is
     * out of range for lineAttrs and shapeAttrs, which have two entries each.
     */
    public static final int indexFirst = 0;

    public static final int indexSecond = 1;

    public static final int indexThird = 2;

    public static final int indexAltFirst = 0;

    public static final int indexAltSecond = 1;

    public static final int[] viewAttrs = {
        16843173,
        16843551,
        16844359,
        2130968623,
        2130969097
    };

    public static final int[] colorAttrs = {
        2130969007,
        2130969008,
        2130969009,
        2130969010,
        2130969011,
        2130969012,
        2130969013
    };

    public static final int[] dimenAttrs = {
        16844082,
        16844083,
        16844095,
        16844143,
        16844144,
        2130969005,
        2130969014,
        2130969015,
        2130969016,
        2130969577
    };

    public static final int[] textAttrs = {
        16842755,
        16842960,
        16842961
    };

    public static final int[] lineAttrs = {
        16842755,
        16842961
    };

    public static final int[] gradientAttrs = {
        16843165,
        16843166,
        16843169,
        16843170,
        16843171,
        16843172,
        16843265,
        16843275,
        16844048,
        16844049,
        16844050,
        16844051
    };

    public static final int[] shapeAttrs = {
        16843173,
        16844052
    };

}
