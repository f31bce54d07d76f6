/*
 * Keeps named integer identifiers for text entries as public static fields on a class that cannot
 * be instantiated, ordered by name with upper-case names sorting before lower-case ones. Each
 * field holds an identifier number, not the text itself, so reading a field yields only an int
 * that other code must resolve.
 */
package com.app.resources;

public final class StringResources {

    private StringResources() {
    }

    /**
     * These four fields hold integers only; whatever key or secret text they refer to is not
     * stored in this class, and as non-final fields their values can be replaced at run time by
     * any code.
     */
    public static int MOBILE_ACCESS_KEY = 2131820548;
    public static int MOBILE_ACCESS_SECRET = 2131820549;
    public static int PC_ACCESS_KEY = 2131820550;
    public static int PC_ACCESS_SECRET = 2131820551;
    public static int app_name = 2131820602;
    public static int app_update_default_log = 2131820607;
    public static int app_url_address = 2131820617;
    public static int exchange_code_input = 2131820688;
    public static int invite_guide_text = 2131820853;
    public static int private_url = 2131821015;
    /**
     * The reward entries form one unbroken run from 2131821016 for reward_ad_claim_confirm to
     * 2131821052 for reward_task_submitted, 37 fields in name order with each value one above the
     * previous.
     */
    public static int reward_ad_claim_confirm = 2131821016;
    public static int reward_ad_claim_content = 2131821017;
    public static int reward_ad_claim_success = 2131821018;
    public static int reward_ad_claim_title = 2131821019;
    public static int reward_ad_info_failed = 2131821020;
    public static int reward_ad_load_failed = 2131821021;
    public static int reward_ad_play_failed = 2131821022;
    public static int reward_cancel = 2131821023;
    public static int reward_center_title = 2131821024;
    public static int reward_claim_failed = 2131821025;
    public static int reward_record_duration = 2131821026;
    public static int reward_record_empty = 2131821027;
    public static int reward_record_list_failed = 2131821028;
    public static int reward_record_status_approved = 2131821029;
    public static int reward_record_status_pending = 2131821030;
    public static int reward_record_status_rejected = 2131821031;
    public static int reward_record_time = 2131821032;
    public static int reward_record_type = 2131821033;
    public static int reward_tab_daily = 2131821034;
    public static int reward_tab_limited = 2131821035;
    public static int reward_tab_record = 2131821036;
    public static int reward_task_action = 2131821037;
    public static int reward_task_action_claim = 2131821038;
    public static int reward_task_action_finished = 2131821039;
    public static int reward_task_action_progress = 2131821040;
    public static int reward_task_daily_submitted = 2131821041;
    public static int reward_task_desc = 2131821042;
    public static int reward_task_desc_ad = 2131821043;
    public static int reward_task_desc_ad_simple = 2131821044;
    public static int reward_task_empty = 2131821045;
    public static int reward_task_id_missing = 2131821046;
    public static int reward_task_list_failed = 2131821047;
    public static int reward_task_status_approved = 2131821048;
    public static int reward_task_status_pending = 2131821049;
    public static int reward_task_status_rejected = 2131821050;
    public static int reward_task_status_submitted = 2131821051;
    public static int reward_task_submitted = 2131821052;
    /**
     * The run stops here: reward_task_submitted is 2131821052 and source_code is 2131821069, so
     * values after this point cannot be found by counting from the reward entries.
     */
    public static int source_code = 2131821069;
    public static int str_yinsizhengce = 2131821090;
    public static int str_yinsizhengce_title = 2131821091;
}
