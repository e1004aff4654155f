// Stand-in for the CipherLab barcode reader SDK's OutputEnterWay: when an enter key follows a scan.
package com.cipherlab.barcode.decoder;

public enum OutputEnterWay {
    Disable, SuffixData, PrefixData
}
