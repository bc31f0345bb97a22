/*
 * Implements the Room database for system permissions. createOpenHelper builds a RoomOpenHelper
 * delegate that creates, drops and validates the single system_permissions table, then asks the
 * configured factory for the SQLite helper that uses it. When the database opens, the delegate
 * stores it and starts invalidation tracking before it runs any registered callbacks. The DAO is
 * built lazily on first request and then shared by every caller of systemPermissionDao.
 */
package com.meldelia.levelup.data.storage;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {
  private volatile SystemPermissionDao _systemPermissionDao;

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Schema version 1. The first hash string passed at the end is the same value that
    // createAllTables writes into room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public final void createAllTables(SupportSQLiteDatabase _db) {
        // permission is NOT NULL and is the primary key, so each permission text can be stored at
        // most once.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `system_permissions` (`permission` TEXT NOT NULL, PRIMARY KEY(`permission`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The row id is fixed, so INSERT OR REPLACE keeps exactly one master row and overwrites it
        // whenever the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6aff7e04879490897653f8ed97da257c\")");
      }

      @Override
      public final void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity table; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `system_permissions`");
      }

      @Override
      public final void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public final void onOpen(SupportSQLiteDatabase _db) {
        // Stores the opened database first, so the invalidation tracker and the callbacks that
        // follow work against it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public final void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of system_permissions: one non-null TEXT column at primary-key
        // position 1, with no foreign keys and no indices. It then reads the table as it exists on
        // disk and compares the two; any difference aborts, and the message shows both
        // descriptions.
        final HashMap<String, TableInfo.Column> _columnsSystemPermissions = new HashMap<String, TableInfo.Column>(1);
        _columnsSystemPermissions.put("permission", new TableInfo.Column("permission", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSystemPermissions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSystemPermissions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSystemPermissions = new TableInfo("system_permissions", _columnsSystemPermissions, _foreignKeysSystemPermissions, _indicesSystemPermissions);
        final TableInfo _existingSystemPermissions = TableInfo.read(_db, "system_permissions");
        if (! _infoSystemPermissions.equals(_existingSystemPermissions)) {
          throw new IllegalStateException("Migration didn't properly handle system_permissions(com.meldelia.levelup.data.storage.SystemPermissionEntity).\n"
                  + " Expected:\n" + _infoSystemPermissions + "\n"
                  + " Found:\n" + _existingSystemPermissions);
        }
      }
    }, "6aff7e04879490897653f8ed97da257c", "97e0677fe41c20922f680ca84dfa24c4");
    // Passes the database name and the open callback to whichever SupportSQLiteOpenHelper factory
    // the configuration carries.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    // Change tracking covers only system_permissions.
    return new InvalidationTracker(this, "system_permissions");
  }

  @Override
  public void clearAllTables() {
    // Deletes every row but keeps the table and its schema.
    getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `system_permissions`");
  }

  @Override
  public final SystemPermissionDao systemPermissionDao() {
    // Double-checked locking: the volatile read lets callers skip the lock once the DAO exists,
    // and the recheck inside synchronized makes sure racing threads build only one DAO.
    if (_systemPermissionDao != null) {
      return _systemPermissionDao;
    } else {
      synchronized(this) {
        if(_systemPermissionDao == null) {
          _systemPermissionDao = new SystemPermissionDao_Impl(this);
        }
        return _systemPermissionDao;
      }
    }
  }
}
