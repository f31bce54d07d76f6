/*
 * Holds a single public, non-final static theme resource id that any code can read or reassign.
 */
package app.res.ids;

public final class ThemeResIds {
    public static int themeResId = 2131298161;
}
