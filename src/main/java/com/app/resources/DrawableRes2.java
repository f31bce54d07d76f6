/*
 * Holds named int identifiers for drawables as public static fields of a final, non-instantiable
 * class, read by callers as DrawableRes2.name. The fields are not final, so they are not
 * compile-time constants: callers read the current value at runtime, and an assignment anywhere
 * changes it for all later readers. Many fields come in pairs or families sharing a prefix and
 * differing by a suffix such as _n/_s, left/right or a number, and the numeric values do not
 * always follow the listed order, so each member should be read by its own name.
 */
package com.app.resources;

/**
 * 全局资源类: 图片
 */
public final class DrawableRes2 {

    /**
     * Private so the class is never instantiated; only the static fields are meant to be used.
     */
    private DrawableRes2() {
    }

    //------------------资源------------------

    public static int recommend_search_bar_bg = 2131231564;
    public static int hot_search_bg = 2131231168;
    /**
     * The listed order is download, video, gift, but the values run 2131231565, 2131231567,
     * 2131231566, so field order says nothing about numeric order.
     */
    public static int reward_task_download = 2131231565;
    public static int reward_task_video = 2131231567;
    public static int reward_task_gift = 2131231566;
    public static int splash_image = 2131231685;
    public static int category_tip  = 2131230953;
    public static int shape_app_bg = 2131231579;
    public static int shape_half_radius20_fff = 2131231600;
    public static int login_header = 2131231445;
    public static int text_cursor = 2131231703;
    public static int shape_edittext_bg = 2131231593;
    public static int edit_account_input = 2131231049;
    /**
     * login_account_tab (2131231444) and login_tab_account (2131231447) are different fields with
     * different values, as are login_mobile_tab and login_tab_mobile; the word order in the name
     * decides which one is read.
     */
    public static int login_account_tab = 2131231444;
    public static int login_mobile_tab = 2131231446;
    public static int login_tab_account = 2131231447;
    public static int login_tab_mobile = 2131231448;
    public static int shape_edittext_dark = 2131231594;
    public static int shape_half_radius20_1d1d1d = 2131231599;
    public static int tab_bottom_line = 2131231694;
    public static int shape_radius12_card = 2131231622;
    public static int vip_level_bg = 2131231726;
    public static int level_progress_drawable = 2131231440;
    /**
     * Fifteen level fields, v1 to v15. Their values do not rise with the suffix: v1 holds
     * 2131231727, v2 holds 2131231734 and v10 holds 2131231728. A level number must therefore be
     * mapped to its field by name, for example through a switch or an array built from these
     * fields, and not by adding the level to vip_level_v1.
     */
    public static int vip_level_v1 = 2131231727;
    public static int vip_level_v2 = 2131231734;
    public static int vip_level_v3 = 2131231735;
    public static int vip_level_v4 = 2131231736;
    public static int vip_level_v5 = 2131231737;
    public static int vip_level_v6 = 2131231738;
    public static int vip_level_v7 = 2131231739;
    public static int vip_level_v8 = 2131231740;
    public static int vip_level_v9 = 2131231741;
    /**
     * v10 to v15 hold 2131231728 to 2131231733, which sit numerically between v1 and v2, so
     * sorting these values does not give level order.
     */
    public static int vip_level_v10 = 2131231728;
    public static int vip_level_v11 = 2131231729;
    public static int vip_level_v12 = 2131231730;
    public static int vip_level_v13 = 2131231731;
    public static int vip_level_v14 = 2131231732;
    public static int vip_level_v15 = 2131231733;
    public static int shape_vip_level_cell = 2131231654;
    /**
     * The eight privilege fields hold 2131231742 to 2131231749 in the order listed, but nothing in
     * this class fixes that spacing, so each is still read by name.
     */
    public static int vip_privilege_bd = 2131231742;
    public static int vip_privilege_channel = 2131231743;
    public static int vip_privilege_keyboard = 2131231744;
    public static int vip_privilege_mark = 2131231745;
    public static int vip_privilege_mirror = 2131231746;
    public static int vip_privilege_service = 2131231747;
    public static int vip_privilege_standby = 2131231748;
    public static int vip_privilege_time = 2131231749;
    public static int shape_cloud_pc_card = 2131231584;
    public static int discount_line_1 = 2131231047;
    public static int discount_line_2 = 2131231048;
    public static int select_cardview_radius20_focus_s = 2131231576;
    public static int btn_select_bg = 2131230945;
    public static int btn_select_shape = 2131230946;
    public static int btn_unselect_shape = 2131230947;
    public static int account_item_bg = 2131230805;
    public static int pay_account_item_bg = 2131231515;
    public static int shape_detail_config_cell = 2131231587;
    /**
     * Five _n/_s pairs; in each, the _s value is one above its _n value, for example 2131231072
     * and 2131231073. Code choosing a state should still pick between the two named fields rather
     * than add one.
     */
    public static int game_icon_sb_n = 2131231072;
    public static int game_icon_sb_s = 2131231073;
    public static int game_icon_zdy_n = 2131231078;
    public static int game_icon_zdy_s = 2131231079;
    public static int game_icon_js_n = 2131231066;
    public static int game_icon_js_s = 2131231067;
    public static int game_icon_ck_n = 2131231061;
    public static int game_icon_ck_s = 2131231062;
    public static int game_icon_jy_n = 2131231068;
    public static int game_icon_jy_s = 2131231069;
    /**
     * Unlike the _n/_s pair above it, game_setting_resolution_vip has no partner.
     */
    public static int game_setting_resolution_btn_bg_n = 2131231081;
    public static int game_setting_resolution_btn_bg_s = 2131231082;
    public static int game_setting_resolution_vip = 2131231083;
    /**
     * The yt_ resolution pair has the same suffixes as the game_ pair above but holds other values
     * (2131231834 and 2131231835), so the two pairs are not interchangeable.
     */
    public static int yt_game_setting_resolution_btn_bg_n = 2131231834;
    public static int yt_game_setting_resolution_btn_bg_s = 2131231835;
    public static int shape_detail_account_btn = 2131231586;
    public static int shape_detail_hot_tag = 2131231588;
    /**
     * hot_game_tag_left and hot_game_tag_right are separate values, 2131231166 and 2131231167.
     */
    public static int hot_game_tag_left = 2131231166;
    public static int hot_game_tag_right = 2131231167;
    public static int shape_detail_play_btn = 2131231589;
    public static int shape_detail_play_btn_rect = 2131231590;
    public static int icon_arrow_right_vip = 2131231180;
    public static int shape_red_vip_card = 2131231627;
    public static int shape_game_detail_desc = 2131231596;
    public static int shape_reward_card = 2131231629;
    public static int shape_reward_status = 2131231633;
    public static int shape_reward_media = 2131231632;
    public static int shape_reward_copy = 2131231630;
    public static int shape_reward_badge = 2131231628;
    public static int ic_reward_close = 2131231178;
    public static int ic_reward_camera = 2131231177;
    public static int shape_reward_detail_card = 2131231631;
    public static int shape_bind_input_bg = 2131231581;
    public static int shape_home_top_bg = 2131231602;
    public static int shape_search_bar_bg = 2131231641;
    public static int shape_latest_game_date_bg = 2131231603;
    public static int shape_privilege_card = 2131231618;
    public static int shape_privilege_line = 2131231619;
    public static int shape_me_badge = 2131231611;
    public static int shape_team_badge = 2131231648;
    public static int shape_my_menu_bg = 2131231613;
    public static int shape_cloud_pc_chip = 2131231585;
    /**
     * Login drawables share the shape_login_ prefix. shape_login_tab_account_bg and
     * shape_login_tab_mobile_bg are distinct from the login_tab_* fields declared earlier.
     */
    public static int shape_login_card_bg = 2131231605;
    public static int shape_home_search_bg = 2131231601;
    public static int shape_login_input_bg = 2131231608;
    public static int shape_login_tab_account_bg = 2131231609;
    public static int shape_login_tab_mobile_bg = 2131231610;
    public static int shape_login_btn_bg = 2131231604;
    public static int shape_login_guest_btn_bg = 2131231607;
    public static int shape_login_card_border = 2131231606;
    public static int banner_card_stroke_s = 2131230824;
    public static int banner_title_bg = 2131230825;
    public static int shape_chat_bubble_bg = 2131231583;
    public static int shape_search_header_bg = 2131231642;
    public static int shape_search_result_item_bg = 2131231643;
    public static int yt_dialog_box = 2131231833;
    public static int bg_dialog_row_ripple = 2131230927;
    public static int shape_sku_card_bg = 2131231644;
    public static int shape_sku_tag_bg = 2131231647;
    public static int shape_sku_panel_bg = 2131231645;
    /**
     * The cancel and ok dialog shapes are declared apart, with shape_sku_selected_bg between them;
     * their values are 2131231591 and 2131231592.
     */
    public static int shape_dialog_btn_cancel = 2131231591;
    public static int shape_sku_selected_bg = 2131231646;
    public static int shape_dialog_btn_ok = 2131231592;
    public static int btn_common_bg_radius = 2131230936;
    public static int shape_team_badge_full = 2131231649;
    public static int shape_team_dismiss_bg = 2131231651;
    public static int shape_radius10_222 = 2131231621;
    public static int shape_room_card_bg = 2131231634;
    public static int shape_room_status_bg = 2131231640;
    public static int shape_team_create_btn = 2131231650;
    public static int shape_room_create_input_bg = 2131231636;
    public static int shape_room_create_btn_bg = 2131231635;
    public static int shape_room_info_bg = 2131231637;
    public static int shape_room_member_top_bg = 2131231639;
    public static int shape_room_member_bg = 2131231638;
    public static int shape_game_card_radius6 = 2131231595;
    public static int shape_anomaly_input = 2131231578;
    /**
     * In-game icons share the game_icon_ prefix with the _n/_s pairs above but are single fields
     * without a state suffix.
     */
    public static int game_icon_anomaly = 2131231060;
    public static int game_icon_close = 2131231063;
    public static int game_icon_logout = 2131231071;
    public static int game_icon_keyboard = 2131231070;
    public static int game_icon_custom = 2131231064;
    public static int game_icon_setting = 2131231074;
    /**
     * Three wifi fields with suffixes s, e and w; listed in that order, they hold 2131231076,
     * 2131231075 and 2131231077.
     */
    public static int game_icon_wifi_s = 2131231076;
    public static int game_icon_wifi_e = 2131231075;
    public static int game_icon_wifi_w = 2131231077;
    public static int game_icon_exit = 2131231065;
    /**
     * game_settings_left and game_settings_right are declared with error, fix and share between
     * them. The yt_settings_left/right pair below holds separate values.
     */
    public static int game_settings_left = 2131231088;
    public static int game_settings_error = 2131231086;
    public static int game_settings_fix = 2131231087;
    public static int game_settings_share = 2131231090;
    public static int game_settings_right = 2131231089;
    public static int yt_icon_fixed = 2131231837;
    public static int yt_icon_back = 2131231836;
    public static int yt_settings_left = 2131231838;
    public static int yt_settings_right =  2131231839;
    /**
     * Tab button pair using the _n/_s suffixes; the _s value, 2131231085, is one above the _n
     * value.
     */
    public static int game_setting_tab_btn_bg_n = 2131231084;
    public static int game_setting_tab_btn_bg_s = 2131231085;
    public static int shape_game_setting_card_bg = 2131231597;
    public static int select_cardview_radius8_focus_s = 2131231577;
    /**
     * Four queue-dialog drawables with consecutive values from 2131231042 to 2131231045.
     */
    public static int dialog_game_queue_bg = 2131231042;
    public static int dialog_game_queue_bottom = 2131231043;
    public static int dialog_game_queue_label = 2131231044;
    public static int dialog_game_queue_switch_btn = 2131231045;
    public static int category_unselect_shape = 2131230954;
    public static int category_chip_selected = 2131230952;
    public static int category_chip_normal = 2131230951;
    public static int library_search_bar_bg = 2131231441;
    /**
     * Numbered badges exist only for 1 to 3, with values 2131231053 to 2131231055. The unnumbered
     * game_chart_badge holds 2131231052, so any rank above 3 has no numbered field here.
     */
    public static int game_chart_badge_1 = 2131231053;
    public static int game_chart_badge_2 = 2131231054;
    public static int game_chart_badge_3 = 2131231055;
    public static int game_chart_badge = 2131231052;
    public static int game_chart_popular_title = 2131231059;
    /**
     * The lastest spelling is part of these field names and must be used as written; each chart
     * has a _title field and a plain field.
     */
    public static int game_chart_lastest_title = 2131231057;
    public static int game_chart_popular = 2131231058;
    public static int game_chart_lastest = 2131231056;
    /**
     * check_point_n and check_point_s form a state pair with values 2131230955 and 2131230956.
     */
    public static int check_point_n = 2131230955;
    public static int check_point_s = 2131230956;
    /**
     * Three dialog button drawables, with values 2131231046, 2131231041 and 2131231040.
     */
    public static int dialog_retain_btn = 2131231046;
    public static int dialog_btn_confirm_bg = 2131231041;
    public static int dialog_btn_cancel_bg = 2131231040;
    /**
     * The three pay button shapes are listed vip, unlimited, time, but their values fall from
     * 2131231616 to 2131231614.
     */
    public static int shape_pay_btn_vip = 2131231616;
    public static int shape_pay_btn_unlimited = 2131231615;
    public static int shape_pay_btn_time = 2131231614;
    public static int shape_pay_type_bg = 2131231617;
    public static int shape_progress_btn_bg = 2131231620;
    /**
     * Each radius15/radius3 pair shares a colour suffix in its name, and the four values are
     * 2131231623, 2131231625, 2131231624 and 2131231626.
     */
    public static int shape_radius15_14ffffff = 2131231623;
    public static int shape_radius3_14ffffff = 2131231625;
    public static int shape_radius15_26b5ff = 2131231624;
    public static int shape_radius3_26b5ff = 2131231626;
    public static int shape_member_empty = 2131231612;
    /**
     * Four sku drawables; sku_submit_btn (2131231682) falls numerically between sku_active_bg and
     * sku_time_bg.
     */
    public static int sku_active_bg = 2131231681;
    public static int sku_time_bg = 2131231683;
    public static int sku_submit_btn = 2131231682;
    public static int sku_time_select = 2131231684;
    public static int shape_vip_btn = 2131231653;
    public static int shape_vip_badge_bg = 2131231652;
    public static int game_label_bg = 2131231080;
    public static int shape_apply_bar_bg = 2131231580;
    /**
     * Last field of the class; shape_apply_bar_bg and shape_card_btn_bg hold 2131231580 and
     * 2131231582.
     */
    public static int shape_card_btn_bg = 2131231582;
}
