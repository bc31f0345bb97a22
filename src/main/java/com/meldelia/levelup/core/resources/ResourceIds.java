/*
 * Holds fixed int resource ids for the core library's integer and string resources, grouped in two
 * nested classes. Most fields are initialised inline, but levelup_order_ahead_default_tip_percent
 * and levelup_content_provider_authority are blank finals set in static blocks instead.
 */
package com.meldelia.levelup.core.resources;

/**
 * Resource ids used by the core library.
 */
public final class ResourceIds {
    /**
     * A collection of {@code int} resources.
     */
    public static final class IntegerResourceIds {
        /**
         * Assigned in the static block below rather than inline, so it is not a constant
         * expression and callers read it from this class at run time.
         */
        public static final int levelup_order_ahead_default_tip_percent;

        /**
         * The inline literal makes this a compile-time constant, which Java copies into the
         * classes that reference it, so changing it means recompiling those callers.
         */
        public static final int cancel_button_image_alpha = 2131361796;

        public static final int status_bar_notification_info_maxnum = 2131361827;

        static {
            levelup_order_ahead_default_tip_percent = 2131361813;
        }
    }

    /**
     * A collection of string resources.
     */
    public static final class StringResourceIds {
        public static final int levelup_api_authority = 2131689651;
        public static final int levelup_api_authority_production = 2131689652;
        public static final int levelup_api_authority_sandbox = 2131689653;
        public static final int levelup_api_key = 2131689654;
        public static final int levelup_api_scheme = 2131689655;

        public static final int levelup_content_provider_authority;

        public static final int status_bar_notification_info_overflow = 2131690583;

        public static final int levelup_monetary_value_negative_format = 2131690012;
        public static final int levelup_monetary_value_no_decimal_negative_format = 2131690014;

        public static final int levelup_monetary_value_no_decimal_format = 2131690013;
        public static final int levelup_monetary_value_format = 2131690011;

        public static final int levelup_oauth_view_suspicious_touch = 2131690065;

        public static final int levelup_notification_channel_default_id = 2131690063;

        public static final int levelup_notification_channel_default_name = 2131690064;

        public static final int levelup_braintree_clientside_encryption_key = 2131689671;
        public static final int levelup_braintree_clientside_encryption_key_production =
                2131689672;
        public static final int levelup_braintree_clientside_encryption_key_sandbox =
                2131689673;

        static {
            // Runs when StringResourceIds is first initialised; callers read
            // levelup_content_provider_authority from here rather than inlining it.
            levelup_content_provider_authority = 2131689732;
        }
    }
}
