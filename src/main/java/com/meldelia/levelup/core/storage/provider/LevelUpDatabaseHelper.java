package com.meldelia.levelup.core.storage.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.provider.BaseColumns;
import android.text.TextUtils;

import com.meldelia.levelup.core.model.orderahead.OrderAheadConfiguration;
import com.meldelia.levelup.core.model.orderahead.OrderConveyance;
import com.meldelia.levelup.core.resources.ResourceIds;
import com.meldelia.levelup.core.storage.PreferenceStorage;
import com.meldelia.levelup.core.storage.provider.TableDefinition.ColumnType;

import java.util.Locale;

/**
 * SQLite database helper class.
 */
public final class LevelUpDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The current database version.
     */
    /* package */static final int DATABASE_VERSION = 83;

    /**
     * The name used for the database.
     */
    /* package */static final String DATABASE_NAME = "com.meldelia.levelup.app.sqlite3";

    /**
     * Singleton instance.
     */
    private static volatile LevelUpDatabaseHelper sInstance;

    /**
     * Lock for singleton instance.
     */
    private static final Object[] sInstanceLock = new Object[1];

    /**
     * The context in use.
     */
    /* package */final Context mContext;

    /**
     * Foreign keys are enabled here because SQLite turns them off by default for each connection,
     * and this hook runs before onCreate and onUpgrade on every open.
     */
    @Override
    public final void onConfigure(final SQLiteDatabase db) {
        super.onConfigure(db);
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public final void onCreate(final SQLiteDatabase db) {
        // A fresh install gets every table, including the ones onUpgrade keeps across versions.
        createTables(db);
    }

    @Override
    public final void onUpgrade(final SQLiteDatabase db, final int oldVersion,
            final int newVersion) {

        // Drop and re-create all tables that do not contain disconnected data.
        dropAllTables(db);
        // Only the cache tables are rebuilt here. The oauths, payment_tokens and preferences
        // tables survive, so the version steps below can migrate their rows.
        createAllTables(db);

        // This runs only when the upgrade crosses version 33. For example, going from 32 to 83
        // runs it, but going from 33 to 83 does not.
        if (isVersionUpgrade(33, oldVersion, newVersion)) {
            // Add the 'merchant_id' column to the 'oauths' table.

            final String tmpTableName = "oauths_UPGRADE";
            // These columns exist in both the old and the new schema. merchant_id is left out, so
            // copied rows get no value for it.
            final String[] newColumns = new String[] { "oauth_token",
                    "user_id" };

            // Create the replacement table (with the updated schema) under a temporary name.
            createOauthTable(db, tmpTableName);

            // Copy the old data into the replacement table (in the new column order)
            final String[] oldColumns = new String[] { "oauth_token",
                    "user_id" };
            // This builds a plain SELECT of the old columns, which feeds the INSERT below.
            final SQLiteQueryBuilder oldColumnsQueryBuilder = new SQLiteQueryBuilder();
            oldColumnsQueryBuilder.setTables("oauths");
            final String oldColumnsQuerySql = oldColumnsQueryBuilder.buildQuery(oldColumns, null,
                    null, null, null, null);

            // The copy must finish before the original table is dropped, or the rows would be
            // lost.
            db.execSQL("INSERT INTO " + tmpTableName + " (" + TextUtils.join(", ", newColumns)
                    + ") " + oldColumnsQuerySql);

            // Remove the original table
            db.execSQL(buildDropTableSql("oauths"));

            // Rename the replacement table
            db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO " + "oauths");
        }

        // This uses the same create, copy, drop and rename sequence as the oauths step. The
        // payment_tokens table is moved onto the schema from createPaymentTokensTable.
        if (isVersionUpgrade(37, oldVersion, newVersion)) {
            final String tmpTableName = "payment_tokens_UPGRADE";
            // The action and message columns are not copied, so migrated rows have no value for
            // them.
            final String[] newColumns = new String[] { "data",
                    "id" };

            // Create the replacement table (with the updated schema) under a temporary name.
            createPaymentTokensTable(db, tmpTableName);

            // Copy the old data into the replacement table (in the new column order)
            final String[] oldColumns = new String[] { "data",
                    "id" };
            final SQLiteQueryBuilder oldColumnsQueryBuilder = new SQLiteQueryBuilder();
            oldColumnsQueryBuilder.setTables("payment_tokens");
            final String oldColumnsQuerySql = oldColumnsQueryBuilder.buildQuery(oldColumns, null,
                    null, null, null, null);

            db.execSQL("INSERT INTO " + tmpTableName + " (" + TextUtils.join(", ", newColumns)
                    + ") " + oldColumnsQuerySql);

            // Remove the original table
            db.execSQL(buildDropTableSql("payment_tokens"));

            // Rename the replacement table
            db.execSQL("ALTER TABLE " + tmpTableName + " RENAME TO "
                    + "payment_tokens");

        }

        // This carries the stored notification toggle over to the beacon-scan preference, once,
        // when the upgrade crosses version 40.
        if (isVersionUpgrade(40, oldVersion, newVersion)) {
            final boolean enabled;
            {
                // The default is true. It stays true when the key is missing, when it appears more
                // than once, or when its value is null.
                boolean notificationsEnabled = true;
                final String[] projection = new String[] {
                    "value"
                };
                final String selection = String.format(
                        Locale.US, "%s = ?", "key");
                final String[] selectionArgs = new String[] {
                        "com.meldelia.levelup.push.storage.preference.boolean_notifications_toggle"
                };
                Cursor cursor = null;
                try {
                    // The preferences table is never dropped on upgrade, so the old stored value
                    // can still be read here.
                    cursor = db.query("preferences", projection, selection,
                            selectionArgs, null, null, null);
                    final int countOfPreference = cursor.getCount();
                    // This throws if the table has no value column. That can happen before the
                    // cursor is read, and the finally block still closes the cursor.
                    final int valueColumnIndex = cursor.getColumnIndexOrThrow(
                            "value");
                    if (1 == countOfPreference) {
                        cursor.moveToFirst();
                        final String valueString = cursor.getString(valueColumnIndex);
                        if (null == valueString) {
                            notificationsEnabled = true;
                        } else {
                            // Only the text "true", in any letter case, gives true. Any other
                            // non-null text gives false.
                            notificationsEnabled = Boolean.valueOf(valueString);
                        }
                    }
                } finally {
                    if (null != cursor) {
                        cursor.close();
                    }
                }
                enabled = notificationsEnabled;
            }
            // The result is written to preference storage through the application context kept in
            // mContext, not to this database.
            PreferenceStorage.putBoolean(
                    mContext,
                    "com.meldelia.levelup.beacon.storage.preference.BEACON_SCAN_ENABLED",
                    enabled);
        }
    }

    /**
     * Builds the {@link LevelUpDatabaseHelper} singleton instance.
     * 
     * @param context the context; its application context is kept.
     */
    private LevelUpDatabaseHelper(final Context context) {
        // The version passed here decides whether onCreate or onUpgrade runs when the database is
        // first opened.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Only the application context is kept, because this instance lives as long as the
        // process.
        mContext = context.getApplicationContext();
    }

    /**
     * Provides the database singleton instance.
     * 
     * @param context the application context.
     * @return the {@link LevelUpDatabaseHelper} <em>singleton</em> instance.
     */
    public static LevelUpDatabaseHelper getInstance(final Context context) {
        // Double-checked locking: sInstance is volatile, so a thread that sees it set also sees a
        // fully built helper.
        LevelUpDatabaseHelper instance = sInstance;
        if (instance == null) {
            synchronized (sInstanceLock) {
                instance = sInstance;
                if (instance == null) {
                    // Only the context from the first call is used. Contexts passed on later calls
                    // are ignored.
                    instance = new LevelUpDatabaseHelper(context);
                    sInstance = instance;
                }
            }
        }

        return instance;
    }

    /**
     * Creates all of tables that are <em>expected</em> to exist.
     * 
     * @param db the database to perform the create operations on.
     */
    public final void createTables(final SQLiteDatabase db) {
        // Create the table with disconnected data
        createOauthTable(db, "oauths");
        // The oauths and payment_tokens tables are created under their real names here. onUpgrade
        // creates them under temporary names only while migrating.
        createPaymentTokensTable(db, "payment_tokens");
        createPreferencesTable(db);
        createAllTables(db);
    }

    /**
     * Creates all tables that do not need schemas that contain disconnected data.
     * 
     * @param db the database to perform the create operations on.
     */
    private void createAllTables(final SQLiteDatabase db) {
        // These are the tables that dropAllTables removes and onUpgrade rebuilds, so they must be
        // the same set.
        createAppConstantsTable(db);
        createAppsTable(db);
        createCampaignDetailsTable(db);
        createCampaignsV15Table(db);
        createCampaignsTable(db);
        createCategoriesTable(db);
        createCauseAffiliationsTable(db);
        createClaimsTable(db);
        createCreditCardsTable(db);
        createLastUpdatesTable(db);
        createLocationsTable(db);
        createLoyaltiesTable(db);
        db.execSQL(OrderAheadCartItemColumns.getSchema().buildCreateTableSql());
        // The configuration table must exist before its default row is inserted on the next line.
        db.execSQL(OrderAheadConfigurationColumns.getSchema().buildCreateTableSql());
        // The table is rebuilt on every upgrade, so this default row is inserted again each time,
        // and its earlier contents are lost.
        insertDefaultOrderAheadConfiguration(db);
        createOrdersTable(db);
        createPaymentMethodsTable(db);
        db.execSQL(RecentlyCompletedOrderColumns.getSchema().buildCreateTableSql());
        createRewardsTable(db);
        createScansTable(db);
        createUsersTable(db);
        createUserAddressesTable(db);
        createUserStatesTable(db);
        createWebLinkTable(db);
    }

    /**
     * Insert the default singleton order-ahead configuration into the table.
     * 
     * @param db database to insert into.
     */
    private void insertDefaultOrderAheadConfiguration(final SQLiteDatabase db) {
        // The only non-null values are the pickup fulfillment type and the tip percent read from
        // app resources. All other fields are null.
        db.insert("order_ahead_configurations", null, OrderAheadConfigurationColumns
                .toContentValues(
                        new OrderAheadConfiguration(
                                null,
                                null,
                                null,
                                OrderConveyance.FulfillmentType.PICKUP,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                mContext.getResources().getInteger(
                                        ResourceIds.IntegerResourceIds
                                                .levelup_order_ahead_default_tip_percent))));
    }

    /**
     * Drops all tables in the database.
     * <p>
     * <em>WARNING</em>: This will purge the database of <strong>ALL</strong> data and the tables.
     * 
     * @param db the database to perform the drop operations on.
     */
    /* package */static void dropAllTables(final SQLiteDatabase db) {
        // SQLite tables
        db.execSQL(buildDropTableSql("app_constants"));
        // IF EXISTS lets this run against a database from any older version, where some of these
        // tables may not exist yet.
        db.execSQL(buildDropTableSql("apps"));
        db.execSQL(buildDropTableSql("campaigns"));
        db.execSQL(buildDropTableSql("campaign_details"));
        db.execSQL(buildDropTableSql("campaigns_v15"));
        db.execSQL(buildDropTableSql("categories"));
        db.execSQL(buildDropTableSql("cause_affiliations"));
        db.execSQL(buildDropTableSql("claims"));
        db.execSQL(buildDropTableSql("credit_cards"));
        db.execSQL(buildDropTableSql("last_updates"));
        db.execSQL(buildDropTableSql("locations"));
        db.execSQL(buildDropTableSql("loyalties"));
        db.execSQL(buildDropTableSql("order_ahead_cart_items"));
        db.execSQL(buildDropTableSql("order_ahead_configurations"));
        db.execSQL(buildDropTableSql("orders"));
        db.execSQL(buildDropTableSql("payment_methods"));
        db.execSQL(buildDropTableSql("recently_completed_orders"));
        db.execSQL(buildDropTableSql("rewards"));
        db.execSQL(buildDropTableSql("scans"));
        db.execSQL(buildDropTableSql("user_addresses"));
        db.execSQL(buildDropTableSql("users"));
        db.execSQL(buildDropTableSql("user_states"));
        db.execSQL(buildDropTableSql("web_link"));

        // Tables from older schema versions that are no longer created.
        db.execSQL(buildDropTableSql("cohorts"));
        // These tables are no longer created but may still exist from older schemas. Dropping them
        // here clears them out on upgrade.
        db.execSQL(buildDropTableSql("merchant_rewards"));
        db.execSQL(buildDropTableSql("merchants"));
        db.execSQL(buildDropTableSql("monetary_values"));
        // This list leaves out oauths, payment_tokens and preferences, which onUpgrade relies on
        // to keep that data.
        db.execSQL(buildDropTableSql("order_ahead_order_items"));
    }

    /**
     * Adds the OAuth token table.
     * 
     * @param db the database to perform the create operation on.
     * @param tableName the name of the table to create.
     */
    private static void createOauthTable(final SQLiteDatabase db, final String tableName) {
        // tableName is a parameter so the upgrade can build this schema under a temporary name and
        // rename it afterwards.
        TableDefinition td = new TableDefinition(tableName);
        td.addIdColumn(BaseColumns._ID);

        // Column order here differs from the migration's copy list. The INSERT names its columns,
        // so the order does not matter for the copy.
        td.addColumn("oauth_token", ColumnType.TEXT, 2);
        td.addColumn("merchant_id", ColumnType.INTEGER, 0);
        td.addColumn("user_id", ColumnType.INTEGER, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the app data table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createAppConstantsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("app_constants");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("android_deeplink_prefix", ColumnType.TEXT, 0);
        td.addColumn("custom_attributes", ColumnType.BLOB, 0);
        td.addColumn("description", ColumnType.TEXT, 0);
        td.addColumn("merchant_ids", ColumnType.BLOB, 0);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("image_url", ColumnType.TEXT, 0);
        td.addColumn("ios_deeplink_prefix", ColumnType.TEXT, 0);
        td.addColumn("menu_url", ColumnType.TEXT, 0);
        td.addColumn("name", ColumnType.TEXT, 0);
        td.addColumn("online_order_url", ColumnType.TEXT, 0);
        td.addColumn("windows_deeplink_prefix", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the app table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createAppsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("apps");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("description", ColumnType.TEXT, 2);
        td.addColumn("image_url", ColumnType.TEXT, 0);
        td.addColumn("name", ColumnType.TEXT, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the campaign details table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCampaignDetailsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("campaign_details");
        // This table uses its own ID column constant instead of BaseColumns._ID.
        td.addIdColumn(CampaignDetailsColumns.ID);

        td.addColumn("campaign_id", ColumnType.INTEGER, 0);
        td.addColumn("representation_type", ColumnType.TEXT, 0);
        td.addColumn("details", ColumnType.TEXT, 0);
        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the new campaign v15 table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCampaignsV15Table(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("campaigns_v15");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN,
                2);
        td.addColumn("campaign_type", ColumnType.TEXT, 2);
        td.addColumn("confirmation_html", ColumnType.TEXT, 2);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("message_for_email_body", ColumnType.TEXT, 0);
        td.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
        td.addColumn("message_for_facebook", ColumnType.TEXT, 0);
        td.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
        td.addColumn("name", ColumnType.TEXT, 2);
        td.addColumn("offer_html", ColumnType.TEXT, 2);
        td.addColumn("shareable", ColumnType.BOOLEAN, 2);
        td.addColumn("share_url_email", ColumnType.TEXT, 0);
        td.addColumn("share_url_facebook", ColumnType.TEXT, 0);
        td.addColumn("share_url_twitter", ColumnType.TEXT, 0);
        td.addColumn("sponsor", ColumnType.TEXT, 0);
        td.addColumn("steps", ColumnType.TEXT, 0);
        td.addColumn("value_amount", ColumnType.INTEGER, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the campaign table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCampaignsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("campaigns");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("applies_to_all_merchants", ColumnType.BOOLEAN,
                2);
        td.addColumn("confirmation_html", ColumnType.TEXT, 2);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("message_for_email_body", ColumnType.TEXT, 0);
        td.addColumn("message_for_email_subject", ColumnType.TEXT, 0);
        td.addColumn("message_for_facebook", ColumnType.TEXT, 0);
        td.addColumn("message_for_email_twitter", ColumnType.TEXT, 0);
        td.addColumn("name", ColumnType.TEXT, 2);
        td.addColumn("offer_html", ColumnType.TEXT, 2);
        td.addColumn("shareable", ColumnType.BOOLEAN, 2);
        td.addColumn("share_url_email", ColumnType.TEXT, 0);
        td.addColumn("share_url_facebook", ColumnType.TEXT, 0);
        td.addColumn("share_url_twitter", ColumnType.TEXT, 0);
        td.addColumn("sponsor", ColumnType.TEXT, 0);
        td.addColumn("type", ColumnType.TEXT, 2);
        td.addColumn("value_amount", ColumnType.INTEGER, 2);
        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the category table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCategoriesTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("categories");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("name", ColumnType.TEXT, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the cause affiliation table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCauseAffiliationsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("cause_affiliations");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 0);
        td.addColumn("percent_donation", ColumnType.REAL,
                2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the claims table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createClaimsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("claims");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("campaign_id", ColumnType.INTEGER, 0);
        td.addColumn("code", ColumnType.TEXT, 0);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("value_amount", ColumnType.INTEGER, 0);
        td.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the credit card table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createCreditCardsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("credit_cards");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("bin", ColumnType.INTEGER, 0);
        td.addColumn("debit", ColumnType.INTEGER, 0);
        td.addColumn("description", ColumnType.TEXT, 0);
        td.addColumn("expiration_month", ColumnType.TEXT, 0);
        td.addColumn("expiration_year", ColumnType.TEXT, 0);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("last_4", ColumnType.TEXT, 0);
        td.addColumn("promoted", ColumnType.INTEGER, 0);
        td.addColumn("nickname", ColumnType.TEXT, 0);
        td.addColumn("type", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the last updates table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createLastUpdatesTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("last_updates");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("content_id", ColumnType.TEXT, 0);
        td.addColumn("updated_at", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the location table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createLocationsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("locations");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("accepts_tips_on_pickup", ColumnType.BOOLEAN,
                2);
        td.addColumn("categories", ColumnType.TEXT, 0);
        td.addColumn("delivery_menu_url", ColumnType.TEXT, 0);
        td.addColumn("extended_address", ColumnType.TEXT, 0);
        td.addColumn("hours", ColumnType.TEXT, 0);
        td.addColumn("in_store_menu_url", ColumnType.TEXT, 0);
        td.addColumn("latitude", ColumnType.INTEGER, 0);
        td.addColumn("locality", ColumnType.TEXT, 0);
        td.addColumn("longitude", ColumnType.INTEGER, 0);
        td.addColumn("merchant_description", ColumnType.TEXT, 0);
        td.addColumn("merchant_id", ColumnType.INTEGER, 0);
        td.addColumn("merchant_name", ColumnType.TEXT, 0);
        td.addColumn("name", ColumnType.TEXT, 0);
        td.addColumn("nearby_location_count", ColumnType.INTEGER,
                2);
        td.addColumn("open_state", ColumnType.INTEGER, 2);
        td.addColumn("phone", ColumnType.TEXT, 0);
        td.addColumn("pickup_menu_url", ColumnType.TEXT, 0);
        td.addColumn("postal_code", ColumnType.TEXT, 0);
        td.addColumn("raw_open_hours", ColumnType.BLOB, 0);
        td.addColumn("ready_time_minutes_average", ColumnType.INTEGER,
                2);
        td.addColumn("region", ColumnType.TEXT, 0);
        td.addColumn("shown", ColumnType.BOOLEAN, 2);
        td.addColumn("street_address", ColumnType.TEXT, 0);
        td.addColumn("last_updated", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the loyalty table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createLoyaltiesTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("loyalties");
        // This table uses its own ID column constant instead of BaseColumns._ID.
        td.addIdColumn(LoyaltiesColumns.ID);

        td.addColumn("loyalty_enabled", ColumnType.BOOLEAN, 2);
        td.addColumn("merchant_id", ColumnType.INTEGER, 4);
        td.addColumn("orders_count", ColumnType.INTEGER, 0);
        td.addColumn("progress_percentage", ColumnType.INTEGER, 0);

        // LevelUpMonetaryValues
        td.addColumn("merchant_earn_amount", ColumnType.INTEGER, 0);
        td.addColumn("merchant_spend_amount", ColumnType.INTEGER, 0);
        td.addColumn("potential_credit_amount", ColumnType.INTEGER, 0);
        td.addColumn("savings_amount", ColumnType.INTEGER, 0);
        td.addColumn("spend_remaining_amount", ColumnType.INTEGER, 0);
        td.addColumn("total_volume_amount", ColumnType.INTEGER, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the order table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createOrdersTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("orders");
        td.addIdColumn(BaseColumns._ID);

        // Orders use a text uuid with the same column flag as the integer id columns in the other
        // tables.
        td.addColumn("uuid", ColumnType.TEXT, 6);
        td.addColumn("balance_amount", ColumnType.INTEGER, 0);
        td.addColumn("bundle_closed_at", ColumnType.TEXT, 0);
        td.addColumn("bundle_descriptor", ColumnType.TEXT, 0);
        td.addColumn("contribution_amount", ColumnType.INTEGER, 0);
        td.addColumn("contribution_target_name", ColumnType.TEXT, 0);
        td.addColumn("created_at", ColumnType.TEXT, 2);
        td.addColumn("credit_applied_amount", ColumnType.INTEGER, 0);
        td.addColumn("credit_earned_amount", ColumnType.INTEGER, 0);
        td.addColumn("display_balance_amount", ColumnType.INTEGER, 0);
        td.addColumn("location_extended_address", ColumnType.TEXT, 0);
        td.addColumn("location_locality", ColumnType.TEXT, 0);
        td.addColumn("location_name", ColumnType.TEXT, 0);
        td.addColumn("location_postal_code", ColumnType.TEXT, 0);
        td.addColumn("location_region", ColumnType.TEXT, 0);
        td.addColumn("location_street_address", ColumnType.TEXT, 0);
        td.addColumn("location_id", ColumnType.INTEGER, 0);
        td.addColumn("merchant_name", ColumnType.TEXT, 0);
        td.addColumn("merchant_id", ColumnType.INTEGER, 0);
        td.addColumn("receipt_image_url", ColumnType.TEXT, 0);
        td.addColumn("refunded_at", ColumnType.TEXT, 0);
        td.addColumn("requested_spend_amount", ColumnType.INTEGER, 0);
        td.addColumn("requested_total_amount", ColumnType.INTEGER, 0);
        td.addColumn("spend_amount", ColumnType.INTEGER, 0);
        td.addColumn("tip_amount", ColumnType.INTEGER, 0);
        td.addColumn("total_amount", ColumnType.INTEGER, 0);
        td.addColumn("transacted_at", ColumnType.TEXT, 0);
        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the payment methods table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createPaymentMethodsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("payment_methods");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("description", ColumnType.TEXT, 2);
        td.addColumn("force_two_touch_in_store", ColumnType.BOOLEAN,
                2);
        td.addColumn("metadata", ColumnType.BLOB, 2);
        td.addColumn("monthly_billing_day", ColumnType.INTEGER, 0);
        td.addColumn("monthly_transaction_limit_amount", ColumnType.INTEGER, 0);
        td.addColumn("payment_preference_type", ColumnType.TEXT,
                2);
        td.addColumn("preload_reload_threshold_amount", ColumnType.INTEGER, 0);
        td.addColumn("preload_value_amount", ColumnType.INTEGER, 0);
        td.addColumn("type", ColumnType.TEXT, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the payment token table.
     * 
     * @param db the database to perform the create operation on.
     * @param tableName the name of the table to create.
     */
    private static void createPaymentTokensTable(final SQLiteDatabase db, final String tableName) {
        // tableName is a parameter so the version 37 upgrade can build the new schema under a
        // temporary name.
        final TableDefinition td = new TableDefinition(tableName);
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("data", ColumnType.TEXT, 2);
        td.addColumn("action", ColumnType.TEXT, 0);
        td.addColumn("message", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the preferences table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createPreferencesTable(final SQLiteDatabase db) {
        // This table holds the key and value pairs that the version 40 upgrade step reads.
        final TableDefinition tableDefinition = new TableDefinition("preferences");
        tableDefinition.addIdColumn(BaseColumns._ID);
        tableDefinition.addColumn("key", ColumnType.TEXT, 6);
        tableDefinition.addColumn("value", ColumnType.TEXT, 0);
        db.execSQL(tableDefinition.buildCreateTableSql());
    }

    /**
     * Adds the rewards table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createRewardsTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("rewards");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("created_at", ColumnType.TEXT, 2);
        td.addColumn("custom_attributes", ColumnType.BLOB, 0);
        td.addColumn("description", ColumnType.TEXT, 2);
        td.addColumn("expires_at", ColumnType.TEXT, 0);
        td.addColumn("id", ColumnType.TEXT, 2);
        td.addColumn("pausable", ColumnType.BOOLEAN, 2);
        td.addColumn("paused", ColumnType.BOOLEAN, 2);
        td.addColumn("source_campaign_id", ColumnType.INTEGER, 0);
        td.addColumn("tags", ColumnType.TEXT, 2);
        td.addColumn("title", ColumnType.TEXT, 2);
        td.addColumn("transferable", ColumnType.BOOLEAN, 2);
        td.addColumn("transfer_required", ColumnType.BOOLEAN, 2);
        td.addColumn("usable", ColumnType.BOOLEAN, 2);
        td.addColumn("usable_as_credit", ColumnType.BOOLEAN, 2);
        td.addColumn("usable_now", ColumnType.BOOLEAN, 2);
        td.addColumn("value_remaining_amount", ColumnType.INTEGER, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Create the scans table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createScansTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("scans");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("data", ColumnType.TEXT, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the user table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createUsersTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("users");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("id", ColumnType.INTEGER, 4);
        td.addColumn("born_at", ColumnType.TEXT, 0);
        td.addColumn("connected_to_facebook", ColumnType.BOOLEAN, 2);
        td.addColumn("custom_attributes", ColumnType.BLOB, 0);
        td.addColumn("custom_gender", ColumnType.TEXT, 0);
        td.addColumn("debit_card_only", ColumnType.BOOLEAN, 2);
        td.addColumn("email", ColumnType.TEXT, 0);
        td.addColumn("first_name", ColumnType.TEXT, 0);
        td.addColumn("gender", ColumnType.TEXT, 0);
        td.addColumn("last_name", ColumnType.TEXT, 0);
        td.addColumn("merchants_visited_count", ColumnType.INTEGER, 2);
        td.addColumn("order_count", ColumnType.INTEGER, 2);
        td.addColumn("phone", ColumnType.TEXT, 0);
        td.addColumn("terms_accepted_at", ColumnType.TEXT, 0);

        // LevelUpMonetaryValues
        td.addColumn("global_credit_amount", ColumnType.INTEGER, 0);
        td.addColumn("total_savings_amount", ColumnType.INTEGER, 0);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Creates the user address table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createUserAddressesTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("user_addresses");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("address_type", ColumnType.TEXT, 2);
        td.addColumn("extended_address", ColumnType.TEXT, 0);
        td.addColumn("id", ColumnType.INTEGER, 6);
        td.addColumn("latitude", ColumnType.REAL, 2);
        td.addColumn("locality", ColumnType.TEXT, 2);
        td.addColumn("longitude", ColumnType.REAL, 2);
        td.addColumn("nickname", ColumnType.TEXT, 0);
        td.addColumn("business_information", ColumnType.TEXT, 0);
        td.addColumn("postal_code", ColumnType.TEXT, 2);
        td.addColumn("region", ColumnType.TEXT, 2);
        td.addColumn("street_address", ColumnType.TEXT, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the user_states table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createUserStatesTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("user_states");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("campaign_id", ColumnType.INTEGER, 6);
        td.addColumn("current_cycle_percent_complete", ColumnType.REAL,
                2);
        td.addColumn("current_cycle_visit_number", ColumnType.INTEGER,
                2);
        td.addColumn("num_qualified_visits", ColumnType.INTEGER,
                2);
        td.addColumn("num_visits_from_next_reward", ColumnType.INTEGER,
                2);
        td.addColumn("visit_number_of_next_reward", ColumnType.INTEGER,
                2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Adds the web link (location external data) table.
     * 
     * @param db the database to perform the create operation on.
     */
    private static void createWebLinkTable(final SQLiteDatabase db) {
        TableDefinition td = new TableDefinition("web_link");
        td.addIdColumn(BaseColumns._ID);

        td.addColumn("location_id", ColumnType.INTEGER, 2);
        td.addColumn("web_link_type_id", ColumnType.INTEGER, 2);
        td.addColumn("title", ColumnType.TEXT, 2);
        td.addColumn("web_url", ColumnType.TEXT, 2);

        db.execSQL(td.buildCreateTableSql());
    }

    /**
     * Builds the {@code DROP TABLE} SQL statement for the {@code tableName}.
     * 
     * @param tableName the name of the table to drop if it exists.
     * @return the final SQL statement to drop the table.
     */
    /* package */static String buildDropTableSql(final String tableName) {
        // The table name is put into the SQL text directly, so only fixed names from this class
        // are passed in.
        return com.meldelia.levelup.core.util.ProviderDatabase.format("DROP TABLE IF EXISTS %s",
                tableName);
    }

    /**
     * Determines if the provided version information should cause an upgrade action to be ran.
     * 
     * @param version the version number that the upgrade is being checked against.
     * @param oldVersion the old version number.
     * @param newVersion the new version number.
     * @return {@code true} if the versions are for an action, {@code false} otherwise.
     */
    private static boolean isVersionUpgrade(final int version,
            final int oldVersion, final int newVersion) {
        // This is true when the range from oldVersion (exclusive) to newVersion (inclusive)
        // contains version. For example, version 40 with old 39 and new 83 gives true, and old 40
        // gives false.
        return oldVersion < version && newVersion >= version;
    }
}
