/*
 * Wraps a vendor system service that controls the terminal: K21 power and security state, hardware
 * keys, power LEDs, the status bar and device identifiers. The constructor picks one backend, the
 * VfSDKService manager if it can be obtained, otherwise the SoSDKService manager. Every method
 * then forwards to the chosen backend. Calls on the Vf backend let exceptions propagate. Calls on
 * the fallback are wrapped so that any exception, including one from a null fallback service,
 * yields false, null, -1 or no effect.
 */
package com.evretec.smartposapi;

import android.content.Context;
import android.util.Log;

import com.evretec.VfSDKManager;

public class SoSDKManager {

    /**
     * Preferred backend; when it is non-null every call goes here and mSoSDKManager stays null.
     */
    private VfSDKManager mVfSDKManager = null;
    /**
     * Fallback backend, looked up only when the Vf lookup gave null. It can itself be null if the
     * service does not exist, and the wrappers turn that into default results.
     */
    private com.evretec.SoSDKManager mSoSDKManager = null;

    public SoSDKManager(Context context) {
        final String TAG = "SoSDKManager";
        Log.d(TAG, "User : " + context.getPackageName());
        /** VfSDKManager 获取 */
        try {
            // Catching Error as well as Exception covers a failed cast or a missing class; either
            // leaves mVfSDKManager null, so the fallback is tried.
            mVfSDKManager = (VfSDKManager) context.getSystemService("VfSDKService");
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        if (mVfSDKManager != null) {
            Log.d(TAG, "VfSDKManager Supported");
        } else {
            // This lookup sits outside any try, so a failing cast here propagates out of the
            // constructor.
            mSoSDKManager = (com.evretec.SoSDKManager) context.getSystemService("SoSDKService");
        }
    }

    /**
     * Passes on the backend's int result, or -1 when the fallback call throws.
     */
    private int applyK21UsingTP( boolean usingTP) {
        if (mVfSDKManager != null) {
            return mVfSDKManager.setK21UsingTP(usingTP);
        } else{
            try {
                return mSoSDKManager.setK21UsingTP(usingTP);
            } catch (Exception e) {
                return -1;
            }
        }
    }

    private boolean queryK21SecurityStatus() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getK21SecurityStatus();
        } else {
            try {
                return mSoSDKManager.getK21SecurityStatus();
            } catch (Exception e) {
                return false;
            }
        }
    }

    private boolean queryK21UsingTPState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getK21UsingTPState();
        } else{
            try {
                return mSoSDKManager.getK21UsingTPState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    private boolean triggerWakeUpK21() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.wakeUpK21();
        } else {
            try {
                return mSoSDKManager.wakeUpK21();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Returns null rather than throwing when the fallback backend fails or is absent; getMEID
     * behaves the same way.
     */
    public String getIMEI() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getIMEI();
        } else {
            try {
                return mSoSDKManager.getIMEI();
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Boolean getters return false on a fallback failure, so a false result can mean either off or
     * unavailable.
     */
    public boolean getK21PowerUpState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getK21PowerUpState();
        } else {
            try {
                return mSoSDKManager.getK21PowerUpState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean getKeyHomeState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getKeyHomeState();
        } else {
            try {
                return mSoSDKManager.getKeyHomeState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean getKeyPowerState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getKeyPowerState();
        } else {
            try {
                return mSoSDKManager.getKeyPowerState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean getKeyRecentState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getKeyRecentState();
        } else {
            try {
                return mSoSDKManager.getKeyRecentState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public String getMEID() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getMEID();
        } else {
            try {
                return mSoSDKManager.getMEID();
            } catch (Exception e) {
                return null;
            }
        }
    }

    public boolean getPowerLedGreenState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getPowerLedGreenState();
        } else {
            try {
                return mSoSDKManager.getPowerLedGreenState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean getPowerLedRedState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getPowerLedRedState();
        } else {
            try {
                return mSoSDKManager.getPowerLedRedState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Unlike the other getters, this one also prints the stack trace when the fallback fails, then
     * returns null.
     */
    public String getSoSDKApiVersion() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getSoSDKApiVersion();
        } else {
            try {
                return mSoSDKManager.getSoSDKApiVersion();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public boolean getStatusbarState() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.getStatusbarState();
        } else {
            try {
                return mSoSDKManager.getStatusbarState();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Returns the backend's reset result; false also covers a fallback exception, as in
     * resetSecICWithoutVoltage.
     */
    public boolean resetSecIC() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.resetSecIC();
        } else {
            try {
                return mSoSDKManager.resetSecIC();
            } catch (Exception e) {
                return false;
            }
        }
    }

    public boolean resetSecICWithoutVoltage() {
        if (mVfSDKManager != null) {
            return mVfSDKManager.resetSecICWithoutVoltage();
        } else {
            try {
                return mSoSDKManager.resetSecICWithoutVoltage();
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Here a fallback failure is printed; the setters below drop it silently.
     */
    public void setK21PowerUp(boolean powerUp) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setK21PowerUp(powerUp);
        } else {
            try {
                mSoSDKManager.setK21PowerUp(powerUp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Exceptions from the fallback backend are swallowed, so the caller gets no signal when the
     * key state was not applied; the remaining setters behave the same way.
     */
    public void setKeyHomeState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setKeyHomeState(enabled);
        } else {
            try {
                mSoSDKManager.setKeyHomeState(enabled);
            } catch (Exception e) {
            }
        }
    }

    public void setKeyPowerState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setKeyPowerState(enabled);
        } else {
            try {
                mSoSDKManager.setKeyPowerState(enabled);
            } catch (Exception e) {
            }
        }
    }

    public void setKeyRecentState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setKeyRecentState(enabled);
        } else {
            try {
                mSoSDKManager.setKeyRecentState(enabled);
            } catch (Exception e) {
            }
        }
    }

    public void setPowerLedGreenState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setPowerLedGreenState(enabled);
        } else {
            try {
                mSoSDKManager.setPowerLedGreenState(enabled);
            } catch (Exception e) {
            }
        }
    }

    public void setPowerLedRedState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setPowerLedRedState(enabled);
        } else {
            try {
                mSoSDKManager.setPowerLedRedState(enabled);
            } catch (Exception e) {
            }
        }
    }

    public void setStatusbarState(boolean enabled) {
        if (mVfSDKManager != null) {
            mVfSDKManager.setStatusbarState(enabled);
        } else {
            try {
                mSoSDKManager.setStatusbarState(enabled);
            } catch (Exception e) {
            }
        }
    }
}
