/*
 * On construction, opens the private SharedPreferences file "tut_preference" through
 * QBApp.getInstance(), so that instance must already exist.
 */
package com.ixvefen.application.mpos;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvefen.application.mpos.app.QBApp;

public class TutorialPreferences {
    private SharedPreferences preferences;
    public TutorialPreferences(){
        preferences = QBApp.getInstance().getSharedPreferences("tut_preference", Context.MODE_PRIVATE);
    }

}
