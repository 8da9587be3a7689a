/*
 * A vertical slider view: a thumb bitmap rides over a track bitmap, and a line drawn from the
 * bottom of the track up to the thumb shows the level. A touch that lands near the thumb on
 * ACTION_DOWN starts a drag. Each ACTION_MOVE then sets posY from the finger and turns it into an
 * integer level from 0 to maxVal. When the level changes, onsendData writes it into a static field
 * of one device data class chosen by commandID and sets the matching sendDataMark cell. setGain
 * and SetData go the other way, placing the thumb from a level without writing to the data
 * classes; because posY, old_dy and old_val are shared with the touch path, whichever ran last
 * sets where the next hit test is centred and whether the next move counts as a change.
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
import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.at5_08.SG25_08NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.mic_k.mic_k_NetData;
import cn.com.valdador.model.odak_at408_newat26.newat26NetData;

/**
 * Layout attributes set the bitmaps, the scale and which data field the slider drives; all
 * geometry is in the track bitmap's pixel space, and once a touch or setter has run, posY is the y
 * of the thumb's centre.
 */
public class k8ImageEQGain_Bar extends Image_Base {

	/**
	 * posY is the thumb centre's y, old_dy the centre used by the next hit test, start_* the
	 * bounds from the first layout, maxDY the thumb's travel (track height minus thumb height),
	 * commandID the selector for onsendData, and maxVal the level at the top of the travel.
	 */
	private int posY = 0, old_dy = 0, start_Top = -1, start_Left,
			start_Bottom, start_Right, commandID = 0,maxVal = 0,eq_index = 0, maxDY = 0,startX = 0;
	
	private int maxYDelta = 0,startYDelta = 0,stopYDelta = 0;
	
	private Bitmap effectbitmap, thumb_bitmap;
	
	private Paint pt;
	String tags;
	
