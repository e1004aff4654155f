/*
 * Holds the callback interface used to report a chosen industry name.
 */
package com.ixvefen.application.mpos.dialogs;

public class IndustryDialog {

    public interface IndustrySelectionListener {
        void onIndustrySelect(String industry);
    }
}
