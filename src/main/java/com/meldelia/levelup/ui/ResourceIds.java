package com.meldelia.levelup.ui;

/**
 * Resource ids of the app, by kind; each is the id that aapt gives in {@link R}.
 */
public final class ResourceIds {

    public static final class IntegerIds {
        public static final int levelup_app_id = R.integer.levelup_app_id;
    }

    public static final class LayoutIds {
        public static final int levelup_fragment_facebook_link = R.layout.levelup_fragment_facebook_link;
        public static final int levelup_fragment_facebook_login = R.layout.levelup_fragment_facebook_login;
    }

    // The map of locations.
    public static final class PluralIds {
        public static final int levelup_mile = R.plurals.levelup_mile;
    }

    public static final class StringIds {
        public static final int levelup_api_key = R.string.levelup_api_key;
        public static final int levelup_delivery_address_add_error = R.string.levelup_delivery_address_add_error;
        public static final int levelup_delivery_address_delete_error = R.string.levelup_delivery_address_delete_error;
        public static final int levelup_delivery_address_general_error = R.string.levelup_delivery_address_general_error;
        public static final int levelup_delivery_address_update_error = R.string.levelup_delivery_address_update_error;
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
        public static final int levelup_distance_with_full_unit_format = R.string.levelup_distance_with_full_unit_format;

        // Support and missed points.
        public static final int levelup_activity_contact_support = R.string.levelup_activity_contact_support;
        public static final int levelup_activity_levelup_support_ticket = R.string.levelup_activity_levelup_support_ticket;
        public static final int levelup_activity_missed_points = R.string.levelup_activity_missed_points;
        public static final int levelup_activity_scan_receipt = R.string.levelup_activity_scan_receipt;
        public static final int levelup_activity_webview = R.string.levelup_activity_webview;
        public static final int levelup_faq_url_destination_prefix = R.string.levelup_faq_url_destination_prefix;
        public static final int levelup_faq_url_destination_title = R.string.levelup_faq_url_destination_title;
        public static final int levelup_title_faq_landing = R.string.levelup_title_faq_landing;

        // The order-ahead menu screen.
        public static final int levelup_order_ahead_calories = R.string.levelup_order_ahead_calories;
        public static final int levelup_title_order_ahead = R.string.levelup_title_order_ahead;
    }

    public static final class ViewIds {
        public static final int levelup_login_description = R.id.levelup_login_description;
        public static final int levelup_login_header = R.id.levelup_login_header;
        public static final int login_button = R.id.login_button;
    }

    public static final class array {
        public static final int levelup_gender_labels = R.array.levelup_gender_labels;
    }

    public static final class bool {
        public static final int levelup_is_crashlytics_enabled = R.bool.levelup_is_crashlytics_enabled;
        public static final int levelup_is_order_ahead_enabled = R.bool.levelup_is_order_ahead_enabled;
    }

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

    public static final class integer {
        public static final int levelup_short_animation_time = R.integer.levelup_short_animation_time;

        // The map of locations.
        public static final int levelup_map_locations_nearby_location_search_radius = R.integer.levelup_map_locations_nearby_location_search_radius;
        public static final int levelup_map_locations_neighbor_count = R.integer.levelup_map_locations_neighbor_count;

        // The order-ahead menu screen.
        public static final int levelup_menu_column_count = R.integer.levelup_menu_column_count;
    }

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
    }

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
        public static final int levelup_support_actionbar_elevation = R.dimen.levelup_support_actionbar_elevation;
    }
}
