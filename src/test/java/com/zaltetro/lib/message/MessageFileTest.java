/*
 * Checks the record MessageFile writes and how MessageFile.create picks a free name in a temporary
 * folder.
 */
package com.zaltetro.lib.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.packet.Message;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.DataInputStream;
import java.io.FileInputStream;

public class MessageFileTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void writeMessageWritesOneRecord() throws Exception {
        Message m = new Message("room@conference.localhost", Message.Type.groupchat);
        m.setBody("hello");
        MessageFile f = MessageFile.create(dir.getRoot());
        f.writeMessage(m);

        // A record holds the address the message was built with in modified UTF-8, then an int,
        // then the body; end of file follows, so one call writes exactly one record.
        DataInputStream in = new DataInputStream(new FileInputStream(f));
        assertEquals("room@conference.localhost", in.readUTF());
        assertEquals(2, in.readInt());
        assertEquals("hello", in.readUTF());
        assertEquals(-1, in.read());
        in.close();
    }

    @Test(timeout = 10000)
    public void createCountsItsSuffixUpWhileTheNameIsTaken() throws Exception {
        long now = System.currentTimeMillis();
        // Names for every millisecond of the next 5 s are taken, both bare and with _0, so create,
        // run within that window, finds both forms taken and moves to _1.
        for (long t = now; t < now + 5000; t++) {
            dir.newFile(Long.toString(t));
            dir.newFile(t + "_0");
        }
        assertTrue(MessageFile.create(dir.getRoot()).getName().endsWith("_1"));
    }
}
