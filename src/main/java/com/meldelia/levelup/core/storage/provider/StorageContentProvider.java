package com.meldelia.levelup.core.storage.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meldelia.levelup.core.resources.R;
import com.meldelia.levelup.core.util.LevelUpSqliteUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;

/**
 * A fairly simple {@link ContentProvider} over the local SQLite database.
 * <p>
 * Notifications on changes are queued up or posted individually immediately.
 * Notifications from operations within {@link #applyBatch(ArrayList)},
 * {@link #bulkInsert(Uri, ContentValues[])} and {@link #runInTransaction(Runnable)} are queued
 * and sent in bulk.
 */
@SuppressLint("Registered")
public class StorageContentProvider extends ContentProvider {

    /**
     * Map of projections (specific fields).
     */
    protected static final Map<String, String> projectionMap;

    /**
     * Base URI of the content provider. Created lazily by
     * {@link #getContentUri(Context)}.
     */
    private static volatile Uri baseUri;

    /**
     * Lock for the lazy initialization of {@link #baseUri}.
     */
    @NonNull
    private static final Object[] lock;

    /**
     * Source of the SQLite connection for every read and write; set in onCreate and closed in
     * shutdown.
     */
    @Nullable
    private volatile LevelUpDatabaseHelper database;

    /**
     * Maps a URI to its TableInfo (table name, MIME type, single-item flag); every CRUD method
     * goes through it, so an unknown URI fails there before any SQL runs.
     */
    @Nullable
    protected volatile DatabaseHelper databaseHelper;

    /**
     * State of the current transaction or lack thereof. Maintained per-thread.
     */
    @NonNull
    private final ThreadLocal<TransactionNotifier> transactionStates = new ThreadLocal<>();

    static {
        // Create the projection map.
        final Map<String, String> map = new HashMap<>();
        // Projection alias so a query whose only column is "_count" returns the row count under
        // that name.
        map.put("_count", String.format(Locale.US, "COUNT(*) AS %s", //$NON-NLS-1$
                "_count"));
        // Read-only so a caller cannot change the projection rules used by query().
        projectionMap = Collections.unmodifiableMap(map);

        // Initialize the zero-length object array.
        lock = new Object[] {};
    }

    /**
     * Get the {@link #baseUri}.
     *
     * @param context the {@link Context} to
     *        {@link android.content.res.Resources#getString(int)} the
     *        authority string.
     * @return the appropriate URI for the authority.
     */
    @SuppressWarnings({ "checkstyle:localvariablename", //
            "checkstyle:returncount" })
    @NonNull
    public static Uri getContentUri(@NonNull final Context context) {
        // Read the field into a local so the volatile field is read only once
        // on the fast path.
        Uri content_uri = baseUri;

        // Only enter the synchronized block if we need to. Then check again to
        // ensure the object wasn't initialized between the read of baseUri
        // and lock 'lock'.
        if (null == content_uri) {
            // Double-checked locking: baseUri is volatile, so the second read inside the lock sees
            // any value another thread stored, and the URI is built at most once.
            synchronized (lock) {
                content_uri = baseUri;
                if (null == content_uri) {
                    final Uri.Builder b = new Uri.Builder();
                    b.scheme(ContentResolver.SCHEME_CONTENT);
                    // The authority comes from a string resource, so it must match the authority
                    // the provider is registered under or resolver lookups will not reach this
                    // class.
                    b.authority(context.getString(R.string.levelup_content_provider_authority));
                    content_uri = b.build();
                    baseUri = content_uri;
                }
            }
        }
        return content_uri;
    }

    @Override
    public boolean onCreate() {
        // Both helpers are created here because getContext() is not set up before onCreate.
        this.databaseHelper = new DatabaseHelper(getContext());
        this.database = LevelUpDatabaseHelper.getInstance(getContext());
        return true;
    }

    @Override
    public void shutdown() {
        super.shutdown();

        // Closes the shared helper; no further database access on this provider is expected after
        // shutdown.
        this.database.close();
    }

