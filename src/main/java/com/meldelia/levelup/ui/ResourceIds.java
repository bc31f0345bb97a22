/*
 * Exposes the app's resource ids through nested classes grouped by resource kind and by feature.
 * Every field takes its value from one R field, and no method or shared state links them. Several
 * kinds are split over two or three classes (IntegerIds and integer; LayoutIds, layout and Layout;
 * IdIds, ViewIds, id and Id; AnimIds and AnimationIds; PluralsIds and PluralIds; ArrayIds and
 * array; BoolIds and bool; ColorIds and color; DrawableIds and drawable). A resource listed in two
 * of them holds the same value in both.
 */
package com.meldelia.levelup.ui;

/**
 * Resource ids of the app, by kind; each is the id that aapt gives in {@link R}.
 */
public final class ResourceIds {

    /**
     * Integer resource ids, read with Resources.getInteger; the number lives in the resource
     * files, so a resource qualifier can change it per configuration without any code change.
     */
    public static final class IntegerIds {
        // the home screen carousel
        public static final int levelup_homescreen_carousel_auto_scroll_time = R.integer.levelup_homescreen_carousel_auto_scroll_time;

        public static final int levelup_app_id = R.integer.levelup_app_id;

        // Loyalty and rewards.
        public static final int levelup_refer_a_friend_campaign_id = R.integer.levelup_refer_a_friend_campaign_id;

        // order ahead in one screen
        public static final int levelup_order_ahead_default_tip_percent = R.integer.levelup_order_ahead_default_tip_percent;
        /**
         * Like every integer resource, this one can hold only a whole number, since getInteger
         * returns an int.
         */
        public static final int levelup_processing_order_message_loop_type = R.integer.levelup_processing_order_message_loop_type;
    }

    /**
     * Layout ids, passed to setContentView or LayoutInflater.inflate; more layout ids sit in
     * layout and Layout, and adding the same id to a second class only gives it a second name.
     */
    public static final class LayoutIds {
        // the deprecated loyalty progress views
        public static final int levelup_loyalty_progress_bar_view = R.layout.levelup_loyalty_progress_bar_view;

        // the home screen carousel
        public static final int levelup_view_carouselview = R.layout.levelup_view_carouselview;
        public static final int levelup_carousel_image_view = R.layout.levelup_carousel_image_view;

        public static final int levelup_fragment_facebook_link = R.layout.levelup_fragment_facebook_link;
        public static final int levelup_fragment_facebook_login = R.layout.levelup_fragment_facebook_login;

        // Loyalty and rewards.
        public static final int levelup_activity_refer_a_friend = R.layout.levelup_activity_refer_a_friend;

        // order ahead in one screen
        public static final int levelup_activity_order_ahead = R.layout.levelup_activity_order_ahead;

        // The receipt.
        public static final int levelup_activity_receipt = R.layout.levelup_activity_receipt;

        // Processing an order.
        public static final int levelup_activity_process_order = R.layout.levelup_activity_process_order;
    }

    // the deprecated loyalty progress views
    public static final class PluralsIds {
        /**
         * Plurals ids are read with Resources.getQuantityString(id, quantity, formatArgs), which
         * picks the form by quantity; in English, 1 selects the one form and 2 the other form, and
         * the format args then fill that form's placeholders.
         */
        public static final int levelup_loyalty_progress_bar_view_savings_and_visits_format = R.plurals.levelup_loyalty_progress_bar_view_savings_and_visits_format;
    }

    // The map of locations.
    public static final class PluralIds {
        /**
         * A plurals id kept in PluralIds, a class distinct from PluralsIds above despite the
         * near-identical name; it is read with getQuantityString like any plurals id.
         */
        public static final int levelup_mile = R.plurals.levelup_mile;
    }

    /**
     * String ids, read with getString or getString(id, args); the ids ending in _format are format
     * strings whose placeholders must match, in every translation, the arguments that callers
     * pass.
     */
    public static final class StringIds {
        // the deprecated loyalty progress views
        public static final int levelup_loyalty_progress_bar_view_remaining_until_unlock_format = R.string.levelup_loyalty_progress_bar_view_remaining_until_unlock_format;

