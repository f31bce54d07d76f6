/*
 * Holds a flat table of named int identifiers as public static fields on a final class that cannot
 * be instantiated, so callers read them directly as ResourceIds.someName with no object and no
 * setup. No method here reads or changes them, and no field depends on another; each name simply
 * maps to one number. The fields are not final, so they are ordinary static variables: any code in
 * the program can reassign one at runtime, and every later reader then sees the new number.
 */
package com.app.resources;

/**
 * 资源ID常量定义类
 */
public final class ResourceIds {
    /**
     * The private constructor, together with the final modifier on the class, means no instance or
     * subclass can be created, so the fields are reachable only through the class name.
     */
    private ResourceIds() {}
    /**
     * Every entry in the list follows two rules: names run in character-code order (uppercase
     * letters sort before underscore, which sorts before lowercase letters), and values rise
     * strictly along with them, from 2131296408 here to 2131298528 at the end. A new entry keeps
     * the table readable only if it is placed by that rule. Because the fields are not final, they
     * are not compile-time constants, so Java does not accept them as case labels in a switch.
     * Matching an incoming number against them has to use if/else comparisons instead.
     */
    public static int back = 2131296408;
    public static int banner = 2131296409;
    public static int bannerImage = 2131296410;
    /**
     * banner_loading sorts after bannerImage because uppercase 'I' has a lower character code than
     * '_'. Its value jumps from 2131296410 to 2131296413, which shows that the numbers are not
     * contiguous. The value of a neighbouring name cannot be predicted by adding one.
     */
    public static int banner_loading = 2131296413;
    /**
     * The camelCase btn names form one run (2131296436 to 2131296450) and the snake_case btn_
     * names form a later run. Look-alike pairs such as btnCopy (2131296438) and btn_copy
     * (2131296477) are separate fields with different numbers and cannot be swapped for each
     * other.
     */
    public static int btnAction = 2131296436;
    public static int btnCopy = 2131296438;
    public static int btnCopyBilibili = 2131296439;
    public static int btnCopyComment = 2131296440;
    public static int btnCopyKwai = 2131296441;
    public static int btnCopyTencent = 2131296442;
    public static int btnCopyTiktok = 2131296443;
    public static int btnCopyXhs = 2131296444;
    public static int btnExchange = 2131296445;
    public static int btnInstallApp = 2131296446;
    public static int btnRewardCenter = 2131296447;
    public static int btnRule = 2131296448;
    public static int btnShare = 2131296449;
    public static int btnSubmit = 2131296450;
    /**
     * btn_account starts the snake_case run, which sorts after every camelCase btn name because
     * '_' comes after all uppercase letters.
     */
    public static int btn_account = 2131296452;
    public static int btn_account_add = 2131296453;
    public static int btn_add_account = 2131296456;
    public static int btn_agree = 2131296457;
    public static int btn_aliPay = 2131296458;
    public static int btn_apply_bar = 2131296462;
    public static int btn_apply_deactive = 2131296463;
    public static int btn_apply_game = 2131296464;
    public static int btn_back = 2131296465;
    public static int btn_bind = 2131296466;
    public static int btn_buy = 2131296467;
    public static int btn_buy_account = 2131296468;
    public static int btn_cancel = 2131296469;
    public static int btn_cid = 2131296472;
    public static int btn_clear = 2131296473;
    public static int btn_close = 2131296474;
    public static int btn_confirm = 2131296476;
    public static int btn_copy = 2131296477;
    public static int btn_create = 2131296478;
    public static int btn_create_room = 2131296479;
    public static int btn_del = 2131296480;
    public static int btn_dismiss = 2131296482;
    public static int btn_enter = 2131296483;
    public static int btn_exit = 2131296484;
    public static int btn_exit_queue = 2131296485;
    public static int btn_find_game_feedback = 2131296486;
    public static int btn_fix = 2131296487;
    public static int btn_get_auth_code = 2131296488;
    public static int btn_get_code = 2131296489;
    public static int btn_join = 2131296491;
    public static int btn_left = 2131296492;
    public static int btn_loading_logout = 2131296493;
    public static int btn_login = 2131296494;
    public static int btn_logout = 2131296495;
    public static int btn_manual_login = 2131296496;
    public static int btn_manual_login_play = 2131296497;
    public static int btn_minus = 2131296498;
    public static int btn_ok = 2131296500;
    public static int btn_other_version = 2131296501;
    public static int btn_panel_anomaly = 2131296502;
    public static int btn_panel_exit = 2131296503;
    public static int btn_pay = 2131296504;
    public static int btn_pay_alipay = 2131296505;
    public static int btn_pay_wechat = 2131296506;
    public static int btn_play = 2131296507;
    public static int btn_plus = 2131296508;
    public static int btn_queue_logout = 2131296509;
    public static int btn_recharge = 2131296510;
    public static int btn_refresh = 2131296511;
    public static int btn_res_blue = 2131296512;
    public static int btn_res_hd = 2131296513;
    public static int btn_res_sd = 2131296514;
    /**
     * The seven resolution-type buttons hold consecutive numbers 2131296515 to 2131296521. Each
     * base grade is followed directly by its _vip or _svip variant, because the longer name sorts
     * right after its prefix. For example, btn_resolution_type_HD is 2131296517 and
     * btn_resolution_type_HD_vip is 2131296518.
     */
    public static int btn_resolution_type_FHD = 2131296515;
    public static int btn_resolution_type_FHD_vip = 2131296516;
    public static int btn_resolution_type_HD = 2131296517;
    public static int btn_resolution_type_HD_vip = 2131296518;
    public static int btn_resolution_type_HUD = 2131296519;
    public static int btn_resolution_type_HUD_svip = 2131296520;
    public static int btn_resolution_type_SD = 2131296521;
    public static int btn_retry = 2131296522;
    public static int btn_right = 2131296523;
    public static int btn_save = 2131296524;
    public static int btn_send = 2131296525;
    public static int btn_settings = 2131296526;
    public static int btn_speed = 2131296527;
    public static int btn_start = 2131296528;
    public static int btn_submit = 2131296529;
    public static int btn_switch_login = 2131296530;
    public static int btn_switch_mode = 2131296531;
    public static int btn_update = 2131296532;
    public static int btn_wechat = 2131296533;
    public static int btn_yt_custom = 2131296535;
    public static int btn_yt_exit = 2131296536;
    public static int btn_yt_fix = 2131296537;
    /**
     * cardTimePrice (2131296557) precedes card_login (2131296558) by the same
     * case-before-underscore rule, even though the two names read as different styles.
     */
    public static int cardTimePrice = 2131296557;
    public static int card_login = 2131296558;
    public static int card_time_btn = 2131296559;
    public static int card_vip_btn = 2131296560;
    public static int card_vip_desc = 2131296561;
    public static int card_vip_title = 2131296562;
    public static int categoryRecyclerView = 2131296563;
    public static int cell_bind_account = 2131296565;
    public static int cell_bind_mobile = 2131296566;
    public static int cell_update_pswd = 2131296567;
    public static int commonTabLayout = 2131296595;
    public static int cvImg = 2131296615;
    public static int cv_buy_account = 2131296616;
    public static int cv_card = 2131296617;
    public static int divider_wechat = 2131296642;
    public static int dragView = 2131296650;
    public static int drag_cover = 2131296651;
    /**
     * etCode (2131296672) and et_code (2131296679) are distinct fields. Code written against one
     * will not compare equal to the other's number.
     */
    public static int etCode = 2131296672;
    public static int et_account = 2131296674;
    public static int et_app_link = 2131296675;
    public static int et_auth_code = 2131296676;
    public static int et_card_number = 2131296677;
    public static int et_chat = 2131296678;
    public static int et_code = 2131296679;
    public static int et_description = 2131296681;
    public static int et_game_name = 2131296682;
    public static int et_mobile = 2131296685;
    public static int et_name = 2131296686;
    public static int et_num = 2131296687;
    public static int et_password = 2131296688;
    public static int et_phone = 2131296689;
    public static int et_pswd = 2131296690;
    public static int et_pswd_confirm = 2131296691;
    public static int et_reason = 2131296692;
    public static int et_remark = 2131296693;
    public static int et_search = 2131296694;
    public static int et_title = 2131296695;
    public static int expand = 2131296697;
    public static int fl_buy_account = 2131296716;
    public static int fl_check = 2131296717;
    public static int fl_game = 2131296719;
    public static int fl_lastest_chart = 2131296720;
    public static int fl_layout = 2131296721;
    public static int fl_loading = 2131296722;
    public static int fl_panel_right = 2131296723;
    public static int fl_people_chart = 2131296724;
    public static int fl_queue_up = 2131296725;
    public static int fl_resolution = 2131296726;
    public static int fl_title_add = 2131296727;
    public static int fl_title_edit = 2131296728;
    public static int gameCover = 2131296738;
    public static int gameRecyclerView = 2131296741;
    public static int gameTitle = 2131296742;
    public static int hmcpVideoView = 2131296771;
    public static int image = 2131296788;
    public static int include_pay_type = 2131296822;
    public static int indicatorAll = 2131296823;
    public static int indicatorRecent = 2131296824;
    public static int indicatorRecommend = 2131296825;
    /**
     * The item_ names share suffixes with the sw_..._value names further down: fullscreen,
     * hide_handle, micphone, network and vibrate occur in both groups. item_keys_alpha,
     * item_keys_scale and item_mouse_speed have no sw_ counterpart. The item_ values skip
     * 2131296837 and 2131296843, so this group is not a contiguous block either.
     */
    public static int item_fullscreen = 2131296835;
    public static int item_hide_handle = 2131296836;
    public static int item_keys_alpha = 2131296838;
    public static int item_keys_scale = 2131296839;
    public static int item_micphone = 2131296840;
    public static int item_mouse_speed = 2131296841;
    public static int item_network = 2131296842;
    public static int item_vibrate = 2131296844;
    /**
     * ivAvatar (2131296847) and iv_avatar (2131296864) hold different numbers, as do ivIcon and
     * iv_icon. Each camelCase and snake_case pair is two independent identifiers.
     */
    public static int ivAvatar = 2131296847;
    public static int ivDelete = 2131296850;
    public static int ivDownloadApp = 2131296851;
    public static int ivExample = 2131296852;
    public static int ivIcon = 2131296853;
    public static int ivLevelBadge = 2131296858;
    public static int ivScreenshot = 2131296861;
    public static int iv_account_arrow = 2131296862;
    public static int iv_alipay_check = 2131296863;
    public static int iv_avatar = 2131296864;
    public static int iv_badge = 2131296865;
    public static int iv_ball = 2131296866;
    public static int iv_bg = 2131296867;
    public static int iv_card_bg = 2131296868;
    public static int iv_check = 2131296869;
    public static int iv_close = 2131296870;
    public static int iv_copy = 2131296872;
    public static int iv_cover = 2131296873;
    public static int iv_discount_type = 2131296874;
    public static int iv_edit = 2131296875;
    public static int iv_edit_room = 2131296876;
    public static int iv_game_icon = 2131296879;
    public static int iv_header_bg = 2131296880;
    public static int iv_icon = 2131296881;
    public static int iv_kick = 2131296883;
    public static int iv_load_progress_rocket = 2131296884;
    public static int iv_lock = 2131296885;
    /**
     * The iv_menu_ entries come in two groups of three consecutive numbers, mouseSettings
     * (2131296886 to 2131296888) and operatingMethod (2131296889 to 2131296891). Inside each group
     * the order is alphabetical by the last word, not by any order of use.
     */
    public static int iv_menu_mouseSettings_click = 2131296886;
    public static int iv_menu_mouseSettings_disable = 2131296887;
    public static int iv_menu_mouseSettings_touch = 2131296888;
    public static int iv_menu_operatingMethod_custom = 2131296889;
    public static int iv_menu_operatingMethod_handle = 2131296890;
    public static int iv_menu_operatingMethod_keyboard = 2131296891;
    public static int iv_mobile_arrow = 2131296892;
    public static int iv_network_delay = 2131296893;
    public static int iv_owner_icon = 2131296894;
    public static int iv_preparing_game = 2131296897;
    public static int iv_queue_animation = 2131296898;
    public static int iv_remain_time = 2131296899;
    public static int iv_room_img = 2131296900;
    public static int iv_search = 2131296901;
    public static int iv_select_bg = 2131296902;
    public static int iv_share_avatar = 2131296903;
    public static int iv_shop_user_bg = 2131296904;
    public static int iv_shop_user_head = 2131296905;
    public static int iv_shop_vip_icon = 2131296906;
    public static int iv_shot = 2131296907;
    public static int iv_tab_shape = 2131296909;
    public static int iv_tabs_bg = 2131296910;
    public static int iv_text_logo_2 = 2131296911;
    public static int iv_un_select_bg = 2131296912;
    public static int iv_user_head = 2131296913;
    public static int iv_wechat_check = 2131296914;
    /**
     * From iv_wechat_check (2131296914) to layout (2131297623) the value jumps by 709. A field's
     * position in this list therefore says nothing about the size of its number, and the reverse
     * holds as well.
     */
    public static int layout = 2131297623;
    public static int library_top_bar = 2131297631;
    public static int lightPlayView = 2131297632;
    public static int line = 2131297633;
    public static int line_account = 2131297636;
    public static int line_mobile = 2131297637;
    /**
     * The ll...Slots, llCopy..., btnCopy... and tvCopy... families share the same five platform
     * suffixes. Each llCopy entry sits in a consecutive run (2131297649 to 2131297655), with the
     * Comment and Item suffixes interleaved alphabetically among them. The Slots entries are split
     * apart, because names such as llDemoVideo sort between them.
     */
    public static int llBilibiliSlots = 2131297646;
    public static int llCopyBilibili = 2131297649;
    public static int llCopyComment = 2131297650;
    public static int llCopyItem = 2131297651;
    public static int llCopyKwai = 2131297652;
    public static int llCopyTencent = 2131297653;
    public static int llCopyTiktok = 2131297654;
    public static int llCopyXhs = 2131297655;
    public static int llDemoImagesSection = 2131297656;
    public static int llDemoVideo = 2131297657;
    public static int llDemoVideoSection = 2131297658;
    public static int llDownloadApp = 2131297659;
    public static int llExampleImages = 2131297660;
    public static int llKwaiSlots = 2131297664;
    public static int llPlaceholder = 2131297666;
    public static int llRecord = 2131297668;
    public static int llScreenshotImages = 2131297670;
    public static int llScreenshotsSection = 2131297671;
    public static int llTencentSlots = 2131297673;
    public static int llTiktokSlots = 2131297674;
    public static int llXhsSlots = 2131297675;
    public static int ll_add_new_account = 2131297676;
    public static int ll_bottom = 2131297677;
    public static int ll_category = 2131297678;
    public static int ll_chart_container = 2131297679;
    public static int ll_check = 2131297680;
    public static int ll_deactive = 2131297683;
    public static int ll_description = 2131297684;
    public static int ll_footer_member = 2131297685;
    public static int ll_footer_owner = 2131297686;
    public static int ll_form_account = 2131297687;
    public static int ll_form_mobile = 2131297688;
    public static int ll_game_archive = 2131297689;
    public static int ll_game_setting = 2131297690;
    public static int ll_game_strategy = 2131297691;
    public static int ll_hot_search = 2131297692;
    public static int ll_input = 2131297693;
    public static int ll_keyboard = 2131297694;
    public static int ll_login = 2131297695;
    public static int ll_login_status = 2131297696;
    public static int ll_members = 2131297697;
    public static int ll_network_delay = 2131297698;
    public static int ll_no_data = 2131297699;
    public static int ll_panel_left = 2131297700;
    public static int ll_panel_right = 2131297701;
    public static int ll_preparing = 2131297702;
    public static int ll_queue_up_info = 2131297703;
    public static int ll_real_name = 2131297704;
    public static int ll_recharge_private = 2131297705;
    public static int ll_recommend = 2131297706;
    public static int ll_screenshot = 2131297708;
    public static int ll_search_result = 2131297709;
    public static int ll_select_game = 2131297710;
    public static int ll_service_private = 2131297711;
    public static int ll_share_user = 2131297712;
    public static int ll_strategy = 2131297713;
    public static int ll_time_area = 2131297715;
    public static int ll_top_bar = 2131297716;
    public static int ll_tutorial = 2131297717;
    public static int ll_unLogin = 2131297718;
    public static int ll_user_private = 2131297719;
    public static int ll_version = 2131297720;
    public static int ll_vip_info = 2131297721;
    public static int ll_vip_level = 2131297722;
    public static int name = 2131297815;
    public static int panel_resolution = 2131297849;
    public static int panel_settings = 2131297850;
    public static int panel_yt_settings = 2131297851;
    public static int progressBar = 2131297885;
    /**
     * progressBar (2131297885) and progress_bar (2131297886) are adjacent but separate
     * identifiers. Picking the wrong spelling gives a number off by one.
     */
    public static int progress_bar = 2131297886;
    public static int recyclerView = 2131297894;
    public static int recyclerViewBanner = 2131297895;
    public static int recyclerViewContainer = 2131297896;
    public static int recyclerViewHistory = 2131297897;
    public static int recyclerViewHot = 2131297898;
    /**
     * recyclerViewLastest (2131297899) and recyclerViewLatest (2131297900) are two fields with
     * different values. "Las" sorts before "Lat", so the first is one lower. The "lastest"
     * spelling also appears in fl_lastest_chart and tv_more_lastest, and it must be matched
     * exactly.
     */
    public static int recyclerViewLastest = 2131297899;
    public static int recyclerViewLatest = 2131297900;
    public static int recyclerViewPeople = 2131297901;
    public static int recyclerViewPreview = 2131297902;
    public static int recyclerViewSearchResult = 2131297903;
    public static int recyclerView_label = 2131297904;
    public static int recyclerView_recommend = 2131297905;
    /**
     * recyclerView_search_resul (2131297906) is a different field from recyclerViewSearchResult
     * (2131297903). The name must be used as written, since no field with the full word exists
     * under the underscore style.
     */
    public static int recyclerView_search_resul = 2131297906;
    public static int recyclerView_strategy = 2131297907;
    public static int refreshLayout = 2131297908;
    public static int roomRecyclerView = 2131297929;
    public static int room_top_bar = 2131297930;
    public static int root = 2131297931;
    public static int root_layout = 2131297933;
    public static int rv_chat = 2131297945;
    public static int rv_members = 2131297946;
    public static int rv_screenshots = 2131297947;
    public static int rv_strategy_list = 2131297948;
    public static int searchBar = 2131297969;
    public static int search_top_bar = 2131297981;
    public static int shop_content = 2131297991;
    public static int shop_title_bar = 2131297992;
    public static int shrink = 2131297997;
    public static int slidingTabLayout = 2131298072;
    /**
     * The ten slot groups each hold six consecutive numbers in the order Delete, Image, ImageBox,
     * Placeholder, Root, Title. slot10 comes first because '0' sorts before 'D', so it takes
     * 2131298073 to 2131298078 and pushes slot1 to start at 2131298079.
     */
    public static int slot10Delete = 2131298073;
    public static int slot10Image = 2131298074;
    public static int slot10ImageBox = 2131298075;
    public static int slot10Placeholder = 2131298076;
    public static int slot10Root = 2131298077;
    public static int slot10Title = 2131298078;
    /**
     * For slots 1 to 9, a field's number equals 2131298079 + 6 × (slot − 1) + its offset within
     * the six-name group. For example, slot3Image is 2131298079 + 12 + 1 = 2131298092, which
     * matches the listed value. The same formula gives the wrong answer for slot10, whose block
     * sits before slot1.
     */
    public static int slot1Delete = 2131298079;
    public static int slot1Image = 2131298080;
    public static int slot1ImageBox = 2131298081;
    public static int slot1Placeholder = 2131298082;
    public static int slot1Root = 2131298083;
    public static int slot1Title = 2131298084;
    public static int slot2Delete = 2131298085;
    public static int slot2Image = 2131298086;
    public static int slot2ImageBox = 2131298087;
    public static int slot2Placeholder = 2131298088;
    public static int slot2Root = 2131298089;
    public static int slot2Title = 2131298090;
    public static int slot3Delete = 2131298091;
    public static int slot3Image = 2131298092;
    public static int slot3ImageBox = 2131298093;
    public static int slot3Placeholder = 2131298094;
    public static int slot3Root = 2131298095;
    public static int slot3Title = 2131298096;
    public static int slot4Delete = 2131298097;
    public static int slot4Image = 2131298098;
    public static int slot4ImageBox = 2131298099;
    public static int slot4Placeholder = 2131298100;
    public static int slot4Root = 2131298101;
    public static int slot4Title = 2131298102;
    public static int slot5Delete = 2131298103;
    public static int slot5Image = 2131298104;
    public static int slot5ImageBox = 2131298105;
    public static int slot5Placeholder = 2131298106;
    public static int slot5Root = 2131298107;
    public static int slot5Title = 2131298108;
    public static int slot6Delete = 2131298109;
    public static int slot6Image = 2131298110;
    public static int slot6ImageBox = 2131298111;
    public static int slot6Placeholder = 2131298112;
    public static int slot6Root = 2131298113;
    public static int slot6Title = 2131298114;
    public static int slot7Delete = 2131298115;
    public static int slot7Image = 2131298116;
    public static int slot7ImageBox = 2131298117;
    public static int slot7Placeholder = 2131298118;
    public static int slot7Root = 2131298119;
    public static int slot7Title = 2131298120;
    public static int slot8Delete = 2131298121;
    public static int slot8Image = 2131298122;
    public static int slot8ImageBox = 2131298123;
    public static int slot8Placeholder = 2131298124;
    public static int slot8Root = 2131298125;
    public static int slot8Title = 2131298126;
    public static int slot9Delete = 2131298127;
    public static int slot9Image = 2131298128;
    public static int slot9ImageBox = 2131298129;
    public static int slot9Placeholder = 2131298130;
    public static int slot9Root = 2131298131;
    public static int slot9Title = 2131298132;
    public static int sortTabLayout = 2131298137;
    public static int splash_ad_container = 2131298145;
    public static int status_bar = 2131298174;
    public static int statusbarutil_fake_status_bar_view = 2131298179;
    public static int statusbarutil_translucent_view = 2131298180;
    public static int subtitle = 2131298186;
    /**
     * The five sw_..._value switches are consecutive (2131298190 to 2131298194), and the three
     * sw_yt_ switches follow directly (2131298195 to 2131298197). These two switch groups are
     * separate fields even where their suffixes repeat, as with hide_handle, network and vibrate.
     */
    public static int sw_fullscreen_value = 2131298190;
    public static int sw_hide_handle_value = 2131298191;
    public static int sw_micphone_value = 2131298192;
    public static int sw_network_value = 2131298193;
    public static int sw_vibrate_value = 2131298194;
    public static int sw_yt_hide_handle = 2131298195;
    public static int sw_yt_network = 2131298196;
    public static int sw_yt_vibrate = 2131298197;
    public static int switch_value = 2131298200;
    /**
     * The All, Recent and Recommend suffixes appear in three families: indicator (2131296823 to
     * 2131296825), tab and tvTab (2131298353 to 2131298355). tabContainer (2131298203) sorts
     * between tabAll and tabRecent, so the tab family is not consecutive.
     */
    public static int tabAll = 2131298202;
    public static int tabContainer = 2131298203;
    public static int tabRecent = 2131298205;
    public static int tabRecommend = 2131298206;
    public static int tab_account = 2131298207;
    public static int tab_game_archive = 2131298208;
    public static int tab_game_setting = 2131298209;
    public static int tab_game_strategy = 2131298210;
    public static int tab_mobile = 2131298211;
    /**
     * title, titleBar, title_bar, tvTitle and tv_title are five distinct identifiers. Only
     * titleBar (2131298251) and title_bar (2131298253) sit near each other, and even they are not
     * adjacent in value.
     */
    public static int title = 2131298250;
    public static int titleBar = 2131298251;
    public static int title_bar = 2131298253;
    /**
     * Each tvCopy entry with a platform suffix is followed by its Desc counterpart at the next
     * number. For example, tvCopyBilibili is 2131298304 and tvCopyBilibiliDesc is 2131298305.
     * tvCopyComment and tvCopyContent have no Desc partner.
     */
    public static int tvCopyBilibili = 2131298304;
    public static int tvCopyBilibiliDesc = 2131298305;
    public static int tvCopyComment = 2131298306;
    public static int tvCopyContent = 2131298307;
    public static int tvCopyKwai = 2131298308;
    public static int tvCopyKwaiDesc = 2131298309;
    public static int tvCopyTencent = 2131298310;
    public static int tvCopyTencentDesc = 2131298311;
    public static int tvCopyTiktok = 2131298312;
    public static int tvCopyTiktokDesc = 2131298313;
    public static int tvCopyXhs = 2131298314;
    public static int tvCopyXhsDesc = 2131298315;
    public static int tvDate = 2131298316;
    public static int tvDescription = 2131298318;
    public static int tvDownloadAppDescription = 2131298319;
    public static int tvDownloadAppName = 2131298320;
    public static int tvDownloadAppStats = 2131298321;
    public static int tvDuration = 2131298322;
    public static int tvLevelName = 2131298330;
    public static int tvMore = 2131298331;
    public static int tvMyCode = 2131298335;
    public static int tvName = 2131298336;
    public static int tvNextTip = 2131298337;
    public static int tvPlaceholder = 2131298339;
    public static int tvPoints = 2131298340;
    public static int tvPointsBegin = 2131298341;
    public static int tvPointsEnd = 2131298342;
    public static int tvReward = 2131298344;
    public static int tvScreenshotLimit = 2131298347;
    public static int tvScreenshotTitle = 2131298348;
    public static int tvStatus = 2131298351;
    public static int tvTabAll = 2131298353;
    public static int tvTabRecent = 2131298354;
    public static int tvTabRecommend = 2131298355;
    public static int tvTaskTitle = 2131298356;
    public static int tvTitle = 2131298358;
    /**
     * The tv_ snake_case run is the longest block in the table. It begins here, after all
     * camelCase tv names, and runs with gaps to tv_wechat at 2131298489.
     */
    public static int tv_account = 2131298362;
    public static int tv_account_status = 2131298363;
    public static int tv_account_text = 2131298364;
    public static int tv_agreement = 2131298365;
    public static int tv_amount = 2131298366;
    public static int tv_badge_me = 2131298367;
    public static int tv_bind_text = 2131298368;
    public static int tv_category = 2131298369;
    public static int tv_chat_empty = 2131298370;
    public static int tv_content = 2131298372;
    public static int tv_crossedPrice = 2131298373;
    public static int tv_current_index = 2131298374;
    public static int tv_custom_key_prompt = 2131298375;
    public static int tv_date = 2131298376;
    public static int tv_day_vip_time = 2131298377;
    public static int tv_desc = 2131298378;
    public static int tv_description = 2131298379;
    public static int tv_discount = 2131298380;
    public static int tv_discount_count_down = 2131298381;
    public static int tv_discount_desc = 2131298382;
    public static int tv_discount_price = 2131298383;
    public static int tv_discount_type = 2131298384;
    public static int tv_drag_queue = 2131298385;
    public static int tv_email_account = 2131298388;
    public static int tv_email_password = 2131298389;
    public static int tv_email_url = 2131298390;
    public static int tv_game_desc = 2131298393;
    public static int tv_game_name = 2131298394;
    public static int tv_game_subTitle = 2131298395;
    public static int tv_history_title = 2131298397;
    public static int tv_hot_tag = 2131298398;
    public static int tv_index = 2131298400;
    public static int tv_label = 2131298403;
    public static int tv_load_progress = 2131298405;
    public static int tv_loading_status = 2131298406;
    public static int tv_logo_desc = 2131298407;
    public static int tv_main_title = 2131298409;
    public static int tv_me_badge = 2131298410;
    public static int tv_member_current = 2131298411;
    public static int tv_member_total = 2131298412;
    public static int tv_mobile_status = 2131298414;
    public static int tv_more_lastest = 2131298415;
    public static int tv_name = 2131298419;
    public static int tv_network_delay = 2131298420;
    public static int tv_nickname = 2131298421;
    public static int tv_no = 2131298422;
    public static int tv_normal_vip_time = 2131298423;
    public static int tv_org_price = 2131298425;
    public static int tv_package_size = 2131298426;
    public static int tv_password = 2131298427;
    public static int tv_play = 2131298428;
    public static int tv_pos = 2131298429;
    public static int tv_preparing = 2131298430;
    public static int tv_preparing_game_name = 2131298431;
    public static int tv_preparing_status = 2131298432;
    public static int tv_price = 2131298433;
    public static int tv_private_link = 2131298434;
    public static int tv_private_text = 2131298435;
    public static int tv_pwd = 2131298437;
    public static int tv_queue_up_current = 2131298438;
    public static int tv_queue_up_title = 2131298439;
    public static int tv_queue_up_total = 2131298440;
    public static int tv_queue_up_wait_min = 2131298441;
    public static int tv_rank = 2131298442;
    public static int tv_real_name_status = 2131298443;
    public static int tv_remain_time = 2131298444;
    public static int tv_room_count = 2131298446;
    public static int tv_room_desc = 2131298447;
    public static int tv_room_id = 2131298448;
    public static int tv_room_status = 2131298449;
    public static int tv_room_title = 2131298450;
    public static int tv_shop_title = 2131298451;
    public static int tv_shop_user_name = 2131298452;
    public static int tv_shop_user_vip_time = 2131298453;
    public static int tv_sku_remark = 2131298456;
    public static int tv_sku_tips = 2131298457;
    public static int tv_star = 2131298458;
    public static int tv_strategy_empty = 2131298460;
    public static int tv_strategy_title = 2131298461;
    public static int tv_subTitle = 2131298462;
    public static int tv_tab_account = 2131298463;
    public static int tv_tab_member = 2131298464;
    public static int tv_tab_mobile = 2131298465;
    public static int tv_tab_svip = 2131298466;
    public static int tv_tab_time = 2131298467;
    public static int tv_time = 2131298470;
    public static int tv_time_tips = 2131298471;
    public static int tv_title = 2131298474;
    /**
     * tv_tody_time is used as written. It sorts after tv_title because "ti" precedes "to", and it
     * takes 2131298476.
     */
    public static int tv_tody_time = 2131298476;
    public static int tv_total = 2131298477;
    public static int tv_tutorial_content = 2131298478;
    public static int tv_tutorial_title = 2131298479;
    public static int tv_unit = 2131298480;
    public static int tv_unit_price = 2131298481;
    public static int tv_update_time = 2131298482;
    public static int tv_user_id = 2131298483;
    public static int tv_user_name = 2131298484;
    public static int tv_value = 2131298485;
    public static int tv_version = 2131298486;
    public static int tv_vip_level = 2131298487;
    public static int tv_vip_next_level = 2131298488;
    public static int tv_wechat = 2131298489;
    public static int viewPager = 2131298505;
    public static int web_strategy = 2131298527;
    /**
     * webview holds the largest number in the table, 2131298528. A name sorting after "webview"
     * would extend the list past this value, while any other new name must fall into its sorted
     * position between existing entries.
     */
    public static int webview = 2131298528;
}