    /**
     * Applies the operations in a single database transaction; change notifications are sent
     * once the transaction ends.
     */
    @Nullable
    @Override
    public ContentProviderResult[] applyBatch(
            @NonNull final ArrayList<ContentProviderOperation> operations)
            throws OperationApplicationException {

        final SQLiteDatabase db = this.database.getWritableDatabase();
        final TransactionNotifier state = getTransactionState();
        // Nested batch: the outer call owns the transaction, so this one neither begins nor ends
        // it and leaves the flag untouched.
        if (state.inTransaction) {
            // Already in a transaction; its notifications are sent when it ends.
            return super.applyBatch(operations);
        } else {
            boolean success = false;
            try {
                db.beginTransaction();
                // The flag is set before the operations run so that their insert, update and
                // delete calls queue their notifications instead of posting them.
                state.inTransaction = true;
                final ContentProviderResult[] results = super.applyBatch(operations);
                // If an operation throws, this line is skipped, endTransaction rolls back and
                // endBatch(false) drops the queued notifications.
                db.setTransactionSuccessful();
                success = true;
                return results;
            } finally {
                db.endTransaction();
                // Runs after endTransaction so observers are only told about changes once they are
                // committed.
                state.endBatch(success);
            }
        }
    }

    @Override
    public int bulkInsert(@NonNull final Uri uri, @NonNull final ContentValues[] values) {
        final SQLiteDatabase db = this.database.getWritableDatabase();
        final TransactionNotifier state = getTransactionState();

        // The default bulkInsert calls insert once per value; wrapping it in one transaction makes
        // the whole array commit or roll back together.
        if (state.inTransaction) {
            // Already in a transaction; its notifications are sent when it ends.
            return super.bulkInsert(uri, values);
        } else {
            boolean success = false;
            try {
                db.beginTransaction();
                state.inTransaction = true;
                final int inserted = super.bulkInsert(uri, values);
                db.setTransactionSuccessful();
                success = true;
                return inserted;
            } finally {
                db.endTransaction();
                // Clears the flag even on failure, so a later call on this thread starts a fresh
                // transaction.
                state.endBatch(success);
            }
        }
    }

    @Override
    public int delete(@NonNull final Uri uri,
            @Nullable final String selection, @Nullable final String[] selectionArgs) {

        final SQLiteDatabase db = this.database.getWritableDatabase();
        final TableInfo ti = this.databaseHelper.getTableInfo(uri);
        final int affected;
        if (ti.isSingleItem) {
            final String id = uri.getLastPathSegment();
            final String where;
            if (TextUtils.isEmpty(selection)) {
                where = LevelUpSqliteUtils.format("%s = %s", BaseColumns._ID, id);
            } else {
                where = LevelUpSqliteUtils.format("%s = %s AND (%s)", //
                        BaseColumns._ID, id, selection);
            }
            affected = db.delete(ti.tableName, where, selectionArgs);
        } else if (null == selection) {
            // Passing "1" as the where clause deletes every row and still returns the number of
            // rows removed.
            affected = db.delete(ti.tableName, "1", null);
        } else {
            affected = db.delete(ti.tableName, selection, selectionArgs);
        }

        // No notification when nothing changed, so observers do not requery needlessly.
        if (affected > 0) {
            getTransactionState().notifyOrQueue(uri);
        }

        return affected;
    }

    @Override
    @Nullable
    public String getType(@NonNull final Uri uri) {
        return this.databaseHelper.getTableInfo(uri).mimeType;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull final Uri uri, @NonNull final ContentValues values) {
        final SQLiteDatabase db = this.database.getWritableDatabase();
        final TableInfo ti = this.databaseHelper.getTableInfo(uri);

        // insertOrThrow throws on a constraint violation instead of returning -1, so rowid is
        // always a real row id here.
        final long rowid = db.insertOrThrow(ti.tableName, null, values);

        final Uri item_uri = ContentUris.withAppendedId(ti.contentUri, rowid);
        // Notifies the new item's URI (the table URI plus the row id), not the table URI that was
        // passed in.
        getTransactionState().notifyOrQueue(item_uri);
        return item_uri;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Try to free up some memory
        SQLiteDatabase.releaseMemory();
    }