        public static final int levelup_api_key = R.string.levelup_api_key;
        public static final int levelup_delivery_address_add_error = R.string.levelup_delivery_address_add_error;
        public static final int levelup_delivery_address_delete_error = R.string.levelup_delivery_address_delete_error;
        public static final int levelup_delivery_address_general_error = R.string.levelup_delivery_address_general_error;
        public static final int levelup_delivery_address_update_error = R.string.levelup_delivery_address_update_error;
        /**
         * The error dialog titles and messages are separate string resources, and nothing in this
         * class pairs a title with a message.
         */
        public static final int levelup_error_dialog_msg_generic = R.string.levelup_error_dialog_msg_generic;
        public static final int levelup_error_dialog_msg_http_response = R.string.levelup_error_dialog_msg_http_response;
        public static final int levelup_error_dialog_msg_login_required = R.string.levelup_error_dialog_msg_login_required;
        public static final int levelup_error_dialog_msg_maintenance = R.string.levelup_error_dialog_msg_maintenance;
        public static final int levelup_error_dialog_title_default = R.string.levelup_error_dialog_title_default;
        public static final int levelup_error_dialog_title_maintenance = R.string.levelup_error_dialog_title_maintenance;
        public static final int levelup_error_dialog_title_zomg = R.string.levelup_error_dialog_title_zomg;
        public static final int levelup_global_error_field_cannot_be_blank = R.string.levelup_global_error_field_cannot_be_blank;
        public static final int levelup_global_error_field_email_not_valid = R.string.levelup_global_error_field_email_not_valid;
        public static final int levelup_link_facebook_header_text = R.string.levelup_link_facebook_header_text;
        public static final int levelup_link_facebook_password_hint_text = R.string.levelup_link_facebook_password_hint_text;
        public static final int levelup_no_errors_found = R.string.levelup_no_errors_found;
        // order ahead in one screen
        public static final int levelup_order_ahead_calories = R.string.levelup_order_ahead_calories;
        public static final int levelup_activity_add_card = R.string.levelup_activity_add_card;
        public static final int levelup_activity_add_delivery_address = R.string.levelup_activity_add_delivery_address;
        public static final int levelup_activity_locations_map = R.string.levelup_activity_locations_map;
        public static final int levelup_activity_menu_item = R.string.levelup_activity_menu_item;
        public static final int levelup_activity_process_order = R.string.levelup_activity_process_order;
        public static final int levelup_activity_review_order = R.string.levelup_activity_review_order;
        public static final int levelup_order_ahead_add_an_address = R.string.levelup_order_ahead_add_an_address;
        public static final int levelup_order_ahead_add_delivery_address_required = R.string.levelup_order_ahead_add_delivery_address_required;
        public static final int levelup_order_ahead_clear_cart_message = R.string.levelup_order_ahead_clear_cart_message;
        public static final int levelup_order_ahead_clear_cart_negative_button_text = R.string.levelup_order_ahead_clear_cart_negative_button_text;
        public static final int levelup_order_ahead_clear_cart_positive_button_text = R.string.levelup_order_ahead_clear_cart_positive_button_text;
        public static final int levelup_order_ahead_clear_cart_title = R.string.levelup_order_ahead_clear_cart_title;
        public static final int levelup_order_ahead_menu_missing = R.string.levelup_order_ahead_menu_missing;
        public static final int levelup_order_ahead_no_pickup_locations_found = R.string.levelup_order_ahead_no_pickup_locations_found;
        public static final int levelup_order_ahead_recreate_order_message = R.string.levelup_order_ahead_recreate_order_message;
        public static final int levelup_order_ahead_recreate_order_negative_button_text = R.string.levelup_order_ahead_recreate_order_negative_button_text;
        public static final int levelup_order_ahead_recreate_order_positive_button_text = R.string.levelup_order_ahead_recreate_order_positive_button_text;
        public static final int levelup_order_ahead_recreate_order_title = R.string.levelup_order_ahead_recreate_order_title;
        public static final int levelup_title_menu = R.string.levelup_title_menu;
        public static final int levelup_title_order_ahead = R.string.levelup_title_order_ahead;
        public static final int levelup_title_review_order = R.string.levelup_title_review_order;
        public static final int levelup_reset_password_success = R.string.levelup_reset_password_success;
        public static final int levelup_title_delivery_address_add = R.string.levelup_title_delivery_address_add;
        public static final int levelup_title_delivery_address_edit = R.string.levelup_title_delivery_address_edit;
        public static final int levelup_title_forgot_password = R.string.levelup_title_forgot_password;

