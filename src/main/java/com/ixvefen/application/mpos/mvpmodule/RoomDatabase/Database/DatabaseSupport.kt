/*
 * Declares an empty class with no members.
 */
package com.ixvefen.application.mpos.mvpmodule.RoomDatabase.Database

class DatabaseSupport
