package com.zaltetro.lib.message;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

/**
 * A file named after the time it was made, which it keeps.
 */
class DatedFile extends File {
    private final Date date;

    DatedFile (File dir, String name, Date date) {
        super (dir, name);
        this.date = date;
    }

    DataOutputStream openOutputStream (boolean append) throws IOException {
        // Writes are buffered and reach the file only on flush or close. With append false, the
        // file is truncated first.
        return new DataOutputStream (new BufferedOutputStream (new FileOutputStream (this, append)));
    }
}
