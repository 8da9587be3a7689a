/*
 * Message record file named by its creation time in milliseconds, with a _n suffix when that name
 * is taken. create picks a free name and makes the empty file, and fromFile recovers the time from
 * an existing name. writeRecord replaces the contents with one record: address, numeric type code,
 * then body.
 */
package com.zaltetro.lib.message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Date;

import org.jivesoftware.smack.packet.Message;

public class MessageFile extends DatedFile {

    private MessageFile (File dir, String name, Date date) {
        super (dir, name, date);
    }

    private static int typeToCode (Message.Type type) {
        switch (type) {
            case normal : return 0;
            case chat : return 1;
            case groupchat : return 2;
            case headline : return 3;
            case error : return 4;
        }
        // Reached only for a type outside these five.
        throw new IllegalStateException ();
    }
    
    
    public static MessageFile fromFile (File file) {
        int i = file.getName().indexOf("_");
        // For example, "12345_2" parses as 12345, a name with no underscore is parsed whole, and a
        // non-numeric name throws NumberFormatException.
        Date d = new Date(Long.parseLong(i > 0 ? file.getName().substring(0, i) : file.getName()));
        MessageFile mf = new MessageFile(file.getParentFile(), file.getName(), d);
        return mf;
    }
    
    public static MessageFile create (File dir) throws IOException {
        Date d = new Date();
        String name = Long.toString(d.getTime());

        File f = new File(dir, name);
        int i = 0;
        while (f.exists()) {
            // Suffixes count up from 0: 12345, then 12345_0, then 12345_1.
            f = new File(dir, name + "_" + i++);
        }
        f.createNewFile();
        MessageFile mf = new MessageFile(dir, f.getName(), d);
        return mf;
    }

    public void writeRecord (String body, String address, Message.Type type) throws IOException {
        // A non-empty file is recreated, so each call leaves exactly one record.
        if (this.isFile() && this.length() > 0) {
            this.delete();
            this.createNewFile();
        }
        int c = typeToCode(type);
        DataOutputStream dos = openOutputStream (false);
        dos.writeUTF(address == null ? "" : address);
        dos.writeInt(c);
        // writeUTF throws NullPointerException for a null body, whereas a null address has already
        // become an empty string.
        dos.writeUTF(body);
        dos.close();
    }

    public void writeMessage(Message m) throws IOException {
        writeRecord (m.getBody(), m.getTo(), m.getType());
    }
}
