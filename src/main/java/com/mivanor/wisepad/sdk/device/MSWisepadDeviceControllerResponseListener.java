/*
 * Declares the callbacks through which a device controller reports back to its client, together
 * with the enum values those callbacks carry. Card-reading steps arrive as CheckCardProcess
 * values, and card, PIN and transaction outcomes as CheckCardProcessResults codes. Prompts arrive
 * as DisplayText, and structured payloads as Hashtable maps of decoded fields. Every method is
 * implicitly public and abstract, so an implementer must provide all of them.
 */
package com.mivanor.wisepad.sdk.device;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;
import java.util.Hashtable;

public interface MSWisepadDeviceControllerResponseListener {

    /**
     * Passed to onReturnNfcDetectCardResult. The trailing comma after the last constant is legal
     * Java and adds nothing.
     */
    enum NfcDetectCardResult {
        NFC_WAITING_FOR_CARD,
        NFC_CARD_DETECTED,
        NFC_WAITING_CARD_REMOVAL,
        NFC_CARD_REMOVED,
        NFC_TIMEOUT,
        NFC_CARD_NOT_SUPPORTED,
        NFC_MULTIPLE_CARD_DETECTED,
        NFC_CARD_DISCONNECTED,
    }

    /**
     * Passed to onRequestWisePadCheckCardProcess. The WAITING_FOR_* constants cover every
     * combination of swipe, insert and tap, plus a QR code wait.
     */
    public enum CheckCardProcess {
        CheckCardProcess_WAITING_FOR_CARD,
        CheckCardProcess_SET_AMOUNT, CheckCardProcess_PIN_ENTRY_ICC_CARD,
        CheckCardProcess_PIN_ENTRY_MAG_CARD,
        CheckCardProcess_SELECT_APPLICATION,
        CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT,
        CheckCardProcess_WAITING_FOR_SWIPE,
        CheckCardProcess_WAITING_FOR_INSERT,
        CheckCardProcess_WAITING_FOR_TAP,
        CheckCardProcess_WAITING_FOR_SWIPE_OR_TAP,
        CheckCardProcess_WAITING_FOR_INSERT_OR_TAP,
        CheckCardProcess_WAITING_FOR_SWIPE_OR_INSERT_OR_TAP,
        CheckCardProcess_WAITING_FOR_QRCODE

    }

    /**
     * One flat enum for onReturnWisePadOfflineCardTransactionResults, so a single callback can
     * report card detection, PIN entry and transaction outcome. The TRANSACTION_* codes parallel
     * TransactionResult but are separate constants, so converting between the two needs an
     * explicit mapping.
     */
    public enum CheckCardProcessResults {
        NO_CARD, INSERTED_CARD,
        NOT_ICC,
        BAD_SWIPE,
        MSR,
        MAG_HEAD_FAIL,
        USE_ICC_CARD,
        TAP_CARD_DETECTED,
        MANUAL_PAN_ENTRY,
        CANCEL_CHECK_CARD,
        PIN_ENTERED,
        PIN_BYPASS,
        PIN_CANCEL,
        PIN_TIMEOUT,
        PIN_WRONG_PIN_LENGTH,
        PIN_INCORRECT_PIN,
        PIN_UNKNOWN_ERROR,
        PIN_Asterisk,
        ON_REQUEST_ONLINEPROCESS,
        TRANSACTION_TERMINATED,
        TRANSACTION_DECLINED,
        TRANSACTION_CANCELED_OR_TIMEOUT,
        TRANSACTION_CAPK_FAIL,
        TRANSACTION_NOT_ICC,
        TRANSACTION_SELECT_APP_FAIL,
        TRANSACTION_DEVICE_ERROR,
        TRANSACTION_APPLICATION_BLOCKED,
        TRANSACTION_ICC_CARD_REMOVED,
        TRANSACTION_CARD_BLOCKED,
        TRANSACTION_CARD_NOT_SUPPORTED,
        TRANSACTION_CONDITION_NOT_SATISFIED,
        TRANSACTION_INVALID_ICC_DATA,
        TRANSACTION_MISSING_MANDATORY_DATA,
        TRANSACTION_NO_EMV_APPS,
        TRANSACTION_CARD_SCHEME_NOT_MATCHED,
        TRANSACTION_CANCELED,
        TRANSACTION_TIMEOUT,
        TRANSACTION_FAILED,
        UNKNOWN_ERROR,
        CARD_DETAILS

    }

