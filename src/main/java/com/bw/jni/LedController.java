/*
 * Drives the terminal's contactless status LEDs and beeper from card-reading events through one
 * shared accessory manager. Every event first checks the configured display type: 0 disables all
 * output, and type 1 versus any other value chooses between two styles for success and error. The
 * flash sequences run on the calling thread, so their sleeps block the caller, while beeps run on
 * a thread of their own.
 */
package com.bw.jni;

import com.tormerix.define.SdkConfig;
import com.pos.sdk.accessory.PosAccessoryManager;

public class LedController {
    /**
     * Obtained once when the class loads and shared by every method.
     */
    private static PosAccessoryManager ledManager = PosAccessoryManager.getDefault();

    public static void EventNameReadyRead() {
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 0) {
            return;
        }
        closeAll();
        // Turns all four LEDs off first, so only the LED at value 16 is left flashing.
        ledManager.setLedFlash(16, 60000, 0);
    }

    public static void EventNameNoReady() {
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 0) {
            return;
        }
        closeAll();
    }

    public static void EventNameCardReadSuccessfully() {
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 0) {
            return;
        }
        // Type 1 plays the four-LED success run; any other non-zero type plays the shorter
        // three-LED run.
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 1) {
            flashSuccess();
        } else {
            flashPending();
        }
    }

    public static void EventNameProcessingError() {
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 0) {
            return;
        }
        // Type 1 only turns the LEDs off on error; other non-zero types flash LED 128 and beep.
        if (SdkConfig.getInstance().getContatctlessLedDisplayType() == 1) {
            closeLedsOnError();
        } else {
            flashError();
        }
    }

    private static void flashError() {
        // run() is called directly, not on a new thread, so this returns only after its steps
        // finish; exceptions from the manager are swallowed.
        new Runnable() {
            public void run() {
                try {
                    LedController.closeAll();
                    LedController.ledManager.setLedFlash(128, 60000, 0);
                    // Arguments map to frequency 100, pause 250 ms, 3 beeps, and 1500 passed as
                    // each setBeep duration.
                    LedController.beepPattern(100, 250, 3, 1500);
                } catch (Exception e) {
                }
            }
        }.run();
    }

    private static void beepPattern(final int frequency, final int pauseMillis, final int count, final int durationMillis) {
        new Thread() {
            public void run() {
                super.run();
                int i = 0;
                // Sleeps only between beeps, so count 3 gives three beeps and two pauses; any
                // exception, including an interrupt, stops the remaining beeps.
                while (i < count) {
                    try {
                        LedController.ledManager.setBeep(true, durationMillis, frequency);
                        if (i < count - 1) {
                            Thread.sleep((long) pauseMillis);
                        }
                        i++;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
            }
        }.start();
    }

    private static void flashSuccess() {
        closeAll();
        // Runs on the caller's thread, and the sleeps add up to 930 ms before the final closeAll
        // returns.
        new Runnable() {
            public void run() {
                try {
                    LedController.closeAll();
                    LedController.ledManager.setLedFlash(16, 60000, 0);
                    Thread.sleep(60);
                    LedController.ledManager.setLedFlash(64, 60000, 0);
                    Thread.sleep(60);
                    LedController.ledManager.setLedFlash(32, 60000, 0);
                    Thread.sleep(60);
                    LedController.ledManager.setLedFlash(128, 60000, 0);
                    Thread.sleep(750);
                    LedController.closeAll();
                } catch (Exception e) {
                }
            }
        }.run();
    }

    private static void closeLedsOnError() {
        closeAll();
    }

    private static void flashPending() {
        // Same steps as the success run minus LED 128, blocking the caller for 870 ms.
        new Runnable() {
            public void run() {
                try {
                    LedController.closeAll();
                    LedController.ledManager.setLedFlash(16, 60000, 0);
                    Thread.sleep(60);
                    LedController.ledManager.setLedFlash(64, 60000, 0);
                    Thread.sleep(60);
                    LedController.ledManager.setLedFlash(32, 60000, 0);
                    Thread.sleep(750);
                    LedController.closeAll();
                } catch (Exception e) {
                }
            }
        }.run();
    }

    /**
     * Switches off the four LED values (16, 32, 64, 128) that the other methods light.
     */
    public static void closeAll() {
        ledManager.setLed(16, false);
        ledManager.setLed(32, false);
        ledManager.setLed(128, false);
        ledManager.setLed(64, false);
    }
}
