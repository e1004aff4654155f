/*
 * Same behavior as DialogHolder$1: any click dismisses the holder's dialog, so holder and its
 * dialog must be set before a click arrives.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

class DialogHolder$2
    implements View.OnClickListener
{

    DialogHolder holder;

    @Override
    public void onClick(View view)
    {
        holder.dialog.dismiss();
    }
}
