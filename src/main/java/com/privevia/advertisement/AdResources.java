/*
 * Holds integer constants named after string entries, grouped in the nested StringRes class, so
 * code can refer to each entry by name instead of by number. Every field is public static final
 * with a literal value, which makes it a compile-time constant that Java copies into each class
 * that references it. Changing a value here has no effect on those classes until they are
 * recompiled. Names are in alphabetical order and values rise with them, mostly one apart, with
 * some numbers skipped between groups.
 */
package com.privevia.advertisement;

/**
 * Final, so it cannot be subclassed; it serves only as a namespace for the nested constants class.
 */
public final class AdResources {

    /**
     * Static nested class, so each constant is reached as AdResources.StringRes.name without
     * creating any instance.
     */
    public static final class StringRes {

        /**
         * First and lowest value in the table. Each following name in this run is one higher, so
         * abc_action_bar_up_description is this value plus 1.
         */
        public static final int abc_action_bar_home_description = 2131623936;
        public static final int abc_action_bar_up_description = 2131623937;
        public static final int abc_action_menu_overflow_description = 2131623938;
        public static final int abc_action_mode_done = 2131623939;
        public static final int abc_activity_chooser_view_see_all = 2131623940;
        public static final int abc_activitychooserview_choose_application = 2131623941;
        public static final int abc_capital_off = 2131623942;
        public static final int abc_capital_on = 2131623943;
        /**
         * The twelve abc_font_family_ entries take consecutive values from 2131623944 to
         * 2131623955.
         */
        public static final int abc_font_family_body_1_material = 2131623944;
        public static final int abc_font_family_body_2_material = 2131623945;
        public static final int abc_font_family_button_material = 2131623946;
        public static final int abc_font_family_caption_material = 2131623947;
        public static final int abc_font_family_display_1_material = 2131623948;
        public static final int abc_font_family_display_2_material = 2131623949;
        public static final int abc_font_family_display_3_material = 2131623950;
        public static final int abc_font_family_display_4_material = 2131623951;
        public static final int abc_font_family_headline_material = 2131623952;
        public static final int abc_font_family_menu_material = 2131623953;
        public static final int abc_font_family_subhead_material = 2131623954;
        public static final int abc_font_family_title_material = 2131623955;
        /**
         * The nine abc_menu_ shortcut labels run from 2131623956 to 2131623964, and
         * abc_prepend_shortcut_label follows at 2131623965.
         */
        public static final int abc_menu_alt_shortcut_label = 2131623956;
        public static final int abc_menu_ctrl_shortcut_label = 2131623957;
        public static final int abc_menu_delete_shortcut_label = 2131623958;
        public static final int abc_menu_enter_shortcut_label = 2131623959;
        public static final int abc_menu_function_shortcut_label = 2131623960;
        public static final int abc_menu_meta_shortcut_label = 2131623961;
        public static final int abc_menu_shift_shortcut_label = 2131623962;
        public static final int abc_menu_space_shortcut_label = 2131623963;
        public static final int abc_menu_sym_shortcut_label = 2131623964;
        public static final int abc_prepend_shortcut_label = 2131623965;
        public static final int abc_search_hint = 2131623966;
        public static final int abc_searchview_description_clear = 2131623967;
        public static final int abc_searchview_description_query = 2131623968;
        public static final int abc_searchview_description_search = 2131623969;
        public static final int abc_searchview_description_submit = 2131623970;
        public static final int abc_searchview_description_voice = 2131623971;
        public static final int abc_shareactionprovider_share_with = 2131623972;
        public static final int abc_shareactionprovider_share_with_application = 2131623973;
        public static final int abc_toolbar_collapse_description = 2131623974;
        /**
         * app_name ends the first unbroken run at 2131623975. The next constant is 2131623977, so
         * 2131623976 is skipped. Keep such gaps when adding entries rather than renumbering,
         * because inlined copies in other compiled classes keep the old numbers.
         */
        public static final int app_name = 2131623975;
        /**
         * The appdownloader_ entries form one unbroken run of 36 values, from 2131623977 to
         * 2131624012.
         */
        public static final int appdownloader_button_cancel_download = 2131623977;
        public static final int appdownloader_button_queue_for_wifi = 2131623978;
        public static final int appdownloader_button_start_now = 2131623979;
        public static final int appdownloader_download_percent = 2131623980;
        public static final int appdownloader_download_remaining = 2131623981;
        public static final int appdownloader_download_unknown_title = 2131623982;
        public static final int appdownloader_duration_hours = 2131623983;
        public static final int appdownloader_duration_minutes = 2131623984;
        public static final int appdownloader_duration_seconds = 2131623985;
        public static final int appdownloader_label_cancel = 2131623986;
        public static final int appdownloader_label_ok = 2131623987;
        public static final int appdownloader_notification_download = 2131623988;
        public static final int appdownloader_notification_download_complete_open = 2131623989;
        public static final int appdownloader_notification_download_complete_with_install = 2131623990;
        public static final int appdownloader_notification_download_complete_without_install = 2131623991;
        public static final int appdownloader_notification_download_delete = 2131623992;
        public static final int appdownloader_notification_download_failed = 2131623993;
        public static final int appdownloader_notification_download_install = 2131623994;
        public static final int appdownloader_notification_download_open = 2131623995;
        public static final int appdownloader_notification_download_pause = 2131623996;
        public static final int appdownloader_notification_download_restart = 2131623997;
        public static final int appdownloader_notification_download_resume = 2131623998;
        public static final int appdownloader_notification_download_space_failed = 2131623999;
        public static final int appdownloader_notification_downloading = 2131624000;
        public static final int appdownloader_notification_need_wifi_for_size = 2131624001;
        public static final int appdownloader_notification_paused_in_background = 2131624002;
        public static final int appdownloader_notification_prepare = 2131624003;
        public static final int appdownloader_notification_request_btn_no = 2131624004;
        public static final int appdownloader_notification_request_btn_yes = 2131624005;
        public static final int appdownloader_notification_request_message = 2131624006;
        public static final int appdownloader_notification_request_title = 2131624007;
        public static final int appdownloader_tip = 2131624008;
        public static final int appdownloader_wifi_recommended_body = 2131624009;
        public static final int appdownloader_wifi_recommended_title = 2131624010;
        public static final int appdownloader_wifi_required_body = 2131624011;
        public static final int appdownloader_wifi_required_title = 2131624012;
        /**
         * The bm_ entries continue the sequence without a gap. After bm_permission_desc at
         * 2131624014, the next value is 2131624018, so three numbers are skipped.
         */
        public static final int bm_app_name = 2131624013;
        public static final int bm_permission_desc = 2131624014;
        /**
         * From here to tt_00_00 the values jump rather than step by one: 2131624018, 2131624022,
         * 2131624026, 2131624038, 2131624040, then 2131624043.
         */
        public static final int click_to_skip = 2131624018;
        public static final int gdtslogan = 2131624022;
        public static final int genericStringId = 2131624026;
        public static final int search_menu_title = 2131624038;
        public static final int status_bar_notification_info_overflow = 2131624040;
        /**
         * The tt_ entries run from 2131624043 to 2131624078 with no gaps, 36 values in all, and
         * are the last constants in the table.
         */
        public static final int tt_00_00 = 2131624043;
        public static final int tt_ad = 2131624044;
        public static final int tt_ad_logo_txt = 2131624045;
        public static final int tt_app_name = 2131624046;
        public static final int tt_auto_play_cancel_text = 2131624047;
        public static final int tt_cancel = 2131624048;
        public static final int tt_comment_num = 2131624049;
        public static final int tt_comment_num_backup = 2131624050;
        public static final int tt_comment_score = 2131624051;
        public static final int tt_confirm_download = 2131624052;
        public static final int tt_confirm_download_have_app_name = 2131624053;
        public static final int tt_dislike_header_tv_back = 2131624054;
        public static final int tt_dislike_header_tv_title = 2131624055;
        public static final int tt_full_screen_skip_tx = 2131624056;
        public static final int tt_label_cancel = 2131624057;
        public static final int tt_label_ok = 2131624058;
        public static final int tt_no_network = 2131624059;
        public static final int tt_permission_denied = 2131624060;
        public static final int tt_request_permission_descript_external_storage = 2131624061;
        public static final int tt_request_permission_descript_location = 2131624062;
        public static final int tt_request_permission_descript_read_phone_state = 2131624063;
        public static final int tt_reward_screen_skip_tx = 2131624064;
        public static final int tt_splash_skip_tv_text = 2131624065;
        public static final int tt_tip = 2131624066;
        public static final int tt_unlike = 2131624067;
        /**
         * tt_video_bytesize, tt_video_bytesize_M and tt_video_bytesize_MB differ only by suffix,
         * yet each is a separate constant with its own value.
         */
        public static final int tt_video_bytesize = 2131624068;
        public static final int tt_video_bytesize_M = 2131624069;
        public static final int tt_video_bytesize_MB = 2131624070;
        public static final int tt_video_continue_play = 2131624071;
        public static final int tt_video_dial_phone = 2131624072;
        public static final int tt_video_download_apk = 2131624073;
        public static final int tt_video_mobile_go_detail = 2131624074;
        public static final int tt_video_retry_des_txt = 2131624075;
        public static final int tt_video_without_wifi_tips = 2131624076;
        public static final int tt_web_title_default = 2131624077;
        public static final int tt_will_play = 2131624078;
    }
}