        // Payment cards.
        public static final int levelup_title_edit_cards = R.string.levelup_title_edit_cards;

        // The map of locations.
        public static final int levelup_locations_map_favorites_limit_error = R.string.levelup_locations_map_favorites_limit_error;
        public static final int levelup_map_generic_error = R.string.levelup_map_generic_error;
        public static final int levelup_map_toast_favorite_locations_error = R.string.levelup_map_toast_favorite_locations_error;
        public static final int levelup_map_toast_user_location_error = R.string.levelup_map_toast_user_location_error;
        /**
         * A format string: getString(id, args) runs its arguments through String.format, so
         * arguments that do not match its placeholders in order and type make it throw an
         * IllegalFormatException.
         */
        public static final int levelup_distance_with_full_unit_format = R.string.levelup_distance_with_full_unit_format;

        // The map screen.
        public static final int levelup_maps_direction_mode = R.string.levelup_maps_direction_mode;

        // Support and missed points.
        public static final int levelup_activity_contact_support = R.string.levelup_activity_contact_support;
        public static final int levelup_activity_levelup_support_ticket = R.string.levelup_activity_levelup_support_ticket;
        public static final int levelup_activity_missed_points = R.string.levelup_activity_missed_points;
        public static final int levelup_activity_scan_receipt = R.string.levelup_activity_scan_receipt;
        public static final int levelup_activity_webview = R.string.levelup_activity_webview;
        public static final int levelup_faq_url_destination_prefix = R.string.levelup_faq_url_destination_prefix;
        public static final int levelup_faq_url_destination_title = R.string.levelup_faq_url_destination_title;
        public static final int levelup_title_faq_landing = R.string.levelup_title_faq_landing;

        // Loyalty and rewards.
        public static final int levelup_loyalty_item_based_spend_earn_format = R.string.levelup_loyalty_item_based_spend_earn_format;
        /**
         * The progress and spend-earn formats come in item-, spend- and visit-based variants, one
         * per program kind named in each id; each variant's placeholders are set in its own
         * resource.
         */
        public static final int levelup_loyalty_progress_item_based_format = R.string.levelup_loyalty_progress_item_based_format;
        public static final int levelup_loyalty_progress_spend_based_format = R.string.levelup_loyalty_progress_spend_based_format;
        public static final int levelup_loyalty_progress_visit_based_format = R.string.levelup_loyalty_progress_visit_based_format;
        public static final int levelup_loyalty_spend_based_spend_earn_format = R.string.levelup_loyalty_spend_based_spend_earn_format;
        public static final int levelup_loyalty_visit_based_spend_earn_format = R.string.levelup_loyalty_visit_based_spend_earn_format;
        public static final int levelup_modular_rewards_current_status_format = R.string.levelup_modular_rewards_current_status_format;
        public static final int levelup_activity_confirm_reward = R.string.levelup_activity_confirm_reward;
        public static final int levelup_purchase_reward_confirmation_button = R.string.levelup_purchase_reward_confirmation_button;
        public static final int levelup_purchase_reward_confirmation_header = R.string.levelup_purchase_reward_confirmation_header;
        public static final int levelup_title_purchase_reward = R.string.levelup_title_purchase_reward;
        public static final int levelup_title_purchase_reward_confirmation = R.string.levelup_title_purchase_reward_confirmation;
        public static final int levelup_title_refer_a_friend = R.string.levelup_title_refer_a_friend;

        // The receipt.
        public static final int levelup_title_receipt = R.string.levelup_title_receipt;

