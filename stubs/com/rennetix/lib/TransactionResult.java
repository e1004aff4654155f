// Stand-in for the rennetix payment SDK's TransactionResult: the listener MosCallback reports to.
package com.rennetix.lib;

public interface TransactionResult {
    /** A status text from the reader ("insert card", ...). */
    void onCommand(String command);

    void onResult(ResultData result);
}
