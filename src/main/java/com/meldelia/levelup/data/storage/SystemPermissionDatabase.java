package com.meldelia.levelup.data.storage;

import android.arch.b.b.e_2;

/**
 * Subclasses declare one DAO accessor per DAO the database exposes.
 */
public abstract class SystemPermissionDatabase extends e_2 {

    public abstract SystemPermissionDao systemPermissionDao();

}
