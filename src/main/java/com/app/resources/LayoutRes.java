/*
 * Holds named int identifiers for layouts as public static fields of a final, non-instantiable
 * class, grouped under header comments by kind. The fields are not final, so callers read the
 * current value at runtime, and any assignment is seen by all later readers. Within most groups,
 * the values rise by one in the listed order, with a few skipped numbers that no field here holds.
 */
package com.app.resources;

/**
 * 全局资源类: Layout
 */
public final class LayoutRes {

    /**
     * Private so the class is never instantiated; it only groups the static layout fields.
     */
    private LayoutRes() {
    }

    //------------------资源------------------

    /**  Activity  */
    public static int activity_bind_account = 2131492892;
    /**
     * From activity_bind_account (2131492892), each value in this group is one above the previous
     * field until the gap before activity_update_pswd.
     */
    public static int activity_bind_home = 2131492893;
    public static int activity_bind_mobile = 2131492894;
    public static int activity_cloud_pc_search = 2131492895;
    public static int activity_customer_service = 2131492896;
    public static int activity_deactive = 2131492897;
    public static int activity_game_detail = 2131492898;
    public static int activity_help_center = 2131492899;
    public static int activity_history = 2131492900;
    public static int activity_hm_play = 2131492901;
    public static int activity_html_content = 2131492902;
    public static int activity_invite = 2131492903;
    public static int activity_invite_record = 2131492904;
    public static int activity_login = 2131492905;
    public static int activity_main = 2131492906;
    public static int activity_pay_account = 2131492907;
    public static int activity_phone_login = 2131492908;
    public static int activity_player = 2131492909;
    public static int activity_real_name = 2131492910;
    public static int activity_reward_center = 2131492911;
    public static int activity_reward_task_comment = 2131492912;
    public static int activity_reward_task_download = 2131492913;
    public static int activity_reward_task_follow = 2131492914;
    public static int activity_reward_task_review = 2131492915;
    public static int activity_reward_task_video = 2131492916;
    public static int activity_room_create = 2131492917;
    public static int activity_room_detail = 2131492918;
    public static int activity_search = 2131492919;
    public static int activity_setting = 2131492920;
    public static int activity_shop = 2131492921;
    public static int activity_software_detail = 2131492922;
    public static int activity_splash = 2131492923;
    /**
     * activity_update_pswd holds 2131492925 right after activity_splash at 2131492923, so
     * 2131492924 belongs to no field in this class, and a numeric range loop over this group would
     * include it.
     */
    public static int activity_update_pswd = 2131492925;
    public static int activity_vip_level = 2131492926;
    public static int activity_vip_rule = 2131492927;
    /**
     * Last activity layout at 2131492928. The dialog group starts at 2131492955, so the two groups
     * are not adjacent.
     */
    public static int activity_webview = 2131492928;

    /**  Dialog  */
    public static int dialog_account_add = 2131492955;
    /**
     * Dialog values rise by one from 2131492955, except for the two gaps marked below.
     */
    public static int dialog_account_choose = 2131492956;
    public static int dialog_account_info = 2131492957;
    public static int dialog_agree_private = 2131492958;
    public static int dialog_anomaly_report = 2131492959;
    public static int dialog_apply_game = 2131492960;
    public static int dialog_business = 2131492961;
    public static int dialog_choose_pay_type = 2131492962;
    public static int dialog_common = 2131492963;
    /**
     * dialog_exchange holds 2131492965 after dialog_common at 2131492963, so 2131492964 is
     * skipped.
     */
    public static int dialog_exchange = 2131492965;
    public static int dialog_exit_game = 2131492966;
    public static int dialog_exit_queue_up = 2131492967;
    public static int dialog_first_privacy = 2131492968;
    public static int dialog_game_queue = 2131492969;
    public static int dialog_home_advertise = 2131492970;
    /**
     * dialog_other_version holds 2131492972 after dialog_home_advertise at 2131492970, so
     * 2131492971 is skipped.
     */
    public static int dialog_other_version = 2131492972;
    public static int dialog_pay_confirm = 2131492973;
    public static int dialog_retain = 2131492974;
    public static int dialog_room_password = 2131492975;
    public static int dialog_room_update = 2131492976;
    public static int dialog_strategy_detail = 2131492977;
    public static int dialog_team_game_select = 2131492978;