        // Processing an order.
        public static final int levelup_order_ahead_processing_order_alert_message = R.string.levelup_order_ahead_processing_order_alert_message;
        /**
         * The alert's title, message and two buttons are four separate string resources, so each
         * must be present in every translation the app ships.
         */
        public static final int levelup_order_ahead_processing_order_alert_negative_button = R.string.levelup_order_ahead_processing_order_alert_negative_button;
        public static final int levelup_order_ahead_processing_order_alert_positive_button = R.string.levelup_order_ahead_processing_order_alert_positive_button;
        public static final int levelup_order_ahead_processing_order_alert_title = R.string.levelup_order_ahead_processing_order_alert_title;
        public static final int levelup_activity_completed_order = R.string.levelup_activity_completed_order;
        public static final int levelup_activity_main = R.string.levelup_activity_main;
        public static final int levelup_activity_order_ahead = R.string.levelup_activity_order_ahead;
        public static final int levelup_generic_error = R.string.levelup_generic_error;
        public static final int levelup_order_ahead_processing_order_action_button_modify = R.string.levelup_order_ahead_processing_order_action_button_modify;
        public static final int levelup_order_ahead_processing_order_action_button_order_failed = R.string.levelup_order_ahead_processing_order_action_button_order_failed;
        public static final int levelup_order_ahead_processing_order_back_button_toast = R.string.levelup_order_ahead_processing_order_back_button_toast;
        // review order: its rows, totals and order errors
        public static final int levelup_order_ahead_cart_invalid_message = R.string.levelup_order_ahead_cart_invalid_message;
        /**
         * The review order labels, each a separate string resource read with getString.
         */
        public static final int levelup_order_ahead_review_order_contact_info = R.string.levelup_order_ahead_review_order_contact_info;
        public static final int levelup_order_ahead_review_order_contact_info_required_message = R.string.levelup_order_ahead_review_order_contact_info_required_message;
        public static final int levelup_order_ahead_review_order_credit = R.string.levelup_order_ahead_review_order_credit;
        public static final int levelup_order_ahead_review_order_delivery_fee = R.string.levelup_order_ahead_review_order_delivery_fee;
        public static final int levelup_order_ahead_review_order_payment_card = R.string.levelup_order_ahead_review_order_payment_card;
        public static final int levelup_order_ahead_review_order_pickup_location = R.string.levelup_order_ahead_review_order_pickup_location;
        public static final int levelup_order_ahead_review_order_ready_time = R.string.levelup_order_ahead_review_order_ready_time;
        public static final int levelup_order_ahead_review_order_service_fee = R.string.levelup_order_ahead_review_order_service_fee;
        public static final int levelup_order_ahead_review_order_special_instructions = R.string.levelup_order_ahead_review_order_special_instructions;
        public static final int levelup_order_ahead_review_order_subtotal = R.string.levelup_order_ahead_review_order_subtotal;
        public static final int levelup_order_ahead_review_order_summary = R.string.levelup_order_ahead_review_order_summary;
        public static final int levelup_order_ahead_review_order_tap_to_edit = R.string.levelup_order_ahead_review_order_tap_to_edit;
        public static final int levelup_order_ahead_review_order_tax = R.string.levelup_order_ahead_review_order_tax;
        public static final int levelup_order_ahead_review_order_total = R.string.levelup_order_ahead_review_order_total;
    }

    // order ahead in one screen
    public static final class AnimIds {
        // the carousel and the processing order screen
        public static final int levelup_fade_in = R.anim.levelup_fade_in;

        /**
         * Animation ids, loaded with AnimationUtils.loadAnimation or passed to
         * overridePendingTransition, which takes one enter id and one exit id, e.g.
         * levelup_enter_from_right with levelup_exit_to_left; the two window slide ids also appear
         * in AnimationIds with the same values.
         */
        public static final int levelup_enter_from_left = R.anim.levelup_enter_from_left;
        public static final int levelup_enter_from_right = R.anim.levelup_enter_from_right;
        public static final int levelup_exit_to_left = R.anim.levelup_exit_to_left;
        public static final int levelup_exit_to_right = R.anim.levelup_exit_to_right;
        public static final int levelup_window_slide_down = R.anim.levelup_window_slide_down;
        public static final int levelup_window_slide_up = R.anim.levelup_window_slide_up;
    }