    /**
     * Queries the table for the given URI. A single-item URI restricts the query to the row
     * whose ID is the last path segment, and the {@code limit} query parameter limits the rows.
     */
    @Nullable
    @Override
    public Cursor query(@NonNull final Uri uri, @Nullable final String[] projection,
            @Nullable final String originalWhere, @Nullable final String[] whereArgs,
            @Nullable final String sortOrder) {
        final SQLiteDatabase db = this.database.getReadableDatabase();

        final SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
        // Strict mode makes the builder reject selections that could close the appendWhere clause
        // and escape it.
        qb.setStrict(true);

        // The projection map only applies to the "_count" query; other projections reach the table
        // columns unmapped.
        if (null != projection && 1 == projection.length && "_count".equals(
                projection[0])) {
            qb.setProjectionMap(projectionMap);
        }

        final TableInfo ti = this.databaseHelper.getTableInfo(uri);
        qb.setTables(ti.tableName);

        if (ti.isSingleItem) {
            // The last path segment is inserted directly into the SQL text rather than bound as an
            // argument, so single-item URIs must end in a row id.
            qb.appendWhere(String.format(Locale.US, "%s = %s", //
                    BaseColumns._ID, uri.getLastPathSegment()));
        }

        final String groupBy = null;
        final String having = null;
        // Null when the URI has no "limit" parameter, which means no limit.
        final String limit = uri.getQueryParameter("limit");

        final Cursor c = qb.query(db, //
                projection, originalWhere, whereArgs, groupBy, having, sortOrder, limit);
        // Registers the cursor for notifications on the exact URI that was queried, which is what
        // notifyOrQueue posts to.
        c.setNotificationUri(getResolver(), uri);

        return c;
    }

    @Override
    public int update(@NonNull final Uri uri, @Nullable final ContentValues values,
            @Nullable final String originalWhere, @Nullable final String[] whereArgs) {
        final SQLiteDatabase db = this.database.getWritableDatabase();

        final TableInfo ti = this.databaseHelper.getTableInfo(uri);

        final int affected;
        if (ti.isSingleItem) {
            final String id = uri.getLastPathSegment();
            final String where;
            // The caller's where clause is wrapped in parentheses so that an OR inside it cannot
            // widen the match beyond the item's _ID.
            if (TextUtils.isEmpty(originalWhere)) {
                where = LevelUpSqliteUtils.format("%s = %s", BaseColumns._ID, id);
            } else {
                where = LevelUpSqliteUtils.format("%s = %s AND (%s)", //
                        BaseColumns._ID, id, originalWhere);
            }

            affected = db.update(ti.tableName, values, where, whereArgs);
        } else {
            affected = db.update(ti.tableName, values, originalWhere, whereArgs);
        }

        if (affected > 0) {
            // Notifies the URI that was passed in, whether it names a single item or the whole
            // table.
            getTransactionState().notifyOrQueue(uri);
        }

        return affected;
    }

