/*
 * Drives ChatActivity against a local HttpServer from JobState.serve, which collects the requests
 * it receives into a StringBuilder and answers with a fixed status true body. The test then checks
 * the request text and the rows ChatMessageStore holds, and stops the server in finally.
 */
package com.ixvefen.application.mpos.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.ixvefen.application.mpos.JobState;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StoreSetup;
import com.ixvefen.application.mpos.database.ChatMessageStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Support chat: the first message of an empty chat goes to the server and is kept as sent. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    @Test
    public void firstMessageIsSentAndMarkedSent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JobState.setUpDevice(app);
        StringBuilder received = new StringBuilder();
        HttpServer server = JobState.serve(received, "{\"status\":true}");
        try {
            ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent(app, ChatActivity.class)).setup().get();
            ((EditText) chat.findViewById(R.id.et_message)).setText("Printer jams");
            chat.findViewById(R.id.iv_send_msg).performClick();

            // The request path is waited for first, so the body check after it reads text that
            // already holds the request.
            assertTrue(StoreSetup.await(() -> received.toString().contains("/v1/merchant/sendChatMessage")));
            assertTrue(received.toString(), received.toString().contains("\"message\":\"Printer jams\""));
            StoreSetup.await(() -> ChatMessageStore.getUnsyncMessageList().isEmpty());
            // Exactly one message is stored, and none is left in the unsynced list.
            assertEquals(1, ChatMessageStore.getMessageList().size());
            assertTrue("the sent message stays unsent", ChatMessageStore.getUnsyncMessageList().isEmpty());
        } finally {
            JobState.stop(server);
        }
    }
}
