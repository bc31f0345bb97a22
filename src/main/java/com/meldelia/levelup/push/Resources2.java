/*
 * Defines int identifier constants, grouped into nested classes for boolean, drawable and string
 * entries, with no methods and no state beyond the constants. Callers read a field to get a
 * number; nothing here resolves that number into anything else. Most fields are compile-time
 * constants, while a few are blank finals filled in static blocks, and the compiler treats the two
 * kinds differently. Within each group, names run in alphabetical order and the values rise with
 * them, with gaps between runs.
 */
package com.meldelia.levelup.push;

/**
 * Serves only as a namespace for the three nested groups and declares no fields of its own.
 */
public final class Resources2 {
    /**
     * Flag identifiers: seven have inline values, and
     * levelup_ignore_refunded_by_order_ahead_notifications and levelup_test are set in this
     * class's static block.
     */
    public static final class Bools {
        /**
         * An inline constant: the compiler copies 2131034112 into every class that reads it, so a
         * changed value reaches those readers only after they are recompiled.
         */
        public static final int abc_action_bar_embed_tabs = 2131034112;
        public static final int abc_allow_stacked_button_bar = 2131034113;
        public static final int abc_config_actionMenuItemAllCaps = 2131034114;
        public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034115;
        /**
         * The ga_ pair follows the abc_ run with no gap: 2131034116 comes directly after
         * 2131034115.
         */
        public static final int ga_autoActivityTracking = 2131034116;
        public static final int ga_reportUncaughtExceptions = 2131034117;
        /**
         * A blank final with no initializer, so the static block below must assign it exactly once
         * or the class will not compile. Because it is not a constant expression, it can't serve
         * as a switch case label.
         */
        public static final int levelup_ignore_refunded_by_order_ahead_notifications;
        /**
         * Declared inline between two static-block fields, yet its value 2131034165 still falls
         * between theirs (2131034135 and 2131034166), which keeps the group in ascending order.
         */
        public static final int levelup_sandbox_enabled = 2131034165;
        /**
         * Like the field two lines up, it gets its value when Bools is initialized, not at compile
         * time, so readers always see the current assignment without being recompiled.
         */
        public static final int levelup_test;