    /**
     * Boolean resource ids, read with Resources.getBoolean; a resource qualifier or a build can
     * override each value, so these switches change without any code change.
     */
    public static final class BoolIds {
        // the carousel; Facebook app events
        public static final int levelup_enable_carousel_view_fade_in_animation = R.bool.levelup_enable_carousel_view_fade_in_animation;
        public static final int levelup_is_facebook_app_event_logging_enabled = R.bool.levelup_is_facebook_app_event_logging_enabled;

        /**
         * The two calorie flags are separate boolean resources, and each one is read and
         * overridden on its own.
         */
        public static final int levelup_is_order_ahead_calorie_display_enabled = R.bool.levelup_is_order_ahead_calorie_display_enabled;
        public static final int levelup_is_order_ahead_calorie_display_only_enabled = R.bool.levelup_is_order_ahead_calorie_display_only_enabled;
        public static final int levelup_enable_display_menu_category_groups_before_categories = R.bool.levelup_enable_display_menu_category_groups_before_categories;
        public static final int levelup_enable_force_pick_location = R.bool.levelup_enable_force_pick_location;
        public static final int levelup_enable_menu_item_activity = R.bool.levelup_enable_menu_item_activity;
        public static final int levelup_enable_review_order_activity = R.bool.levelup_enable_review_order_activity;
        public static final int levelup_is_multi_merchant_whitelabel = R.bool.levelup_is_multi_merchant_whitelabel;
        public static final int levelup_is_order_ahead_landing_page_enabled = R.bool.levelup_is_order_ahead_landing_page_enabled;
        public static final int levelup_is_order_ahead_map_location_picker_enabled = R.bool.levelup_is_order_ahead_map_location_picker_enabled;
        public static final int levelup_is_order_ahead_menu_list_enabled = R.bool.levelup_is_order_ahead_menu_list_enabled;
    }

    /**
     * View ids, passed to findViewById; the lookup finds a view only within a tree whose layout
     * declares the id, and returns null otherwise.
     */
    public static final class IdIds {
        // the deprecated loyalty progress views
        public static final int levelup_loyalty_progress_bar_view_progress = R.id.levelup_loyalty_progress_bar_view_progress;
        public static final int levelup_loyalty_progress_bar_view_spend_amount = R.id.levelup_loyalty_progress_bar_view_spend_amount;
        public static final int levelup_loyalty_progress_bar_view_savings_and_visits = R.id.levelup_loyalty_progress_bar_view_savings_and_visits;
        public static final int levelup_loyalty_progress_bar_view_remaining_until_unlock = R.id.levelup_loyalty_progress_bar_view_remaining_until_unlock;

        // the home screen carousel
        public static final int levelup_view_carousel_indicator = R.id.levelup_view_carousel_indicator;
        public static final int levelup_view_carousel_viewpager = R.id.levelup_view_carousel_viewpager;
        /**
         * findViewById returns the first view it meets with this id, so in a tree holding several
         * views with it, only one is found.
         */
        public static final int image = R.id.image;

        public static final int levelup_order_ahead_menu_list_category_card_image = R.id.levelup_order_ahead_menu_list_category_card_image;
        public static final int levelup_order_ahead_menu_list_category_card_title = R.id.levelup_order_ahead_menu_list_category_card_title;
        public static final int levelup_order_ahead_menu_list_item_card_calories = R.id.levelup_order_ahead_menu_list_item_card_calories;
        public static final int levelup_order_ahead_menu_list_item_card_image = R.id.levelup_order_ahead_menu_list_item_card_image;
        public static final int levelup_order_ahead_menu_list_item_card_price = R.id.levelup_order_ahead_menu_list_item_card_price;
        public static final int levelup_order_ahead_menu_list_item_card_title = R.id.levelup_order_ahead_menu_list_item_card_title;
    }

    // Processing an order.
    public static final class ColorIds {
        /**
         * Color ids, read with ContextCompat.getColor or Resources.getColor, which return a packed
         * ARGB int; passing the id itself where a color value is expected draws the wrong color.
         */
        public static final int levelup_processing_order_network_error_background = R.color.levelup_processing_order_network_error_background;
    }

    /**
     * More view ids; levelup_activity_content here and the one in id hold the same R.id value.
     */
    public static final class ViewIds {
        public static final int levelup_login_description = R.id.levelup_login_description;
        public static final int levelup_login_header = R.id.levelup_login_header;
        public static final int login_button = R.id.login_button;

