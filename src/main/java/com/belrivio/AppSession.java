/*
 * Holds the one card transaction in progress, shared through getInstance by the screens and the
 * PBOC service callback. The card, the transaction's EMV data and PIN block, and a free-form map
 * live here until cleanData replaces them, while the screen's listeners live in nine slots that
 * init empties. The service's events reach pbocListener, which reads the matching slot at the
 * moment of each event and forwards to it, so a listener set after the transaction starts still
 * gets the events that follow. Clearing data and clearing listeners are separate calls, and
 * neither does the other's work.
 */
package com.belrivio;

import android.content.Intent;

import com.belrivio.interfac.OnAARequestOnlineProcess;
import com.belrivio.interfac.OnConfirmCardInfo;
import com.belrivio.interfac.OnContactlessCardType;
import com.belrivio.interfac.OnError;
import com.belrivio.interfac.OnFindingCard;
import com.belrivio.interfac.OnRequestInputPIN;
import com.belrivio.interfac.OnRequestSinature;
import com.belrivio.interfac.OnSelectApplication;
import com.belrivio.interfac.OnTransactionResult;
import com.tormerix.aidl.OnPBOCListener;
import com.tormerix.define.IccDataIntent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The card transaction under way: the card read, the transaction's EMV data and PIN, and the
 * screen's listeners. {@link #pbocListener} is handed to the PBOC service and passes each of its
 * events on to the listener set for it.
 */
public class AppSession {

    /**
     * Made on the first getInstance call and never replaced, so every caller shares the same
     * session.
     */
    private static AppSession instance;

    /** The card of this transaction, filled by the payment screen as the reader reports it. */
    public Card card = new Card();
    /** The card the reader found, once it has found one. */
    public Card cardInfo;
    /**
     * Replaced by cleanData, so code still holding an old Transaction keeps the old EMV data and
     * PIN block.
     */
    public Transaction transaction = new Transaction();
    /**
     * cleanData empties this map in place rather than replacing it, so a reference held elsewhere
     * sees it emptied too.
     */
    public Map<String, Object> sessionData = new HashMap<>();

    /**
     * One listener per event kind; a null slot means that event is dropped without notice.
     */
    private OnFindingCard onFindingCard;
    private OnConfirmCardInfo onConfirmCardInfo;
    private OnRequestInputPIN onRequestInputPIN;
    private OnRequestSinature onRequestSinature;
    private OnError onError;
    private OnSelectApplication onSelectApplication;
    private OnAARequestOnlineProcess onAARequestOnlineProcess;
    private OnTransactionResult onTransactionResult;
    private OnContactlessCardType onContactlessCardType;

    /**
     * Synchronized so that two threads calling it first at the same time cannot each create a
     * session.
     */
    public static synchronized AppSession getInstance() {
        if (instance == null) {
            instance = new AppSession();
        }
        return instance;
    }

    /** The EMV data, PIN pad key and PIN block of the transaction; track 2 and PAN are the card's. */
    public class Transaction {
        public IccDataIntent emvData;
        public byte[] pinpadData;
        public byte[] pinBlock;

        /**
         * Reads the session's card field when called, not a card captured with this Transaction,
         * so after cleanData it returns the new card's value.
         */
        public String getTrack2() {
            return card.getTrack2();
        }

        public String getPan() {
            return card.getPan();
        }
    }

    /** Starts a session: the listeners of a previous screen are dropped. */
    public void init() {
        // Only the listeners are cleared here; the card, transaction and map keep their values
        // until cleanData.
        onFindingCard = null;
        onConfirmCardInfo = null;
        onRequestInputPIN = null;
        onRequestSinature = null;
        onError = null;
        onSelectApplication = null;
        onAARequestOnlineProcess = null;
        onTransactionResult = null;
        onContactlessCardType = null;
    }

    /** Forgets the card and the transaction data, before a new card is read. */
    public void cleanData() {
        // New objects rather than cleared ones, so callers that kept the previous card or
        // transaction still see the previous data.
        card = new Card();
        cardInfo = null;
        transaction = new Transaction();
        sessionData.clear();
    }

