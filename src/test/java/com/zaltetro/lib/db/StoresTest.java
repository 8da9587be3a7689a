/*
 * Exercises three stores through their own helpers: conversations keyed by jid, roster entries
 * keyed by userid, and group messages keyed by room. Conversation and roster rows come back as
 * ContentValues in a list, and row() picks a record by one string column, so those checks do not
 * depend on list order. Only the message test checks order.
 */
package com.zaltetro.lib.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;

import com.zaltetro.lib.ui.entity.KFMUCChatEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {

    /**
     * Returns the first row whose column equals value, or null when none does. value must not be
     * null, since equals is called on it.
     */
    private static ContentValues row(ArrayList rows, String key, String value) {
        for (Object o : rows)
            if (value.equals(((ContentValues) o).getAsString(key)))
                return (ContentValues) o;
        return null;
    }

    @Test
    public void conversationsAreAddedUpdatedCountedListedAndDeleted() {
        KFConversationHelper helper = KFConversationHelper.getConversationHelper(RuntimeEnvironment.getApplication());
        // The apostrophe in this content must not break the write.
        helper.addOrUpdate("room@conference.localhost", "it's the first", "0");
        helper.addOrUpdate("room@conference.localhost", "second", "1");
        helper.addOrUpdate("bob@localhost", "hi", "0");

        ArrayList all = helper.getAllConversation();
        assertEquals(2, all.size());
        ContentValues room = row(all, "jid", "room@conference.localhost");
        assertEquals("second", room.getAsString("content"));
        assertEquals("1", room.getAsString("state"));
        // Two writes to one jid are counted, and the count comes back as text.
        assertEquals("2", room.getAsString("count"));

        helper.clearCount("room@conference.localhost");
        assertEquals("0", row(helper.getAllConversation(), "jid", "room@conference.localhost").getAsString("count"));

        assertTrue(helper.deleteConversation("bob@localhost"));
        assertFalse(helper.containsConversation("bob@localhost"));
        // A second delete of the same jid finds nothing and returns false.
        assertFalse(helper.deleteConversation("bob@localhost"));
        assertEquals(1, helper.getAllConversation().size());
    }

    @Test
    public void addConversationStoresItsContent() {
        KFConversationHelper helper = KFConversationHelper.getConversationHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.addConversation("amy@localhost", "Amy", "0", "hello"));
        String content = row(helper.getAllConversation(), "jid", "amy@localhost").getAsString("content");
        // The row is deleted before the assertion, so it is gone whether the content check passes
        // or fails.
        helper.deleteConversation("amy@localhost");
        assertEquals("hello", content);
    }

    @Test
    public void rosterAddsOnceListsAndDeletes() {
        KFRosterHelper helper = KFRosterHelper.getRosterHelper(RuntimeEnvironment.getApplication());
        assertTrue(helper.addRoster("bob@localhost", "Bob", 1));
        // A second add with the same userid is refused.
        assertFalse(helper.addRoster("bob@localhost", "Bob", 1));
        assertTrue(helper.addRoster("amy@localhost", "Amy", 0));

        ArrayList all = helper.getAllRoster();
        assertEquals(2, all.size());
        assertEquals("Bob", row(all, "userid", "bob@localhost").getAsString("nickname"));
        // The int state 1 reads back as the string "1".
        assertEquals("1", row(all, "userid", "bob@localhost").getAsString("state"));

        assertTrue(helper.deleteRoster("bob@localhost"));
        assertFalse(helper.deleteRoster("bob@localhost"));
        assertEquals(1, helper.getAllRoster().size());
    }

    @Test
    public void groupMessagesAreKeptPerRoomInOrder() {
        Context context = RuntimeEnvironment.getApplication();
        ChatMessageDao dao = ChatMessageDao.getInstance(context);
        // The two rooms' rows are interleaved, so the room query must filter by room and keep
        // insertion order.
        dao.insertMessage("room@conference.localhost", "amy", "first", 1);
        dao.insertMessage("other@conference.localhost", "bob", "elsewhere", 0);
        dao.insertMessage("room@conference.localhost", "bob", "it's second", 0);

        List messages = dao.getMessages("room@conference.localhost");
        assertEquals(2, messages.size());
        KFMUCChatEntity first = (KFMUCChatEntity) messages.get(0);
        KFMUCChatEntity second = (KFMUCChatEntity) messages.get(1);
        assertEquals("first", first.getMsg());
        // isSend returns the 1 or 0 passed as insertMessage's last argument.
        assertEquals(1, first.isSend());
        assertEquals("bob", second.getNick());
        assertEquals("it's second", second.getMsg());
        assertEquals(0, second.isSend());

        // Deleting by the entity's id removes one row; deleteAllMessages then empties only the
        // named room.
        dao.deleteMessage(first.getId());
        assertEquals(1, dao.getMessages("room@conference.localhost").size());
        dao.deleteAllMessages("room@conference.localhost");
        assertEquals(0, dao.getMessages("room@conference.localhost").size());
        assertEquals(1, dao.getMessages("other@conference.localhost").size());
    }
}
