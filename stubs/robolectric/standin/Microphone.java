// Stand-in for the phone's microphone: Robolectric's MediaRecorder records nothing and writes no
// file. This one takes its place (robolectric.properties names it) and, when the recording stops,
// writes what it heard to the output file the recorder names: an AMR-NB file, the "#!AMR" header
// and one 12.2 kbit/s frame for each 20 ms between start and stop on Robolectric's clock, each
// frame of a quiet room (no sound bits set).
package standin;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

@Implements(MediaRecorder.class)
public class Microphone extends ShadowMediaRecorder {
    private long started;

    @Implementation
    protected void start() {
        super.start();
        started = SystemClock.elapsedRealtime();
    }

    @Implementation
    protected void stop() {
        super.stop();
        byte[] frame = new byte[32];
        frame[0] = 0x3c; // frame header: mode 7 (12.2 kbit/s), frame good
        try {
            // This writes silent AMR-NB whatever format and encoder were set, unlike a real
            // MediaRecorder.
            OutputStream out = new FileOutputStream(getOutputPath());
            out.write("#!AMR\n".getBytes("US-ASCII"));
            for (long t = started; t + 20 <= SystemClock.elapsedRealtime(); t += 20) {
                out.write(frame);
            }
            out.close();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
