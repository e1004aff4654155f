/*
 * Keeps terminal identity settings (merchant name, merchant id, terminal id) in the private
 * "term_file" preferences; setting the merchant name also copies it into the EMV terminal
 * parameters. Each setter commits at once, so values are on disk when it returns.
 */
package com.tormerix.define;

import android.content.Context;
import android.content.SharedPreferences;

import com.pos.sdk.emvcore.PosEmvCoreManager;
import com.pos.sdk.emvcore.PosEmvParam;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

/**
 * 设置终端信息，如：商户名称，商户编号，终端编号
 */
public class TermPreferences {
    private SharedPreferences preferences;
    /**
     * One editor is created in the constructor and reused by every setter.
     */
    private SharedPreferences.Editor editor;
    private Context context;

    public TermPreferences(Context context) {
        this.context = context;
        preferences = context.getSharedPreferences("term_file", Context.MODE_PRIVATE);
        editor = preferences.edit();

    }

    public String getMerchantName() {
        // Returns an empty string when no merchant name has been saved.
        return preferences.getString("MerchantName", "");
    }

    public void setMerchantId(String merchantId) {
        editor.putString("MerchantID", merchantId);
        editor.commit();
    }

    /**
     * 设置商户名称，同时写入EMV终端参数
     *
     * @param merchantName 商户名称
     */
    public void setMerchantName(String merchantName) {
        PosEmvCoreManager posEmvCoreManager = PosEmvCoreManager.getDefault();
        // Initialises the EMV environment before reading the terminal parameters, which are
        // changed and written back below.
        posEmvCoreManager.EmvEnvInit();
        PosEmvParam param = posEmvCoreManager.EmvGetTermPara();
        byte[] merchantnamebyte = null;
        try {
            // GB2312 uses two bytes per Chinese character, so four characters take 8 bytes. An
            // encoded name longer than MerchName is cut to the field size.
            merchantnamebyte = merchantName.getBytes("gb2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Clearing the whole field first stops a shorter new name from keeping trailing bytes of
        // the previous one; a 6-byte name leaves the rest of MerchName zero.
        Arrays.fill(param.MerchName, (byte)0x00);
        System.arraycopy(merchantnamebyte, 0, param.MerchName, 0,
                Math.min(merchantnamebyte.length, param.MerchName.length));
        posEmvCoreManager.EmvSetTermPara(param);

        // The preference is saved only after the EMV parameters have been written.
        editor.putString("MerchantName", merchantName);
        editor.commit();
    }

    public void setTermId(String termId) {
        editor.putString("termId", termId);
        editor.commit();
    }

}