    /**
     * Names which settings operation an onReturnWispadNetwrokSettingInfo call answers; the
     * requestSuccess flag carries its outcome.
     */
    public enum WispadNetwrokSetting {
        WISEPAD_ReadWiFiSettingsResult,
        WISEPAD_UpdateWiFiSettingsResult,
        WISEPAD_ReadGprsSettingsResult,
        WISEPAD_UpdateGprsSettingsResult
    }

    /**
     * Reported through onError together with a message string.
     */
    public enum Error {
        UNKNOWN, CMD_NOT_AVAILABLE,
        TIMEOUT, DEVICE_BUSY,
        INPUT_OUT_OF_RANGE, INPUT_INVALID_FORMAT, INPUT_INVALID, CASHBACK_NOT_SUPPORTED,
        CRC_ERROR, COMM_ERROR,
        FAIL_TO_START_BT,
        VOLUME_WARNING_NOT_ACCEPTED,
        FAIL_TO_START_AUDIO,
        INVALID_FUNCTION_IN_CURRENT_CONNECTION_MODE,
        COMM_LINK_UNINITIALIZED,
        /**
         * Deprecated: code that refers to it compiles with a warning, yet it is still a valid
         * constant that can be delivered.
         */
        @Deprecated
        BTV4_NOT_SUPPORTED,
        FAIL_TO_START_SERIAL,
        USB_DEVICE_NOT_FOUND,
        USB_DEVICE_PERMISSION_DENIED,
        USB_NOT_SUPPORTED,
        CHANNEL_BUFFER_FULL,
        BLUETOOTH_PERMISSION_DENIED,
        HARDWARE_NOT_SUPPORTED,
        TAMPER,
        PCI_ERROR,
        AUDIO_PERMISSION_DENIED,
        BLUETOOTH_LOCATION_PERMISSION_DENIED,
        SERIAL_PERMISSION_DENIED,
        PAIRING_ERROR,
        PAIRING_ERROR_INCORRECT_PASSKEY,
        PAIRING_ERROR_ALREADY_PAIRED_WITH_ANOTHER_DEVICE,
        BLE_SECURE_CONNECTION_NOT_SUPPORTED,
        NFC_NOT_SUPPORTED,
        NFC_PERMISSION_DENIED,
        NFC_DISABLED,
        CURRENT_APP_IS_NOT_THE_DEFAULT_NFC_SERVICE,
        CONTACTLESS_ERROR,
        NOT_COMPATIBLE_ERROR
    }

    /**
     * Outcome of a print request, delivered through onPrintResult.
     */
    public enum PrintResult {
        PRINT_UNKNOWN,
        PRINT_SUCCESS,
        PRINT_NO_PAPER_OR_COVER_OPENED,
        PRINT_WRONG_PRINTER_COMMAND,
        PRINT_OVERHEAT,
        PRINT_PRINTER_ERROR,
        PRINT_DATA_END

    }

    public enum FunctionKeyResult {
        KEY_F1,
        KEY_F2,
        KEY_F3
    }

    public enum ReadNdefRecord {
        READ_1ST,
        READ_NEXT,
    }

    /**
     * APPROVED and AUTO_REVERSAL_TRX have no counterpart among the TRANSACTION_* codes of
     * CheckCardProcessResults.
     */
    public enum TransactionResult {
        APPROVED,
        TERMINATED,
        DECLINED,
        CANCEL,
        CAPK_FAIL,
        NOT_ICC,
        SELECT_APP_FAIL,
        DEVICE_ERROR,
        APPLICATION_BLOCKED,
        ICC_CARD_REMOVED,
        CARD_BLOCKED,
        CARD_NOT_SUPPORTED,
        CONDITION_NOT_SATISFIED,
        INVALID_ICC_DATA,
        MISSING_MANDATORY_DATA,
        NO_EMV_APPS,
        AUTO_REVERSAL_TRX
    }

