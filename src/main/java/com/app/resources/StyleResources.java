/*
 * Keeps named integer identifiers for styles and themes as public static fields on a class with a
 * private constructor, so they are read only through the class name.
 */
package com.app.resources;

public final class StyleResources {

    private StyleResources() {
    }

    public static int AppTheme = 2131886091;
    public static int CommonTitleBack = 2131886343;
    public static int CommonTitleBar = 2131886344;
    public static int CommonTitleText = 2131886345;
    public static int DarkDialogAnimation = 2131886347;
    public static int DetailConfigCell = 2131886349;
    public static int DialogAnimation = 2131886354;
    /**
     * GameMenuIcon through GameSwitchLayout are six consecutive values, 2131886378 to 2131886383,
     * in name order; likewise the five Reward entries run from 2131886441 to 2131886445.
     */
    public static int GameMenuIcon = 2131886378;
    public static int GameMenuLabel = 2131886379;
    public static int GameMenuLayout = 2131886380;
    public static int GameSwitch = 2131886381;
    public static int GameSwitchLabel = 2131886382;
    public static int GameSwitchLayout = 2131886383;
    public static int PrivilegeItem = 2131886437;
    public static int PrivilegeText = 2131886438;
    public static int RewardDetailBadge = 2131886441;
    public static int RewardDetailButton = 2131886442;
    public static int RewardDetailCard = 2131886443;
    public static int RewardDetailSectionTitle = 2131886444;
    public static int RewardPictureStyle = 2131886445;
    public static int SplashTheme = 2131886498;
}
