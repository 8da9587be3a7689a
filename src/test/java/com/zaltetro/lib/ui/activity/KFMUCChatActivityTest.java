package com.zaltetro.lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFExpressions;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.xmpp.XmppBuddies;

import example.ChatExample;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The group chat, opened as the library's example opens it, against the prosody on this machine. */
@RunWith(RobolectricTestRunner.class)
public class KFMUCChatActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final String room = "room" + System.nanoTime() + "@conference.chat.example";
    private final ChatMessageDao dao = ChatMessageDao.getInstance(app);
    private XMPPConnection other;
    private MultiUserChat otherRoom;
    private KFMUCChatActivity chat;
    private ListView list;

    @After
    public void stop() {
        if (ChatExample.service != null) ChatExample.service.destroy();
        ChatExample.service = null;
        if (other != null) other.disconnect();
    }

    private void open() throws Exception {
        chat = ChatExample.open("user1", "pass1", room);
        list = (ListView) find("listview");
    }

    /** user2 enters the room too, and waits there until user1 is in. */
    private void joinOther() throws Exception {
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
        ConnectionConfiguration config = new ConnectionConfiguration(settings.getHost(), settings.getPort(), settings.getDomain());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        other = new XMPPConnection(config);
        other.connect();
        other.login("user2", "pass2", null);
        otherRoom = new MultiUserChat(other, room);
        otherRoom.join("user2");
        for (int i = 0; i < 200 && otherRoom.getOccupantsCount() < 2; i++) Thread.sleep(50);
    }

    private Object find(String id) {
        return chat.findViewById(KFResUtil.getResofR(app).getId(id));
    }

    private String row(int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(KFResUtil.getResofR(app).getId("tv_chatcontent"))).getText().toString();
    }

    private void longPress(int i) {
        list.getOnItemLongClickListener().onItemLongClick(list, null, i, i);
    }

    /** taps a button of the dialog shown last; its listener runs from the main looper */
    private void click(int button) throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ChatExample.run(0);
    }

    private void send(String text) {
        ((EditText) find("et_sendmessage")).setText(text);
        ((View) find("btn_send")).performClick();
    }

    @Test
    public void opensRoomWithItsHistory() throws Exception {
        dao.insertMessage(room, "user2", "早上好", 0);
        dao.insertMessage(room, "user1", "你好", 1);
        open();
        assertEquals(room.substring(0, room.indexOf('@')), ((TextView) find("chat_name")).getText().toString());
        assertEquals(2, list.getCount());
        assertEquals("早上好", row(0));
        assertEquals("你好", row(1));
    }

    @Test
    public void exchangesMessagesWithSecondAccount() throws Exception {
        open();
        joinOther();
        send("你好 \uD83D\uDE00 zaltetro_f000");
        Message got = otherRoom.nextMessage(5000);
        while (got.getBody() == null) got = otherRoom.nextMessage(5000);
        assertEquals(room + "/user1", got.getFrom());
        assertEquals("你好 \uD83D\uDE00 " + KFExpressions.expressionNames[0], got.getBody());

        otherRoom.sendMessage("收到 \uD83D\uDC4D");
        for (int i = 0; i < 200 && list.getCount() < 2; i++) ChatExample.run(50);
        // shown once each: the room's echo of user1's own message is not added again
        assertEquals(2, list.getCount());
        assertEquals("收到 \uD83D\uDC4D", row(1));
        List stored = dao.getMessages(room);
        assertEquals(2, stored.size());
        KFMUCChatEntity received = (KFMUCChatEntity) stored.get(1);
        assertEquals("user2", received.getNick());
        assertEquals(0, received.isSend());
        assertEquals("收到 \uD83D\uDC4D", received.getMsg());
    }

    @Test
    public void refusesEmptyAndOfflineSends() throws Exception {
        open();
        for (int i = 0; i < 200 && !XmppBuddies.isConnected(); i++) ChatExample.run(50);
        send("");
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        ChatExample.service.destroy();
        ChatExample.service = null;
        send("离线");
        assertEquals("离线状态,发送失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, list.getCount());
        assertEquals(0, dao.getMessages(room).size());
    }

    @Test
    public void longPressCopiesAndDeletes() throws Exception {
        dao.insertMessage(room, "user2", "第一条", 0);
        dao.insertMessage(room, "user2", "第二条", 0);
        open();
        longPress(1);
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals("第二条", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        longPress(0);
        click(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1, list.getCount());
        assertEquals("第二条", row(0));
        assertEquals(1, dao.getMessages(room).size());
    }

    @Test
    public void clearHistoryFromProfileEmptiesRoom() throws Exception {
        dao.insertMessage(room, "user2", "旧消息", 0);
        open();
        ((View) find("right_btn")).performClick();
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        KFMUCProfileActivity profile = Robolectric.buildActivity(KFMUCProfileActivity.class, started.intent).setup().get();
        profile.findViewById(KFResUtil.getResofR(app).getId("btn_clear")).performClick();
        assertTrue(profile.isFinishing());
        shadowOf(chat).receiveResult(started.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        assertEquals(0, dao.getMessages(room).size());
    }
}
