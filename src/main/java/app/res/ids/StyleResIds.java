/*
 * Holds a single public, non-final static style resource id that any code can read or reassign.
 */
package app.res.ids;

public final class StyleResIds {
    public static int styleResId = 2131821071;
}
