/*
 * Declares an empty class that ListDao inserts and returns.
 */
package com.ixvefen.application.mpos.mvpmodule.RoomDatabase.entity

class StoreEntity
