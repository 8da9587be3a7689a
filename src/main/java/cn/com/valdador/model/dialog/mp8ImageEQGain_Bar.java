/*
 * A vertical drag slider view that turns the thumb's height into an integer level from 0 to maxVal
 * and writes it into shared static fields of mp8_NetData. The constructor reads bitmaps and
 * settings from styled attributes and derives the travel height. On a touch down it hit-tests near
 * the thumb; each later move clamps the finger's y, maps it to a level and, when the level
 * changes, calls onsendData to store it and set a flag in sendDataMark. setGain and SetData work
 * the other way, placing the thumb from a level without writing anything back.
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
import cn.com.valdador.akia_all.ChoiceActivity;
import cn.com.valdador.model.akai_p8.mp8_NetData;

public class mp8ImageEQGain_Bar extends Image_Base
{
	/**
	 * Thumb centre in view pixels, read by onDraw and by both directions of the level mapping.
	 */
	private int posY = 0;
	/**
	 * Thumb centre used as the hit-test origin on ACTION_DOWN; it is refreshed only after the
	 * thumb settles, so it matches posY after each move, setGain or SetData.
	 */
	private int old_dy = 0;
	/**
	 * -1 marks that no layout has happened yet, so onLayout records only the first bounds.
	 */
	private int start_Top = -1;
	private int start_Left 	;
	private int start_Bottom;
	private int start_Right ;


	private int commandID = 0;
	private int commandType;
	private int commandArray;
	/**
	 * Top of the level range: the full travel maxDY maps onto 0..maxVal. It must be nonzero
	 * because setGain and SetData divide by it in int arithmetic.
	 */
	private int maxVal = 0;
	private int  eq_index = 0;
	/**
	 * Vertical travel of the thumb in pixels: the background bitmap height less 72.
	 */
	private int maxDY = 0;
	private int startX = 0;
	private int maxYDelta = 0;
	private int startYDelta = 0;
	private int stopYDelta = 0;



	/**
	 * Last level stored or set. Starting at -1 makes the first drag always send, since a dragged
	 * level is never below 0.
	 */
	int old_val=-1;
	int is_eq=0;
	/**
	 * Current level, filled by the drag or by setGain and read by onsendData.
	 */
	int levelNew;
	ClipDrawable clipDrawable;
	int rectArea=0;
	private Bitmap bg_bitmap;
	private Bitmap thumb_bitmap;
	/**
	 * Value that onTouchEvent returns. It persists between events, so a miss on down keeps it
	 * false through that gesture's moves.
	 */
	boolean returnstate=false;
	boolean isFound=false;
	int delta;
	private Paint pt;
	String tags;
	private int barColor = 0xFFFFF000;// #fff000
	private Color cc;

	/**
	 * Reads every setting by index from the LevelBar styleable. Both drawables must be present,
	 * because their bitmap sizes are read straight away.
	 */
	public mp8ImageEQGain_Bar(Context context, AttributeSet attr) {
		super(context, attr);

		TypedArray a = context.obtainStyledAttributes(attr,
				R.styleable.LevelBar);
		Drawable backgroundDrawable = a.getDrawable(9);
		Drawable indicateDrawable = a
				.getDrawable(46);
		bg_bitmap = drawableToBitmap(backgroundDrawable);
		thumb_bitmap = drawableToBitmap(indicateDrawable);
		commandID = a.getInt(49, 0);
		commandType = a.getInt(50, 0);
		commandArray = a.getInt(48, 0);
		maxVal = a.getInt(31, 100);
		eq_index=a.getInt(22, 1);
		is_eq=a.getInt(26, 0);

		// Example: a 272-pixel background gives maxDY 200 and a starting posY of 125.
		maxDY = bg_bitmap.getHeight()-72;
		posY=25+maxDY/2;
		old_dy=posY;



		// squared radius around the thumb that counts as a hit
		rectArea=bg_bitmap.getWidth()*thumb_bitmap.getHeight();
		// Example: width 40 and thumb height 30 give 1200, widened to 1800, so touches within
		// about 42 pixels count.
		rectArea=(int)(rectArea*1.5);

		pt=new Paint();
		pt.setColor(0xFF3BB7D2);
		pt.setStrokeWidth(9);
		pt.setAntiAlias(true);      //设置画笔为抗锯齿

		a.recycle();
		tags=(String)getTag();
	}


	/**
	 * Returns null for a null drawable; any drawable that is not a BitmapDrawable fails the cast.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable != null) {
			BitmapDrawable bDrawable = (BitmapDrawable) drawable;
			bitmap = bDrawable.getBitmap();
		}
		return bitmap;
	}


	/**
	 * Draws a line in barColor at the background's horizontal centre, from just above the bottom
	 * up to just below the thumb centre, then draws the thumb bitmap centred on posY. Here the
	 * background bitmap supplies only sizes, and density scales the fixed offsets.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		Paint paint = new Paint();
		paint.setColor(barColor);

		paint.setStrokeWidth((float)(4*ChoiceActivity.density));
		canvas.drawLine(bg_bitmap.getWidth()/2, bg_bitmap.getHeight()-4*ChoiceActivity.density, bg_bitmap.getWidth()/2, posY+4*ChoiceActivity.density, paint);

		canvas.drawBitmap(thumb_bitmap,(int)(5* ChoiceActivity.density),posY-thumb_bitmap.getHeight()/2, null);

	}

	/**
	 * Keeps the bounds from the first layout only; later layouts leave the start_ fields
	 * unchanged.
	 */
	@Override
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

	//重写触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index, so multi-touch actions match the plain constants.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				onTouchDown(event);
				// Stops a scrolling parent from taking over the gesture once down lands, so
				// vertical drags reach onTouchMove.
				getParent().requestDisallowInterceptTouchEvent(true);
				break;
			case MotionEvent.ACTION_MOVE:
				onTouchMove(event);
				break;
			case MotionEvent.ACTION_UP:
				returnstate = true;
				break;
			case MotionEvent.ACTION_POINTER_UP:
				returnstate = true;
				break;
			default:
				break;
		}
		invalidate();

		// Returning false on down makes Android stop sending the rest of this gesture to the view.
		return returnstate;
	}

	//mousedown
	private void onTouchDown(MotionEvent event) {

		int x = (int) event.getX();
		// The hit test measures from the left edge at the last thumb y: x is raw, y is offset from
		// old_dy, and the squared distance is compared with rectArea.
		int y = (int) (event.getY()-old_dy);
		if((x*x + y*y) <= rectArea){
			returnstate = true;
			isFound=true;

		}else{
			returnstate = false;
			isFound=false;

		}

	}


	//mousemove
	private void onTouchMove(MotionEvent event)
	{
		if (isFound)
		{

			posY = (int)event.getY();

			// Clamps the centre so the thumb stays fully inside the travel, between half its
			// height and maxDY plus half its height.
			if (posY <thumb_bitmap.getHeight()/2)
			{
				posY = thumb_bitmap.getHeight()/2;

			}
			if (posY >= maxDY + thumb_bitmap.getHeight()/2)
			{
				posY =  maxDY + thumb_bitmap.getHeight()/2;

			}
			// Measures distance from the bottom of the travel, so up means larger. Example: maxDY
			// 200, thumb height 40, maxVal 30; posY 20 gives 30, posY 220 gives 0, posY 120 gives
			// (200-100)/200*30 = 15.
			levelNew=(int)(((double)(maxDY-(posY-thumb_bitmap.getHeight()/2))/(double)maxDY)*maxVal);
			old_dy=posY;
			// Only a changed level is stored, so small moves within one step do not repeat it.
			if (levelNew!=old_val)
			{
				if (is_eq==1)
				{
					String eq_Key	 = "s"+String.format("%02d", commandArray)+String.format("%03d", commandID);

				}
				onsendData();
				old_val=levelNew;
			}
			returnstate = true;

		}
		else
		{
			returnstate = false;

		}
	}

	/**
	 * Clamps the value to 0..50 for commandID 20 or 40 and to 0..30 otherwise, then places the
	 * thumb with the inverse of the drag mapping. It does not call onsendData.
	 */
	public void setGain(int value)
	{
		int sendINT=0;
		// volume sliders range up to 50, EQ bands up to 30
		if (commandID==20 || commandID==40){
			if(value>50){
				sendINT=50;
			}else if(value<0){
				sendINT=0;
			}else{
				sendINT=value;
			}

		}else{
			if(value>30){
				sendINT=30;
			}else if(value<0){
				sendINT=0;
			}else{
				sendINT=value;
			}

		}
		// Recording the level as already sent keeps a later drag to the same level from storing it
		// again.
		old_val=sendINT;
		levelNew=sendINT;


		// Example: maxDY 200, maxVal 30, thumb height 40, value 15 gives 200 - 100 + 20 = 120,
		// matching the drag trace.
		posY=   maxDY - (sendINT*maxDY)/maxVal+thumb_bitmap.getHeight()/2;
		old_dy=posY;


		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}



	/**
	 * Places the thumb from data with the same mapping as setGain, but without clamping, and
	 * leaves old_val and levelNew as they were.
	 */
	public void SetData(short data)
	{
		if ( is_eq==1)
		{
			String keys	 = "s"+String.format("%02d", commandArray)+String.format("%03d", commandID);

		}
		posY=  maxDY - (data*maxDY)/maxVal+thumb_bitmap.getHeight()/2;
		old_dy=posY;
		postInvalidate();
	}

	/**
	 * Routes levelNew by commandID: 20 is the first channel's volume and 21 to 35 are its bands 1
	 * to 15, each setting sendDataMark[2][commandID-20] to 1. Any other ID not listed does
	 * nothing.
	 */
	private void onsendData()
	{
		if (commandID==20)
		{
			mp8_NetData.mic_volume=levelNew;
			mp8_NetData.sendDataMark[2][0]=1;
		}
		else if (commandID==21)
		{
			mp8_NetData.mic_eq1_data=levelNew;
			// With mic_synch at 1, the same band on the second channel takes the value too; only
			// the row 2 flag is set.
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq1_data=mp8_NetData.mic_eq1_data;
			}
			mp8_NetData.sendDataMark[2][1]=1;
		}
		else if (commandID==22)
		{
			mp8_NetData.mic_eq2_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq2_data=mp8_NetData.mic_eq2_data;
			}
			mp8_NetData.sendDataMark[2][2]=1;
		}
		else if (commandID==23)
		{
			mp8_NetData.mic_eq3_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq3_data=mp8_NetData.mic_eq3_data;
			}
			mp8_NetData.sendDataMark[2][3]=1;
		}
		else if (commandID==24)
		{
			mp8_NetData.mic_eq4_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq4_data=mp8_NetData.mic_eq4_data;
			}
			mp8_NetData.sendDataMark[2][4]=1;
		}
		else if (commandID==25)
		{
			mp8_NetData.mic_eq5_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq5_data=mp8_NetData.mic_eq5_data;
			}
			mp8_NetData.sendDataMark[2][5]=1;
		}
		else if (commandID==26)
		{
			mp8_NetData.mic_eq6_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq6_data=mp8_NetData.mic_eq6_data;
			}
			mp8_NetData.sendDataMark[2][6]=1;
		}
		else if (commandID==27)
		{
			mp8_NetData.mic_eq7_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq7_data=mp8_NetData.mic_eq7_data;
			}
			mp8_NetData.sendDataMark[2][7]=1;
		}
		else if (commandID==28)
		{
			mp8_NetData.mic_eq8_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq8_data=mp8_NetData.mic_eq8_data;
			}
			mp8_NetData.sendDataMark[2][8]=1;
		}
		else if (commandID==29)
		{
			mp8_NetData.mic_eq9_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq9_data=mp8_NetData.mic_eq9_data;
			}
			mp8_NetData.sendDataMark[2][9]=1;
		}
		else if (commandID==30)
		{
			mp8_NetData.mic_eq10_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq10_data=mp8_NetData.mic_eq10_data;
			}
			mp8_NetData.sendDataMark[2][10]=1;
		}else if (commandID==31)
		{
			mp8_NetData.mic_eq11_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq11_data=mp8_NetData.mic_eq11_data;
			}
			mp8_NetData.sendDataMark[2][11]=1;
		}else if (commandID==32)
		{
			mp8_NetData.mic_eq12_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq12_data=mp8_NetData.mic_eq12_data;
			}
			mp8_NetData.sendDataMark[2][12]=1;
		}else if (commandID==33)
		{
			mp8_NetData.mic_eq13_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq13_data=mp8_NetData.mic_eq13_data;
			}
			mp8_NetData.sendDataMark[2][13]=1;
		}else if (commandID==34)
		{
			mp8_NetData.mic_eq14_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq14_data=mp8_NetData.mic_eq14_data;
			}
			mp8_NetData.sendDataMark[2][14]=1;
		}else if (commandID==35)
		{
			mp8_NetData.mic_eq15_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic2_eq15_data=mp8_NetData.mic_eq15_data;
			}
			mp8_NetData.sendDataMark[2][15]=1;
		}else if (commandID==40)
		{
			// The second channel follows the same layout shifted by 20: IDs 40 to 55 set the flags
			// in row 3.
			mp8_NetData.mic2_volume=levelNew;
			mp8_NetData.sendDataMark[3][0]=1;
		}
		else if (commandID==41)
		{
			mp8_NetData.mic2_eq1_data=levelNew;
			// Under mic_synch the copy runs the other way, into the first channel; only the row 3
			// flag is set.
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq1_data=mp8_NetData.mic2_eq1_data;
			}
			mp8_NetData.sendDataMark[3][1]=1;
		}
		else if (commandID==42)
		{
			mp8_NetData.mic2_eq2_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq2_data=mp8_NetData.mic2_eq2_data;
			}
			mp8_NetData.sendDataMark[3][2]=1;
		}
		else if (commandID==43)
		{
			mp8_NetData.mic2_eq3_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq3_data=mp8_NetData.mic2_eq3_data;
			}
			mp8_NetData.sendDataMark[3][3]=1;
		}
		else if (commandID==44)
		{
			mp8_NetData.mic2_eq4_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq4_data=mp8_NetData.mic2_eq4_data;
			}
			mp8_NetData.sendDataMark[3][4]=1;
		}
		else if (commandID==45)
		{
			mp8_NetData.mic2_eq5_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq5_data=mp8_NetData.mic2_eq5_data;
			}
			mp8_NetData.sendDataMark[3][5]=1;
		}
		else if (commandID==46)
		{
			mp8_NetData.mic2_eq6_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq6_data=mp8_NetData.mic2_eq6_data;
			}
			mp8_NetData.sendDataMark[3][6]=1;
		}
		else if (commandID==47)
		{
			mp8_NetData.mic2_eq7_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq7_data=mp8_NetData.mic2_eq7_data;
			}
			mp8_NetData.sendDataMark[3][7]=1;
		}
		else if (commandID==48)
		{
			mp8_NetData.mic2_eq8_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq8_data=mp8_NetData.mic2_eq8_data;
			}
			mp8_NetData.sendDataMark[3][8]=1;
		}
		else if (commandID==49)
		{
			mp8_NetData.mic2_eq9_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq9_data=mp8_NetData.mic2_eq9_data;
			}
			mp8_NetData.sendDataMark[3][9]=1;
		}
		else if (commandID==50)
		{
			mp8_NetData.mic2_eq10_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq10_data=mp8_NetData.mic2_eq10_data;
			}
			mp8_NetData.sendDataMark[3][10]=1;
		}else if (commandID==51)
		{
			mp8_NetData.mic2_eq11_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq11_data=mp8_NetData.mic2_eq11_data;
			}
			mp8_NetData.sendDataMark[3][11]=1;
		}else if (commandID==52)
		{
			mp8_NetData.mic2_eq12_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq12_data=mp8_NetData.mic2_eq12_data;
			}
			mp8_NetData.sendDataMark[3][12]=1;
		}else if (commandID==53)
		{
			mp8_NetData.mic2_eq13_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq13_data=mp8_NetData.mic2_eq13_data;
			}
			mp8_NetData.sendDataMark[3][13]=1;
		}else if (commandID==54)
		{
			mp8_NetData.mic2_eq14_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq14_data=mp8_NetData.mic2_eq14_data;
			}
			mp8_NetData.sendDataMark[3][14]=1;
		}else if (commandID==55)
		{
			mp8_NetData.mic2_eq15_data=levelNew;
			if (mp8_NetData.mic_synch==1)
			{
				mp8_NetData.mic_eq15_data=mp8_NetData.mic2_eq15_data;
			}
			mp8_NetData.sendDataMark[3][15]=1;
		}

	}
}