    /**
     * Each setter replaces the listener for its event; passing null stops that event from being
     * forwarded.
     */
    public void setOnFindingCard(OnFindingCard listener) {
        onFindingCard = listener;
    }

    public void setOnConfirmCardInfo(OnConfirmCardInfo listener) {
        onConfirmCardInfo = listener;
    }

    public void setOnRequestInputPIN(OnRequestInputPIN listener) {
        onRequestInputPIN = listener;
    }

    public void setOnRequestSinature(OnRequestSinature listener) {
        onRequestSinature = listener;
    }

    public void setOnError(OnError listener) {
        onError = listener;
    }

    public void setOnSelectApplication(OnSelectApplication listener) {
        onSelectApplication = listener;
    }

    public void setOnAARequestOnlineProcess(OnAARequestOnlineProcess listener) {
        onAARequestOnlineProcess = listener;
    }

    public void setOnTransactionResult(OnTransactionResult listener) {
        onTransactionResult = listener;
    }

    public void setOnContactlessCardType(OnContactlessCardType listener) {
        onContactlessCardType = listener;
    }

    /** Passes the PBOC service's events to the listeners; the stages no screen waits for pass unseen. */
    public final OnPBOCListener pbocListener = new OnPBOCListener() {
        // The stages with empty bodies are accepted and ignored; only events that have a listener
        // slot are forwarded.
        @Override
        public void onStartPBOC() {
        }

        @Override
        public void onError(Intent retData) {
            if (onError != null) onError.onError(retData);
        }

        @Override
        public void onFindingCard(int cardType, Intent cardData) {
            // Set before the listener runs, so the screen can read cardInfo from inside
            // findingCard; it points to the same object as card, not a copy, and is set even when
            // no listener is present.
            cardInfo = card;
            if (onFindingCard != null) onFindingCard.findingCard(cardType, cardData);
        }

        @Override
        public void onContactlessCardType(int cardType) {
            if (onContactlessCardType != null) onContactlessCardType.contactlessCardType(cardType);
        }

        @Override
        public void onContactlessBeforeGPO(Intent retData) {
        }

        @Override
        public void onContactlessBeforeGAC(Intent retData) {
        }

        @Override
        public void onReadCardOfflineRecord(Intent retData) {
        }

        @Override
        public void onReadECBalance(Intent retData) {
        }

        @Override
        public void onRupayContactlessSecondTapCard() {
        }

        @Override
        public void onAARequestOnlineProcess(Intent retData) {
            if (onAARequestOnlineProcess != null) onAARequestOnlineProcess.AARequestOnlineProcess(retData);
        }

        @Override
        public void onContactBeforeGPO() {
        }

        @Override
        public void onContactBeforeGAC1() {
        }

        @Override
        public void onContactBeforeGAC2() {
        }

        @Override
        public void onContactBeforeReadRecord() {
        }

        @Override
        public void onFindSelectAid(String aid) {
        }

        @Override
        public void onConfirmCardInfo(Intent cardData) {
            if (onConfirmCardInfo != null) onConfirmCardInfo.confirmCardInfo(cardData);
        }

        @Override
        public void onConfirmCertInfo(String certType, String certNo) {
        }

        @Override
        public void onRequestInputPIN(boolean isOnlinePin, int tries) {
            if (onRequestInputPIN != null) onRequestInputPIN.requestInputPIN(isOnlinePin, tries);
        }

        @Override
        public void onRequestAmount() {
        }

        @Override
        public void onTransactionResult(int result, Intent retData) {
            if (onTransactionResult != null) onTransactionResult.transactionResult(result, retData);
        }

        @Override
        public void onSelectApplication(List<String> aidNames) {
            if (onSelectApplication != null) onSelectApplication.selectApplication(aidNames);
        }

        @Override
        public void onRequestSinature() {
            if (onRequestSinature != null) onRequestSinature.requestSinature();
        }
    };
}
