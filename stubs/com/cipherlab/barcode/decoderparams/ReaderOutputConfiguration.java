// Stand-in for the CipherLab barcode reader SDK's ReaderOutputConfiguration: how scans are output.
// Some sources use the obfuscated field names a-h for the same settings, in the order
// enableKeyboardEmulation, autoEnterWay, autoEnterChar, showCodeLen, showCodeType, szPrefixCode,
// szSuffixCode, useDelim.
package com.cipherlab.barcode.decoderparams;

import com.cipherlab.barcode.decoder.Enable_State;
import com.cipherlab.barcode.decoder.KeyboardEmulationType;
import com.cipherlab.barcode.decoder.OutputEnterChar;
import com.cipherlab.barcode.decoder.OutputEnterWay;

public class ReaderOutputConfiguration {
    public KeyboardEmulationType enableKeyboardEmulation = KeyboardEmulationType.InputMethod;
    public OutputEnterWay autoEnterWay = OutputEnterWay.SuffixData;
    public OutputEnterChar autoEnterChar = OutputEnterChar.Return;
    public Enable_State showCodeLen = Enable_State.FALSE;
    public Enable_State showCodeType = Enable_State.FALSE;
    public String szPrefixCode = "";
    public String szSuffixCode = "";
    public char useDelim = ':';

    public KeyboardEmulationType a = KeyboardEmulationType.InputMethod;
    public OutputEnterWay b = OutputEnterWay.SuffixData;
    public OutputEnterChar c = OutputEnterChar.Return;
    public Enable_State d = Enable_State.FALSE;
    public Enable_State e = Enable_State.FALSE;
    public String f = "";
    public String g = "";
    public char h = ':';
}
