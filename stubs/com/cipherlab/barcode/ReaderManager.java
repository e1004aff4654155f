// Stand-in for the CipherLab barcode reader SDK's ReaderManager. No CipherLab reader service runs
// here: the reader type is unknown (-1), nothing is ever scanned, and the output configuration set
// last is kept readable in getConfiguration().
package com.cipherlab.barcode;

import com.cipherlab.barcode.decoderparams.ReaderOutputConfiguration;

public class ReaderManager {
    private ReaderOutputConfiguration configuration;
    private boolean active;

    public int GetReaderType() {
        return -1;
    }

    public int Get_ReaderOutputConfiguration(ReaderOutputConfiguration config) {
        return 0;
    }

    public int Set_ReaderOutputConfiguration(ReaderOutputConfiguration config) {
        configuration = config;
        return 0;
    }

    public int SetActive(boolean active) {
        this.active = active;
        return 0;
    }

    public void Release() {
        active = false;
    }

    public ReaderOutputConfiguration getConfiguration() {
        return configuration;
    }
}
