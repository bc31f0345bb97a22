package com.meldelia.levelup.data.storage;

import android.arch.b.b.g_2;
import android.database.sqlite.SQLiteException;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public class SystemPermissionDatabase_Impl extends SystemPermissionDatabase {
  private volatile SystemPermissionDao _systemPermissionDao;

  @Override
  public final android.arch.b.a.c_2 b(android.arch.b.b.a_2 configuration) {
    final g_2 _openCallback = new g_2(configuration, new g_2.a_2() {
      @Override
      public final void b(android.arch.b.a.b_2 _db) {
        // The permission text is the primary key, so each permission is stored at most once.
        _db.c("CREATE TABLE IF NOT EXISTS `system_permissions` (`permission` TEXT NOT NULL, PRIMARY KEY(`permission`))");
        _db.c("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema identity hash, which must match the hash passed to the open
        // callback below.
        _db.c("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"6aff7e04879490897653f8ed97da257c\")");
      }

      @Override
      public final void a(android.arch.b.a.b_2 _db) {
        // Drops the table and its data; nothing is migrated here.
        _db.c("DROP TABLE IF EXISTS `system_permissions`");
      }

      @Override
      public final void a() {
        // Walks the registered callbacks, but each fetched element is discarded, so nothing is
        // invoked.
        if (SystemPermissionDatabase_Impl.this.e != null) {
          for (int _i = 0, _size = SystemPermissionDatabase_Impl.this.e.size(); _i < _size; _i++) {
            SystemPermissionDatabase_Impl.this.e.get(_i);
          }
        }
      }

      @Override
      public final void c(android.arch.b.a.b_2 _db) {
        // Stores the handle before the tracker is initialised, so later work sees the opened
        // instance.
        SystemPermissionDatabase_Impl.this.a = _db;
        initInvalidationTracker(SystemPermissionDatabase_Impl.this, _db);
        if (SystemPermissionDatabase_Impl.this.e != null) {
          for (int _i = 0, _size = SystemPermissionDatabase_Impl.this.e.size(); _i < _size; _i++) {
            SystemPermissionDatabase_Impl.this.e.get(_i);
          }
        }
      }

      @Override
      public final void d(android.arch.b.a.b_2 _db) {
        // The expected schema is one non-null TEXT column, "permission", at primary key position
        // 1, with no foreign keys or indices.
        final HashMap<String, android.arch.b.b.a.a_2.a_3> _columnsSystemPermissions = new HashMap<String, android.arch.b.b.a.a_2.a_3>(1);
        _columnsSystemPermissions.put("permission", new android.arch.b.b.a.a_2.a_3("permission", "TEXT", true, 1));
        final HashSet<android.arch.b.b.a.a_2.b_2> _foreignKeysSystemPermissions = new HashSet<android.arch.b.b.a.a_2.b_2>(0);
        final HashSet<android.arch.b.b.a.a_2.d_2> _indicesSystemPermissions = new HashSet<android.arch.b.b.a.a_2.d_2>(0);
        final android.arch.b.b.a.a_2 _infoSystemPermissions = new android.arch.b.b.a.a_2("system_permissions", _columnsSystemPermissions, _foreignKeysSystemPermissions, _indicesSystemPermissions);
        final Map<String, android.arch.b.b.a.a_2.a_3> _existingColumns = android.arch.b.b.a.a_2.b(_db, "system_permissions");
        final Set<android.arch.b.b.a.a_2.b_2> _existingForeignKeys = android.arch.b.b.a.a_2.a(_db, "system_permissions");
        final Set<android.arch.b.b.a.a_2.d_2> _existingIndices = android.arch.b.b.a.a_2.c(_db, "system_permissions");
        final android.arch.b.b.a.a_2 _existingSystemPermissions = new android.arch.b.b.a.a_2("system_permissions", _existingColumns, _existingForeignKeys, _existingIndices);
        // Any difference between the declared and the on-disk schema fails the open rather than
        // running against a mismatched table.
        if (! _infoSystemPermissions.equals(_existingSystemPermissions)) {
          throw new IllegalStateException("Migration didn't properly handle system_permissions(com.meldelia.levelup.data.storage.SystemPermissionEntity).\n"
                  + " Expected:\n" + _infoSystemPermissions + "\n"
                  + " Found:\n" + _existingSystemPermissions);
        }
      }
    }, "6aff7e04879490897653f8ed97da257c", "97e0677fe41c20922f680ca84dfa24c4");
    final android.arch.b.a.c_2.b_2.a_2 _sqliteConfigBuilder = new android.arch.b.a.c_2.b_2.a_2(configuration.b);
    _sqliteConfigBuilder.b = configuration.c;
    _sqliteConfigBuilder.c = _openCallback;
    // The callback was assigned just above, so this check cannot fail here.
    if (_sqliteConfigBuilder.c == null) {
      throw new IllegalArgumentException("Must set a callback to create the configuration.");
    }
    if (_sqliteConfigBuilder.a == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final android.arch.b.a.c_2.b_2 _sqliteConfig = new android.arch.b.a.c_2.b_2(_sqliteConfigBuilder.a, _sqliteConfigBuilder.b, _sqliteConfigBuilder.c);
    final android.arch.b.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  public final android.arch.b.b.c_2 a() {
    return new android.arch.b.b.c_2(this, "system_permissions");
  }

  @Override
  public final SystemPermissionDao systemPermissionDao() {
    // Double-checked lazy creation: the volatile field lets the fast path skip locking once the
    // DAO exists.
    if (_systemPermissionDao != null) {
      return _systemPermissionDao;
    } else {
      synchronized(this) {
        // Re-checks under the lock so two racing callers still share one instance.
        if(_systemPermissionDao == null) {
          _systemPermissionDao = new SystemPermissionDao_Impl(this);
        }
        return _systemPermissionDao;
      }
    }
  }

  /** Creates the modification log table and syncs the table triggers on a newly opened database. */
  static void initInvalidationTracker(SystemPermissionDatabase_Impl impl, android.arch.b.a.b_2 _db) {
    final android.arch.b.b.c_2 tracker = impl.c;
    synchronized (tracker) {
      if (tracker.g) {
        return;
      }
      _db.a();
      try {
        // Keeps temp storage in memory, which holds the modification log and its triggers.
        _db.c("PRAGMA temp_store = MEMORY;");
        _db.c("PRAGMA recursive_triggers='ON';");
        // AUTOINCREMENT gives each logged change a new, increasing version.
        _db.c("CREATE TEMP TABLE room_table_modification_log(version INTEGER PRIMARY KEY AUTOINCREMENT, table_id INTEGER)");
        _db.c();
      } finally {
        _db.b();
      }
      // The trigger sync runs only when this check on the handle is false.
      if (!_db.d()) {
        while (true) {
          try {
            // Holds the close lock for one pass so the handle is not closed while triggers are
            // rewritten.
            final Lock closeLock = tracker.e.f;
            closeLock.lock();
            try {
              final int[] tablesToSync = tracker.i.a();
              // A null result means there is nothing left to sync and ends the loop.
              if (tablesToSync == null) {
                break;
              }
              final int length = tablesToSync.length;
              _db.a();
              try {
                for (int tableId = 0; tableId < length; tableId++) {
                  // State 1 adds triggers for the table at that index, and state 2 goes to a
                  // tracker call; any other value is left alone.
                  switch (tablesToSync[tableId]) {
                    case 1: {
                      final String tableName = tracker.c[tableId];
                      final StringBuilder builder = new StringBuilder();
                      // Each trigger type gets its own trigger, and every trigger logs the table
                      // index, not the name.
                      for (String trigger : android.arch.b.b.c_2.a) {
                        builder.setLength(0);
                        builder.append("CREATE TEMP TRIGGER IF NOT EXISTS ");
                        android.arch.b.b.c_2.a(builder, tableName, trigger);
                        builder.append(" AFTER ");
                        builder.append(trigger);
                        builder.append(" ON `");
                        builder.append(tableName);
                        builder.append("` BEGIN INSERT OR REPLACE INTO room_table_modification_log VALUES(null, ");
                        builder.append(tableId);
                        builder.append("); END");
                        _db.c(builder.toString());
                      }
                      break;
                    }
                    case 2:
                      tracker.a(_db, tableId);
                      break;
                    default:
                      break;
                  }
                }
                _db.c();
              } finally {
                _db.b();
              }
              final android.arch.b.b.c_2.a_2 observedTables = tracker.i;
              synchronized (observedTables) {
                // Cleared only after the batch commits, under the monitor that guards the
                // observed-table state.
                observedTables.e = false;
              }
            } finally {
              closeLock.unlock();
            }
          } catch (IllegalStateException | SQLiteException e) {
            // The database cannot be used right now; stop syncing the triggers.
            break;
          }
        }
      }
      // Keeps only the newest version row per table_id, so repeated changes collapse into one
      // entry.
      tracker.h = _db.a("DELETE FROM room_table_modification_log WHERE version NOT IN( SELECT MAX(version) FROM room_table_modification_log GROUP BY table_id)");
      tracker.g = true;
    }
  }
}