        // The receipt.
        public static final int levelup_activity_content = R.id.levelup_activity_content;
        public static final int levelup_receipt_interstitial_button = R.id.levelup_receipt_interstitial_button;
    }

    /**
     * Array resource ids, read with getStringArray for string arrays or obtainTypedArray for
     * arrays of other values.
     */
    public static final class array {
        public static final int levelup_gender_labels = R.array.levelup_gender_labels;
    }

    /**
     * A lowercase companion of BoolIds holding two more boolean ids, read with getBoolean.
     */
    public static final class bool {
        public static final int levelup_is_crashlytics_enabled = R.bool.levelup_is_crashlytics_enabled;
        public static final int levelup_is_order_ahead_enabled = R.bool.levelup_is_order_ahead_enabled;
    }

    /**
     * A lowercase companion of ColorIds; the _2 and _no_payment ids are separate color resources,
     * each resolved with getColor.
     */
    public static final class color {
        public static final int levelup_activity_code_b_background = R.color.levelup_activity_code_b_background;
        public static final int levelup_activity_code_b_background_2 = R.color.levelup_activity_code_b_background_2;
        public static final int levelup_activity_code_b_scan_code_text = R.color.levelup_activity_code_b_scan_code_text;
        public static final int levelup_activity_code_b_scan_code_text_2 = R.color.levelup_activity_code_b_scan_code_text_2;
        public static final int levelup_activity_code_b_scan_code_text_background = R.color.levelup_activity_code_b_scan_code_text_background;
        public static final int levelup_activity_code_b_scan_code_text_background_2 = R.color.levelup_activity_code_b_scan_code_text_background_2;
        public static final int levelup_activity_code_b_scan_code_text_no_payment = R.color.levelup_activity_code_b_scan_code_text_no_payment;
        public static final int levelup_activity_code_b_scan_code_text_no_payment_background = R.color.levelup_activity_code_b_scan_code_text_no_payment_background;
        public static final int levelup_activity_code_b_tutorial_overlay_background = R.color.levelup_activity_code_b_tutorial_overlay_background;
    }

    /**
     * Drawable ids, loaded with ContextCompat.getDrawable or applied through setImageResource or
     * setBackgroundResource.
     */
    public static final class drawable {
        public static final int levelup_activity_code_b_background = R.drawable.levelup_activity_code_b_background;
        public static final int levelup_activity_code_b_background_2 = R.drawable.levelup_activity_code_b_background_2;
        public static final int levelup_activity_code_b_background_no_payment = R.drawable.levelup_activity_code_b_background_no_payment;
        public static final int levelup_ic_scan_code_loyalty = R.drawable.levelup_ic_scan_code_loyalty;
        public static final int levelup_ic_scan_code_loyalty_no_payment = R.drawable.levelup_ic_scan_code_loyalty_no_payment;
        public static final int levelup_ic_scan_code_pay = R.drawable.levelup_ic_scan_code_pay;
        // Support and missed points.
        public static final int levelup_faq_list_divider = R.drawable.levelup_faq_list_divider;
    }

    /**
     * A lowercase companion of IdIds and ViewIds holding further view ids for findViewById.
     */
    public static final class id {
        public static final int code_screen_background = R.id.code_screen_background;
        public static final int levelup_activity_content = R.id.levelup_activity_content;
        public static final int levelup_code_screen_background_image = R.id.levelup_code_screen_background_image;
        public static final int levelup_user_custom_attributes = R.id.levelup_user_custom_attributes;
        public static final int levelup_user_date_of_birth = R.id.levelup_user_date_of_birth;
        public static final int levelup_user_email = R.id.levelup_user_email;
        public static final int levelup_user_favorite_location = R.id.levelup_user_favorite_location;
        public static final int levelup_user_first_name = R.id.levelup_user_first_name;
        public static final int levelup_user_gender = R.id.levelup_user_gender;
        public static final int levelup_user_last_name = R.id.levelup_user_last_name;
        public static final int levelup_user_new_password = R.id.levelup_user_new_password;
        public static final int levelup_user_phone = R.id.levelup_user_phone;
        public static final int scan_code_text = R.id.scan_code_text;
        public static final int view_pager = R.id.view_pager;
        // Support and missed points.
        public static final int levelup_faq_recycler_view = R.id.levelup_faq_recycler_view;

