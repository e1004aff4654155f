package com.ixvefen.application.mpos.utils;

/**
 * The saved settings under the name the network and catalogue code uses: every setting is read
 * and written through AppPreferences, so both names see the same values.
 */
public class AppSettings extends AppPreferences {
}
