/*
 * Keeps a flat table of named integer identifiers for drawable images, one public static field per
 * name, read directly by other code as DrawableResources.name. There are no methods and no
 * instance state, and the private constructor blocks instantiation, so the fields are the whole
 * interface. Fields are listed in ascending name order and their values rise in the same order,
 * though not always by one. A name's value is therefore fixed by its own line rather than by its
 * position in the list.
 */
package com.app.resources;

/**
 * Declared final so no subclass can add members alongside these identifiers; together with the
 * private constructor this keeps the type a pure holder of static values.
 */
public final class DrawableResources {

    /**
     * Private and empty so that no instance is created; every field is static and is reached
     * through the class name.
     */
    private DrawableResources() {
    }

    /**
     * Every field here is public static but not final, so any code can reassign it at run time and
     * later readers see the new value; because the values are not constant expressions, they also
     * cannot serve as case labels in a switch statement, and callers must compare them with if
     * chains instead.
     */
    public static int account_add = 2131623936;
    public static int account_check = 2131623937;
    public static int account_check_yes = 2131623938;
    public static int account_popup_manual_btn_bg = 2131623939;
    public static int account_popup_mask = 2131623940;
    public static int account_popup_open_btn = 2131623941;
    public static int avatar = 2131623942;
    /**
     * Names sort as text, so avatar10 sits between avatar1 and avatar2 and takes the next value:
     * avatar1 is 2131623943, avatar10 is 2131623944 and avatar2 is 2131623945. Code that builds an
     * avatar identifier as avatar1 plus (n minus 1) would get avatar10 for n equal to 2, so each
     * avatar must be looked up by its own field.
     */
    public static int avatar1 = 2131623943;
    public static int avatar10 = 2131623944;
    public static int avatar2 = 2131623945;
    public static int avatar3 = 2131623946;
    public static int avatar4 = 2131623947;
    public static int avatar5 = 2131623948;
    public static int avatar6 = 2131623949;
    public static int avatar7 = 2131623950;
    public static int avatar8 = 2131623951;
    public static int avatar9 = 2131623952;
    public static int avatar_n = 2131623953;
    public static int btn_a = 2131623954;
    public static int btn_a_white = 2131623955;
    public static int btn_account_bg = 2131623956;
    public static int btn_b = 2131623957;
    public static int btn_b_white = 2131623958;
    public static int btn_bg = 2131623959;
    public static int check_bg = 2131623960;
    public static int circle_close = 2131623961;
    public static int cloud_home_bg = 2131623962;
    public static int delete = 2131623963;
    public static int empty_img = 2131623964;
    public static int exchange = 2131623965;
    public static int function_icon_app = 2131623966;
    public static int function_icon_apply = 2131623967;
    public static int function_icon_assets = 2131623968;
    public static int function_icon_bind = 2131623969;
    public static int function_icon_business = 2131623970;
    public static int function_icon_case = 2131623971;
    public static int function_icon_exchange = 2131623972;
    public static int function_icon_gamepad = 2131623973;
    public static int function_icon_help_1 = 2131623974;
    public static int function_icon_keyboard = 2131623975;
    public static int function_icon_reward_center = 2131623976;
    public static int function_icon_settings = 2131623977;
    /**
     * Values jump here: function_icon_settings ends at 2131623977 and header_bg starts at
     * 2131623980, so no identifier can be reached from a neighbour by adding a fixed step across
     * groups.
     */
    public static int header_bg = 2131623980;
    public static int header_bg_vip = 2131623981;
    public static int header_no_vip_bg = 2131623982;
    public static int header_vip_bg = 2131623983;
    public static int header_vip_bg1 = 2131623984;
    public static int header_vip_n = 2131623985;
    /**
     * Another jump: header_vip_n is 2131623985 and ic_launcher is 2131624058, a step of 73, which
     * again rules out offset arithmetic between groups.
     */
    public static int ic_launcher = 2131624058;
    public static int ic_room_del = 2131624059;
    public static int icon_aipay = 2131624060;
    public static int icon_arrow_down = 2131624061;
    public static int icon_arrow_left = 2131624062;
    public static int icon_arrow_right = 2131624063;
    public static int icon_arrow_right_white = 2131624064;
    public static int icon_back = 2131624065;
    public static int icon_back_white = 2131624066;
    public static int icon_close_black = 2131624067;
    public static int icon_close_grey = 2131624068;
    public static int icon_copy = 2131624069;
    public static int icon_coupon = 2131624070;
    public static int icon_del = 2131624071;
    public static int icon_delete = 2131624072;
    public static int icon_delete_black = 2131624073;
    public static int icon_edit = 2131624074;
    public static int icon_empty_img = 2131624075;
    public static int icon_fd = 2131624076;
    public static int icon_keyword = 2131624077;
    public static int icon_more = 2131624078;
    public static int icon_no_vip = 2131624079;
    public static int icon_play = 2131624080;
    public static int icon_progress_add = 2131624081;
    public static int icon_progress_remove = 2131624082;
    public static int icon_refresh_btn = 2131624083;
    public static int icon_room_clock = 2131624084;
    public static int icon_room_owner = 2131624085;
    public static int icon_search_black = 2131624086;
    public static int icon_search_blue = 2131624087;
    public static int icon_search_page = 2131624088;
    public static int icon_search_white = 2131624089;
    public static int icon_setting = 2131624090;
    public static int icon_unchecked = 2131624091;
    public static int icon_vip = 2131624092;
    public static int icon_vip1 = 2131624093;
    /**
     * icon_vip_1 to icon_vip_6 run without gaps from 2131624094 to 2131624099, so within this run
     * icon_vip_1 plus (k minus 1) equals icon_vip_k for k from 1 to 6, for example 2131624094 + 4
     * = 2131624098, the value of icon_vip_5; icon_vip and icon_vip1 come before the run and are
     * not part of it.
     */
    public static int icon_vip_1 = 2131624094;
    public static int icon_vip_2 = 2131624095;
    public static int icon_vip_3 = 2131624096;
    public static int icon_vip_4 = 2131624097;
    public static int icon_vip_5 = 2131624098;
    public static int icon_vip_6 = 2131624099;
    public static int icon_vip_panel = 2131624100;
    public static int icon_warning = 2131624101;
    public static int icon_wechat = 2131624102;
    public static int input_close = 2131624103;
    public static int latest_game_line = 2131624104;
    public static int lightning = 2131624105;
    public static int loading_bg = 2131624108;
    public static int loading_bg_cloud_pc = 2131624109;
    public static int loading_logo = 2131624110;
    public static int login_bg = 2131624111;
    public static int mine_assets_bg = 2131624115;
    public static int mine_bg = 2131624116;
    public static int mine_card_btn = 2131624117;
    public static int mine_header_bg = 2131624118;
    public static int mine_header_icon = 2131624119;
    public static int mine_page_bg = 2131624120;
    public static int mine_time_card_badge = 2131624121;
    public static int mine_time_card_bg = 2131624122;
    public static int mine_time_card_bg_new = 2131624123;
    public static int mine_vip_card_badge = 2131624124;
    public static int mine_vip_card_bg = 2131624125;
    public static int mine_vip_card_bg_new = 2131624126;
    public static int mwzzx2 = 2131624127;
    public static int my_bank = 2131624128;
    public static int my_exchange = 2131624129;
    public static int my_game = 2131624130;
    public static int my_order = 2131624131;
    public static int my_setting = 2131624132;
    public static int my_time = 2131624133;
    public static int no_time_crown = 2131624134;
    public static int no_unlimited_vip_crown = 2131624135;
    public static int no_vip_crown = 2131624136;
    public static int pay_btn = 2131624137;
    public static int pay_check_n = 2131624138;
    public static int pay_check_s = 2131624139;
    public static int pay_success = 2131624140;
    public static int pay_uncheck = 2131624141;
    /**
     * privilege1 to privilege3 are consecutive, 2131624142 to 2131624144, matching their numeric
     * suffix order only because no suffix has two digits.
     */
    public static int privilege1 = 2131624142;
    public static int privilege2 = 2131624143;
    public static int privilege3 = 2131624144;
    public static int queue_close = 2131624145;
    public static int queue_dialog_c_btn = 2131624146;
    public static int queue_dialog_k_btn = 2131624147;
    public static int queue_tips_bg = 2131624148;
    public static int queue_tips_btn_1 = 2131624149;
    public static int queue_tips_btn_2 = 2131624150;
    public static int retain_bg = 2131624151;
    public static int retain_hb_bg = 2131624152;
    public static int retain_title = 2131624153;
    public static int rocket = 2131624154;
    public static int rotate_inside_new = 2131624155;
    public static int rotate_sart = 2131624156;
    public static int search = 2131624157;
    public static int sku_active_bg = 2131624158;
    /**
     * Each tab appears as an _n and an _s field, and in every pair shown the _s value is the _n
     * value plus one, for example tab_game_n 2131624159 and tab_game_s 2131624160; the pairs
     * follow one another in name order game, home, me, team.
     */
    public static int tab_game_n = 2131624159;
    public static int tab_game_s = 2131624160;
    public static int tab_home_n = 2131624161;
    public static int tab_home_s = 2131624162;
    public static int tab_me_n = 2131624163;
    public static int tab_me_s = 2131624164;
    public static int tab_team_n = 2131624165;
    public static int tab_team_s = 2131624166;
    public static int tabs_bg_svip = 2131624167;
    public static int tabs_bg_time = 2131624168;
    public static int tabs_bg_vip = 2131624169;
    public static int time_card_bg = 2131624170;
    public static int time_crown = 2131624171;
    public static int unlimited_play_card = 2131624172;
    public static int unlimited_vip_crown = 2131624173;
    public static int version_bg = 2131624174;
    public static int vip_card_bg = 2131624175;
    public static int vip_crown = 2131624176;
    public static int water_drop_error = 2131624177;
    public static int water_drop_success = 2131624178;
    public static int water_drop_warning = 2131624179;
}