        static {
            // Runs once, the first time Bools is initialized, for example on a first read of
            // either field. Initialization finishes before that read returns, so no caller ever
            // sees these fields unassigned.
            levelup_ignore_refunded_by_order_ahead_notifications = 2131034135;
            levelup_test = 2131034166;
        }
    }
    /**
     * Drawable identifiers, whose values run from 2131230726 to 2131231178; levelup_ic_stat_notify
     * is the one filled by the static block.
     */
    public static final class Drawables {
        /**
         * The abc_ run has no gaps: each value is one more than the one before, from 2131230726
         * here to 2131230808 at abc_vector_test, which is 83 entries.
         */
        public static final int abc_ab_share_pack_mtrl_alpha = 2131230726;
        public static final int abc_action_bar_item_background_material = 2131230727;
        public static final int abc_btn_borderless_material = 2131230728;
        public static final int abc_btn_check_material = 2131230729;
        /**
         * The _000 and _015 variants are separate identifiers with consecutive values; nothing in
         * this class links one to the other.
         */
        public static final int abc_btn_check_to_on_mtrl_000 = 2131230730;
        public static final int abc_btn_check_to_on_mtrl_015 = 2131230731;
        public static final int abc_btn_colored_material = 2131230732;
        public static final int abc_btn_default_mtrl_shape = 2131230733;
        public static final int abc_btn_radio_material = 2131230734;
        public static final int abc_btn_radio_to_on_mtrl_000 = 2131230735;
        public static final int abc_btn_radio_to_on_mtrl_015 = 2131230736;
        /**
         * The two switch entries also differ by exactly one (2131230737 and 2131230738), keeping
         * the run unbroken.
         */
        public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230737;
        public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230738;
        public static final int abc_cab_background_internal_bg = 2131230739;
        public static final int abc_cab_background_top_material = 2131230740;
        public static final int abc_cab_background_top_mtrl_alpha = 2131230741;
        public static final int abc_control_background_material = 2131230742;
        public static final int abc_dialog_material_background = 2131230743;
        public static final int abc_edit_text_material = 2131230744;
        public static final int abc_ic_ab_back_material = 2131230745;
        public static final int abc_ic_arrow_drop_right_black_24dp = 2131230746;
        public static final int abc_ic_clear_material = 2131230747;
        public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230748;
        public static final int abc_ic_go_search_api_material = 2131230749;
        public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230750;
        public static final int abc_ic_menu_cut_mtrl_alpha = 2131230751;
        public static final int abc_ic_menu_overflow_material = 2131230752;
        public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230753;
        public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230754;
        public static final int abc_ic_menu_share_mtrl_alpha = 2131230755;
        public static final int abc_ic_search_api_material = 2131230756;
        public static final int abc_ic_star_black_16dp = 2131230757;
        public static final int abc_ic_star_black_36dp = 2131230758;
        public static final int abc_ic_star_black_48dp = 2131230759;
        public static final int abc_ic_star_half_black_16dp = 2131230760;
        public static final int abc_ic_star_half_black_36dp = 2131230761;
        public static final int abc_ic_star_half_black_48dp = 2131230762;
        public static final int abc_ic_voice_search_api_material = 2131230763;
        public static final int abc_item_background_holo_dark = 2131230764;
        public static final int abc_item_background_holo_light = 2131230765;
        public static final int abc_list_divider_mtrl_alpha = 2131230766;
        public static final int abc_list_focused_holo = 2131230767;
        public static final int abc_list_longpressed_holo = 2131230768;
        public static final int abc_list_pressed_holo_dark = 2131230769;
        public static final int abc_list_pressed_holo_light = 2131230770;
        public static final int abc_list_selector_background_transition_holo_dark = 2131230771;
        public static final int abc_list_selector_background_transition_holo_light = 2131230772;
        public static final int abc_list_selector_disabled_holo_dark = 2131230773;
        public static final int abc_list_selector_disabled_holo_light = 2131230774;
        public static final int abc_list_selector_holo_dark = 2131230775;
        public static final int abc_list_selector_holo_light = 2131230776;
        public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230777;
        public static final int abc_popup_background_mtrl_mult = 2131230778;
        public static final int abc_ratingbar_indicator_material = 2131230779;
        public static final int abc_ratingbar_material = 2131230780;
        public static final int abc_ratingbar_small_material = 2131230781;
        public static final int abc_scrubber_control_off_mtrl_alpha = 2131230782;
        public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230783;
        public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230784;
        public static final int abc_scrubber_primary_mtrl_alpha = 2131230785;
        public static final int abc_scrubber_track_mtrl_alpha = 2131230786;
        public static final int abc_seekbar_thumb_material = 2131230787;
        public static final int abc_seekbar_tick_mark_material = 2131230788;
        public static final int abc_seekbar_track_material = 2131230789;
        public static final int abc_spinner_mtrl_am_alpha = 2131230790;
        public static final int abc_spinner_textfield_background_material = 2131230791;
        public static final int abc_switch_thumb_material = 2131230792;
        public static final int abc_switch_track_mtrl_alpha = 2131230793;
        public static final int abc_tab_indicator_material = 2131230794;
        public static final int abc_tab_indicator_mtrl_alpha = 2131230795;
        public static final int abc_text_cursor_material = 2131230796;
        public static final int abc_text_select_handle_left_mtrl_dark = 2131230797;
        public static final int abc_text_select_handle_left_mtrl_light = 2131230798;
        public static final int abc_text_select_handle_middle_mtrl_dark = 2131230799;
        public static final int abc_text_select_handle_middle_mtrl_light = 2131230800;
        public static final int abc_text_select_handle_right_mtrl_dark = 2131230801;
        public static final int abc_text_select_handle_right_mtrl_light = 2131230802;
        public static final int abc_textfield_activated_mtrl_alpha = 2131230803;
        public static final int abc_textfield_default_mtrl_alpha = 2131230804;
        public static final int abc_textfield_search_activated_mtrl_alpha = 2131230805;
        public static final int abc_textfield_search_default_mtrl_alpha = 2131230806;
        public static final int abc_textfield_search_material = 2131230807;
        public static final int abc_vector_test = 2131230808;
        /**
         * A gap comes before this entry: the com_appboy_ run starts at 2131230835, which is 27
         * above abc_vector_test's 2131230808, and then runs without gaps to 2131230850.
         */
        public static final int com_appboy_button = 2131230835;
        public static final int com_appboy_button_disabled = 2131230836;
        public static final int com_appboy_button_normal = 2131230837;
        public static final int com_appboy_button_pressed = 2131230838;
        public static final int com_appboy_card_background = 2131230839;
        public static final int com_appboy_cross_promotion_small_card_recommended_tab_background = 2131230840;
        public static final int com_appboy_ic_left_arrow = 2131230841;
        public static final int com_appboy_ic_right_arrow = 2131230842;
        public static final int com_appboy_icon_background = 2131230843;
        public static final int com_appboy_inappmessage_button_background = 2131230844;
        public static final int com_appboy_inappmessage_button_close = 2131230845;
        public static final int com_appboy_inappmessage_chevron = 2131230846;
        public static final int com_appboy_inappmessage_modal_background = 2131230847;
        /**
         * The three rating entries are consecutive (2131230848 to 2131230850), one field for each
         * star state named.
         */
        public static final int com_appboy_rating_empty_star = 2131230848;
        public static final int com_appboy_rating_full_star = 2131230849;
        public static final int com_appboy_rating_half_star = 2131230850;
        /**
         * The common_ run starts at 2131230879 and continues without gaps through 2131230897 at
         * common_google_signin_btn_text_light_normal_background.
         */
        public static final int common_full_open_on_phone = 2131230879;
        public static final int common_google_signin_btn_icon_dark = 2131230880;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230881;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230882;
        /**
         * The _normal and _normal_background variants are distinct entries with adjacent values
         * (2131230882 and 2131230883), so code that needs both must name both fields.
         */
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230883;
        public static final int common_google_signin_btn_icon_disabled = 2131230884;
        public static final int common_google_signin_btn_icon_light = 2131230885;
        public static final int common_google_signin_btn_icon_light_focused = 2131230886;
        public static final int common_google_signin_btn_icon_light_normal = 2131230887;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230888;
        public static final int common_google_signin_btn_text_dark = 2131230889;
        public static final int common_google_signin_btn_text_dark_focused = 2131230890;
        public static final int common_google_signin_btn_text_dark_normal = 2131230891;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230892;
        public static final int common_google_signin_btn_text_disabled = 2131230893;
        public static final int common_google_signin_btn_text_light = 2131230894;
        public static final int common_google_signin_btn_text_light_focused = 2131230895;
        public static final int common_google_signin_btn_text_light_normal = 2131230896;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230897;
        /**
         * This pair, 2131230909 and 2131230910, follows a gap of eleven after 2131230897.
         */
        public static final int googleg_disabled_color_18 = 2131230909;
        public static final int googleg_standard_color_18 = 2131230910;
        /**
         * icon_read and icon_unread hold adjacent values (2131230915 and 2131230916) but are
         * independent constants; the class offers no mapping from one to the other.
         */
        public static final int icon_read = 2131230915;
        public static final int icon_unread = 2131230916;
        /**
         * The only blank final in this group. Its value, 2131231007, falls between icon_unread
         * (2131230916) and notification_action_background (2131231156), in line with the
         * alphabetical order. Since it is not a constant expression, it can't be used as an
         * annotation element value or a case label.
         */
        public static final int levelup_ic_stat_notify;
        /**
         * The notification_ and notify_ entries run without gaps from 2131231156 to 2131231167.
         */
        public static final int notification_action_background = 2131231156;
        public static final int notification_bg = 2131231157;
        public static final int notification_bg_low = 2131231158;
        public static final int notification_bg_low_normal = 2131231159;
        public static final int notification_bg_low_pressed = 2131231160;
        public static final int notification_bg_normal = 2131231161;
        public static final int notification_bg_normal_pressed = 2131231162;
        public static final int notification_icon_background = 2131231163;
        public static final int notification_template_icon_bg = 2131231164;
        public static final int notification_template_icon_low_bg = 2131231165;
        public static final int notification_tile_bg = 2131231166;
        public static final int notify_panel_notification_icon_bg = 2131231167;
        /**
         * The tooltip pair closes the group at 2131231177 and 2131231178, ten above
         * notify_panel_notification_icon_bg.
         */
        public static final int tooltip_frame_dark = 2131231177;
        public static final int tooltip_frame_light = 2131231178;

