/*
 * Checks the custom widgets on screens that Robolectric builds directly. The rotary knob, the
 * wheel and the slider each write a model's static data field and set a cell in its sendDataMark
 * table, and refreshes and dialogs must behave. Each test sets the static fields it relies on
 * before building its screen, then asserts both the field's value and the mark.
 */
package cn.com.valdador.model.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.akai_p8.mp8_NetData;
import cn.com.valdador.model.akai_p8.mp8_bigHomeActivity;
import cn.com.valdador.model.at208.at208GuitarActivityMore;
import cn.com.valdador.model.at208.at208NetData;
import cn.com.valdador.model.at208s.at208sGuitarActivity;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.d50.d50EffectActivity;
import cn.com.valdador.model.d50.d50HomeActivity;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d50.d50WanghongActivity;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.d55.d55WanghongActivity;
import cn.com.valdador.model.dialog.SweetAlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import standin.Phone;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    @Before
    public void clear() {
        // Static fields keep their values between tests in one run, so the d50, d55 and at208s
        // mark tables are replaced with fresh 20 by 20 zero arrays. The at208 and mp8 tables are
        // reset inside their own tests.
        d50NetData.sendDataMark = new int[20][20];
        d55NetData.sendDataMark = new int[20][20];
        at208sNetData.sendDataMark = new int[20][20];
        // gofang_volume_data starts at 0, the value the first knob test works from.
        d50NetData.gofang_volume_data = 0;
        d50NetData.goondo = 0;
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup runs create, start and resume, then makes the activity visible. Idling the main
        // looper afterwards runs whatever the screen posted while starting.
        T activity = Robolectric.buildActivity(type).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View v, int action, float x, float y) {
        // Both timestamps are 0; only the action and position are given.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Drags a knob from twelve o'clock clockwise, by one or two quarter turns. */
    private static void turn(View knob, int quarters) {
        // The press is at twelve o'clock (cx, 0), the move goes to three o'clock (2cx, cy), and
        // for two quarters it goes on to six o'clock (cx, 2cy). The release is at six o'clock even
        // after a single quarter.
        float cx = knob.getWidth() / 2f, cy = knob.getHeight() / 2f;
        touch(knob, MotionEvent.ACTION_DOWN, cx, 0);
        touch(knob, MotionEvent.ACTION_MOVE, cx * 2, cy);
        if (quarters == 2) {
            touch(knob, MotionEvent.ACTION_MOVE, cx, cy * 2);
        }
        touch(knob, MotionEvent.ACTION_UP, cx, cy * 2);
    }

    @Test
    public void knobDragStoresSendsThenMoves() {
        d50WanghongActivity screen = open(d50WanghongActivity.class);
        myRotatView amplifier = (myRotatView) screen.findViewById(R.id.amplifier_volume);
        turn(amplifier, 1);
        // 90 of the dial's 300 degrees over 0..50; the label is built in OnMove from the field.
        assertEquals(15, d50NetData.gofang_volume_data);
        assertEquals(1, d50NetData.sendDataMark[4][3]);
        assertEquals(1, d50NetData.sendDataMark[4][5]);
        // 15 out of a range of 50 is 30 percent, the figure the label shows.
        assertEquals("音箱30%", ((TextView) screen.findViewById(R.id.amplifier_volumetext)).getText().toString());
        // The assertions fit six degrees per step, with 25 at 0 degrees as the refresh test shows,
        // so 15 sits ten steps lower, at -60.
        assertEquals(-60f, amplifier.deta_degree, 0.01f);
    }

    @Test
    public void knobWithoutFieldStaysStill() {
        // d55's wanghong screen never tags its amplifier knob.
        d55WanghongActivity screen = open(d55WanghongActivity.class);
        myRotatView amplifier = (myRotatView) screen.findViewById(R.id.amplifier_volume);
        // The starting angle is recorded rather than assumed, since only a change matters here.
        float before = amplifier.deta_degree;
        turn(amplifier, 1);
        assertEquals(before, amplifier.deta_degree, 0.01f);
        // Every cell of all 20 rows must still be 0: the drag marked nothing anywhere in d55's
        // table.
        for (int[] row : d55NetData.sendDataMark) {
            for (int cell : row) {
                assertEquals(0, cell);
            }
        }
    }

    @Test
    public void refreshTurnsKnobWithoutSending() {
        d50WanghongActivity screen = open(d50WanghongActivity.class);
        // The value is set directly, then announced with the data broadcast the screen redraws on.
        d50NetData.gofang_volume_data = 25;
        screen.sendBroadcast(new Intent("cn.com.valdador.te5tc6.ACTION_DATA_AVAILABLE"));
        shadowOf(Looper.getMainLooper()).idle();
        myRotatView amplifier = (myRotatView) screen.findViewById(R.id.amplifier_volume);
        // 25, the middle of 0..50, puts the knob at 0 degrees, and the refresh must leave the send
        // mark untouched.
        assertEquals(0f, amplifier.deta_degree, 0.01f);
        assertEquals(0, d50NetData.sendDataMark[4][3]);
        // A drag after the refresh goes on from the new position: a quarter turn more is 40.
        turn(amplifier, 1);
        // 90 degrees at six degrees per step adds 15: 25 plus 15 gives 40.
        assertEquals(40, d50NetData.gofang_volume_data);
    }

    @Test
    public void at208KnobDrivesSlotOfModeAndModulation() {
        at208NetData.sendDataMark = new int[20][20];
        // The screen sizes itself from homeheight, so it is set before the screen is built.
        at208NetData.homeheight = 800;
        // Mode 2 selects index 2 of each per-mode array. Modulation 2 at that index makes the knob
        // drive tone2, while tone1 must stay 0.
        at208NetData.guitar_mode = 2;
        at208NetData.guitar_b_modulation[2] = 2;
        at208NetData.guitar_b_tone2[2] = 0;
        at208GuitarActivityMore screen = open(at208GuitarActivityMore.class);
        View tone = screen.findViewById(R.id.guitar_res2);
        turn(tone, 1);
        assertEquals(9, at208NetData.guitar_b_tone2[2]);
        assertEquals(0, at208NetData.guitar_b_tone1[2]);
        assertEquals(1, at208NetData.sendDataMark[1][17]);
        // With the modulation off the knob has no field.
        at208NetData.guitar_b_modulation[2] = 0;
        // The mark is cleared by hand so the next assertion sees only what the second drag does.
        at208NetData.sendDataMark[1][17] = 0;
        turn(tone, 1);
        // tone2 keeps the 9 from the first drag.
        assertEquals(9, at208NetData.guitar_b_tone2[2]);
        assertEquals(0, at208NetData.sendDataMark[1][17]);
    }

    @Test
    public void mp8EffectModeKnobStepsThroughModesOneToSix() throws Exception {
        mp8_NetData.sendDataMark = new int[20][20];
        mp8_NetData.effect_mode_data = 1;
        Phone.start();
        mp8_bigHomeActivity screen = open(mp8_bigHomeActivity.class);
        View mode = screen.findViewById(R.id.effect_mode);
        // Half a turn is three of its five 60 degree steps: from the first mode to the fourth.
        turn(mode, 2);
        assertEquals(4, mp8_NetData.effect_mode_data);
        assertEquals(1, mp8_NetData.sendDataMark[4][0]);
    }

    @Test
    public void wheelChangesOnDragAndOnSetCurrentItem() {
        d50NetData.effect_mode_data = 1;
        d50EffectActivity screen = open(d50EffectActivity.class);
        WheelView wheel = (WheelView) screen.findViewById(R.id.effect_mode);
        // Dragging up by more than half an item brings the next item to the middle.
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 60);
        // The move is 40 pixels up, from y 60 to y 20.
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 20);
        touch(wheel, MotionEvent.ACTION_UP, 10, 20);
        // Index 0 is mode 1, so after the drag the wheel's index 1 is mode 2.
        assertEquals(2, d50NetData.effect_mode_data);
        assertEquals(1, d50NetData.sendDataMark[0][2]);

        // Out of range and unchanged items tell no listener.
        d50NetData.sendDataMark[0][2] = 0;
        // Index 3 is valid and 4 is rejected, so the wheel holds four items, indexes 0 to 3. Index
        // 1 is already current, so all three calls leave the mark at 0.
        wheel.setCurrentItem(4);
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(1);
        assertEquals(0, d50NetData.sendDataMark[0][2]);
        // Index 3 is mode 4, and this change does mark a send.
        wheel.setCurrentItem(3);
        assertEquals(4, d50NetData.effect_mode_data);
        assertEquals(1, d50NetData.sendDataMark[0][2]);
    }

    @Test
    public void wheelDragMovesOnceWhenSettled() throws Exception {
        d50NetData.tcMode = 0;
        Phone.start();
        d50HomeActivity screen = open(d50HomeActivity.class);
        WheelView wheel = (WheelView) screen.findViewById(R.id.home_mode);
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 60);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 20);
        // The mode already changes during the move, but the send mark waits for the release.
        assertEquals(1, d50NetData.tcMode);
        assertEquals(0, d50NetData.sendDataMark[0][7]);
        touch(wheel, MotionEvent.ACTION_UP, 10, 20);
        assertEquals(1, d50NetData.sendDataMark[0][7]);
    }

    @Test
    public void sliderDragSends() {
        at208sNetData.guitar_eq1_data = 0;
        at208sGuitarActivity screen = open(at208sGuitarActivity.class);
        View bar = screen.findViewById(R.id.guitar_eq1);
        // The bitmaps' heights give the thumb's travel: its centre runs from half a thumb above
        // the track's bottom to half a thumb below its top.
        int track = BitmapFactory.decodeResource(screen.getResources(), R.drawable.eqbar_track).getHeight();
        int thumb = BitmapFactory.decodeResource(screen.getResources(), R.drawable.eqbar_thumb).getHeight();
        // From the bottom of the travel to the top: 0 to the bar's maximum.
        touch(bar, MotionEvent.ACTION_DOWN, 0, track - thumb / 2);
        touch(bar, MotionEvent.ACTION_MOVE, 0, thumb / 2);
        touch(bar, MotionEvent.ACTION_UP, 0, thumb / 2);
        // A full drag from bottom to top must land exactly on 30, the bar's maximum.
        assertEquals(30, at208sNetData.guitar_eq1_data);
        assertEquals(1, at208sNetData.sendDataMark[1][4]);
    }

    @Test
    public void progressAndWarningDialogsShow() throws Exception {
        Phone.start();
        d50HomeActivity screen = open(d50HomeActivity.class);
        // The save button brings up the wait dialog.
        screen.findViewById(R.id.savebutton).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof SweetAlertDialog);
        assertTrue(progress.isShowing());
        // The wait dialog recolours its bar on each tick and closes itself after about 2.1 s.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertFalse(progress.isShowing());

        // Connectstate is set true before the disconnect broadcast, the state a connected session
        // would leave.
        ChoiceActivity.Connectstate = true;
        screen.sendBroadcast(new Intent("cn.com.valdador.te5tc6.ACTION_GATT_DISCONNECTED"));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(warning instanceof SweetAlertDialog);
        assertTrue(warning.isShowing());
    }
}
