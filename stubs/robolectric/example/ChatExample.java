// The chat library's example: a short caller, as an app that uses the library is. It sets the
// sign-in settings, starts KFMainService for a room and opens KFMUCChatActivity on it (extra
// "groupjid"), against the prosody that .ci/prosody-start runs on this machine; the phone's part
// (bringing up the service and the activity that the app asked for) is done here as Android does.
// Run as `mvn test -Dtest=ChatExample`: it signs in as user1, opens product@conference.chat.example,
// sends "你好", waits 3 seconds for the room's messages and prints the chat's rows. Then (others)
// it opens the one-to-one chat with user2@chat.example (extra "jid") and sends "你好" there, sets its
// vCard nickname to 小王 and reads it back, lists its friend requests, and opens an FAQ section
// from a list of the app's sections.
// -Dexample.user, -Dexample.password, -Dexample.room, -Dexample.to, -Dexample.nickname and
// -Dexample.wait (seconds) change them.
package example;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltetro.lib.service.KFMainService;
import com.zaltetro.lib.service.KFSettingsManager;
import com.zaltetro.lib.ui.activity.KFChatActivity;
import com.zaltetro.lib.ui.activity.KFMUCChatActivity;
import com.zaltetro.lib.ui.activity.KFSubscribeNotificationActivity;
import com.zaltetro.lib.ui.adapter.FaqSectionAdapter;
import com.zaltetro.lib.ui.entity.KFChatEntity;
import com.zaltetro.lib.ui.entity.KFFAQSectionEntity;
import com.zaltetro.lib.ui.entity.KFMUCChatEntity;
import com.zaltetro.lib.utils.KFResUtil;
import com.zaltetro.lib.xmpp.XmppBuddies;
import com.zaltetro.lib.xmpp.XmppVCard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.List;

import standin.Phone;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatExample {
    public static ServiceController<KFMainService> service;

    /** The app's part, then the phone's: signs in, starts the service for the room, opens the chat. */
    public static KFMUCChatActivity open(String user, String password, String room) throws Exception {
        // the phone's storage (its SD card) is in, where voice recordings and pictures are kept
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Robolectric's player stands in for the speaker: it takes any sound (the new-message one)
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        return (KFMUCChatActivity) open(user, password, room, new Intent(app, KFMUCChatActivity.class).putExtra("groupjid", room));
    }

    /** The same for any of the library's screens: signs in, starts the service (for the room, if any), opens the screen. */
    public static Activity open(String user, String password, String room, Intent screen) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        KFSettingsManager.getSettingsManager(app).setLoginInfo(user, password);
        app.startService(new Intent(app, KFMainService.class).putExtra("groupjid", room));
        app.startActivity(screen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

        service = Robolectric.buildService(KFMainService.class, shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService()).create().startCommand(0, 0);
        return Phone.next();
    }

    /** An app's own FAQ screen: its sections listed with FaqSectionAdapter; a tap opens KFFAQActivity. */
    public static ListView faqSections(List sections) {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ListView list = new ListView(screen);
        list.setAdapter(new FaqSectionAdapter(screen, sections));
        screen.setContentView(list);
        return list;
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

    /** The other screens, as an app opens them: the one-to-one chat with -Dexample.to (sends "你好"),
     *  the vCard's nickname set to -Dexample.nickname and read back, the friend requests, an FAQ section. */
    @Test
    public void others() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String user = System.getProperty("example.user", "user1");
        Activity chat = open(user, System.getProperty("example.password", "pass1"), null,
                new Intent(app, KFChatActivity.class).putExtra("jid", System.getProperty("example.to", "user2@chat.example")));
        for (int i = 0; i < 100 && !XmppBuddies.isConnected(); i++) {
            run(50);
        }
        run(500); // the library loads the vCard once signed in
        KFResUtil res = KFResUtil.getResofR(chat);
        ((EditText) chat.findViewById(res.getId("et_sendmessage"))).setText("你好");
        chat.findViewById(res.getId("btn_send")).performClick();
        run(1000 * Long.parseLong(System.getProperty("example.wait", "3")));
        ListView list = print(chat);
        for (int i = 0; i < list.getCount(); i++) {
            KFChatEntity row = (KFChatEntity) list.getItemAtPosition(i);
            System.out.println("  " + (row.isSend() == 1 ? "me" : "them") + ": " + row.getText());
        }

        XmppVCard.setNickname(System.getProperty("example.nickname", "小王"));
        System.out.println("nickname: " + XmppVCard.getOtherNickname(user));

        app.startActivity(new Intent(app, KFSubscribeNotificationActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        list = print(Phone.next());
        for (int i = 0; i < list.getCount(); i++) {
            System.out.println("  " + ((KFChatEntity) list.getItemAtPosition(i)).getText());
        }

        ListView sections = faqSections(Arrays.asList(new KFFAQSectionEntity(1, "常见问题")));
        sections.getAdapter().getView(0, null, sections).performClick();
        print(Phone.next());
        service.destroy();
    }

    /** Prints a screen's title; returns its list, if any. */
    private static ListView print(Activity screen) {
        KFResUtil res = KFResUtil.getResofR(screen);
        System.out.println(screen.getClass().getSimpleName() + " " + ((TextView) screen.findViewById(res.getId("chat_name"))).getText() + ":");
        return (ListView) screen.findViewById(res.getId("listview"));
    }
}
