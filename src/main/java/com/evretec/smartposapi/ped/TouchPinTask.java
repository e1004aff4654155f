/*
 * Runs as a background thread that polls the PIN device's touch-screen state and turns it into
 * OperationPinListener callbacks. While not paused, run reads a status array from Ped about every
 * 35 ms. Byte 0 of that array is an event code and byte 1 the digit count, and changes in the
 * count are reported as '*' or backspace inputs. When a listener is set, cancel, timeout, unknown
 * codes and exceptions end the loop with a callback, and a confirm hands the bytes after index 5
 * to either a plain or an encrypting confirmation path. cancel and setPaused are called from other
 * threads and act only through volatile flags; once cancelled, most callbacks are suppressed.
 */
package com.evretec.smartposapi.ped;

import android.content.Context;
import android.util.Log;

import com.evretec.aidl.pinservice.OperationPinListener;
import com.evretec.exception.PINPADException;
import com.evretec.exception.SDKException;
import com.evretec.smartposapi.device.beeper.Beeper;
import com.evretec.utils.StringUtil;

import java.util.List;
import java.util.Locale;

class TouchPinTask extends Thread{
    private static final String logTag;
    private Context context = null;
    private int keyIndex = 1;
    /**
     * A panFlags value of 2 makes encryptPin build the PIN block itself; any other value passes
     * PAN bytes to Ped.encryptPIN instead.
     */
    private int panFlags = 3;
    /**
     * keysType and desType keep these defaults, and randoms stays null, unless the ten-argument
     * constructor is used; every constructor overwrites keyIndex and panFlags.
     */
    private int keysType = 4;
    private byte desType = 1;
    private String pan = null;
    private byte[] randoms = null;
    private boolean encrypt = false;
    private boolean confirmOnShort = false; //是否在密码位数不足的情况下，主动调用回调函数
    private OperationPinListener listener = null;
    /**
     * Mirrors the last digit count from a status-0 event; a value of 0 at confirm time makes both
     * confirm paths report onConfirm(null, true) instead of a PIN.
     */
    private int pinLength = 0;
    /**
     * Previous digit count: a higher new count reports '*', a lower one reports backspace, and an
     * equal one reports nothing.
     */
    protected int lastPinLength = 0;
    /**
     * Both flags are volatile because cancel and setPaused run on caller threads while run reads
     * them in its loop.
     */
    private volatile boolean cancelled = false;
    private volatile boolean paused = false;
    
    public TouchPinTask(Context context,
                        int keyIndex,
                        int panFlags,
                        String pan,
                        boolean encrypt,
                        List<PedTouchPin.PickCallback> pickCallbacks,
                        OperationPinListener listener
    ) {
        this.context = context;
        this.keyIndex = keyIndex;
        this.panFlags = panFlags;
        this.pan = pan;
        this.encrypt = encrypt;
        this.listener = listener;
    }
    
    public TouchPinTask(Context context,
                        int keyIndex,
                        int panFlags,
                        String pan,
                        boolean encrypt,
                        boolean confirmOnShort,
                        List<PedTouchPin.PickCallback> pickCallbacks,
                        OperationPinListener listener
    ) {
        this.context = context;
        this.keyIndex = keyIndex;
        this.panFlags = panFlags;
        this.pan = pan;
        this.encrypt = encrypt;
        this.confirmOnShort = confirmOnShort;
        this.listener = listener;
    }
    
    public TouchPinTask(Context context,
                        int keyIndex,
                        int panFlags,
                        int keysType,
                        byte desType,
                        String pan,
                        byte[] randoms,
                        boolean encrypt,
                        List<PedTouchPin.PickCallback> pickCallbacks,
                        OperationPinListener listener
    ) {
        this.context = context;
        this.keyIndex = keyIndex;
        this.panFlags = panFlags;
        this.keysType = keysType;
        this.desType = desType;
        this.pan = pan;
        this.randoms = randoms;
        this.encrypt = encrypt;
        this.listener = listener;
    }
    
