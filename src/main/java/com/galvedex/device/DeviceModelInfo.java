/*
 * Works out the device model once and keeps it in one shared, lazily created instance. The
 * constructor resolves the model through getModel, which picks a source from the board platform
 * property: a model property, Build.MODEL, or the first five characters of an OEM id translated by
 * modelFromCode. Each property read goes through getSystemProperty, which reflects into
 * android.os.SystemProperties and gives an empty string if that fails. Translating either of two
 * codes also records a screen size and a large-screen flag on the instance.
 */
package com.galvedex.device;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;

public class DeviceModelInfo {

    private static String TAG = "SystemPropUtils";
    private String model = null;
    /**
     * Stays 0 unless modelFromCode matches one of the two S1 codes, which set it to 21.5 together
     * with largeScreen.
     */
    private double screenSize = 0;
    private boolean largeScreen = false;
    private boolean resolving = false;
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile DeviceModelInfo instance;

    private DeviceModelInfo() {
        super();
        new ArrayList<>();
        resolving = false;
        // The model field is still null at this point, so this call resolves and caches the model
        // during construction.
        model = getModel();
    }

    public static DeviceModelInfo getInstance() {
        if (instance == null) {

            synchronized (DeviceModelInfo.class) {
                // The second null check inside the lock keeps two threads that both saw null
                // outside it from each building an instance.
                if (instance == null) {
                    instance = new DeviceModelInfo();
                }

            }
        }
        return instance;
    }


    public String getSystemProperty(String propName) {
        try {
            // The class is looked up by reflection, and any failure in the lookup or the invoke is
            // caught below and turned into an empty string.
            Class SystemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = SystemProperties.getDeclaredMethod("get", String.class);
            return (String) getMethod.invoke(null, propName);
        } catch (Exception e) {
            Log.d(TAG, "Unable to read system properties");
            return "";
        }
    }

    public String getModel() {
        // Any non-null value is returned as is, including an empty one, so resolution runs at most
        // once per instance.
        if (model != null) {
            return model;
        }
        // Assigning a non-null value before resolving means later calls never retry, even if every
        // source below comes back empty.
        model = "";
        resolving = false;
        String platform = getPlatform();
        // The isEmpty checks keep the prefix tests from running on a null platform value.
        if (!TextUtils.isEmpty(platform) && platform.startsWith("mt")) {
            model = getSystemProperty("ro.neostra.imin_model");
        } else if (!TextUtils.isEmpty(platform) && platform.startsWith("ums512")) {
            model = Build.MODEL;
        } else {
            // The first five characters of the OEM id encode the device model.
            model = getSystemProperty("sys.neostra_oem_id");
            Log.d(TAG, "model " + model);
            // A length above four guarantees that substring(0, 5) has enough input. For example,
            // an id beginning W21DX gives code W21DX and model D1-503, while a four-character id
            // falls back to the model property.
            if (!TextUtils.isEmpty(model) && model.length() > 4) {
                model = modelFromCode(model.substring(0, 5));
            } else {
                model = getSystemProperty("ro.neostra.imin_model");
            }
        }
        return model;
    }

    public String getPlatform() {
        return getSystemProperty("ro.board.platform");
    }

    /**
     * Maps a five-character code to a model name, and any unlisted code yields an empty string
     * that getModel then returns as the model. Some codes share a name: D224G and D22XX both give
     * R2-301.
     */
    private String modelFromCode(String code) {
        switch (code) {
            case "W21DX":
                return "D1-503";
            case "W22DC":
                return "D1p-604";
            case "W22DX":
                return "D1p-603";
            case "W23DC":
                return "D1w-704";
            case "W23DX":
                return "D1w-703";
            case "W26HM":
                return "D3-505";
            case "W27LD":
                return "D4-502";
            case "W27DX":
                return "D4-505";
            case "W27DP":
                return "D4-505(Premium)";
            case "V1GXX":
                return "D2-401";
            case "V1XXX":
                return "D2-402";
            case "V2BXX":
                return "D2 Pro";
            case "W17BX":
                this.screenSize = 21.5;
                this.largeScreen = true;
                return "S1-702";
            case "W17XX":
                this.screenSize = 21.5;
                this.largeScreen = true;
                return "S1-701";
            case "D224G":
                return "R2-301";
            case "D22XX":
                return "R2-301";
            case "D22TX":
                return "R2-302";
            case "D20TX":
                return "R1-202";
            case "W27LX":
                return "D4-501";
            case "W27MX":
                return "D4-504";
            case "W27XX":
                return "D4-503";
            case "D20XX":
                return "R1-201";
            case "W26XX":
                return "D3-504";
            case "W26HX":
                return "D3-504";
            case "W26MX":
                return "D3-505";
            case "W26HG":
                return "K2-201";
            case "W26HD":
                return "D3-506";
            case "K21XX":
                return "K1-101";
            case "W21MX":
                return "D1-502";
            case "W21XX":
                return "D1-501";
            case "W23XX":
                return "D1w-701";
            case "W23MX":
                return "D1w-702";
            case "W22XX":
                return "D1p-601";
            case "W22MX":
                return "D1p-602";
            case "1824M":
                return "1824M";
            case "1824D":
                return "1824D";
        }
        return "";
    }
}
