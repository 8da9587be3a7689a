/*
 * Vertical level slider view whose thumb the user drags up and down to set one EQ gain value. The
 * constructor reads the bitmaps and command settings from LevelBar attributes and parks the thumb
 * part-way down its track. A down touch decides whether the gesture grabbed the thumb, and each
 * later move maps the finger's Y to a level from 0 to maxVal, with the top of the track giving
 * maxVal. When the level changes, onsendData writes it into static fields of at208NetData and
 * raises a sendDataMark flag. setGain and SetData work the other way, placing the thumb from a
 * value supplied by the caller.
 */
package cn.com.valdador.model.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.com.valdador.R;
import cn.com.valdador.model.at208.at208NetData;

public class at208ImageEQGain_Bar extends Image_Base {
    private int posY = 0;
    private int old_dy = 0;
    private Bitmap bg_bitmap, thumb_bitmap;
    /**
     * Bounds from the first layout pass only: start_Top begins at -1, so onLayout records them
     * once and ignores later relayouts.
     */
    private int start_Left, start_Top = -1, start_Right, start_Bottom;
    private Paint pt;
    private int commandID = 0;
    private int maxVal = 0;
    private int eq_index = 0;
    /**
     * Travel of the thumb centre in pixels, which is the background height minus the thumb height;
     * the centre itself runs from thumbH/2 to maxDY + thumbH/2.
     */
    private int maxDY = 0;
    private int startX = 0;
    private int maxYDelta = 0;
    private int startYDelta = 0; // 开始位置
    private int stopYDelta = 0;
    ClipDrawable clipDrawable;
    /**
     * Last level sent or set from outside; it starts at -1 so the first move always counts as a
     * change unless setGain or SetData ran before.
     */
    int old_val = -1;
    int is_eq = 0;

    private Color cc;
    /**
     * Hit-test limit compared against a squared distance in onTouchDown: the background width
     * times the thumb height, times 2.5.
     */
    int rectArea = 0;
    /**
     * Value onTouchEvent returns; true keeps the rest of the gesture's events coming to this view.
     */
    boolean returnstate = false;
    /**
     * Set on ACTION_DOWN when the touch landed near the thumb; while false, move events leave the
     * thumb where it is.
     */
    boolean isFound = false;
    private int barColor = 0xFF007AFF;
    private int commandType, commandArray;
    String tags;

