/*
 * Holds one Dialog that the click listeners in this package read and dismiss.
 */
package com.ixvefen.application.mpos.dialogs;

import android.app.Dialog;

public class DialogHolder {


    Dialog dialog;
}
