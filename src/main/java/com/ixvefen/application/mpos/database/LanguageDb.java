/*
 * Keeps the list of available languages in the languageList table and records which of them is
 * selected. storeInLanguagesDB replaces the whole table, updateSelectedLanguageInDB sets the
 * isSelected flag of one row by code, and getLanguageList reads every row back into
 * SelectLanguageModel objects.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.GetLanguageListResponse.SelectLanguageModel;

import java.util.ArrayList;
import java.util.List;

public class LanguageDb {

    public static void storeInLanguagesDB(List<SelectLanguageModel> selectLanguageModelList) throws Exception {
        // A null or empty list returns before the delete, so the languages stored earlier are
        // kept.
        if (selectLanguageModelList == null || selectLanguageModelList.isEmpty())
            return;
        DatabaseHelper.getsInstance(QBApp.getInstance())
                .deleteTable("languageList");

        if (selectLanguageModelList != null && selectLanguageModelList.size() > 0) {

            DatabaseHelper.getsInstance(QBApp.getInstance()).saveLanguageList(selectLanguageModelList);
        }
    }

    public static void updateSelectedLanguageInDB(String langCode, int isSelected) {

        try {
            // Java's Locale reports Indonesian with the legacy code "in", so it is changed to "id"
            // before rows are matched by code. Only rows with that code change; every other row
            // keeps its isSelected value.
            String languageCode = (langCode.equalsIgnoreCase("in")) ? "id" : langCode;
            ContentValues values = new ContentValues();
            values.put("isSelected", isSelected);
            DatabaseHelper.getsInstance(QBApp.getInstance())
                    .update("languageList", values, "code = ? ",
                            new String[]{String.valueOf(languageCode)});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e);
        }

    }

    public static List<SelectLanguageModel> getLanguageList() {
        Cursor cursor = null;
        List<SelectLanguageModel> selectLanguageModelList = new ArrayList<>();
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("languageList", null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                SelectLanguageModel selectLanguageModel;
                while (cursor.moveToNext()) {
                    // checkNull is applied to each text column as it is read; isSelected is true
                    // for any stored value above 0.
                    String code = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("code")));
                    String languageNative = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("native")));
                    String languageEnglish = StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("english")));
                    boolean isSelected = cursor.getInt(cursor.getColumnIndex("isSelected")) > 0;
                    selectLanguageModel = new SelectLanguageModel(
                            languageNative, languageEnglish, code, isSelected
                    );
                    selectLanguageModelList.add(selectLanguageModel);
                }
            }
        } catch (Exception e) {
            // If reading fails partway, the models built before the failure are still returned.
            ErrorHelper.LogW("Parsebatch", e);
        } finally {
            if (null != cursor && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return selectLanguageModelList;
    }
}
