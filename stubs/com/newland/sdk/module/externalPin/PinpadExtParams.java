// Stand-in for the Newland N-series SDK's PinpadExtParams: the options of a PIN entry (account use,
// PIN length range, input mode, confirm key, the display lines and messages, key handling).
package com.newland.sdk.module.externalPin;

import com.newland.sdk.module.pin.AccountInputType;
import com.newland.sdk.module.pin.PinConfirmType;

public class PinpadExtParams {
    private AccountInputType accountInputType = AccountInputType.USE_ACCOUNT;
    private int inputMinLen;
    private int inputMaxLen = 12;
    private String firstLineMessage;
    private String secondLineMessage;
    private String thirdLineMessage;
    private String fourthLineMessage;
    private byte[] tipMsg;
    private String message = "";
    private boolean usePinKey = true;
    private boolean keyPress;
    private boolean needLoadKey;
    private InputMode inputMode = InputMode.PIN;
    private PinConfirmType pinConfirmType = PinConfirmType.ENABLE_ENTER;

    /** What the pin pad collects; the code is sent to it. */
    public enum InputMode {
        PIN(0x00), AMOUNT(0x01), TEXT(0x02);

        private final int code;

        InputMode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    public PinpadExtParams() {
    }

    public PinpadExtParams(int inputMinLen, int inputMaxLen) {
        this.inputMinLen = inputMinLen;
        this.inputMaxLen = inputMaxLen;
    }

    public PinpadExtParams(AccountInputType accountInputType, int inputMinLen, int inputMaxLen) {
        this(inputMinLen, inputMaxLen);
        this.accountInputType = accountInputType;
    }

    public AccountInputType getAcctInputType() {
        return accountInputType;
    }

    public int getInputMinLen() {
        return inputMinLen;
    }

    public int getInputMaxLen() {
        return inputMaxLen;
    }

    public String getFirstLineMessage() {
        return firstLineMessage;
    }

    public String getSecondLineMessage() {
        return secondLineMessage;
    }

    public String getThirdLineMessage() {
        return thirdLineMessage;
    }

    public String getFourthLineMessage() {
        return fourthLineMessage;
    }

    public void setInputMinLen(int inputMinLen) {
        this.inputMinLen = inputMinLen;
    }

    /** The PIN length range as sent to the pin pad: minimum, maximum. */
    public byte[] getPwdRange() {
        return new byte[]{(byte) inputMinLen, (byte) inputMaxLen};
    }

    public InputMode getInputMode() {
        return inputMode;
    }

    public PinConfirmType getPinConfirmType() {
        return pinConfirmType;
    }

    public String getMessage() {
        return message;
    }

    public boolean isKeyPress() {
        return keyPress;
    }

    public boolean isNeedLoadKey() {
        return needLoadKey;
    }

    public byte[] getTipMsg() {
        return tipMsg;
    }

    public boolean getUsePinKey() {
        return usePinKey;
    }
}
