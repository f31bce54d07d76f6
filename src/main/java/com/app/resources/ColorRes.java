/*
 * Holds named int identifiers for colours as public static fields of a final class that cannot be
 * instantiated, so callers read them as ColorRes.name. Because the fields are not final, each read
 * goes to the field at runtime instead of being inlined into callers, and any code may overwrite a
 * value for every later reader.
 */
package com.app.resources;

/**
 * 全局资源类: 颜色
 */
public final class ColorRes {

    /**
     * Private so the class is never instantiated; it only serves as a namespace for the static
     * fields below.
     */
    private ColorRes() {
    }

    //------------------资源------------------

    public static int colorBlue = 2131099720;
    public static int colorWhite = 2131099725;
    public static int colorBlack = 2131099719;
    public static int colorPrimary = 2131099723;
    public static int colorPrimaryDark  = 2131099724;
    public static int colorAccent = 2131099717;
    public static int colorBg = 2131099718;
    public static int colorPageBg = 2131099722;
    public static int colorContentBg = 2131099721;
    public static int tab_indicator = 2131100066;
    public static int tab_text_normal = 2131100067;
    public static int tab_text_selected = 2131100068;
    public static int sec_tab_text_normal = 2131100040;
    public static int sec_tab_text_selected = 2131100041;
    /**
     * button_bg_select and button_bg_unselect form a pair sharing one prefix, while
     * button_queue_up_bg_unselect has no select partner in this class.
     */
    public static int button_bg_select = 2131099702;
    public static int button_bg_unselect = 2131099703;
    public static int button_queue_up_bg_unselect = 2131099706;
    public static int category_bg_select = 2131099712;
    public static int category_bg_unselect  = 2131099713;
    public static int category_text_select  = 2131099714;
    public static int category_text_unselect = 2131099715;
    public static int title_color = 2131100073;
    public static int title_select = 2131100074;
    public static int title_unSelect = 2131100075;
    public static int card_normal_color = 2131099707;
    public static int transparent = 2131100086;
    public static int switch_back_color = 2131100058;
    public static int switch_thumb_color  = 2131100059;
    public static int color_1A1A1A  = 2131099726;
    public static int dialog_background_color = 2131099787;
    public static int splash_bg_color = 2131100047;
    public static int game_card_stroke = 2131099798;
    public static int reward_action_background = 2131100037;
    public static int game_card_background = 2131099797;
    public static int white_8_percent = 2131100090;
    public static int vip_cardView_text_n = 2131100087;
    public static int vip_cardView_text_s = 2131100088;
}
