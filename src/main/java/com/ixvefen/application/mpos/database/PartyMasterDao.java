/*
 * Reads parties from the local `partyMaster` table, leaving out rows whose `isOnlineWallet` flag
 * is not "0". One method maps each remaining row to a `PartyMaster`, the other lists their
 * distinct party types; both log errors and return whatever list they built.
 */
package com.ixvefen.application.mpos.database;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.PartyMaster;

import java.util.ArrayList;
import java.util.List;

public class PartyMasterDao
{

    /**
     * Builds one `PartyMaster` per non-wallet row by passing each schema column's text to
     * `setField`; no rows or an error give an empty or partial list.
     */
    public static List<PartyMaster> getPartyMasterList() throws Exception
    {
        List<PartyMaster> partyMasterList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("partyMaster", null, "isOnlineWallet = ?", new String[]{"" + 0}, null);
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("partyMaster");
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    PartyMaster item = new PartyMaster();
                    for (String field_Name : fields)
                    {
                        // Columns the cursor lacks report -1 and are skipped, so a schema column
                        // missing from the result is not read.
                        if (cursor.getColumnIndex(field_Name) != -1)
                        {
                            // Values are passed through as read, so a NULL column reaches
                            // `setField` as null.
                            item.setField(field_Name, cursor.getString(cursor.getColumnIndex(field_Name)));
                        }
                    }
                    partyMasterList.add(item);
                }

            }
        }
        catch (Exception e)
        {
           ErrorHelper.LogW("ParsePartyMaster",e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return partyMasterList;
    }

    /**
     * Returns each distinct `partyType` among non-wallet parties once, in the order the query
     * returns them.
     */
    public static List<String> getPartyTypeList() throws Exception
    {
        List<String> partyTypeList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            // The distinct query collapses duplicates in the database, so two parties of the same
            // type add one entry.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).distinctQuery("partyMaster", new String[]{"partyType"}, "isOnlineWallet = ?", new String[]{"" + 0}, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                while (cursor.moveToNext())
                {
                    if (cursor.getColumnIndex("partyType") != -1)
                    {
                        partyTypeList.add(cursor.getString(cursor.getColumnIndex("partyType")));
                    }
                }

            }
        }
        catch (Exception e)
        {
            ErrorHelper.LogW("ParsePartyMaster",e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return partyTypeList;
    }

}