    /**
     * Reports a zero-length PIN as onConfirm(null, true); otherwise a null ciphertext from Ped
     * becomes onError(-5) and an SDKException becomes onError(-4), and each callback is skipped
     * once cancelled.
     */
    private void encryptPin(String password) throws PINPADException {
        try {
            String mEncryptPin = "";
            if (pinLength != 0) {
                
                if (panFlags == 2) {
                    
                    String pwd;
                    // Builds the 16-hex-digit PIN field from two hex digits of length, the digits,
                    // then F padding; "1234" gives "041234", padded to "041234FFFFFFFFFF".
                    String pin = String.format(Locale.US, "%02x", password.length()) + password.toString();
                    int temp = 16 - pin.length();
                    for(int i = 0; i < temp; i++)
                        pin += "F";
                    String cardSN;
                    // Left-pads the pan field itself with zeros to 13 characters, so the padded
                    // value remains in the field afterwards.
                    if(pan.length() < 13) {
                        for (int i = pan.length(); i < 13; i++) {
                            pan = "0" + pan;
                        }
                    }
                    cardSN = pan;
                    // Keeps the 12 digits before the last PAN digit behind four zeros; for
                    // "1234567890123456", substring(3, 15) is "456789012345", giving
                    // "0000456789012345".
                    cardSN = "0000" + cardSN.substring(cardSN.length() - 13, pan.length() - 1);
                    byte[] tempByte1 = StringUtil.hexStr2Bytes(cardSN);
                    byte[] tempByte2 = StringUtil.hexStr2Bytes(pin);
                    byte[] result = new byte[8];
                    // XORs the two 8-byte blocks; the hex result goes to Ped as the PIN with a
                    // null PAN, so Ped receives an already-formed block.
                    for(int i = 0;i < result.length ; i ++){
                        int temp1 = tempByte1[i];
                        int temp2 = tempByte2[i];
                        int ret = temp1 ^ temp2;
                        result[i]=(byte)ret;
                    }
                    pwd = StringUtil.byte2HexStr(result);
					mEncryptPin = Ped.getInstance().encryptPIN(keyIndex, keysType, panFlags, null, pwd, randoms, desType);
                    
                } else {
                    byte[] mPAN = null;
                    mPAN = StringUtil.hexString2Bytes(StringUtil.str2HexStr(pan).replace(" ",""));
					mEncryptPin = Ped.getInstance().encryptPIN(keyIndex, keysType, panFlags, mPAN, password.toString(), randoms, desType);
                }
                
                if (listener != null) {
                    if (mEncryptPin != null) {
                        if (!isCancelled()) {
                            listener.onConfirm(StringUtil.hexStr2Bytes(mEncryptPin), false);
                        }
                    } else {
                        if (!isCancelled()) {
                            listener.onError(-5);
                        }
                    }
                }
            } else {
                if (listener != null) {
                    if (!isCancelled()) {
                        listener.onConfirm(null, true);
                    }
                }
            }
            
        } catch (SDKException e) {
            e.printStackTrace();
            if (listener != null) {
                if (!isCancelled()) {
                    listener.onError(-4);
                }
            }
        }
    }
    
    /**
     * Sets the flag first so the loop and all guarded callbacks stop, turns touch PIN mode off,
     * then calls onCancel on the caller's thread.
     */
    public void cancel(){
        Log.d(logTag, "TouchPinAsynTask.cancel()");
        cancelled = true;
        PedTouchPin.setTouchPinModel(context, false);
        if (listener != null) {
            listener.onCancel();
        }
    }
    