        // The order-ahead menu screen.
        public static final int levelup_menu_grid_item_calories = R.id.levelup_menu_grid_item_calories;
        /**
         * A view inflated from a layout that lacks one of these ids returns null for it from
         * findViewById.
         */
        public static final int levelup_menu_grid_item_image = R.id.levelup_menu_grid_item_image;
        public static final int levelup_menu_grid_item_name = R.id.levelup_menu_grid_item_name;
        public static final int levelup_menu_grid_item_price = R.id.levelup_menu_grid_item_price;
        public static final int levelup_menu_item_list = R.id.levelup_menu_item_list;
        public static final int levelup_menu_list_item_card_image = R.id.levelup_menu_list_item_card_image;
        public static final int levelup_menu_list_item_card_price = R.id.levelup_menu_list_item_card_price;
        public static final int levelup_menu_list_item_card_title = R.id.levelup_menu_list_item_card_title;
        public static final int levelup_menu_page_description = R.id.levelup_menu_page_description;
        public static final int levelup_menu_page_list = R.id.levelup_menu_page_list;
        public static final int levelup_timescope_message = R.id.levelup_timescope_message;
    }

    /**
     * A lowercase companion of IntegerIds; its values are read with Resources.getInteger.
     */
    public static final class integer {
        public static final int levelup_short_animation_time = R.integer.levelup_short_animation_time;

        // The map of locations.
        public static final int levelup_map_locations_nearby_location_search_radius = R.integer.levelup_map_locations_nearby_location_search_radius;
        public static final int levelup_map_locations_neighbor_count = R.integer.levelup_map_locations_neighbor_count;

        // The order-ahead menu screen.
        public static final int levelup_menu_column_count = R.integer.levelup_menu_column_count;
    }

    /**
     * A lowercase companion of LayoutIds; its ids are inflated with setContentView or
     * LayoutInflater.inflate.
     */
    public static final class layout {
        public static final int levelup_activity_code_b = R.layout.levelup_activity_code_b;
        public static final int levelup_activity_forgot_password = R.layout.levelup_activity_forgot_password;
        public static final int levelup_code_screen_overlay_tutorial = R.layout.levelup_code_screen_overlay_tutorial;

        // Payment cards.
        public static final int levelup_activity_edit_credit_cards = R.layout.levelup_activity_edit_credit_cards;

        // Support and missed points.
        public static final int levelup_activity_faq_landing = R.layout.levelup_activity_faq_landing;

        // The order-ahead menu screen.
        public static final int levelup_menu_grid_item = R.layout.levelup_menu_grid_item;
        public static final int levelup_menu_list_item = R.layout.levelup_menu_list_item;
        public static final int levelup_menu_page = R.layout.levelup_menu_page;

        // order ahead in one screen, web menu, external online ordering
        public static final int levelup_activity_external_online_ordering = R.layout.levelup_activity_external_online_ordering;
        public static final int levelup_order_ahead_menu_list_category_card = R.layout.levelup_order_ahead_menu_list_category_card;
    }

    /**
     * A lowercase companion of StringIds; its ids are read with getString.
     */
    public static final class string {
        public static final int levelup_activity_logged_out_landing = R.string.levelup_activity_logged_out_landing;
        public static final int levelup_activity_not_payment_eligible = R.string.levelup_activity_not_payment_eligible;
        public static final int levelup_scan_to_earn_rewards = R.string.levelup_scan_to_earn_rewards;
        public static final int levelup_scan_to_earn_rewards_and_pay = R.string.levelup_scan_to_earn_rewards_and_pay;
        public static final int levelup_system_permission_rationale_geo_location = R.string.levelup_system_permission_rationale_geo_location;
        public static final int levelup_title_code = R.string.levelup_title_code;
    }

