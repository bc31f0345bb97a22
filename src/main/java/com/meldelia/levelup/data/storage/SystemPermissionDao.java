package com.meldelia.levelup.data.storage;

/** Interface to access/manipulate system permissions. */
public interface SystemPermissionDao {

}
