/*
 * Describes an entity by store, entity, user and entity type, and loads such a description from
 * the local catalogue sync table. getRemoveEntityData selects rows whose tableName matches and
 * whose fieldURL is the remove-entity URL, then parses each row's fieldInformation JSON through
 * getEntityFromJson.
 */
package com.ixvefen.application.mpos.models;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

public class SyncEntity {
    int storeID, entityID, userID;
    String entityType;

    /**
     * -1 IDs and an empty type mean nothing was loaded; getRemoveEntityData returns exactly this
     * object when no row matches.
     */
    public SyncEntity(){
        this.storeID = -1;
        this.entityID = -1;
        this.userID = -1;
        this.entityType = "";
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getEntityID() {
        return entityID;
    }

    public void setEntityID(int entityID) {
        this.entityID = entityID;
    }

    /**
     * Every failure, including one while obtaining the Gson instance, is caught inside and yields
     * null, so no exception escapes and callers must check for null instead.
     */
    public static SyncEntity getEntityFromJson(String fieldInformation) throws Exception{
        SyncEntity syncEntity = null;
        try{
            Gson gson = GsonFactory.getGson();
            syncEntity = gson.fromJson(fieldInformation, SyncEntity.class);

        }catch(Exception e){

        }
        return syncEntity;
    }

    /**
     * Uses none of this instance's fields and always builds its result from new. A parse failure
     * sets the result to null even if an earlier row parsed. A query error is logged under
     * REMOVEENTITY, and the method then returns whatever the result held before the error.
     */
    public SyncEntity getRemoveEntityData(String tableName){
        SyncEntity syncEntity = new SyncEntity();

        Cursor cursor = null;

        try{
            DatabaseHelper databaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            // Both values are bound as selection arguments rather than joined into the SQL text.
            cursor = databaseHelper.query("catalogueSyncTable", null, "tableName = ? AND fieldURL = ? ",
                    new String[]{tableName, ApiUrls.getRemoveEntityUrl()},null);

            if(cursor != null && cursor.getCount() > 0){
                // the last matching row with field information wins
                while(cursor.moveToNext()){
                    int dataColumnIndex = cursor.getColumnIndex("fieldInformation");
                    if(dataColumnIndex != -1) {
                        String dataStr = cursor.getString(dataColumnIndex);
                        syncEntity = getEntityFromJson(dataStr);
                    }
                }
            }
        }catch(Exception e){
            ErrorHelper.LogE("REMOVEENTITY", e);
        }

        finally{
            // The cursor is closed in finally so it is released on both the normal path and the
            // exception path.
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return syncEntity;
    }
}
