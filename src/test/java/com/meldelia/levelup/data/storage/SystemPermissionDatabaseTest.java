package com.meldelia.levelup.data.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.Room;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemPermissionDatabaseTest {

    private static final Object[] CAMERA = {"android.permission.CAMERA"};

    @Test
    public void opensAsTheAppBuildsItAndStoresEachPermissionOnce() {
        // Built the way di/DataModules builds it.
        SystemPermissionDatabase database =
                Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), SystemPermissionDatabase.class).build();
        assertSame(database.systemPermissionDao(), database.systemPermissionDao());

        SupportSQLiteDatabase db = database.getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO system_permissions (permission) VALUES (?)", CAMERA);
        try {
            db.execSQL("INSERT INTO system_permissions (permission) VALUES (?)", CAMERA);
            fail("a permission is stored at most once");
        } catch (SQLiteConstraintException expected) {
        }
        try (Cursor cursor = db.query("SELECT permission FROM system_permissions")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals(CAMERA[0], cursor.getString(0));
        }
    }
}
