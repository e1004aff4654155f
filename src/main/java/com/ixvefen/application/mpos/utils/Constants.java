package com.ixvefen.application.mpos.utils;

/**
 * Constants of the card-reader screens.
 */
public class Constants {

    /** Kind of dialog AlertDialogWindow builds for the card-reader screens. */
    public enum CUSTOM_DLG_TYPE {
        /** A message with one button that closes it. */
        CUSTOM_DLG_TYPE_RETURN_DLG_INFO,
        /** A notice shown while the card reader works, with one button that closes it. */
        CUSTOM_DLG_TYPE_SHOW_DLG_INFO,
        /** A question with a confirm and a cancel button. */
        CUSTOM_DLG_TYPE_RETURN_DLG_CONFIRMATION
    }
}
