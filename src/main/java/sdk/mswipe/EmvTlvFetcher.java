/*
 * Builds a one-entry query map that puts the requested tag under key DF35 and encodes it as TLV.
 * It then asks the EMV level-2 instance, created from the context and the given TLV data, for the
 * matching TLV bytes.
 */
package sdk.mswipe;

import android.content.Context;

import com.evretec.smartposapi.emv2.EmvL2;
import com.evretec.utils.TlvUtil;

import java.util.HashMap;
import java.util.Map;

public class EmvTlvFetcher {
    public static byte[] fetchEmvTlvData(Context appContext, String tlvData, String tag) {
        try {
            Map<String, String> tlvMap = new HashMap<>();
            tlvMap.put("DF35", tag);
            EmvL2 mEmvl2 = EmvL2.getInstance(appContext, tlvData);
            byte[] queryTlvData = TlvUtil.mapToTlv(tlvMap);
            return mEmvl2.getTLVData(queryTlvData);
        }catch (Exception e){
            ErrorLogger.logException("com.mivanor.wisepad.sdk", e, true, true);
            e.printStackTrace();
        }
        // Reached only after an exception has been logged, so callers must handle a null result.
        return null;
    }
}
