/*
 * Fills ChatActivity's seven view fields from a source view and clears them again on unbind. Each
 * field is looked up by its layout ID with findRequiredViewAsType, which fails with an error
 * naming the field if the view is missing or has another type. unbind may run only once per
 * binding.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ChatActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; that null is what makes a second unbind fail.
     */
    private ChatActivity target;

    public ChatActivity_ViewBinding(ChatActivity target, View source) {
        this.target = target;

        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
        target.chatListView = Utils.findRequiredViewAsType(source, R.id.chat_listview, "field 'chatListView'", RecyclerView.class);
        target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'emptyMsgLayout'", LinearLayout.class);
        target.etMessage = Utils.findRequiredViewAsType(source, R.id.et_message, "field 'etMessage'", EditText.class);
        target.ivSendMsg = Utils.findRequiredViewAsType(source, R.id.iv_send_msg, "field 'ivSendMsg'", ImageView.class);
    }

    @Override
    public void unbind() {
        ChatActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHeaderTitle = null;
        target.mToolbar = null;
        target.ivPlus = null;
        target.chatListView = null;
        target.emptyMsgLayout = null;
        target.etMessage = null;
        target.ivSendMsg = null;
    }
}
