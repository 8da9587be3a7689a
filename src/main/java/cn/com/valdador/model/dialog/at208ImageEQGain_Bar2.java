/*
 * Horizontal slider view whose thumb, a bitmap shrunk to 22 %, is dragged between 24 dp and 256 dp
 * from the left to choose a value from 0 to maxVal. A down touch decides whether the gesture
 * grabbed the thumb. Each move then maps the finger's X to a level, and when the level changes,
 * onsendData stores it in a static field of at208NetData, d50NetData, d55NetData or mic_k_NetData,
 * chosen by commandID, and raises that class's sendDataMark flag. setGain and SetData place the
 * thumb from a value supplied by the caller, and a registered move listener hears every move
 * event.
 */
package cn.com.valdador.model.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;

import cn.com.valdador.R;
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.at208.at208NetData;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.mic_k.mic_k_NetData;

public class at208ImageEQGain_Bar2 extends Image_Base {
    private OnDownActionListener mDown = null;
    private OnMoveActionListener mMove = null;
    private OnUpActionListener mUp = null;

    public at208ImageEQGain_Bar2(Context context, AttributeSet attrs) {
        super(context, attrs);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LevelBar);
        Drawable backgroundDrawable = a.getDrawable(9);
        Drawable thumbgDrawable = a.getDrawable(46);
        bg_bitmap = drawableToBitmap(backgroundDrawable);
        // The thumb is scaled before anything reads its size, so rectArea and drawing both use the
        // scaled width.
        thumb_bitmap = small(drawableToBitmap(thumbgDrawable));
        commandID = a.getInt(49, 0);
        commandType = a.getInt(50, 0);
        commandArray = a.getInt(48, 0);
        maxVal = a.getInt(31, 100);
        eq_index = a.getInt(22, 1);
        is_eq = a.getInt(26, 0);
        // Track ends in pixels, taken from the display density; at density 2, minDX is 48 and
        // maxDX is 512.
        maxDX = (int) (256 * dm.density);
        minDX = (int) (24 * dm.density);
        posX = minDX;
        old_dx = posX;
        // Hit-test limit compared against a squared distance in onTouchDown: the background height
        // times the scaled thumb width, times 2.5.
        rectArea = (int) ((bg_bitmap.getHeight() * thumb_bitmap.getWidth()) * 2.5);
        // 区域大小*2.5
        pt = new Paint();
        pt.setColor(0xFF3BB7D2); // 设置图形颜色
        pt.setStrokeWidth(9);// 设置描边的宽度
        pt.setAntiAlias(true); // 抗锯齿功能
        a.recycle();
        tags = (String) getTag();
    }

    public interface OnDownActionListener {
        public void OnDown(int value, int isthumb);
    }

    /**
     * Each listener slot holds one object, so setting another one replaces the previous one.
     */
    public void setOnDownActionListener(OnDownActionListener l) {
        mDown = l;
    }

    public interface OnMoveActionListener {
        public void OnMove(int value, int isthumb);
    }

    public void setOnMoveActionListener(OnMoveActionListener l) {
        mMove = l;
    }

    public interface OnUpActionListener {
        public void OnUp(int value, int isthumb);
    }

    public void setOnUpActionListener(OnUpActionListener l) {
        mUp = l;
    }

    private Bitmap bg_bitmap, thumb_bitmap;

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            return bitmap;
        }
        return null;
    }

    private static Bitmap small(Bitmap bitmap) {
        Matrix matrix = new Matrix();
        // createBitmap with filtering on returns a smoothed, scaled bitmap; the source must be
        // non-null, so the thumb attribute has to be set.
        matrix.postScale(0.22f, 0.22f);
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
    }

    private int posX = 0;
    private int old_dx = 0;
    /**
     * Bounds from the first layout pass only: start_Top begins at -1, so onLayout records them
     * once.
     */
    private int start_Left, start_Top = -1, start_Right, start_Bottom;
    private Paint pt;
    private int commandID = 0;
    private int maxVal = 0;
    private int eq_index = 0;
    private int maxDX = 0;
    private int minDX = 0;
    private int startX = 0;
    private int maxYDelta = 0;
    private int startYDelta = 0; // 开始位置
    private int stopYDelta = 0;
    ClipDrawable clipDrawable;
    /**
     * Last level sent or set from outside; it starts at -1 so the first move always counts as a
     * change unless setGain ran before.
     */
    int old_val = -1;
    int is_eq = 0;

    private Color cc;
    int rectArea = 0;
    boolean returnstate = false;
    boolean isFound = false;
    private int barColor = 0xFFED7020;
    private int commandType, commandArray;
    String tags;

    @Override
    protected void onDraw(Canvas canvas) {
        Paint lineBg = new Paint();
        lineBg.setColor(barColor);
        lineBg.setStrokeWidth((float) (4 * ChoiceActivity.density));
        // Centres the thumb horizontally on posX and draws it 3 dp above the top edge, with
        // ChoiceActivity.density converting dp to pixels.
        canvas.drawBitmap(thumb_bitmap, posX - thumb_bitmap.getWidth() / 2,
                -3 * ChoiceActivity.density, null);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (start_Top == -1) {
            start_Top = top;
            start_Left = left;
            start_Bottom = bottom;
            start_Right = right;
        }
    }

    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        // Masking strips the pointer index bits so that multi-touch actions match the constants
        // below.
        int count = action & MotionEvent.ACTION_MASK;

        switch (count) {
            case MotionEvent.ACTION_DOWN:

                onTouchDown(event);
                break;
            case MotionEvent.ACTION_UP:
                returnstate = true;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                returnstate = true;
                break;
            case MotionEvent.ACTION_MOVE:

                onTouchMove(event);
                // Fires on every move event, whether or not the thumb was grabbed, always with the
                // fixed arguments 1 and 2.
                if (mMove != null) {
                    mMove.OnMove(1, 2);
                }
                break;

            default:
                break;
        }

        this.invalidate();
        // Returning false from ACTION_DOWN stops Android from delivering the rest of the gesture,
        // so a miss never reaches the move handler.
        return returnstate;
    }

    private void onTouchDown(MotionEvent event) {
        int x1 = 0;
        int y1 = 0;
        int xy = 0;

        // Distance is taken from the point (old_dx, 0): X is relative to the thumb centre, Y is
        // the raw touch Y. Example: old_dx 280 and a touch at (290, 30) give 100 + 900 = 1000.
        x1 = (int) (event.getX() - old_dx);
        y1 = (int) event.getY();
        xy = (x1 * x1) + (y1 * y1);

        // The touch only grabs the thumb when it lands close to it
        if (xy <= rectArea) {
            returnstate = true;
            isFound = true;
            Log.i("onTouchDown", "2");
        } else {
            returnstate = false;
            isFound = false;
        }

    }

    int levelNew, delta;

    private void onTouchMove(MotionEvent event) {

        if (isFound) {
            posX = (int) event.getX();

            // Clamps posX to the 24..256 dp track ends so that the level formula below stays
            // within 0..maxVal.
            if (posX < 24 * ChoiceActivity.density)
                posX = (int) (24 * ChoiceActivity.density);
            if (posX >= (256 * ChoiceActivity.density))
                posX = (int) (256 * ChoiceActivity.density);
            // Example at density 2 with maxVal 50: posX 280 gives (280 - 48) / 464 * 50 = 25.
            levelNew = (int) (((double) posX - minDX)
                    / (double) (maxDX - minDX) * maxVal);

            old_dx = posX;
            // Only a changed level is stored and flagged, so moves within one step send nothing.
            if (levelNew != old_val) {
                if (is_eq == 1) {
                    String eqLangName = "s" + String.format("%02d", commandArray)
                            + String.format("%03d", commandID);
                }

                onsendData();
                old_val = levelNew;
            }
            returnstate = true;
        } else {
            returnstate = false;
        }
    }

    public void setGain(int gain) {

        // Gain is clamped to 0..50 before mapping.
        if (gain > 50)
            gain = 50;
        else if (gain < 0)
            gain = 0;
        old_val = gain;
        levelNew = gain;
        // Inverse of the move formula in integer maths: gain 25 at density 2 gives 25 * 464 / 50 +
        // 48 = 280. Setting old_val stops the next move from resending this level.
        posX = (gain * (maxDX - minDX) / maxVal) + minDX;
        old_dx = posX;
        postInvalidate();
    }

    public void SetData(short iValue) {

        if (is_eq == 1) {
            String eqLangName = "s" + String.format("%02d", commandArray)
                    + String.format("%03d", commandID);

        }

        // This places the thumb with the same mapping as setGain.
        posX = (iValue * (maxDX - minDX) / maxVal) + minDX;
        old_dx = posX;

        this.postInvalidate();
    }

    // Stores the new level and marks the matching parameter for sending
    private void onsendData() {
        // commandID picks the store and its flag. IDs 61 and 81 store levelNew + 1, so a thumb at
        // 0 stores 1 there, while the other listed IDs store the level unchanged. An ID not listed
        // stores nothing.
        if (commandID == 21) {
            at208NetData.guitar_midfre[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][4] = 1;
        } else if (commandID == 41) {
            at208NetData.mic_midfre = levelNew;
            at208NetData.sendDataMark[3][4] = 1;
        } else if (commandID == 51) {
            at208NetData.aux_midfre = levelNew;
            at208NetData.sendDataMark[4][4] = 1;
        } else if (commandID == 61) {
            d50NetData.mic_changesound_data = levelNew + 1;
            d50NetData.sendDataMark[2][3] = 1;
        } else if (commandID == 81) {
            d55NetData.mic_changesound_data = levelNew + 1;
            d55NetData.sendDataMark[2][3] = 1;
        } else if (commandID == 71) {
            mic_k_NetData.mic_changesound_data = levelNew;
            mic_k_NetData.sendDataMark[2][3] = 1;
        } else if (commandID == 72) {
            mic_k_NetData.noisedoor_data = levelNew;
            mic_k_NetData.sendDataMark[0][3] = 1;
        }
    }

}
