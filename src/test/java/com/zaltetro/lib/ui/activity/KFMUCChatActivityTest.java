/*
 * Exercises KFMUCChatActivity, the group-chat screen, under Robolectric against the local XMPP
 * server. Each test opens a fresh room as user1 through ChatExample. Where a second member is
 * needed, it signs user2 in on its own Smack connection and joins the same room with
 * MultiUserChat. Tests act on views found by resource name and move time with ChatExample.run or
 * the main looper's shadow. They then check the rows the list adapter builds, the rows
 * ChatMessageDao stored, toasts, dialogs, started intents, the file server's copies of pictures
 * and voice, and Robolectric's media players. stop() destroys the service and disconnects user2 if
 * it signed in.
 */
package com.zaltetro.lib.ui.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.db.ChatMessageDao;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFExpressions;
import com.zaltetro.lib.utils.KFFileUtils;
import com.zaltetro.lib.utils.KFNetworkUtils;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.xmpp.XmppBuddies;

import example.ChatExample;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.Gallery;

/** The group chat, opened as the library's example opens it, against the prosody on this machine. */
@RunWith(RobolectricTestRunner.class)
public class KFMUCChatActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own room name. History in
     * the dao is kept per room, so tests do not see each other's messages.
     */
    private final String room = "room" + System.nanoTime() + "@conference.chat.example";
    /**
     * The library's message store, read and seeded by the tests.
     */
    private final ChatMessageDao dao = ChatMessageDao.getInstance(app);
    private XMPPConnection other;
    private MultiUserChat otherRoom;
    /**
     * Set by open(); find, row, content and send all need open() to have run first.
     */
    private KFMUCChatActivity chat;
    private ListView list;

    @After
    public void stop() {
        if (ChatExample.service != null) ChatExample.service.destroy();
        ChatExample.service = null;
        if (other != null) other.disconnect();
    }

    /**
     * Must run before any helper that reads chat or list.
     */
    private void open() throws Exception {
        chat = ChatExample.open("user1", "pass1", room);
        list = (ListView) find("listview");
    }

    /**
     * A null resource lets the server choose one. The reconnect test passes user1's current
     * resource instead.
     */
    private XMPPConnection signIn(String user, String password, String resource) throws Exception {
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
        ConnectionConfiguration config = new ConnectionConfiguration(settings.getHost(), settings.getPort(), settings.getDomain());
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        XMPPConnection connection = new XMPPConnection(config);
        connection.connect();
        connection.login(user, password, resource);
        return connection;
    }

    /** user2 enters the room too, and waits there until user1 is in. */
    private void joinOther() throws Exception {
        other = signIn("user2", "pass2", null);
        otherRoom = new MultiUserChat(other, room);
        otherRoom.join("user2");
        // Waits, up to about 10 s, for two occupants (user1 and user2). If user1 never arrives,
        // the loop carries on without failing.
        for (int i = 0; i < 200 && otherRoom.getOccupantsCount() < 2; i++) Thread.sleep(50);
    }

    private Object find(String id) {
        // Ids are looked up through the application context.
        return chat.findViewById(KFResUtil.getResofR(app).getId(id));
    }

    private String row(int i) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(KFResUtil.getResofR(app).getId("tv_chatcontent"))).getText().toString();
    }

    private void longPress(int i) {
        // Calls the long-click listener directly with a null view, passing i as both the position
        // and the id.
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
        // The surrogate pair passes through unchanged, while the emoji code is replaced by
        // expression name 0.
        send("你好 \uD83D\uDE00 zaltetro_f000");
        // Messages without a body are skipped. nextMessage gives null after 5 s, which then fails
        // the test.
        Message got = otherRoom.nextMessage(5000);
        while (got.getBody() == null) got = otherRoom.nextMessage(5000);
        // The room sends the message from room/nick, and user1's nick is "user1".
        assertEquals(room + "/user1", got.getFrom());
        assertEquals("你好 \uD83D\uDE00 " + KFExpressions.expressionNames[0], got.getBody());

        otherRoom.sendMessage("收到 \uD83D\uDC4D");
        // Waits, up to about 10 s, for user2's message to become the second row.
        for (int i = 0; i < 200 && list.getCount() < 2; i++) ChatExample.run(50);
        // shown once each: the room's echo of user1's own message is not added again
        assertEquals(2, list.getCount());
        assertEquals("收到 \uD83D\uDC4D", row(1));
        // Stored in display order, with user2's message at index 1.
        List stored = dao.getMessages(room);
        assertEquals(2, stored.size());
        KFMUCChatEntity received = (KFMUCChatEntity) stored.get(1);
        assertEquals("user2", received.getNick());
        assertEquals(0, received.isSend());
        assertEquals("收到 \uD83D\uDC4D", received.getMsg());
    }

    @Test
    public void signsInAgainAndRejoinsAfterLosingTheConnection() throws Exception {
        open();
        for (int i = 0; i < 200 && !XmppBuddies.isConnected(); i++) ChatExample.run(50);
        // The full jid, including its resource, that the first session signed in with.
        String first = KFXmppManager.getInstance().getConnection().getUser();
        // a sign-in with the same resource takes the session over: the server drops the app's
        signIn("user1", "pass1", StringUtils.parseResource(first)).disconnect();
        // Waits, up to about 10 s, until the library is connected again under a full jid different
        // from first, i.e. a new session.
        for (int i = 0; i < 200 && (!XmppBuddies.isConnected() || first.equals(KFXmppManager.getInstance().getConnection().getUser())); i++) {
            ChatExample.run(50);
        }
        // user2 joins only now, so its message reaches row 0 only if user1 has rejoined the room.
        joinOther();
        otherRoom.sendMessage("又见面了");
        for (int i = 0; i < 200 && list.getCount() < 1; i++) ChatExample.run(50);
        assertEquals("又见面了", row(0));
    }

    @Test
    public void refusesEmptyAndOfflineSends() throws Exception {
        open();
        for (int i = 0; i < 200 && !XmppBuddies.isConnected(); i++) ChatExample.run(50);
        // An empty text is refused with a toast before anything is sent.
        send("");
        assertEquals("消息内容不能为空", ShadowToast.getTextOfLatestToast());
        // Destroying the service takes the screen offline. Clearing the field keeps stop() from
        // destroying it twice.
        ChatExample.service.destroy();
        ChatExample.service = null;
        send("离线");
        assertEquals("离线状态,发送失败", ShadowToast.getTextOfLatestToast());
        // Neither refused send added a row or a stored message.
        assertEquals(0, list.getCount());
        assertEquals(0, dao.getMessages(room).size());
    }

    @Test
    public void longPressCopiesAndDeletes() throws Exception {
        dao.insertMessage(room, "user2", "第一条", 0);
        dao.insertMessage(room, "user2", "第二条", 0);
        open();
        // In the long-press dialog, positive copies the row's text and neutral deletes it.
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
        // The profile screen is started for a result. It is built here by hand from that same
        // intent.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        KFMUCProfileActivity profile = Robolectric.buildActivity(KFMUCProfileActivity.class, started.intent).setup().get();
        profile.findViewById(KFResUtil.getResofR(app).getId("btn_clear")).performClick();
        // Tapping clear finishes the profile screen and sets its result.
        assertTrue(profile.isFinishing());
        // Handing the result back makes the chat ask for confirmation. Positive then empties both
        // the list and the store.
        shadowOf(chat).receiveResult(started.intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        click(AlertDialog.BUTTON_POSITIVE);
        assertEquals(0, list.getCount());
        assertEquals(0, dao.getMessages(room).size());
    }

    private String received() throws Exception {
        // Skips messages without a body. A null after 5 s fails the test.
        Message got = otherRoom.nextMessage(5000);
        while (got.getBody() == null) got = otherRoom.nextMessage(5000);
        return got.getBody();
    }

    /**
     * Waits, up to about 10 s, then demands exactly n rows, so extra rows also fail.
     */
    private void waitRows(int n) throws Exception {
        for (int i = 0; i < 200 && list.getCount() < n; i++) ChatExample.run(50);
        assertEquals(n, list.getCount());
    }

    private TextView content(int i) {
        return (TextView) list.getAdapter().getView(i, null, list).findViewById(KFResUtil.getResofR(app).getId("tv_chatcontent"));
    }

    private static byte[] bytes(InputStream in) throws Exception {
        try {
            return in.readAllBytes();
        } finally {
            in.close();
        }
    }

    /** the colour in the middle of the picture a row shows */
    private static int shown(TextView content) {
        // The picture is the first ImageSpan covering the text's first character.
        return shown(((Spanned) content.getText()).getSpans(0, 1, ImageSpan.class)[0].getDrawable());
    }

    private static int shown(Drawable d) {
        // Draws the drawable at its bounds' size. Empty bounds would give a zero-sized bitmap,
        // which createBitmap rejects.
        Bitmap b = Bitmap.createBitmap(d.getBounds().width(), d.getBounds().height(), Bitmap.Config.ARGB_8888);
        d.draw(new Canvas(b));
        // The middle pixel; e.g. for 40 × 40 bounds it reads (20, 20).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    /** holds the record button (voice mode) this long on the phone's clock, then lets go */
    private void holdRecordButton(long millis) {
        ((View) find("ivPopUp")).performClick();
        // Lets the switch to voice mode take effect before the record button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View button = (View) find("btn_rcd");
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The touch lands in the button's centre, in window coordinates.
        float x = at[0] + button.getWidth() / 2, y = at[1] + button.getHeight() / 2;
        chat.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advances the phone's clock by millis between down and up, so the screen measures a hold
        // of that length.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        chat.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void picturesGoThroughFileServer() throws Exception {
        open();
        joinOther();
        // A 40 × 40 all-red PNG, so any correctly decoded copy shows red in its middle.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        File picture = new File(app.getExternalFilesDir(null), "red.png");
        FileOutputStream out = new FileOutputStream(picture);
        red.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        ((View) find("chatting_picture_btn")).performClick();
        // The picture request is caught here, and KFSelectPicActivity is built from it by hand.
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        KFSelectPicActivity select = Robolectric.buildActivity(KFSelectPicActivity.class, asked.intent).setup().get();
        Gallery.pick(select, picture);
        shadowOf(chat).receiveResult(asked.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitRows(1);
        // the room gets the picture's address on the file server; the sender's row shows its own file
        String body = received();
        // Takes the text between the first and last double quote; e.g. <img src="U"/> gives U.
        String url = body.substring(body.indexOf('"') + 1, body.lastIndexOf('"'));
        // The file server's copy must match the local file byte for byte.
        assertArrayEquals(bytes(new FileInputStream(picture)), bytes(new URL(url).openStream()));
        TextView sent = content(0);
        assertEquals(Color.RED, shown(sent));
        sent.performClick();
        // Tapping one's own picture opens the local file rather than the server copy.
        assertEquals(Uri.fromFile(picture), shadowOf(chat).getNextStartedActivity().getData());

        // the same message from another member: downloaded from the file server, opened by a tap
        otherRoom.sendMessage(body);
        waitRows(2);
        TextView got = content(1);
        // The download runs in the background, so this polls for up to 100 rounds until the row
        // shows red.
        for (int i = 0; i < 100 && shown(got) != Color.RED; i++) ChatExample.run(50);
        assertEquals(Color.RED, shown(got));
        ((Spanned) got.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(got);
        assertEquals("image/*", shadowOf(chat).getNextStartedActivity().getType());

        // a picture missing from the server leaves the placeholder
        otherRoom.sendMessage("<img src=\"" + KFNetworkUtils.UPLOAD_URL + "missing.png\"/>");
        waitRows(3);
        TextView missing = content(2);
        // Gives the failed download time to finish before the row is checked.
        ChatExample.run(1000);
        Drawable placeholder = app.getResources().getDrawable(KFResUtil.getResofR(app).getDrawable("zaltetro_default_image"));
        // Bounds are set so shown() can draw it. The row must match the placeholder's middle
        // pixel.
        placeholder.setBounds(0, 0, 200, 200);
        assertEquals(shown(placeholder), shown(missing));
    }

    @Test
    public void voiceGoesThroughFileServerAndPlays() throws Exception {
        // Records the shadow of every player created, including the one for the new-message sound,
        // so the check below searches them all.
        final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
        open();
        joinOther();
        holdRecordButton(2000);
        waitRows(1);
        String url = received();
        // The sender's row holds the local path of the recording.
        String recorded = ((KFMUCChatEntity) list.getItemAtPosition(0)).getMsg();
        assertEquals(6 + 100 * 32, new File(recorded).length()); // 2 s of AMR: header and 50 frames a second
        assertArrayEquals(bytes(new FileInputStream(recorded)), bytes(new URL(url).openStream()));
        // user2 posts the server address back, so row 1 plays from the file server.
        otherRoom.sendMessage(url);
        waitRows(2);
        String[] sources = { recorded, url };
        for (int i = 0; i < 2; i++) {
            // A row counts as played if any recorded player is STARTED with that row's source: the
            // local path for row 0 and the URL for row 1.
            content(i).performClick();
            ChatExample.run(0);
            boolean playing = false;
            for (ShadowMediaPlayer p : players) {
                playing |= p.getState() == ShadowMediaPlayer.State.STARTED && DataSource.toDataSource(sources[i]).equals(p.getDataSource());
            }
            assertTrue(sources[i], playing);
        }
    }

    @Test
    public void tooShortRecordingIsRefused() throws Exception {
        open();
        // A 500 ms hold is too short, so the screen shows the too-short hint.
        holdRecordButton(500);
        assertEquals(View.VISIBLE, ((View) find("voice_rcd_hint_tooshort")).getVisibility());
        // No recording file is left in the voice folder.
        assertEquals(0, new File(KFFileUtils.getVoiceWritePath("")).list().length);
        // Lets any delayed work run before checking that nothing was added.
        ChatExample.run(200);
        assertEquals(0, list.getCount());
        assertEquals(0, dao.getMessages(room).size());
    }
}
