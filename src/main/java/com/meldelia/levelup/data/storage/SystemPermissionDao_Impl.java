/*
 * Creates, once per instance, an insertion adapter for the given Room database that writes a
 * permission string as the single column of a new system_permissions row.
 */
package com.meldelia.levelup.data.storage;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;

public final class SystemPermissionDao_Impl implements SystemPermissionDao {
  private final RoomDatabase __database;

  private final EntityInsertionAdapter __insertionAdapterOfSystemPermissionEntity;

  public SystemPermissionDao_Impl(RoomDatabase __db) {
    this.__database = __db;
    this.__insertionAdapterOfSystemPermissionEntity = new EntityInsertionAdapter<Object>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR ABORT makes inserting a permission that is already stored fail, because
        // permission is the table's primary key in the schema the database class creates.
        return "INSERT OR ABORT INTO `system_permissions`(`permission`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object value) {
        // No entity class is in the tree; the row is the permission text itself.
        stmt.bindString(1, (String) value);
      }
    };
  }
}