    public enum TransactionType {
        GOODS,
        SERVICES,
        CASHBACK,
        INQUIRY,
        TRANSFER,
        PAYMENT,
        REFUND,
        VOID,
        REVERSAL,
        CASH,
        ADD_MONEY,
        UPDATE_BALANCE
    }


    public enum CARDSCHEMERRESULTS {
        ICC_CARD,
        MAG_CARD,
        MAG_AMEXCARD
    }


    /**
     * Prompt codes delivered through onRequestDisplayWispadStatusInfo for the implementer to show.
     */
    public enum DisplayText {
        UNKNOWN,
        APPROVED,
        CALL_YOUR_BANK,
        DECLINED,
        ENTER_AMOUNT,
        ENTER_PIN,
        INCORRECT_PIN,
        INSERT_CARD,
        NOT_ACCEPTED,
        PIN_OK,
        PLEASE_WAIT,
        REMOVE_CARD,
        USE_MAG_STRIPE,
        TRY_AGAIN,
        REFER_TO_YOUR_PAYMENT_DEVICE,
        TRANSACTION_TERMINATED,
        PROCESSING,
        LAST_PIN_TRY,
        PRESENT_CARD,
        SELECT_ACCOUNT,
        APPROVED_PLEASE_SIGN,
        PRESENT_CARD_AGAIN,
        AUTHORISING,
        INSERT_SWIPE_OR_TRY_ANOTHER_CARD,
        INSERT_OR_SWIPE_CARD,
        MULTIPLE_CARDS_DETECTED,
        TIMEOUT,
        APPLICATION_EXPIRED,
        FINAL_CONFIRM,
        SHOW_THANK_YOU,
        PIN_TRY_LIMIT_EXCEEDED,
        NOT_ICC_CARD,
        CARD_INSERTED,
        CARD_REMOVED,
        ENTER_PIN_BYPASS,
        LOW,
        CRITICALLY_LOW,
        NO_EMV_APPS,
        CTL_NO_EMV_APPS,
        CTL_APP_NOT_SUPPORTED,
        CTL_TRANSACTION_LIMIT_EXCEEDED,
        INVALID_INPUT,
        CARD_ERROR,
        TOO_MANY_TAPS,
        INCORRECT_CARD_DATA,
        ERROR_STATUS_WORD
    }


    /**
     * Receives the step the card flow has reached, together with a list of strings for that step,
     * such as choices to pick from when the step is SELECT_APPLICATION.
     */
    abstract void onRequestWisePadCheckCardProcess(CheckCardProcess checkCardProcess, ArrayList<String> selectionlstResults);

    abstract void onRequestDisplayWispadStatusInfo(DisplayText displayText);

    abstract void onReturnWisepadConnection(WisePadConnection connectionType, BluetoothDevice device);

    abstract void onReturnWispadNetwrokSettingInfo(WispadNetwrokSetting result, boolean requestSuccess, Hashtable<String, Object> decodedData);

    /**
     * decodedData is a Hashtable, which rejects null keys and values, so an absent field shows up
     * as a missing entry rather than a null.
     */
    abstract void onReturnDeviceInfo(Hashtable<String, String> decodedData);

    abstract void onPrintResult(PrintResult result);

    abstract void onReturnFunctionKeyResult(FunctionKeyResult functionKeyResult);

    abstract void onReturnNfcDataExchangeResult(boolean isSuccess, Hashtable<String, String> decodedData);

    /**
     * decodedData maps field names to Object values, so an implementer must cast each entry to its
     * actual type.
     */
    abstract void onReturnWisePadOfflineCardTransactionResults(CheckCardProcessResults checkCardResults, Hashtable<String, Object> decodedData);

    abstract void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> decodedData);

    abstract void onError(Error error, String errorMessage);
}
