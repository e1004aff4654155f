/*
 * Abstract RoomDatabase subclass with an empty companion and no DAO accessors.
 */
package com.ixvefen.application.mpos.mvpmodule.RoomDatabase.Database

import androidx.room.RoomDatabase

abstract class ListStoresDabaseBase : RoomDatabase() {

    companion object
}
