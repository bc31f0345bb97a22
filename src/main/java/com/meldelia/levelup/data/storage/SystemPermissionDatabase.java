/*
 * Declares a Room database whose one accessor returns the system permission DAO.
 */
package com.meldelia.levelup.data.storage;

import android.arch.persistence.room.RoomDatabase;

public abstract class SystemPermissionDatabase extends RoomDatabase {

    public abstract SystemPermissionDao systemPermissionDao();

}