    @Override
    public void run() {
        
        Log.d(logTag, "run: keyIndex=" + keyIndex);
        Log.d(logTag, "run: panFlags=" + panFlags);
        Log.d(logTag, "run: keysType=" + keysType);
        Log.d(logTag, "run: desType=" + desType);
        Log.d(logTag, "run: ramdoms=" + StringUtil.byte2HexStr(randoms));
        Log.d(logTag, "run: isEncrypt=" + encrypt);
        
        // Ends only by break on cancellation or by return from a terminal event; an
        // InterruptedException just turns touch PIN mode off and polling continues.
        while (true) {
            if (paused) {
                try {
                    Thread.sleep(100);
                    if (isCancelled()) {
                        break;
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    PedTouchPin.setTouchPinModel(context, false);
                }
            } else {
                try {
                    if (isCancelled()) {
                        break;
                    }
                    // Arrays shorter than 3 bytes are ignored and polling continues.
                    byte[] status = Ped.getInstance().getTouchScreenState();
                    if (status != null && status.length >= 3) {
                        switch (status[0]) {
						case 0:  //输入一个密码

							// A count of 3 after 2 reports onInput(3, '*') with a beep; a count of
							// 2 after 3 reports backspace (8) without a beep.
							if((status[1] - lastPinLength) > 0){
				        		if (listener != null){
				        			if (!isCancelled()) {
				        				listener.onInput((int)status[1], 42); // '*'
				        			}
				        		}
				        		Beeper.getInstance().startBeep(context, 3000, 1, 100, 0);
				        	}
				        	else if((status[1] - lastPinLength) < 0){
				        		if (listener != null){
				        			if (!isCancelled()) {
				        				listener.onInput((int)status[1], 8); // backspace
				        			}
				        		}
				        	}
						    lastPinLength = status[1];
            				pinLength = status[1];
						    break;
						    
						// This and the other terminal cases return only when a listener is set;
						// with no listener the switch breaks and polling goes on.
						case 1:
							Log.i(logTag, "user cancel");
							if (listener != null){
								if (!isCancelled()) {
									Beeper.getInstance().startBeep(context, 3000, 1, 100, 0);
									PedTouchPin.setTouchPinModel(context, false);
									listener.onInput((int)status[1], 24); // cancel key
									listener.onCancel();
								}
								return;
							}
							break;
						case 2:
						/* Call back function when user confirmed.*/
							Log.d(logTag, "user confirm");
							if (listener != null){
								
								if (!isCancelled()) {
									Beeper.getInstance().startBeep(context, 3000, 1, 100, 0);	
									listener.onInput((int)status[1], 13); // confirm key
                                    PedTouchPin.setTouchPinModel(context, false);
									
									// A PINPADException from dispatchTouchPwd lands in the catch
									// block below and is reported as onError(255).
									dispatchTouchPwd(status);									
								}
								return;
							}
							break;
						case 3:
							Log.e(logTag, "input timeout");
							if (listener != null){
								if (!isCancelled()) {
                                    PedTouchPin.setTouchPinModel(context, false);
									listener.onError(-2);
								}
								return;
							}
							break;
						case 4:
						    Log.e(logTag, "输入密码达到最大个数");
							break;
		                case 5:
		                     Log.e(logTag, "输入密码位数不足");
                             if (confirmOnShort) {        // 若设置了在密码位数不足的情况下主动回调函数
                                 if (listener != null) {
                                     listener.onInput((int) status[1], 13);
                                 }
                             }
		                     break;
                        default:
                            Log.e(logTag, "获取输入状态异常: " + status[0]);
                            Thread.sleep(15);
                            if (listener != null) {
                                if (!isCancelled()) {
                                    PedTouchPin.setTouchPinModel(context, false);
                                    listener.onError(-1);
                                }
                            }
                            return;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (listener != null) {
						if (!isCancelled()) {
                            PedTouchPin.setTouchPinModel(context, false);
							listener.onError(255);
						}
						return;
					}
				}
				if (isCancelled()) {
					break;
				}
				try {
					Thread.sleep(35);
				} catch (InterruptedException e) {
					e.printStackTrace();
                    PedTouchPin.setTouchPinModel(context, false);
				}
			}
		}
    }
    
    private boolean isCancelled() {
        return cancelled;
    }
    
    /**
     * Bytes from index 5 onward carry the PIN, which becomes a string for confirmPin when encrypt
     * is false or for encryptPin otherwise; a 9-byte status gives 4 PIN bytes. With a listener set
     * and not cancelled, fewer than 5 bytes throws PINPADException.
     */
    private void dispatchTouchPwd(byte[] statusBytes) throws PINPADException {
        Log.d(logTag, "getTouchPwd: len=" + statusBytes.length);
        
        if (statusBytes.length < 5) {
            if (listener != null) {
                if (!isCancelled()) {
                    throw new PINPADException(PINPADException.PINPAD_CODE_ERR_OTHER);
                }
            }
        }
        byte[] pinBytes;
        int pinBytesLen = statusBytes.length - 5;
        pinBytes = new byte[pinBytesLen];
        System.arraycopy(statusBytes, 5, pinBytes, 0, pinBytesLen);
        
        if (!encrypt) {
            confirmPin(StringUtil.byteToStr(pinBytes));
        } else {
            encryptPin(StringUtil.byteToStr(pinBytes));
        }
    }
    
    /**
     * Returns the unencrypted PIN as bytes decoded from the hex string pwd; a zero pinLength gives
     * onConfirm(null, true) and an empty pwd gives onError(-3).
     */
    private void confirmPin(String pwd) {
        if (pinLength == 0) {
            if (listener != null) {
                if (!isCancelled()) {
                    listener.onConfirm(null, true);
                }
            }
            return;
        }
        if (!(pwd).isEmpty()) {
            if (listener != null) {
                if (!isCancelled()) {
                    listener.onConfirm(StringUtil.hexStr2Bytes(pwd), false);
                }
            }
        } else {
            if (listener != null) {
                if (!isCancelled()) {
                    listener.onError(-3);
                }
            }
        }
    }

    /**
     * While paused, run sleeps in 100 ms steps without polling and still checks cancellation
     * between steps.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    static {
        logTag = "b";
    }
}