    public at208ImageEQGain_Bar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.LevelBar);
        // Indexes are positions in the LevelBar styleable array and must match its declared order.
        // Both drawables must be present BitmapDrawables, because their heights are read a few
        // lines below.
        Drawable backgroundDrawable = a.getDrawable(9);
        Drawable thumbgDrawable = a.getDrawable(46);
        bg_bitmap = drawableToBitmap(backgroundDrawable);
        thumb_bitmap = drawableToBitmap(thumbgDrawable);
        commandID = a.getInt(49, 0);
        commandType = a.getInt(50, 0);
        commandArray = a.getInt(48, 0);
        maxVal = a.getInt(31, 100);
        eq_index = a.getInt(22, 1);
        is_eq = a.getInt(26, 0);
        maxDY = bg_bitmap.getHeight() - thumb_bitmap.getHeight();// 最大值（控件长度-滑块长度）
        // posY is the thumb centre used by drawing and hit testing; for example, maxDY 200 starts
        // it at 100.
        posY = maxDY / 2;
        old_dy = posY;
        rectArea = (int) ((bg_bitmap.getWidth() * thumb_bitmap.getHeight()) * 2.5);
        // 区域大小*2.5
        pt = new Paint();
        pt.setColor(0xFF3BB7D2); // 设置图形颜色
        pt.setStrokeWidth(9);// 设置描边的宽度
        pt.setAntiAlias(true); // 抗锯齿功能
        a.recycle();
        tags = (String) getTag();
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable != null) {
            // Any Drawable other than a BitmapDrawable throws ClassCastException here; an unset
            // attribute yields null.
            BitmapDrawable bd = (BitmapDrawable) drawable;
            Bitmap bitmap = bd.getBitmap();
            return bitmap;
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws the filled bar from 4 dp above the bottom of the background up to 4 dp below the
        // thumb centre, then draws the thumb centred vertically on posY, 5 dp from the left;
        // at208NetData.density converts dp to pixels.
        Paint lineBg = new Paint();
        lineBg.setColor(barColor);
        lineBg.setStrokeWidth((float) (4 * at208NetData.density));
        canvas.drawLine(bg_bitmap.getWidth() / 2,
                bg_bitmap.getHeight() - 4 * at208NetData.density,
                bg_bitmap.getWidth() / 2, posY + 4 * at208NetData.density,
                lineBg);
        int left = (int) (5 * at208NetData.density);
        int top = posY - thumb_bitmap.getHeight() / 2;
        canvas.drawBitmap(thumb_bitmap, left, top, null);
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
        // Masking strips the pointer index bits so that multi-touch actions such as
        // ACTION_POINTER_UP match the constants below.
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

                break;

            default:
                break;
        }
        // Redraws after every event. Returning false from ACTION_DOWN tells Android not to deliver
        // the rest of this gesture, so a touch that misses the thumb never reaches the move
        // handler.
        this.invalidate();
        return returnstate;
    }

    private void onTouchDown(MotionEvent event) {
        int x1 = 0;
        int y1 = 0;
        int xy = 0;

        x1 = (int) event.getX();
        // Distance is taken from the point (0, old_dy): X is the raw touch X, Y is relative to the
        // thumb centre. Example: a touch at (20, 110) with old_dy 100 gives 400 + 100 = 500, which
        // grabs the thumb when rectArea is at least 500.
        y1 = (int) (event.getY() - old_dy);
        xy = (x1 * x1) + (y1 * y1);

        // The touch only grabs the thumb when it lands close to it
        if (xy <= rectArea) {
            returnstate = true;
            isFound = true;
        } else {
            returnstate = false;
            isFound = false;
        }

    }

    /**
     * levelNew holds the latest level, from a move or from setGain, and onsendData reads it.
     */
    int levelNew, delta;

    private void onTouchMove(MotionEvent event) {

        if (isFound) {
            posY = (int) event.getY();

            // Clamping keeps the thumb centre on its track, so levelNew stays within 0..maxVal.
            if (posY < thumb_bitmap.getHeight() / 2)
                posY = thumb_bitmap.getHeight() / 2;
            if (posY >= (maxDY + thumb_bitmap.getHeight() / 2))
                posY = maxDY + thumb_bitmap.getHeight() / 2;
            // The top of the track gives maxVal and the bottom gives 0. Example: maxDY 200, thumb
            // 40, maxVal 30 and a touch at Y 120 give (200 - 100) / 200 * 30 = 15; the cast
            // truncates toward zero.
            levelNew = (int) ((maxDY - (double) (posY - thumb_bitmap
                    .getHeight() / 2)) / (double) maxDY * maxVal);
            old_dy = posY;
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
        // Gain is clamped to 0..30 before mapping.
        if (gain > 30)
            gain = 30;
        else if (gain < 0)
            gain = 0;
        old_val = gain;
        levelNew = gain;
        // Inverse of the move formula in integer maths, multiplying before dividing. Example: gain
        // 15, maxDY 200, maxVal 30 and thumb 40 give 200 - 3000 / 30 + 20 = 120. Setting old_val
        // stops the next move from resending the same level.
        posY = (maxDY - (gain * maxDY / maxVal)) + thumb_bitmap.getHeight() / 2;
        old_dy = posY;
        postInvalidate();
    }

    public void SetData(short iValue) {
        if (is_eq == 1) {
            String eqLangName = "s" + String.format("%02d", commandArray)
                    + String.format("%03d", commandID);

        }
        // Same position mapping as setGain, including the thumbH/2 offset; old_dy and old_val follow it.
        posY = maxDY - (iValue * maxDY / maxVal) + thumb_bitmap.getHeight() / 2;
        old_dy = posY;
        old_val = iValue;
        this.postInvalidate();
    }

    // Stores the new level and marks the matching parameter for sending
    private void onsendData() {
        // commandID picks the target. IDs 21..27 are seven guitar bands stored per guitar_mode and
        // flag row 1, while 31..37 are seven mic bands that flag row 3; both use columns 8..14 of
        // sendDataMark. Any other ID stores nothing.
        if (commandID == 21) {
            at208NetData.guitar_eq1_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][8] = 1;

        } else if (commandID == 22) {
            at208NetData.guitar_eq2_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][9] = 1;
        } else if (commandID == 23) {
            at208NetData.guitar_eq3_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][10] = 1;
        } else if (commandID == 24) {
            at208NetData.guitar_eq4_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][11] = 1;
        } else if (commandID == 25) {
            at208NetData.guitar_eq5_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][12] = 1;
        } else if (commandID == 26) {
            at208NetData.guitar_eq6_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][13] = 1;
        } else if (commandID == 27) {
            at208NetData.guitar_eq7_data[at208NetData.guitar_mode] = levelNew;
            at208NetData.sendDataMark[1][14] = 1;

        } else if (commandID == 31) {
            at208NetData.mic_eq1_data = levelNew;
            at208NetData.sendDataMark[3][8] = 1;

        } else if (commandID == 32) {
            at208NetData.mic_eq2_data = levelNew;
            at208NetData.sendDataMark[3][9] = 1;
        } else if (commandID == 33) {
            at208NetData.mic_eq3_data = levelNew;
            at208NetData.sendDataMark[3][10] = 1;
        } else if (commandID == 34) {
            at208NetData.mic_eq4_data = levelNew;
            at208NetData.sendDataMark[3][11] = 1;
        } else if (commandID == 35) {
            at208NetData.mic_eq5_data = levelNew;
            at208NetData.sendDataMark[3][12] = 1;
        } else if (commandID == 36) {
            at208NetData.mic_eq6_data = levelNew;
            at208NetData.sendDataMark[3][13] = 1;
        } else if (commandID == 37) {
            at208NetData.mic_eq7_data = levelNew;
            at208NetData.sendDataMark[3][14] = 1;
        }
    }

}
