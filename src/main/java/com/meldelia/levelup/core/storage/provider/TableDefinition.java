/*
 * Collects column definitions as SQL fragments in the order they are added, then joins them into a
 * CREATE TABLE statement. A caller makes one instance per table, adds the id column and the other
 * columns, and calls buildCreateTableSql last. Nothing checks for duplicate names or for more than
 * one id column. Table and column names are wrapped in double quotes as SQL identifiers.
 */
package com.meldelia.levelup.core.storage.provider;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Describes a table's columns and builds the SQL that creates it.
 * <p>
 * The flags of {@link #addColumn(String, ColumnType, int)} combine {@link #FLAG_NOT_NULL} and
 * {@link #FLAG_UNIQUE}; 0 is a plain nullable column.
 */
public final class TableDefinition {

    /**
     * SQLite column types.
     */
    public enum ColumnType {
        /**
         * Each constant is written into the SQL by its name. SQLite gives a declared BOOLEAN
         * column numeric affinity.
         */
        BLOB, BOOLEAN, INTEGER, REAL, TEXT
    }

    /**
     * Column flag: the column may not hold NULL.
     */
    public static final int FLAG_NOT_NULL = 2;

    /**
     * Column flag: no two rows may hold the same value.
     */
    public static final int FLAG_UNIQUE = 4;

    /**
     * Placed between double quotes by buildCreateTableSql.
     */
    @NonNull
    private final String tableName;

    /**
     * The column definitions in the order they were added.
     */
    @NonNull
    private final List<String> columns = new ArrayList<>();

    public TableDefinition(@NonNull final String tableName) {
        this.tableName = tableName;
    }

    /**
     * Adds the auto-incrementing integer primary key column.
     */
    public void addIdColumn(@NonNull final String name) {
        // addIdColumn("_id") adds "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT". Locale.US keeps the
        // formatting the same on every device.
        columns.add(String.format(Locale.US, "\"%s\" INTEGER PRIMARY KEY AUTOINCREMENT", name));
    }

    /**
     * Adds a column of the given type with the given {@code FLAG_*} bits.
     */
    public void addColumn(@NonNull final String name, @NonNull final ColumnType type,
            final int flags) {
        final StringBuilder column = new StringBuilder();
        // type.name() gives the enum constant's spelling, so the SQL type is exactly that
        // spelling.
        column.append('"').append(name).append("\" ").append(type.name());
        // Each flag is tested by its own bit and unknown bits are ignored. Flags 6 give " NOT NULL
        // UNIQUE", in that order.
        if (0 != (flags & FLAG_NOT_NULL)) {
            column.append(" NOT NULL");
        }
        if (0 != (flags & FLAG_UNIQUE)) {
            column.append(" UNIQUE");
        }
        columns.add(column.toString());
    }

    /**
     * @return the {@code CREATE TABLE} statement for this table.
     */
    @NonNull
    public String buildCreateTableSql() {
        // Table "t" with id column "_id" and a plain TEXT column "a" gives CREATE TABLE "t" ("_id"
        // INTEGER PRIMARY KEY AUTOINCREMENT, "a" TEXT).
        return String.format(Locale.US, "CREATE TABLE \"%s\" (%s)", tableName,
                TextUtils.join(", ", columns));
    }
}
