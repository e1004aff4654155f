package com.ixvefen.application.mpos.app;

import com.google.firebase.FirebaseApp;

/**
 * QBApp as Robolectric starts it (Robolectric picks Test + the manifest's Application class by name). On a device
 * the manifest's FirebaseInitProvider initialises Firebase before Application.onCreate; Robolectric starts no
 * content providers, so this does that one step first and then runs QBApp.onCreate unchanged.
 */
public class TestQBApp extends QBApp {

    @Override
    public void onCreate() {
        FirebaseApp.initializeApp(this);
        super.onCreate();
    }
}