    // Support and missed points.
    public static final class dimen {
        /**
         * Dimension ids, read with getDimension as a float in pixels or getDimensionPixelSize as
         * an int; both scale by screen density, e.g. 4dp on a density of 2.0 gives 8 pixels.
         */
        public static final int levelup_support_actionbar_elevation = R.dimen.levelup_support_actionbar_elevation;
    }

    // Loyalty and rewards.

    public static final class ArrayIds {
        /**
         * Array ids; a drawable list is read with obtainTypedArray, then with getDrawable or
         * getResourceId at each index, and the TypedArray must be recycled after use.
         */
        public static final int levelup_loyalty_progress_level_drawables = R.array.levelup_loyalty_progress_level_drawables;

        // Processing an order.
        public static final int levelup_order_ahead_processing_order_message_durations = R.array.levelup_order_ahead_processing_order_message_durations;
        /**
         * Each messages array has a durations array of matching name; the two are separate
         * resources, and nothing here keeps their lengths equal.
         */
        public static final int levelup_order_ahead_processing_order_messages = R.array.levelup_order_ahead_processing_order_messages;
        public static final int levelup_pay_screen_processing_order_message_durations = R.array.levelup_pay_screen_processing_order_message_durations;
        public static final int levelup_pay_screen_processing_order_messages = R.array.levelup_pay_screen_processing_order_messages;
    }

    /**
     * A third class of view ids, for the loyalty progress and modular loyalty views, read with
     * findViewById.
     */
    public static final class Id {
        public static final int levelup_loyalty_progress = R.id.levelup_loyalty_progress;
        public static final int levelup_modular_loyalty_current_status = R.id.levelup_modular_loyalty_current_status;
        public static final int levelup_modular_loyalty_progress = R.id.levelup_modular_loyalty_progress;
        public static final int levelup_modular_loyalty_progress_bar = R.id.levelup_modular_loyalty_progress_bar;
        public static final int levelup_modular_loyalty_reward_sheet = R.id.levelup_modular_loyalty_reward_sheet;
        public static final int levelup_modular_loyalty_spend_earn = R.id.levelup_modular_loyalty_spend_earn;
    }

    /**
     * A capitalized companion of layout and LayoutIds, holding one more layout id.
     */
    public static final class Layout {
        public static final int levelup_fragment_modular_loyalty = R.layout.levelup_fragment_modular_loyalty;
    }

    /**
     * Styleable arrays with their attribute indices: obtainStyledAttributes(attrs,
     * ImageSequenceGauge) returns a TypedArray laid out like that array, and each index such as
     * ImageSequenceGauge_imageList is valid only against its own array.
     */
    public static final class StyleableIds {
        /**
         * The int[] fields point at R's own arrays rather than copies, so writing into an element
         * changes the array that R holds too.
         */
        public static final int[] ImageSequenceGauge = R.styleable.ImageSequenceGauge;
        public static final int ImageSequenceGauge_imageList = R.styleable.ImageSequenceGauge_imageList;
        public static final int[] CountdownProgressView = R.styleable.CountdownProgressView;
        public static final int CountdownProgressView_sweepColor = R.styleable.CountdownProgressView_sweepColor;
        public static final int CountdownProgressView_sweepSize = R.styleable.CountdownProgressView_sweepSize;
        public static final int[] LinearImageWipeGauge = R.styleable.LinearImageWipeGauge;
        public static final int LinearImageWipeGauge_fillDirection = R.styleable.LinearImageWipeGauge_fillDirection;
    }

    /**
     * A second class for the window slide animations; the values equal those in AnimIds.
     */
    public static final class AnimationIds {
        public static final int levelup_window_slide_down = R.anim.levelup_window_slide_down;
        public static final int levelup_window_slide_up = R.anim.levelup_window_slide_up;
    }

    /**
     * A capitalized companion of drawable, holding one more drawable id.
     */
    public static final class DrawableIds {
        public static final int levelup_rewards_store_gift_card_background = R.drawable.levelup_rewards_store_gift_card_background;
    }

    /**
     * A style id, given as the defStyleRes of obtainStyledAttributes or of a view constructor; its
     * attribute values apply where the layout and the theme give none.
     */
    public static final class StyleIds {
        public static final int levelup_countdown_progress_view_style = R.style.levelup_countdown_progress_view_style;
    }
}
