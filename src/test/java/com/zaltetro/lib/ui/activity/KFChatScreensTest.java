/*
 * Drives the library's one-to-one chat, friend-request, FAQ and vCard screens under Robolectric
 * against the XMPP server on this machine. user1 is signed in through ChatExample, and user2 uses
 * its own Smack connection, opened before each test and closed after it. Each test opens its
 * screen through open(), which pumps the main looper until XmppBuddies reports a connection. It
 * then acts on views found by resource name through KFResUtil and checks what user2 receives, what
 * the screen's adapter builds and what KFMessageHelper stored. stop() destroys the service
 * ChatExample started and clears its static field, so the next test starts a fresh one.
 */
package com.zaltetro.lib.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.db.KFMessageHelper;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.service.KFXmppManager;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.xmpp.XmppBuddies;
import com.zaltetro.lib.xmpp.XmppVCard;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.AndFilter;
import org.jivesoftware.smack.filter.FromMatchesFilter;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smackx.packet.VCard;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import example.ChatExample;

import java.util.Arrays;
import java.util.List;

import standin.Phone;

/** One-to-one chat, friend requests, FAQ and vCards: user1 runs the library, user2 is a plain client; prosody on this machine. */
@RunWith(RobolectricTestRunner.class)
public class KFChatScreensTest {
    /**
     * The Robolectric application, used as the context for settings, the message store and every
     * intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * user2's connection: set in start() and disconnected in stop().
     */
    private XMPPConnection other;

    /** user2 signs in as a plain client */
    @Before
    public void start() throws Exception {
        // Host, port and domain come from the library's own settings, so both accounts reach the
        // same server.
        KFSettingsManager settings = KFSettingsManager.getSettingsManager(app);
        ConnectionConfiguration config = new ConnectionConfiguration(settings.getHost(), settings.getPort(), settings.getDomain());
        // With security disabled, no TLS is negotiated on this connection.
        config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
        other = new XMPPConnection(config);
        other.connect();
        other.login("user2", "pass2");
    }

    @After
    public void stop() {
        // service is null if a test failed before open(). Clearing it keeps a destroyed controller
        // from being destroyed again by a later test.
        if (ChatExample.service != null) ChatExample.service.destroy();
        ChatExample.service = null;
        other.disconnect();
    }

    /** user1 opens this screen as the library's example does, and waits until signed in */
    private Activity open(Intent screen) throws Exception {
        // A null room starts the service without a group chat.
        Activity opened = ChatExample.open("user1", "pass1", null, screen);
        // Up to 200 rounds of at least 50 ms (about 10 s). The loop stops as soon as the library
        // is connected.
        for (int i = 0; i < 200 && !XmppBuddies.isConnected(); i++) ChatExample.run(50);
        ChatExample.run(500); // the library loads its vCard and starts listening once signed in
        return opened;
    }