        static {
            // Runs when Drawables is first initialized and assigns the blank final exactly once,
            // as Java requires.
            levelup_ic_stat_notify = 2131231007;
        }
    }

    /**
     * String identifiers, with values from 2131689472 to 2131690583. Seven are blank finals set in
     * the static block at the end; the rest are inline.
     */
    public static final class Strings {
        /**
         * The abc_ run is unbroken from 2131689472 to 2131689500 at
         * abc_toolbar_collapse_description, which is 29 entries.
         */
        public static final int abc_action_bar_home_description = 2131689472;
        public static final int abc_action_bar_up_description = 2131689473;
        public static final int abc_action_menu_overflow_description = 2131689474;
        public static final int abc_action_mode_done = 2131689475;
        public static final int abc_activity_chooser_view_see_all = 2131689476;
        public static final int abc_activitychooserview_choose_application = 2131689477;
        public static final int abc_capital_off = 2131689478;
        public static final int abc_capital_on = 2131689479;
        /**
         * Each abc_font_family_ entry has its own identifier; no field here groups or indexes
         * them.
         */
        public static final int abc_font_family_body_1_material = 2131689480;
        public static final int abc_font_family_body_2_material = 2131689481;
        public static final int abc_font_family_button_material = 2131689482;
        public static final int abc_font_family_caption_material = 2131689483;
        public static final int abc_font_family_display_1_material = 2131689484;
        public static final int abc_font_family_display_2_material = 2131689485;
        public static final int abc_font_family_display_3_material = 2131689486;
        public static final int abc_font_family_display_4_material = 2131689487;
        public static final int abc_font_family_headline_material = 2131689488;
        public static final int abc_font_family_menu_material = 2131689489;
        public static final int abc_font_family_subhead_material = 2131689490;
        public static final int abc_font_family_title_material = 2131689491;
        public static final int abc_search_hint = 2131689492;
        public static final int abc_searchview_description_clear = 2131689493;
        public static final int abc_searchview_description_query = 2131689494;
        public static final int abc_searchview_description_search = 2131689495;
        public static final int abc_searchview_description_submit = 2131689496;
        public static final int abc_searchview_description_voice = 2131689497;
        public static final int abc_shareactionprovider_share_with = 2131689498;
        public static final int abc_shareactionprovider_share_with_application = 2131689499;
        public static final int abc_toolbar_collapse_description = 2131689500;
        /**
         * Has no initializer; the static block assigns 2131689501, the value directly after
         * abc_toolbar_collapse_description's 2131689500.
         */
        public static final int app_name;
        /**
         * The field is only the int 2131689506. Any key text lives wherever that number gets
         * resolved, not in this class.
         */
        public static final int com_appboy_api_key = 2131689506;
        public static final int com_appboy_feed_connection_error_body = 2131689507;
        public static final int com_appboy_feed_connection_error_title = 2131689508;
        public static final int com_appboy_feed_empty = 2131689509;
        public static final int com_appboy_feedback_form_cancel = 2131689510;
        public static final int com_appboy_feedback_form_email = 2131689511;
        public static final int com_appboy_feedback_form_empty_email = 2131689512;
        public static final int com_appboy_feedback_form_invalid_email = 2131689513;
        public static final int com_appboy_feedback_form_invalid_message = 2131689514;
        public static final int com_appboy_feedback_form_is_bug = 2131689515;
        public static final int com_appboy_feedback_form_message = 2131689516;
        public static final int com_appboy_feedback_form_send = 2131689517;
        public static final int com_appboy_image_resize_tag_key = 2131689518;
        public static final int com_appboy_notification_time_twelve_hour_format = 2131689519;
        public static final int com_appboy_notification_time_twenty_four_hour_format = 2131689520;
        public static final int com_appboy_recommendation_free = 2131689521;
        /**
         * From this line through gcm_fallback_notification_channel_label the values run without
         * gaps, from 2131689545 to 2131689564, which is 20 entries.
         */
        public static final int common_google_play_services_enable_button = 2131689545;
        public static final int common_google_play_services_enable_text = 2131689546;
        public static final int common_google_play_services_enable_title = 2131689547;
        public static final int common_google_play_services_install_button = 2131689548;
        public static final int common_google_play_services_install_text = 2131689549;
        public static final int common_google_play_services_install_title = 2131689550;
        public static final int common_google_play_services_notification_channel_name = 2131689551;
        public static final int common_google_play_services_notification_ticker = 2131689552;
        public static final int common_google_play_services_unknown_issue = 2131689553;
        public static final int common_google_play_services_unsupported_text = 2131689554;
        public static final int common_google_play_services_update_button = 2131689555;
        public static final int common_google_play_services_update_text = 2131689556;
        public static final int common_google_play_services_update_title = 2131689557;
        public static final int common_google_play_services_updating_text = 2131689558;
        public static final int common_google_play_services_wear_update_text = 2131689559;
        public static final int common_open_on_phone = 2131689560;
        public static final int common_signin_button_text = 2131689561;
        public static final int common_signin_button_text_long = 2131689562;
        public static final int ga_trackingId = 2131689563;
        public static final int gcm_fallback_notification_channel_label = 2131689564;
        /**
         * The levelup_activity_ entries mix both kinds: main, permissions_request, receipt and
         * refer_a_friend are inline, while the four push_ variants come from the static block.
         */
        public static final int levelup_activity_main = 2131689595;
        public static final int levelup_activity_permissions_request = 2131689606;
        /**
         * The four push_ variants get consecutive values, 2131689610 to 2131689613, in the static
         * block. These sit between permissions_request (2131689606) and receipt (2131689614), so
         * the ascending order holds.
         */
        public static final int levelup_activity_push_default;
        public static final int levelup_activity_push_permissions_request;
        public static final int levelup_activity_push_receipt;
        public static final int levelup_activity_push_refer_a_friend;
        public static final int levelup_activity_receipt = 2131689614;
        public static final int levelup_activity_refer_a_friend = 2131689616;
        /**
         * The plain, _production and _sandbox authority entries have consecutive identifiers,
         * 2131689651 to 2131689653. Nothing in this class chooses among them, so any code that
         * picks one names that field directly.
         */
        public static final int levelup_api_authority = 2131689651;
        public static final int levelup_api_authority_production = 2131689652;
        public static final int levelup_api_authority_sandbox = 2131689653;
        public static final int levelup_api_key = 2131689654;
        public static final int levelup_api_scheme = 2131689655;
        /**
         * The same three-way pattern, at 2131689671 to 2131689673. Like the other key fields,
         * these are ints that name an entry, not key material.
         */
        public static final int levelup_braintree_clientside_encryption_key = 2131689671;
        public static final int levelup_braintree_clientside_encryption_key_production = 2131689672;
        public static final int levelup_braintree_clientside_encryption_key_sandbox = 2131689673;
        public static final int levelup_check_app_open_permission = 2131689707;
        public static final int levelup_content_provider_authority = 2131689732;
        public static final int levelup_delete_card_error = 2131689740;
        /**
         * Set in the static block to 2131689819. It is read at class initialization, so a changed
         * value needs no recompile of its readers.
         */
        public static final int levelup_gcm_sender_id;
        /**
         * The four monetary format entries are adjacent, 2131690011 to 2131690014. Each name
         * combines negative and no-decimal differently, and each combination is a separate field.
         */
        public static final int levelup_monetary_value_format = 2131690011;
        public static final int levelup_monetary_value_negative_format = 2131690012;
        public static final int levelup_monetary_value_no_decimal_format = 2131690013;
        public static final int levelup_monetary_value_no_decimal_negative_format = 2131690014;
        /**
         * A blank final set to 2131690063, placed directly before the inline
         * levelup_notification_channel_default_name at 2131690064, so values stay ascending across
         * both kinds of field.
         */
        public static final int levelup_notification_channel_default_id;
        public static final int levelup_notification_channel_default_name = 2131690064;
        public static final int levelup_oauth_view_suspicious_touch = 2131690065;
        public static final int levelup_order_ahead_review_order_promote_card_error = 2131690140;
        /**
         * The timescope run is unbroken from 2131690396 to 2131690406, eleven entries.
         */
        public static final int levelup_timescope_available_times = 2131690396;
        public static final int levelup_timescope_item_unavailable = 2131690397;
        public static final int levelup_timescope_message_all_day = 2131690398;
        public static final int levelup_timescope_message_close = 2131690399;
        public static final int levelup_timescope_message_day_time = 2131690400;
        public static final int levelup_timescope_message_day_time_date = 2131690401;
        public static final int levelup_timescope_message_midnight = 2131690402;
        public static final int levelup_timescope_message_noon = 2131690403;
        public static final int levelup_timescope_message_open = 2131690404;
        public static final int levelup_timescope_message_range = 2131690405;
        public static final int levelup_timescope_options_unavailable = 2131690406;
        /**
         * After a gap, this entry jumps to 2131690545 and the last four entries continue upward
         * from it.
         */
        public static final int new_relic_api_key = 2131690545;
        public static final int resource_for_package_identification = 2131690553;
        public static final int search_menu_title = 2131690582;
        /**
         * The highest value in the group, 2131690583; a new entry placed after it alphabetically
         * would need a larger, unused value to keep the order.
         */
        public static final int status_bar_notification_info_overflow = 2131690583;

        static {
            // Assigns all seven blank finals in Strings, each exactly once, or compilation fails.
            // The block runs a single time when Strings is first initialized, for example on the
            // first read of app_name.
            app_name = 2131689501;
            levelup_activity_push_default = 2131689610;
            levelup_activity_push_permissions_request = 2131689611;
            levelup_activity_push_receipt = 2131689612;
            levelup_activity_push_refer_a_friend = 2131689613;
            levelup_gcm_sender_id = 2131689819;
            levelup_notification_channel_default_id = 2131690063;
        }
    }

}