	private Color cc;
	int delta;
	/**
	 * Opaque ARGB colour of the level line drawn in onDraw.
	 */
	private int barColor = 0xff007aff;
	
	
	
	
	/**
	 * Reads attributes by their position in the LevelBar styleable array, so those positions have
	 * to match that array's order. Both drawables must be present and be BitmapDrawables: the cast
	 * in drawableToBitmap fails on any other type, and a missing one leaves a null bitmap whose
	 * height is read a few lines on.
	 */
	public k8ImageEQGain_Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.LevelBar);
		Drawable effect_drawable = a.getDrawable(9);
		Drawable thumb_drawable = a.getDrawable(46);
	
		effectbitmap = drawableToBitmap(effect_drawable);
		thumb_bitmap = drawableToBitmap(thumb_drawable);
		
		// commandID defaults to 0, which matches no branch of onsendData, so a slider without it
		// moves but writes nothing.
		this.commandID = (a.getInt(
				49, 0));
		this.commandType = (a.getInt(
				50, 0));
		this.commandArray = (a.getInt(
				48, 0));

		// maxVal defaults to 100; setGain and SetData divide by it with integer arithmetic, so 0
		// would throw there.
		maxVal = (a.getInt(
				31, 100));
		eq_index = (a.getInt(
				22, 1));
		is_eq = (a.getInt(
				26, 0));

		// Example: a 240-pixel track with a 40-pixel thumb gives maxDY 200, so after clamping the
		// thumb centre can sit from 20 to 220.
		maxDY = effectbitmap.getHeight() - thumb_bitmap.getHeight();
		// The start position is half of maxDY without the half-thumb offset the other paths add,
		// so in the example the thumb starts centred at 100 until a touch or setter moves it.
		posY = (maxDY / 2);

		old_dy = posY;
		
		// rectArea is compared with a squared distance in onTouchDown, so it acts as a radius
		// squared; a 40-pixel thumb on a 20-pixel-wide track gives 2000, a radius of about 44.7
		// pixels.
		rectArea = (int)( thumb_bitmap.getHeight()*effectbitmap.getWidth()*2.5);
		
		pt = new Paint();
		pt.setColor(0xff3bb7d2);
		
		pt.setStrokeWidth(9);
		pt.setAntiAlias(true);
		a.recycle();	
		
		// The view's tag is cast to String, so a tag of any other type throws here.
		this.tags = (String)this.getTag();
	}

	
	/**
	 * Returns the bitmap held by a BitmapDrawable, or null for a null drawable.
	 */
	private Bitmap drawableToBitmap(Drawable drawable) {
		if (drawable != null) {
			BitmapDrawable bd = (BitmapDrawable) drawable;
			return bd.getBitmap();
		} else {
			return null;
		}
	}

	ClipDrawable clipDrawable;

	
	
	
	
	/**
	 * Draws a line along the track's horizontal centre from 4 × ChoiceActivity.density pixels
	 * above its bottom up to the same distance below the thumb centre, then draws the thumb 5 ×
	 * ChoiceActivity.density pixels from the left with its centre at posY.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		Paint pt2 = new Paint();
		
		pt2.setColor(barColor);
		
		pt2.setStrokeWidth((float)(4*ChoiceActivity.density));

		canvas.drawLine(effectbitmap.getWidth()/2, effectbitmap.getHeight()-4*ChoiceActivity.density,effectbitmap.getWidth()/2,posY+4*ChoiceActivity.density,pt2);
		
		canvas.drawBitmap(thumb_bitmap, (int)((5*ChoiceActivity.density)), posY
				 - thumb_bitmap.getHeight() / 2, null);
		
	}

	/**
	 * Only the first layout pass is recorded; after that start_Top is no longer -1, so later
	 * passes leave the bounds alone, unless the real top was itself -1.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom ){
		super.onLayout(changed, left, top, right, bottom);
		// 如果未定义top则记录下来
		if (start_Top == -1) {
			start_Top = top;
			start_Left = left;
			start_Bottom = bottom;
			start_Right = right;
		}
	}

	
	/**
	 * levelNew is the last level computed by a drag or set by setGain; old_val is the last level
	 * handled, starting at -1.
	 */
	int levelNew;
	int old_val = -1,is_eq = 0;
	int rectArea = 0;
	/**
	 * returnstate carries the helpers' answer to onTouchEvent's return.
	 */
	boolean returnstate = false;
	/**
	 * The return value comes from returnstate, which the helpers set. Returning false on
	 * ACTION_DOWN tells Android the view does not want the gesture, so it gets no MOVE or UP
	 * events for it. Both finger-lift cases return true without clearing isFound, and every event
	 * calls invalidate.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Masking strips the pointer index, so a second finger's lift matches ACTION_POINTER_UP
		// here.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			this.onTouchDown(event);
			break;
		case MotionEvent.ACTION_POINTER_UP: // 第一个手指松开后
			returnstate = true;
			break;
		case MotionEvent.ACTION_UP: // 手指松开
			returnstate = true;
			break;
		case MotionEvent.ACTION_MOVE: // 手指移动
			this.onTouchMove(event);
			break;

		}
		
		invalidate();	
		
		return returnstate;
	}
	
	/**
	 * isFound is set only on ACTION_DOWN and decides whether every later move of that gesture
	 * takes effect.
	 */
	boolean isFound = false;
	
	/**
	 * Hit test against a circle. y is measured from old_dy, the last thumb centre, but x is
	 * measured from the view's left edge, not from the thumb. With rectArea 2000, a touch at x 10
	 * and 30 pixels below the thumb gives 100 + 900 = 1000 and starts a drag, while x 45 on the
	 * thumb's own row gives 2025 and does not.
	 */
	private void onTouchDown(MotionEvent event) {
		int x = (int) (event.getX() );
		int y = (int) (event.getY()-old_dy );
		if ((x * x + y * y) <= rectArea) {
			returnstate = true;
			isFound = true;
		} else {
			returnstate = false;
			isFound = false;
		}
	}

	/**
	 * Only a gesture that began on the thumb moves it; the finger's y becomes the thumb centre,
	 * clamped so the thumb stays on the track.
	 */
	private void onTouchMove(MotionEvent event) {
		
		if(isFound) {
			String othertag = "";
			posY = (int) (event.getY());
			if (posY < thumb_bitmap.getHeight() / 2) {
				posY = thumb_bitmap.getHeight() / 2;
			}
			if (posY >= maxDY + thumb_bitmap.getHeight() / 2) {
				posY = maxDY + thumb_bitmap.getHeight() / 2;
			}
			
			// The level is the share of travel above the bottom, scaled to maxVal and truncated.
			// Example: maxDY 200, thumb 40, maxVal 30, posY 120 gives (200 - 100) / 200 × 30 = 15;
			// at the top clamp it is 30 and at the bottom 0.
			levelNew = (int)((double)(maxDY-(posY-thumb_bitmap.getHeight()/2))/(double)maxDY*(double)maxVal);
			// Recentres the next ACTION_DOWN hit test on where the thumb now is.
			old_dy = posY;
			// Only a change of level reaches onsendData, so dragging within one step writes
			// nothing. Since old_val starts at -1, the first move of a fresh slider always counts,
			// and a setter's old_val makes a move to that same level count as no change.
			if(levelNew!=old_val) {
				if (is_eq == 1) {
					othertag = ("s" + String.format("%02d", commandArray) + String.format("%03d",commandID));
				}
				onsendData();
				// Set after onsendData, so the comparison above uses the level last written or
				// set.
				old_val = levelNew;
				
			}
			returnstate = true;
		} else {
			returnstate = false;
		}
	}
	
	
	/**
	 * Moves the thumb to show a level without writing to the data classes. Input is clamped to
	 * 0..30 whatever maxVal is, and the position uses integer maths: with maxDY 200, maxVal 30 and
	 * gain 15, 200 - 3000 / 30 = 100, plus the 20-pixel half thumb gives 120, the spot a drag
	 * reads as 15. postInvalidate lets this run off the UI thread.
	 */
	public void setGain(int gain) {
		if(gain>30) gain = 30;
		else  if(gain<0)  gain = 0;
		// Storing the level in old_val keeps the next drag from writing it again unless the level
		// changes.
		old_val = gain;
		levelNew = gain;
		posY = (int)((double)(maxDY-maxDY*gain/maxVal)+thumb_bitmap.getHeight()/2);
		old_dy = posY;
		postInvalidate();
	}
	
	
	private int commandType;
	private int commandArray;
	
	/**
	 * Unlike setGain, this leaves levelNew as it was and writes nothing to the data classes; the
	 * short is widened to int before the multiply.
	 */
	public void SetData(short data) {
		String othertag = "";
		if (is_eq == 1) {
			othertag = ("s" + String.format("%02d", commandArray) + String.format("%03d",commandID));
		}
		// Same position as setGain, with the half-thumb offset, but data is not clamped. old_dy
		// and old_val follow it, so the touch hit test and change detection use this position.
		posY =(int)((double)(maxDY-(data*maxDY/maxVal)))+thumb_bitmap.getHeight()/2;
		old_dy = posY;
		old_val = data;
		postInvalidate();
	}
	
	/**
	 * Each listed commandID maps to one static level field in one device data class and one cell
	 * of that class's sendDataMark table. The level is stored and the cell set to 1; nothing is
	 * transmitted from here, and an unlisted ID passes every branch and does nothing.
	 */
	private void onsendData() {
		
			
				// 110 to 114 fill the newat26NetData guitar fields, marking row 1, columns 6 to
				// 10.
				if(commandID == 110){
					newat26NetData.guitar_eq1_data  = levelNew;
					newat26NetData.sendDataMark[1][6]=1;	
				} else if(commandID == 111){
					newat26NetData.guitar_eq2_data  = levelNew;
					newat26NetData.sendDataMark[1][7]=1;			
				}  else if(commandID == 112){
					newat26NetData.guitar_eq3_data  = levelNew;
					newat26NetData.sendDataMark[1][8]=1;				
				}  else if(commandID == 113){
					newat26NetData.guitar_eq4_data  = levelNew;
					newat26NetData.sendDataMark[1][9]=1;					
				}  else if(commandID == 114){
					newat26NetData.guitar_eq5_data  = levelNew;
					newat26NetData.sendDataMark[1][10]=1;					
				}  else if(commandID == 120){  
					// 120 to 124 fill the newat26NetData mic fields, row 2, columns 4 to 8.
					newat26NetData.mic_eq1_data  = levelNew;
					newat26NetData.sendDataMark[2][4]=1;						
				}  else if(commandID == 121){  
					newat26NetData.mic_eq2_data  = levelNew;
					newat26NetData.sendDataMark[2][5]=1;						
				}  else if(commandID == 122){  
					newat26NetData.mic_eq3_data  = levelNew;
					newat26NetData.sendDataMark[2][6]=1;						
				}  else if(commandID == 123){  
					newat26NetData.mic_eq4_data  = levelNew;
					newat26NetData.sendDataMark[2][7]=1;						
				}  else if(commandID == 124){
					newat26NetData.mic_eq5_data  = levelNew;
					newat26NetData.sendDataMark[2][8]=1;						
				}	else if(commandID == 431){  
					// 431 to 437 fill the d55NetData aux fields, row 3, columns 11 to 17.
					d55NetData.aux_eq1_data  = levelNew;
					d55NetData.sendDataMark[3][11]=1;						
				}  else if(commandID == 432){  
					d55NetData.aux_eq2_data  = levelNew;
					d55NetData.sendDataMark[3][12]=1;						
				}  else if(commandID == 433){  
					d55NetData.aux_eq3_data  = levelNew;
					d55NetData.sendDataMark[3][13]=1;						
				}  else if(commandID == 434){  
					d55NetData.aux_eq4_data  = levelNew;
					d55NetData.sendDataMark[3][14]=1;						
				}  else if(commandID == 435){  
					d55NetData.aux_eq5_data  = levelNew;
					d55NetData.sendDataMark[3][15]=1;						
				}  else if(commandID == 436){  
					d55NetData.aux_eq6_data  = levelNew;
					d55NetData.sendDataMark[3][16]=1;						
				}  else if(commandID == 437){  
					d55NetData.aux_eq7_data  = levelNew;
					d55NetData.sendDataMark[3][17]=1;							
				}  else if(commandID == 451){  
					// 451 to 457 fill the same-named aux fields and the same cells in
					// mic_k_NetData.
					mic_k_NetData.aux_eq1_data  = levelNew;
					mic_k_NetData.sendDataMark[3][11]=1;
				}  else if(commandID == 452){  
					mic_k_NetData.aux_eq2_data  = levelNew;
					mic_k_NetData.sendDataMark[3][12]=1;
				}  else if(commandID == 453){  
					mic_k_NetData.aux_eq3_data  = levelNew;
					mic_k_NetData.sendDataMark[3][13]=1;
				}  else if(commandID == 454){  
					mic_k_NetData.aux_eq4_data  = levelNew;
					mic_k_NetData.sendDataMark[3][14]=1;
				}  else if(commandID == 455){  
					mic_k_NetData.aux_eq5_data  = levelNew;
					mic_k_NetData.sendDataMark[3][15]=1;
				}  else if(commandID == 456){  
					mic_k_NetData.aux_eq6_data  = levelNew;
					mic_k_NetData.sendDataMark[3][16]=1;
				}  else if(commandID == 457){  
					mic_k_NetData.aux_eq7_data  = levelNew;
					mic_k_NetData.sendDataMark[3][17]=1;
				}  else if(commandID == 461){  
					// 461 to 467 fill the mic_k_NetData mic fields, row 2, columns 10 to 13 and
					// then 16 to 18.
					mic_k_NetData.mic_eq1_data  = levelNew;
					mic_k_NetData.sendDataMark[2][10]=1;
				}  else if(commandID == 462){  
					mic_k_NetData.mic_eq2_data  = levelNew;
					mic_k_NetData.sendDataMark[2][11]=1;
				}  else if(commandID == 463){  
					mic_k_NetData.mic_eq3_data  = levelNew;
					mic_k_NetData.sendDataMark[2][12]=1;
				}  else if(commandID == 464){  
					mic_k_NetData.mic_eq4_data  = levelNew;
					mic_k_NetData.sendDataMark[2][13]=1;
				}  else if(commandID == 465){  
					mic_k_NetData.mic_eq5_data  = levelNew;
					mic_k_NetData.sendDataMark[2][16]=1;
				}  else if(commandID == 466){  
					mic_k_NetData.mic_eq6_data  = levelNew;
					mic_k_NetData.sendDataMark[2][17]=1;
				}  else if(commandID == 467){  
					mic_k_NetData.mic_eq7_data  = levelNew;
					mic_k_NetData.sendDataMark[2][18]=1;
				}  else if(commandID == 441){  
					// 441 to 447 fill the d55NetData mic fields, row 2, columns 9 to 15; they come
					// after the 46x branches, so the chain is not in numeric order.
					d55NetData.mic_eq1_data  = levelNew;
					d55NetData.sendDataMark[2][9]=1;								
				}  else if(commandID == 442){  
					d55NetData.mic_eq2_data  = levelNew;
					d55NetData.sendDataMark[2][10]=1;							
				}  else if(commandID == 443){  
					d55NetData.mic_eq3_data  = levelNew;
					d55NetData.sendDataMark[2][11]=1;								
				}  else if(commandID == 444){  
					d55NetData.mic_eq4_data  = levelNew;
					d55NetData.sendDataMark[2][12]=1;								
				}  else if(commandID == 445){  
					d55NetData.mic_eq5_data  = levelNew;
					d55NetData.sendDataMark[2][13]=1;								
				}  else if(commandID == 446){  
					d55NetData.mic_eq6_data  = levelNew;
					d55NetData.sendDataMark[2][14]=1;								
				}  else if(commandID == 447){  
					d55NetData.mic_eq7_data  = levelNew;
					d55NetData.sendDataMark[2][15]=1;				
				}   else if(commandID == 521){  
					// 521 to 527 fill the SG25_08NetData guitar fields, row 1, columns 4 to 10;
					// from here the units digit 1 to 7 picks the band and the tens digit the
					// group.
					SG25_08NetData.guitar_eq1_data  = levelNew;
					SG25_08NetData.sendDataMark[1][4]=1;	
				}  else if(commandID == 522){  
					SG25_08NetData.guitar_eq2_data  = levelNew;
					SG25_08NetData.sendDataMark[1][5]=1;	
				}  else if(commandID == 523){  
					SG25_08NetData.guitar_eq3_data  = levelNew;
					SG25_08NetData.sendDataMark[1][6]=1;							
				}  else if(commandID == 524){  
					SG25_08NetData.guitar_eq4_data  = levelNew;
					SG25_08NetData.sendDataMark[1][7]=1;							
				}  else if(commandID == 525){  
					SG25_08NetData.guitar_eq5_data  = levelNew;
					SG25_08NetData.sendDataMark[1][8]=1;						
				}  else if(commandID == 526){  
					SG25_08NetData.guitar_eq6_data  = levelNew;
					SG25_08NetData.sendDataMark[1][9]=1;						
				}  else if(commandID == 527){  
					SG25_08NetData.guitar_eq7_data  = levelNew;
					SG25_08NetData.sendDataMark[1][10]=1;								
				} else if(commandID == 531){  
					// 531 to 537 fill the SG25_08NetData aux fields, row 3, columns 2 to 8.
					SG25_08NetData.aux_eq1_data  = levelNew;
					SG25_08NetData.sendDataMark[3][2]=1;								
				}  else if(commandID == 532){  
					SG25_08NetData.aux_eq2_data  = levelNew;
					SG25_08NetData.sendDataMark[3][3]=1;									
				}  else if(commandID == 533){  
					SG25_08NetData.aux_eq3_data  = levelNew;
					SG25_08NetData.sendDataMark[3][4]=1;									
				}  else if(commandID == 534){  
					SG25_08NetData.aux_eq4_data  = levelNew;
					SG25_08NetData.sendDataMark[3][5]=1;													
				}  else if(commandID == 535){  
					SG25_08NetData.aux_eq5_data  = levelNew;
					SG25_08NetData.sendDataMark[3][6]=1;														
				}  else if(commandID == 536){  
					SG25_08NetData.aux_eq6_data  = levelNew;
					SG25_08NetData.sendDataMark[3][7]=1;															
				}  else if(commandID == 537){  
					SG25_08NetData.aux_eq7_data  = levelNew;
					SG25_08NetData.sendDataMark[3][8]=1;																
				} else if(commandID == 541){  
					// 541 to 547 fill the SG25_08NetData mic fields, row 2, columns 2 to 8.
					SG25_08NetData.mic_eq1_data  = levelNew;
					SG25_08NetData.sendDataMark[2][2]=1;								
				}  else if(commandID == 542){  
					SG25_08NetData.mic_eq2_data  = levelNew;
					SG25_08NetData.sendDataMark[2][3]=1;									
				}  else if(commandID == 543){  
					SG25_08NetData.mic_eq3_data  = levelNew;
					SG25_08NetData.sendDataMark[2][4]=1;									
				}  else if(commandID == 544){  
					SG25_08NetData.mic_eq4_data  = levelNew;
					SG25_08NetData.sendDataMark[2][5]=1;													
				}  else if(commandID == 545){  
					SG25_08NetData.mic_eq5_data  = levelNew;
					SG25_08NetData.sendDataMark[2][6]=1;														
				}  else if(commandID == 546){  
					SG25_08NetData.mic_eq6_data  = levelNew;
					SG25_08NetData.sendDataMark[2][7]=1;															
				}  else if(commandID == 547){  
					SG25_08NetData.mic_eq7_data  = levelNew;
					SG25_08NetData.sendDataMark[2][8]=1;	
				}  else if(commandID == 551){  
					// 551 to 557 fill the SG25_08NetData mic2 fields, row 5, columns 2 to 8.
					SG25_08NetData.mic2_eq1_data  = levelNew;
					SG25_08NetData.sendDataMark[5][2]=1;								
				}  else if(commandID == 552){  
					SG25_08NetData.mic2_eq2_data  = levelNew;
					SG25_08NetData.sendDataMark[5][3]=1;									
				}  else if(commandID == 553){  
					SG25_08NetData.mic2_eq3_data  = levelNew;
					SG25_08NetData.sendDataMark[5][4]=1;									
				}  else if(commandID == 554){  
					SG25_08NetData.mic2_eq4_data  = levelNew;
					SG25_08NetData.sendDataMark[5][5]=1;													
				}  else if(commandID == 555){  
					SG25_08NetData.mic2_eq5_data  = levelNew;
					SG25_08NetData.sendDataMark[5][6]=1;														
				}  else if(commandID == 556){  
					SG25_08NetData.mic2_eq6_data  = levelNew;
					SG25_08NetData.sendDataMark[5][7]=1;															
				}  else if(commandID == 557){  
					SG25_08NetData.mic2_eq7_data  = levelNew;
					SG25_08NetData.sendDataMark[5][8]=1;	
				}	else if(commandID == 621){  
					// 621 to 657 repeat the SG25_08NetData layout for at208sNetData: guitar in row
					// 1, columns 4 to 10, then aux, mic and mic2 in rows 3, 2 and 5, columns 2 to
					// 8.
					at208sNetData.guitar_eq1_data  = levelNew;
					at208sNetData.sendDataMark[1][4]=1;	
				}  else if(commandID == 622){  
					at208sNetData.guitar_eq2_data  = levelNew;
					at208sNetData.sendDataMark[1][5]=1;	
				}  else if(commandID == 623){  
					at208sNetData.guitar_eq3_data  = levelNew;
					at208sNetData.sendDataMark[1][6]=1;							
				}  else if(commandID == 624){  
					at208sNetData.guitar_eq4_data  = levelNew;
					at208sNetData.sendDataMark[1][7]=1;							
				}  else if(commandID == 625){  
					at208sNetData.guitar_eq5_data  = levelNew;
					at208sNetData.sendDataMark[1][8]=1;						
				}  else if(commandID == 626){  
					at208sNetData.guitar_eq6_data  = levelNew;
					at208sNetData.sendDataMark[1][9]=1;						
				}  else if(commandID == 627){  
					at208sNetData.guitar_eq7_data  = levelNew;
					at208sNetData.sendDataMark[1][10]=1;								
				} else if(commandID == 631){  
					at208sNetData.aux_eq1_data  = levelNew;
					at208sNetData.sendDataMark[3][2]=1;								
				}  else if(commandID == 632){  
					at208sNetData.aux_eq2_data  = levelNew;
					at208sNetData.sendDataMark[3][3]=1;									
				}  else if(commandID == 633){  
					at208sNetData.aux_eq3_data  = levelNew;
					at208sNetData.sendDataMark[3][4]=1;									
				}  else if(commandID == 634){  
					at208sNetData.aux_eq4_data  = levelNew;
					at208sNetData.sendDataMark[3][5]=1;												
				}  else if(commandID == 635){  
					at208sNetData.aux_eq5_data  = levelNew;
					at208sNetData.sendDataMark[3][6]=1;														
				}  else if(commandID == 636){  
					at208sNetData.aux_eq6_data  = levelNew;
					at208sNetData.sendDataMark[3][7]=1;															
				}  else if(commandID == 637){  
					at208sNetData.aux_eq7_data  = levelNew;
					at208sNetData.sendDataMark[3][8]=1;																
				} else if(commandID == 641){  
					at208sNetData.mic_eq1_data  = levelNew;
					at208sNetData.sendDataMark[2][2]=1;								
				}  else if(commandID == 642){  
					at208sNetData.mic_eq2_data  = levelNew;
					at208sNetData.sendDataMark[2][3]=1;									
				}  else if(commandID == 643){  
					at208sNetData.mic_eq3_data  = levelNew;
					at208sNetData.sendDataMark[2][4]=1;									
				}  else if(commandID == 644){  
					at208sNetData.mic_eq4_data  = levelNew;
					at208sNetData.sendDataMark[2][5]=1;													
				}  else if(commandID == 645){  
					at208sNetData.mic_eq5_data  = levelNew;
					at208sNetData.sendDataMark[2][6]=1;														
				}  else if(commandID == 646){  
					at208sNetData.mic_eq6_data  = levelNew;
					at208sNetData.sendDataMark[2][7]=1;															
				}  else if(commandID == 647){  
					at208sNetData.mic_eq7_data  = levelNew;
					at208sNetData.sendDataMark[2][8]=1;	
				}  else if(commandID == 651){  
					at208sNetData.mic2_eq1_data  = levelNew;
					at208sNetData.sendDataMark[5][2]=1;								
				}  else if(commandID == 652){  
					at208sNetData.mic2_eq2_data  = levelNew;
					at208sNetData.sendDataMark[5][3]=1;									
				}  else if(commandID == 653){  
					at208sNetData.mic2_eq3_data  = levelNew;
					at208sNetData.sendDataMark[5][4]=1;									
				}  else if(commandID == 654){  
					at208sNetData.mic2_eq4_data  = levelNew;
					at208sNetData.sendDataMark[5][5]=1;													
				}  else if(commandID == 655){  
					at208sNetData.mic2_eq5_data  = levelNew;
					at208sNetData.sendDataMark[5][6]=1;														
				}  else if(commandID == 656){  
					at208sNetData.mic2_eq6_data  = levelNew;
					at208sNetData.sendDataMark[5][7]=1;															
				}  else if(commandID == 657){  
					at208sNetData.mic2_eq7_data  = levelNew;
					at208sNetData.sendDataMark[5][8]=1;	
				} else if(commandID == 331){  
					// 331 to 347 give ag1000NetData the aux group in row 3 and the mic group in
					// row 2, both columns 2 to 8, with no guitar or mic2 group.
					ag1000NetData.aux_eq1_data  = levelNew;
					ag1000NetData.sendDataMark[3][2]=1;								
				}  else if(commandID == 332){  
					ag1000NetData.aux_eq2_data  = levelNew;
					ag1000NetData.sendDataMark[3][3]=1;									
				}  else if(commandID == 333){  
					ag1000NetData.aux_eq3_data  = levelNew;
					ag1000NetData.sendDataMark[3][4]=1;									
				}  else if(commandID == 334){  
					ag1000NetData.aux_eq4_data  = levelNew;
					ag1000NetData.sendDataMark[3][5]=1;													
				}  else if(commandID == 335){  
					ag1000NetData.aux_eq5_data  = levelNew;
					ag1000NetData.sendDataMark[3][6]=1;														
				}  else if(commandID == 336){  
					ag1000NetData.aux_eq6_data  = levelNew;
					ag1000NetData.sendDataMark[3][7]=1;															
				}  else if(commandID == 337){  
					ag1000NetData.aux_eq7_data  = levelNew;
					ag1000NetData.sendDataMark[3][8]=1;																
				} else if(commandID == 341){  
					ag1000NetData.mic_eq1_data  = levelNew;
					ag1000NetData.sendDataMark[2][2]=1;								
				}  else if(commandID == 342){  
					ag1000NetData.mic_eq2_data  = levelNew;
					ag1000NetData.sendDataMark[2][3]=1;									
				}  else if(commandID == 343){  
					ag1000NetData.mic_eq3_data  = levelNew;
					ag1000NetData.sendDataMark[2][4]=1;									
				}  else if(commandID == 344){  
					ag1000NetData.mic_eq4_data  = levelNew;
					ag1000NetData.sendDataMark[2][5]=1;													
				}  else if(commandID == 345){  
					ag1000NetData.mic_eq5_data  = levelNew;
					ag1000NetData.sendDataMark[2][6]=1;														
				}  else if(commandID == 346){  
					ag1000NetData.mic_eq6_data  = levelNew;
					ag1000NetData.sendDataMark[2][7]=1;															
				}  else if(commandID == 347){  
					ag1000NetData.mic_eq7_data  = levelNew;
					ag1000NetData.sendDataMark[2][8]=1;	
				}
	}
	
	
}
