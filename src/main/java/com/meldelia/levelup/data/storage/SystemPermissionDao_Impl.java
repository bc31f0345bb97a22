package com.meldelia.levelup.data.storage;

import android.arch.b.b.e_2;

/**
 * Holds the database and an adapter, but exposes no queries because the interface declares none.
 */
public final class SystemPermissionDao_Impl implements SystemPermissionDao {
  private final e_2 __database;

  private final android.arch.b.b.b_2 __insertionAdapterOfSystemPermissionEntity;

  public SystemPermissionDao_Impl(e_2 __db) {
    this.__database = __db;
    this.__insertionAdapterOfSystemPermissionEntity = new android.arch.b.b.b_2<Object>(__db) {};
  }
}
