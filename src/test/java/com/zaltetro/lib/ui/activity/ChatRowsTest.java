/*
 * Opens the group chat and the one-to-one chat through ChatExample as user1 and checks what their
 * rows show and do. Messages are written straight into ChatMessageDao or KFMessageHelper before a
 * chat opens, and rows are built from each list's adapter. Room and peer names carry
 * System.nanoTime, so each test instance uses names that no earlier run stored messages under.
 */
package com.zaltetro.lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.utils.KFExpressions;
import com.zaltetro.lib.utils.KFResUtil;

import example.ChatExample;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/** The group and one-to-one chats' rows, history and relaunch; prosody on this machine. */
@RunWith(RobolectricTestRunner.class)
public class ChatRowsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String room = "room" + System.nanoTime() + "@conference.chat.example";
    private final String peer = "amy" + System.nanoTime() + "@chat.example";
    private final ChatMessageDao dao = ChatMessageDao.getInstance(app);

    @After
    public void stop() {
        // stop is also called mid-test in the emoji and amr tests, between the group chat and the
        // one-to-one chat, before the second open.
        if (ChatExample.service != null) ChatExample.service.destroy();
        ChatExample.service = null;
    }

    private static View find(Activity screen, String id) {
        // Ids are looked up by name through KFResUtil rather than through R fields.
        return screen.findViewById(KFResUtil.getResofR(screen).getId(id));
    }

    private static TextView content(Activity screen, int row) {
        ListView list = (ListView) find(screen, "listview");
        // The row view is built through the adapter with no recycled view, so it can be read
        // without the list laying itself out.
        return (TextView) list.getAdapter().getView(row, null, list).findViewById(KFResUtil.getResofR(screen).getId("tv_chatcontent"));
    }

    private KFChatActivity openChat() throws Exception {
        // A null room plus an intent carrying jid opens the one-to-one chat with peer.
        return (KFChatActivity) ChatExample.open("user1", "pass1", null,
                new Intent(app, KFChatActivity.class).putExtra("jid", peer));
    }

    @Test
    public void clearHistoryEmptiesARoomOfAnyDomain() throws Exception {
        String other = "room" + System.nanoTime() + "@conference.other.example";
        // The room sits on a domain other than chat.example, so clearing has to work across
        // domains.
        dao.insertMessage(other, "user2", "旧消息", 0);
        KFMUCChatActivity chat = ChatExample.open("user1", "pass1", other);
        find(chat, "right_btn").performClick();
        // right_btn starts the profile for a result, and that same intent builds the profile
        // screen directly.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        KFMUCProfileActivity profile = Robolectric.buildActivity(KFMUCProfileActivity.class, started.intent).setup().get();
        find(profile, "btn_clear").performClick();
        // The profile's result code and intent are fed back to the chat by hand, as Android would
        // do on return.
        shadowOf(chat).receiveResult(started.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        // The latest alert's positive button confirms the clear.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ChatExample.run(0);
        assertEquals(0, dao.getMessages(other).size());
    }

    @Test
    public void relaunchForAnotherRoomShowsThatRoom() throws Exception {
        String second = "second" + System.nanoTime() + "@conference.chat.example";
        dao.insertMessage(second, "user2", "另一个群", 0);
        KFMUCChatActivity chat = ChatExample.open("user1", "pass1", room);
        // A launch with FLAG_ACTIVITY_SINGLE_TOP reaches the chat on top as Android hands it over.
        Instrumentation phone = new Instrumentation();
        // Pause, new intent, then resume is the order Android uses to hand a new intent to the
        // activity already on top.
        phone.callActivityOnPause(chat);
        phone.callActivityOnNewIntent(chat, new Intent(app, KFMUCChatActivity.class).putExtra("groupjid", second));
        phone.callActivityOnResume(chat);
        assertEquals(second.substring(0, second.indexOf('@')), ((TextView) find(chat, "chat_name")).getText().toString());
        assertEquals("另一个群", content(chat, 0).getText().toString());
    }

    @Test
    public void emojiShowsAsItsPicture() throws Exception {
        // The first expression name is appended to plain text in both stores.
        String smile = KFExpressions.expressionNames[0];
        dao.insertMessage(room, "user2", "hi " + smile, 0);
        KFMessageHelper.getMessageHelper(app).insertMessage(peer, "hi " + smile, 0);
        Spanned group = (Spanned) content(ChatExample.open("user1", "pass1", room), 0).getText();
        // There must be exactly one ImageSpan: the name became one picture and nothing else did.
        assertEquals(1, group.getSpans(0, group.length(), ImageSpan.class).length);
        stop();
        Spanned single = (Spanned) content(openChat(), 0).getText();
        assertEquals(1, single.getSpans(0, single.length(), ImageSpan.class).length);
    }

    @Test
    public void tapPlaysNoTextThatOnlyMentionsAmr() throws Exception {
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        // Every MediaPlayer created from here on is recorded, so the check at the end covers taps
        // in both chats.
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        String text = "voice.amr is attached";
        dao.insertMessage(room, "user2", text, 0);
        KFMessageHelper.getMessageHelper(app).insertMessage(peer, text, 0);
        content(ChatExample.open("user1", "pass1", room), 0).performClick();
        stop();
        KFChatActivity chat = openChat();
        TextView row = content(chat, 0);
        // the user was typing: the input has the focus that the tap takes away
        shadowOf(chat).setCurrentFocus(find(chat, "et_sendmessage"));
        row.performClick();
        // run(0) lets anything the tap posted take place before the players are checked.
        ChatExample.run(0);
        for (ShadowMediaPlayer p : players) {
            assertFalse(DataSource.toDataSource(text).equals(p.getDataSource()));
        }
    }
}
