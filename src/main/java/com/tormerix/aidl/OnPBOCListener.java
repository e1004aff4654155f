/*
 * Declares callbacks for the stages of a card payment flow: card detection, application selection,
 * steps before GPO and GAC, record and balance reads, PIN, amount and signature requests, and the
 * final result.
 */
package com.tormerix.aidl;

import android.content.Intent;

import java.util.List;

public interface OnPBOCListener {
    public void onStartPBOC();

    public void onError(Intent retData);

    public void onFindingCard(int cardType, Intent cardInfo);

    public void onContactlessCardType(int cardType);

    public void onContactlessBeforeGPO(Intent retData);

    public void onContactlessBeforeGAC(Intent retData);

    public void onReadCardOfflineRecord(Intent retData);

    public void onReadECBalance(Intent retData);

    public void onRupayContactlessSecondTapCard();

    public void onAARequestOnlineProcess(Intent retData);

    public void onContactBeforeGPO();

    public void onContactBeforeGAC1();

    public void onContactBeforeGAC2();

    public void onContactBeforeReadRecord();

    public void onFindSelectAid(String aid);

    public void onConfirmCardInfo(Intent cardInfo);

    public void onConfirmCertInfo(String certType, String certNo);

    /**
     * Tells whether the PIN is to be checked online and passes a count of tries.
     */
    public void onRequestInputPIN(boolean isOnlinePin, int tries);

    public void onRequestAmount();

    public void onTransactionResult(int result, Intent retData);

    public void onSelectApplication(List<String> aid_name_list);

    public void onRequestSinature();


}