    /**  Fragment  */
    public static int fragment_chat = 2131492980;
    /**
     * The 21 fragment fields run without gaps from 2131492980 for fragment_chat to 2131493000 for
     * fragment_time_sku.
     */
    public static int fragment_cloud_home = 2131492981;
    public static int fragment_cloud_pc = 2131492982;
    public static int fragment_comprehensive_game = 2131492983;
    public static int fragment_day_vip = 2131492984;
    public static int fragment_exchange_history = 2131492985;
    public static int fragment_game_history = 2131492986;
    public static int fragment_latest_game = 2131492987;
    public static int fragment_library = 2131492988;
    public static int fragment_my = 2131492989;
    public static int fragment_normal_vip = 2131492990;
    public static int fragment_order_history = 2131492991;
    public static int fragment_recently_played = 2131492992;
    public static int fragment_recommend = 2131492993;
    public static int fragment_recommend_content = 2131492994;
    public static int fragment_reward_list = 2131492995;
    public static int fragment_room_info = 2131492996;
    public static int fragment_room_list = 2131492997;
    public static int fragment_team = 2131492998;
    public static int fragment_team_game = 2131492999;
    public static int fragment_time_sku = 2131493000;

    /**  include  */
    public static int include_draggable = 2131493021;
    /**
     * The include values, 2131493021 to 2131493027, are followed directly by item_account_list at
     * 2131493028, so the two groups together form one run.
     */
    public static int include_game_library_list_footer = 2131493022;
    public static int include_history_list_footer = 2131493023;
    public static int include_list_empty = 2131493024;
    public static int include_list_footer_big_bottom = 2131493025;
    public static int include_pay_type = 2131493026;
    public static int include_privilege = 2131493027;

    /**  item  */
    public static int item_account_list = 2131493028;
    /**
     * Item values rise by one from 2131493028, with one gap after item_cloud_pc.
     */
    public static int item_category = 2131493029;
    public static int item_chart = 2131493030;
    public static int item_chat_msg = 2131493031;
    public static int item_cloud_pc = 2131493032;
    /**
     * item_exchange_history holds 2131493034 after item_cloud_pc at 2131493032, so 2131493033 is
     * skipped.
     */
    public static int item_exchange_history = 2131493034;
    public static int item_game_history = 2131493035;
    public static int item_game_recommend = 2131493036;
    public static int item_game_strategy = 2131493037;
    public static int item_grid_game = 2131493038;
    public static int item_help_list = 2131493039;
    public static int item_hm_stepper = 2131493040;
    public static int item_hm_switch = 2131493041;
    public static int item_horiz_banner = 2131493042;
    public static int item_hot_game = 2131493043;
    public static int item_hot_search = 2131493044;
    public static int item_invite_record = 2131493045;
    public static int item_label_name = 2131493046;
    public static int item_latest_game = 2131493047;
    public static int item_main_title = 2131493048;
    public static int item_my_menu = 2131493049;
    public static int item_order_history = 2131493050;
    public static int item_other_version = 2131493051;
    public static int item_pay_account = 2131493052;
    public static int item_recently_played = 2131493053;
    public static int item_resolution_layout = 2131493054;
    public static int item_reward_download_screenshot = 2131493055;
    public static int item_reward_example_image = 2131493056;
    public static int item_reward_record = 2131493057;
    public static int item_reward_task = 2131493058;
    public static int item_room_list = 2131493059;
    public static int item_room_member = 2131493060;
    public static int item_room_member_empty = 2131493061;
    public static int item_search_list = 2131493062;
    public static int item_software_screenshot = 2131493063;
    public static int item_strategy_title = 2131493064;
    public static int item_team_game = 2131493065;
    public static int item_team_game_select = 2131493066;
    public static int item_time_sku = 2131493067;
    public static int item_vip_rule = 2131493068;
    /**
     * Last item layout at 2131493069, which closes the run that started with the include group.
     */
    public static int item_vip_sku  = 2131493069;

    /**  Layout  */
    public static int layout_common_title = 2131493269;
    /**
     * This group does not continue any run. layout_common_title is 2131493269, the two settings
     * panels are 2131493348 and 2131493349, and banner_item_layout at 2131492935 lies numerically
     * between the activity and dialog groups.
     */
    public static int panel_hm_settings = 2131493348;
    public static int panel_yt_settings = 2131493349;
    public static int banner_item_layout = 2131492935;
}
