package com.zaltetro.lib.message;

import static org.junit.Assert.assertEquals;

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

        DataInputStream in = new DataInputStream(new FileInputStream(f));
        assertEquals("room@conference.localhost", in.readUTF());
        assertEquals(2, in.readInt());
        assertEquals("hello", in.readUTF());
        assertEquals(-1, in.read());
        in.close();
    }
}