    /**
     * Drops and recreates the database tables, then notifies observers of the provider's
     * base URI.
     *
     * @param ctx {@link Context}.
     * @see LevelUpDatabaseHelper#createTables(SQLiteDatabase)
     */
    public static void recreateTables(@NonNull final Context ctx) {
        ContentProviderClient cpc = null;

        try {
            final ContentResolver cr = ctx.getContentResolver();
            // Acquires the client by authority so it reaches this process's own provider instance;
            // getLocalContentProvider returns null if the provider lives in another process.
            cpc = cr.acquireContentProviderClient(getContentUri(ctx).getAuthority());
            final StorageContentProvider scp =
                    (StorageContentProvider) cpc.getLocalContentProvider();

            final SQLiteDatabase db = scp.database.getWritableDatabase();

            try {
                // Dropping and recreating run in one transaction, so a failure leaves the old
                // tables in place.
                db.beginTransaction();

                LevelUpDatabaseHelper.dropAllTables(db);

                // These three tables are dropped by name on top of dropAllTables so that they are
                // also recreated from scratch.
                db.execSQL(LevelUpDatabaseHelper.buildDropTableSql("oauths"));
                db.execSQL(LevelUpDatabaseHelper.buildDropTableSql("payment_tokens"));
                db.execSQL(LevelUpDatabaseHelper.buildDropTableSql("preferences"));

                scp.database.createTables(db);

                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }

            // Notify observers of the whole provider.
            cr.notifyChange(getContentUri(ctx), null);
        } finally {
            if (null != cpc) {
                // close() exists only from API 24; older platforms need the deprecated release().
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cpc.close();
                } else {
                    //noinspection deprecation
                    cpc.release();
                }
            }
        }
    }

    /**
     * Runs the given {@link Runnable} inside a database transaction of the local
     * {@link StorageContentProvider}; change notifications are sent once it ends.
     *
     * @param ctx {@link Context}.
     * @param job {@link Runnable} job to run in a transaction.
     */
    public static void runInProviderTransaction(@NonNull final Context ctx,
            @NonNull final Runnable job) {

        ContentProviderClient cpc = null;

        try {
            final ContentResolver cr = ctx.getContentResolver();
            cpc = cr.acquireContentProviderClient(getContentUri(ctx).getAuthority());
            final StorageContentProvider scp =
                    (StorageContentProvider) cpc.getLocalContentProvider();

            // The job's provider calls on this thread see the notifier's transaction flag, so
            // their notifications are held until the job ends.
            scp.runInTransaction(job);
        } finally {
            if (null != cpc) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cpc.close();
                } else {
                    //noinspection deprecation
                    cpc.release();
                }
            }
        }
    }

    /**
     * Runs the given {@link Runnable} in a sqlite database transaction.
     * @param job to run in a transaction.
     */
    public final void runInTransaction(@NonNull final Runnable job) {
        final SQLiteDatabase db = this.database.getWritableDatabase();
        final TransactionNotifier tstate = getTransactionState();

        // Nested call: the job joins the transaction that is already open, and the outer call
        // commits or rolls it back.
        if (tstate.inTransaction) {
            // Already in a transaction; run within it.
            job.run();
        } else {
            // The flag is set before beginTransaction here, the reverse of applyBatch; if
            // beginTransaction throws, the flag stays true because the try has not been entered
            // yet.
            tstate.inTransaction = true;
            db.beginTransaction();

            boolean success = false;
            try {
                job.run();
                db.setTransactionSuccessful();
                success = true;
            } finally {
                db.endTransaction();
                tstate.endBatch(success);
            }
        }
    }

    /**
     * Retrieve the {@link TransactionNotifier} for the current thread.
     * @return the {@link TransactionNotifier}.
     */
    @NonNull
    private TransactionNotifier getTransactionState() {
        // Each thread gets its own notifier because SQLite transactions belong to the thread that
        // began them.
        @Nullable TransactionNotifier retval = this.transactionStates.get();
        if (null == retval) {
            retval = new TransactionNotifier(getResolver());
            this.transactionStates.set(retval);
        }

        return retval;
    }

    /**
     * Get the {@link ContentResolver}.
     * @return resolver
     */
    @NonNull
    private ContentResolver getResolver() {
        @Nullable final Context ctxt = getContext();

        // getContext() is null before onCreate, so this must not be called from a constructor.
        final ContentResolver resolver = ctxt.getContentResolver();

        return resolver;
    }

    /**
     * Tracks whether we are in a SQL transaction.
     */
    final static class TransactionNotifier {

        /**
         * Whether we are in a transaction.
         */
        boolean inTransaction;

        /**
         * The {@link ContentResolver} used to send the change notifications.
         */
        private final ContentResolver resolver;

        /**
         * URIs whose change notifications are held until the end of the transaction. A
         * {@link LinkedHashSet} drops duplicates while keeping the order they were added in.
         */
        @NonNull
        private final Collection<Uri> pendingUris = new LinkedHashSet<>();

        /**
         * Creates a new transaction tracker.
         * @param cr the {@link ContentResolver}.
         */
        public TransactionNotifier(@NonNull final ContentResolver cr) {
            this.resolver = cr;
        }

        /**
         * Called when a transaction ends.
         * @param success whether the transaction succeeded; only then are the queued
         *        notifications sent.
         */
        public final void endBatch(final boolean success) {
            // On rollback the queued URIs are dropped unsent, because the changes they describe
            // never happened.
            if (success) {
                // Send the queued notifications.
                for (final Uri uri : this.pendingUris) {
                    this.resolver.notifyChange(uri, null);
                }
            }

            this.pendingUris.clear();
            this.inTransaction = false;
        }

        /**
         * Queues the change notification for {@code uri} while in a transaction, otherwise
         * sends it right away. Queued notifications are sent at {@link #endBatch(boolean)}.
         * @param uri the URI to notify.
         */
        public final void notifyOrQueue(@NonNull final Uri uri) {
            if (this.inTransaction) {
                // A set, so a URI changed several times in one transaction is notified only once.
                this.pendingUris.add(uri);
            } else {
                this.resolver.notifyChange(uri, null);
            }
        }
    }
}
