/*
 * Declares store-list access: inserting one StoreEntity and observing all entities as LiveData.
 */
package com.ixvefen.application.mpos.mvpmodule.RoomDatabase.Dao

import androidx.lifecycle.LiveData
import com.ixvefen.application.mpos.mvpmodule.RoomDatabase.entity.StoreEntity

interface ListDao {

    fun insertListStores(entity: StoreEntity)

    val allData: LiveData<List<StoreEntity>>
}