    /**
     * Builds a fresh row view from the adapter for position i and reads the TextView with resource
     * name id. The view is not attached, so it shows the adapter's data rather than what is on
     * screen.
     */
    private String text(Activity screen, ListView list, int i, String id) {
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(KFResUtil.getResofR(screen).getId(id))).getText().toString();
    }

    @Test
    public void chatsOneToOne() throws Exception {
        // Stored before the screen opens, so the chat shows it as history in row 0.
        KFMessageHelper.getMessageHelper(app).insertMessage("user2@chat.example", "早上好", 0);
        Activity chat = open(new Intent(app, KFChatActivity.class).putExtra("jid", "user2@chat.example"));
        ListView list = (ListView) chat.findViewById(KFResUtil.getResofR(chat).getId("listview"));
        // The title shows the local part of the jid, before the '@'.
        assertEquals("user2", ((TextView) chat.findViewById(KFResUtil.getResofR(chat).getId("chat_name"))).getText().toString());
        assertEquals("早上好", text(chat, list, 0, "tv_chatcontent"));

        // user1 as this run signed in (another run may be signed in as user1 too)
        String me = KFXmppManager.getInstance().getConnection().getUser();
        // The collector exists before the send, so the message cannot arrive uncollected. Matching
        // the full jid in me ignores messages from other sessions of user1.
        PacketCollector got = other.createPacketCollector(new AndFilter(new MessageTypeFilter(Message.Type.chat), new FromMatchesFilter(me)));
        ((EditText) chat.findViewById(KFResUtil.getResofR(chat).getId("et_sendmessage"))).setText("你好 zaltetro_f000");
        chat.findViewById(KFResUtil.getResofR(chat).getId("btn_send")).performClick();
        // nextResult gives null after 5 s, and the next line then fails the test.
        Message sent = (Message) got.nextResult(5000);
        // The emoji code typed into the box is sent as its expression name.
        assertEquals("你好 [微笑]", sent.getBody());

        // Addressed to this run's full jid, so only this session gets the reply.
        Message reply = new Message(me, Message.Type.chat);
        reply.setBody("收到");
        other.sendPacket(reply);
        // Waits for three rows: the history, the sent message and the reply.
        for (int i = 0; i < 200 && list.getCount() < 3; i++) ChatExample.run(50);
        assertEquals("收到", text(chat, list, 2, "tv_chatcontent"));
        // The store keeps display order: index 1 is the sent message (isSend 1) and index 2 is the
        // reply (isSend 0).
        List stored = KFMessageHelper.getMessageHelper(app).getMessages("user2@chat.example");
        assertEquals(3, stored.size());
        assertEquals(1, ((KFChatEntity) stored.get(1)).isSend());
        assertEquals("收到", ((KFChatEntity) stored.get(2)).getText());
        assertEquals(0, ((KFChatEntity) stored.get(2)).isSend());
    }

    /** user2 asks user1 (in the chat, or offline before user1 signs in) to be friends; user1 answers in its list with this button; returns user2's roster entry for user1 once settled */
    private RosterEntry answerRequest(int button, RosterPacket.ItemType expected, boolean offline) throws Exception {
        // Removing any earlier entry resets user2's subscription to user1, so each run starts from
        // none and the subscribe below counts as a new request.
        Roster roster = other.getRoster();
        if (roster.getEntry("user1@chat.example") != null) roster.removeEntry(roster.getEntry("user1@chat.example"));
        Presence subscribe = new Presence(Presence.Type.subscribe);
        subscribe.setTo("user1@chat.example");
        // When offline is set, the request goes out before user1 signs in and the server delivers
        // it at sign-in. Otherwise it is sent after the screen is open.
        if (offline) other.sendPacket(subscribe);
        open(new Intent(app, KFChatActivity.class).putExtra("jid", "user2@chat.example"));
        if (!offline) other.sendPacket(subscribe);
        // Waits, up to about 10 s, until the library has recorded the request.
        for (int i = 0; i < 200 && KFMessageHelper.getMessageHelper(app).getSubscribeRequests().isEmpty(); i++) ChatExample.run(50);

        // NEW_TASK is needed because the activity is started from the application context.
        app.startActivity(new Intent(app, KFSubscribeNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Activity requests = Phone.next();
        ListView list = (ListView) requests.findViewById(KFResUtil.getResofR(requests).getId("listview"));
        assertEquals(1, list.getCount());
        assertEquals("user2@chat.example 请求添加您为好友", text(requests, list, 0, "recent_name"));
        // Tapping the row opens a dialog, and button chooses between accepting and refusing.
        list.getAdapter().getView(0, null, list).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog's listener runs from the main looper, so it is idled before the list is
        // checked.
        ChatExample.run(0);
        assertEquals(0, list.getCount());
        assertEquals(0, KFMessageHelper.getMessageHelper(app).getSubscribeRequests().size());

        // Polls user2's roster, up to 100 × 50 ms, until the entry has the expected type and no
        // pending status.
        RosterEntry entry = roster.getEntry("user1@chat.example");
        for (int i = 0; i < 100 && (entry.getType() != expected || entry.getStatus() != null); i++) {
            Thread.sleep(50);
            entry = roster.getEntry("user1@chat.example");
        }
        return entry;
    }

    @Test
    public void acceptedRequestSubscribesBothWays() throws Exception {
        // accept_all makes user2 approve user1's own subscribe back automatically, so accepting
        // ends in a subscription both ways.
        other.getRoster().setSubscriptionMode(Roster.SubscriptionMode.accept_all);
        RosterEntry entry = answerRequest(AlertDialog.BUTTON_POSITIVE, RosterPacket.ItemType.both, false);
        assertEquals(RosterPacket.ItemType.both, entry.getType());
    }

    /** the request was made while user1 was offline: the server hands it over at sign-in */
    @Test
    public void refusedRequestLeavesNoSubscription() throws Exception {
        // Refusing leaves no subscription either way and no pending request.
        RosterEntry entry = answerRequest(AlertDialog.BUTTON_NEGATIVE, RosterPacket.ItemType.none, true);
        assertEquals(RosterPacket.ItemType.none, entry.getType());
        assertNull(entry.getStatus());
    }

    @Test
    public void faqSectionOpensItsScreen() throws Exception {
        // Two sections are listed, and tapping position 1 must carry the id 8.
        ListView sections = ChatExample.faqSections(Arrays.asList(new KFFAQSectionEntity(7, "账号"), new KFFAQSectionEntity(8, "支付")));
        sections.getAdapter().getView(1, null, sections).performClick();
        // peek, not get, so the intent stays queued for Phone.next() to open.
        Intent opened = shadowOf(app).peekNextStartedActivity();
        assertEquals(8, opened.getIntExtra("sectionid", 0));
        Activity faq = Phone.next();
        assertEquals(KFFAQActivity.class, faq.getClass());
        // The FAQ screen's title shows the tapped section's name.
        assertEquals("支付", ((TextView) faq.findViewById(KFResUtil.getResofR(faq).getId("chat_name"))).getText().toString());
    }

    @Test
    public void vCardFieldThatIsSetIsReadBack() throws Exception {
        open(new Intent(app, KFChatActivity.class).putExtra("jid", "user2@chat.example"));
        // nanoTime makes the value new on each run, so a value left on the server by an earlier
        // run cannot make the test pass.
        String company = "公司" + System.nanoTime();
        XmppVCard.setCompany(company);
        VCard card = new VCard();
        // user2 loads user1's vCard from the server, which proves the value was saved there and
        // not just locally.
        card.load(other, "user1@chat.example");
        assertEquals(company, card.getField("COMPANY"));
        // The getter, which read the first value, shows the next one once it is saved.
        assertEquals(company, XmppVCard.getCompany());
        // A second value checks that the getter does not keep returning the first one it read.
        XmppVCard.setCompany(company + "2");
        assertEquals(company + "2", XmppVCard.getCompany());
    }
}
