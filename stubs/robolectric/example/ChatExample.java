// The chat library's example: a short caller, as an app that uses the library is. It sets the
// sign-in settings, starts KFMainService for a room and opens KFMUCChatActivity on it (extra
// "groupjid"), against the prosody that .ci/prosody-start runs on this machine; the phone's part
// (bringing up the service and the activity that the app asked for) is done here as Android does.
// Run as `mvn test -Dtest=ChatExample`: it signs in as user1, opens product@conference.chat.example,
// sends "你好", waits 3 seconds for the room's messages and prints the chat's rows.
// -Dexample.user, -Dexample.password, -Dexample.room and -Dexample.wait (seconds) change them.
package example;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.ui.activity.KFMUCChatActivity;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.xmpp.XmppBuddies;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.Phone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatExample {
    public static ServiceController<KFMainService> service;

    /** The app's part, then the phone's: signs in, starts the service for the room, opens the chat. */
    public static KFMUCChatActivity open(String user, String password, String room) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KFSettingsManager.getSettingsManager(app).setLoginInfo(user, password);
        app.startService(new Intent(app, KFMainService.class).putExtra("groupjid", room));
        app.startActivity(new Intent(app, KFMUCChatActivity.class).putExtra("groupjid", room)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        service = Robolectric.buildService(KFMainService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 0);
        // Robolectric's player stands in for the speaker: it takes any sound (the new-message one)
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        return (KFMUCChatActivity) Phone.next();
    }

    /** Lets the main looper run, as the phone's would, for about this long (at least once). */
    public static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    @Test
    public void run() throws Exception {
        KFMUCChatActivity chat = open(System.getProperty("example.user", "user1"), System.getProperty("example.password", "pass1"),
                System.getProperty("example.room", "product@conference.chat.example"));
        for (int i = 0; i < 100 && !XmppBuddies.isConnected(); i++) {
            run(50);
        }
        run(500); // the service enters the room once signed in
        KFResUtil res = KFResUtil.getResofR(chat);
        ((EditText) chat.findViewById(res.getId("et_sendmessage"))).setText("你好");
        chat.findViewById(res.getId("btn_send")).performClick();
        run(1000 * Long.parseLong(System.getProperty("example.wait", "3")));

        System.out.println(((TextView) chat.findViewById(res.getId("chat_name"))).getText() + ":");
        ListView list = (ListView) chat.findViewById(res.getId("listview"));
        for (int i = 0; i < list.getCount(); i++) {
            KFMUCChatEntity row = (KFMUCChatEntity) list.getItemAtPosition(i);
            System.out.println("  " + (row.isSend() == 1 ? "me" : row.getNick()) + ": " + row.getMsg());
        }
        service.destroy();
    }
}
