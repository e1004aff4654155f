/*
 * Data sync outcome: completion with a sync flag, or the failure's Throwable.
 */
package com.ixvefen.application.mpos.interfaces;

public interface CompleteDataSync {

    void DataSyncTaskCompleted(boolean isSync);
    void DataSyncTaskError(Throwable t);

}
