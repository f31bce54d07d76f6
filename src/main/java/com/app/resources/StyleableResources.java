/*
 * Pairs integer arrays with index fields: each array lists identifiers, and each companion field
 * named Array_attribute gives the position of one identifier in that array. Reading
 * ExpandableTextView[ExpandableTextView_etv_maxCollapsedLines] uses index 18 and returns
 * 2130969177, the last of 19 elements.
 */
package com.app.resources;

public final class StyleableResources {

    private StyleableResources() {
    }

    public static int[] ExpandableTextView = {2130969159, 2130969160, 2130969161, 2130969162, 2130969163, 2130969164,
            2130969165, 2130969166, 2130969167, 2130969168, 2130969169, 2130969170, 2130969171, 2130969172, 2130969173,
            2130969174, 2130969175, 2130969176, 2130969177};
    /**
     * Has no initializer, so it takes the default 0 and names the first array element, 2130969159;
     * later fields count up to 18, and all must stay below the array length of 19 or lookups throw
     * ArrayIndexOutOfBoundsException.
     */
    public static int ExpandableTextView_etv_EllipsisHint;
    public static int ExpandableTextView_etv_EnableToggle = 1;
    public static int ExpandableTextView_etv_GapToExpandHint = 2;
    public static int ExpandableTextView_etv_GapToShrinkHint = 3;
    public static int ExpandableTextView_etv_InitState = 4;
    public static int ExpandableTextView_etv_MaxLinesOnShrink = 5;
    public static int ExpandableTextView_etv_ToExpandHint = 6;
    public static int ExpandableTextView_etv_ToExpandHintColor = 7;
    public static int ExpandableTextView_etv_ToExpandHintColorBgPressed = 8;
    public static int ExpandableTextView_etv_ToExpandHintShow = 9;
    public static int ExpandableTextView_etv_ToShrinkHint = 10;
    public static int ExpandableTextView_etv_ToShrinkHintColor = 11;
    public static int ExpandableTextView_etv_ToShrinkHintColorBgPressed = 12;
    public static int ExpandableTextView_etv_ToShrinkHintShow = 13;
    public static int ExpandableTextView_etv_animAlphaStart = 14;
    public static int ExpandableTextView_etv_animDuration = 15;
    public static int ExpandableTextView_etv_collapseDrawable = 16;
    public static int ExpandableTextView_etv_expandDrawable = 17;
    public static int ExpandableTextView_etv_maxCollapsedLines = 18;
    public static int[] OrbitingStarView = {2130968935, 2130969929, 2130970426};
    /**
     * Likewise defaults to 0, pointing at 2130968935, while period and starImage use 1 and 2 in
     * the three-element array.
     */
    public static int OrbitingStarView_circleImage;
    public static int OrbitingStarView_period = 1;
    public static int OrbitingStarView_starImage = 2;
}
