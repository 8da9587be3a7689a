/*
 * Turns stored parameter values into a pointer angle and finger drags back into values. Every
 * refurbish call goes through turnTo, which clamps the value, records maxValue and value, and sets
 * deta_degree, the angle onDraw rotates the drawable by. onTouchEvent tracks the finger's angle
 * around the centre, maps it onto 0..maxValue, and hands a changed value with the view's Integer
 * tag to onsendData. Subclasses override onsendData to drive other NetData classes and reuse the
 * dial unchanged; value, maxValue and deta_degree are shared with them, and turnTo keeps the three
 * in step.
 */
package cn.com.valdador.model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.valdador.model.ag1000.ag1000NetData;
import cn.com.valdador.model.at208s.at208sNetData;
import cn.com.valdador.model.at5_08.SG25_08NetData;
import cn.com.valdador.model.d50.d50NetData;
import cn.com.valdador.model.d55.d55NetData;
import cn.com.valdador.model.mic_k.mic_k_NetData;
import cn.com.valdador.model.odak_at408_newat26.newat26NetData;

/**
 * A rotary knob. The pointer runs over a 300 degree dial, from -150 degrees (value 0) to +150
 * degrees (the top of the knob's range). The tag set by the screen tells the knob which parameter
 * it drives: a drag stores the new value in that NetData field, raises the field's sendDataMark
 * cell, and only then calls OnMove. The refurbish calls only turn the pointer to a stored value;
 * each variant has its own range, and a drag uses the range of the last refurbish.
 */
public class myRotatView extends View {

	// Ranges of the refurbish variants. Levels run 0..50 (ag1000formtrans, the wanghong labels at
	// 2 % a step), refurbish5 tones 0..15 and refurbish11 gains 0..21 (the at208s protocol notes),
	// refurbish12 tones 0..24 (the same knobs take refurbishall(v, 24) on mic_k), refurbish8 tones
	// 0..24 too, and the other effect and gain variants 0..30 (0x1e in the at208s notes).
	static final int MAX = 50, MAX1 = 30, MAX4 = 30, MAX5 = 15, MAX8 = 24, MAX9 = 30, MAX10 = 30,
			MAX11 = 21, MAX12 = 24;

	/**
	 * Null until setRotatDrawableResource runs; until then the view measures to its minimum size
	 * and draws nothing.
	 */
	private Drawable drawable;
	/**
	 * Factors on the drawable's intrinsic size, used alike by onMeasure and onDraw, so the view
	 * and the knob it draws keep one size.
	 */
	private float scaleX = 1, scaleY = 1;

	// The pointer angle, the finger's angle while dragging, and the last angle the finger had.
	float deta_degree = -150;
	/**
	 * touch_degree is clamped to -150..150 and keeps fractions of a step; last_degree is a raw
	 * angleOf reading in -180..180.
	 */
	private float touch_degree, last_degree;
	/**
	 * value 0 matches the starting angle of -150, and maxValue starts on the 0..50 range.
	 * Subclasses read and set these directly, as mp8RotatButton sets maxValue; a drag stores only
	 * a step that differs from value.
	 */
	int value = 0, maxValue = MAX;

	/**
	 * Only one listener is kept; a later set replaces it, and with null a drag still stores and
	 * turns but tells no one.
	 */
	private OnMoveActionListener onMoveActionListener;

	public myRotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Called after onsendData has stored the value, with the view's tag and the new step, and
	 * never for a step the tag could not store.
	 */
	public interface OnMoveActionListener {
		void OnMove(int tag, int value);
	}

	public void setOnMoveActionListener(OnMoveActionListener l) {
		onMoveActionListener = l;
	}

	/** Draws this drawable as the turning part of the knob, scaled by sx and sy. */
	public void setRotatDrawableResource(int id, float sx, float sy) {
		// The drawable is fetched once here and kept; the layout is requested because onMeasure
		// sizes the view from it.
		drawable = getResources().getDrawable(id);
		scaleX = sx;
		scaleY = sy;
		requestLayout();
		invalidate();
	}

	/**
	 * Each refurbish variant passes its own range to turnTo, which replaces maxValue, so the next
	 * drag uses the range of whichever variant ran last: after refurbish5 a drag steps over 0..15.
	 */
	public void refurbish(int data) {
		turnTo(data, MAX);
	}

	public void refurbish1(int data) {
		turnTo(data, MAX1);
	}

	public void refurbish4(int data) {
		turnTo(data, MAX4);
	}

	public void refurbish5(int data) {
		turnTo(data, MAX5);
	}

	public void refurbish8(int data) {
		turnTo(data, MAX8);
	}

	public void refurbish9(int data) {
		turnTo(data, MAX9);
	}

	public void refurbish10(int data) {
		turnTo(data, MAX10);
	}

	public void refurbish11(int data) {
		turnTo(data, MAX11);
	}

	public void refurbish12(int data) {
		turnTo(data, MAX12);
	}

	/**
	 * Lets the caller pick any range; a max of 0 or less is ignored by turnTo, leaving value,
	 * range and angle as they were.
	 */
	public void refurbishall(int data, int max) {
		turnTo(data, max);
	}

	/** Turns the pointer to data on a 0..max dial; nothing is stored or sent. */
	void turnTo(int data, int max) {
		// Guards the division below; a zero range would otherwise give an infinite or NaN angle.
		if (max <= 0) {
			return;
		}
		// Out-of-range data is clamped, not refused: refurbish(60) on a 0..50 dial sets value 50
		// and the pointer to +150.
		if (data < 0) {
			data = 0;
		} else if (data > max) {
			data = max;
		}
		maxValue = max;
		value = data;
		// Float division keeps fractional angles: data 25 of 50 gives 0 degrees, straight up, and
		// data 1 of 21 gives about -135.7.
		deta_degree = (float) data * 300 / max - 150;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no drawable both sizes stay 0 and the view falls back to its suggested minimum,
		// taken from its background or minimum size.
		int w = 0, h = 0;
		if (drawable != null) {
			w = (int) (drawable.getIntrinsicWidth() * scaleX);
			h = (int) (drawable.getIntrinsicHeight() * scaleY);
		}
		// resolveSize lets an exact or smaller size from the parent win over the drawable's size.
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		// Computed as in onMeasure, so in a view measured to the drawable the knob fills it
		// exactly.
		int w = (int) (drawable.getIntrinsicWidth() * scaleX);
		int h = (int) (drawable.getIntrinsicHeight() * scaleY);
		// A drawable without a size (a colour or a shape) fills the view.
		if (w <= 0 || h <= 0 || w > getWidth() || h > getHeight()) {
			// The knob is forced square on the view's shorter side: a 100 by 80 view with a 120
			// pixel drawable draws it 80 by 80.
			w = Math.min(getWidth(), getHeight());
			h = w;
		}
		// The bounds below centre the drawable on the same point the canvas turns about, so the
		// knob spins in place.
		int cx = getWidth() / 2, cy = getHeight() / 2;
		// save and restore keep the rotation from applying to anything drawn on this canvas after
		// the knob.
		canvas.save();
		canvas.rotate(deta_degree, cx, cy);
		drawable.setBounds(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** The finger's angle around the centre: 0 at twelve o'clock, growing clockwise. */
	private float angleOf(MotionEvent event) {
		// Screen y grows downward, so dy is flipped to make up positive; atan2(dx, dy) then gives
		// 90 to the right, -90 to the left and 180 or -180 straight down.
		double dx = event.getX() - getWidth() / 2.0;
		double dy = getHeight() / 2.0 - event.getY();
		return (float) Math.toDegrees(Math.atan2(dx, dy));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// The drag follows the change of the finger's angle, so the knob does not jump to
			// where it is touched.
			touch_degree = deta_degree;
			// The first move's change of angle is measured from here.
			last_degree = angleOf(event);
			if (getParent() != null) {
				// Stops a scrolling parent from taking the gesture over once the finger moves.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float now = angleOf(event);
			float delta = now - last_degree;
			// Crossing six o'clock makes angleOf jump between +180 and -180; folding delta back
			// into -180..180 keeps the turn small: from 170 to -170 is +20, not -340.
			if (delta > 180) {
				delta -= 360;
			} else if (delta < -180) {
				delta += 360;
			}
			last_degree = now;
			// touch_degree accumulates the finger's turns and is then clamped, so turning past an
			// end adds no travel that must be undone before the knob moves back.
			touch_degree += delta;
			if (touch_degree < -150) {
				touch_degree = -150;
			} else if (touch_degree > 150) {
				touch_degree = 150;
			}
			// Maps -150..150 onto 0..maxValue and rounds to the nearest step: at 0 degrees a 0..50
			// dial gives 25, and a 0..21 dial gives 10.5, rounded to 11.
			int newValue = Math.round((touch_degree + 150) * maxValue / 300);
			// The pointer turns in whole steps, and only when the value could be stored: a knob
			// whose tag has no field stays still.
			if (newValue != value && getTag() instanceof Integer
					&& onsendData(((Integer) getTag()).intValue(), newValue)) {
				// turnTo snaps deta_degree to the step's angle while touch_degree keeps the
				// finger's exact angle, so small moves inside one step leave the pointer still.
				turnTo(newValue, maxValue);
				if (onMoveActionListener != null) {
					// The tag is read again here; onsendData has already stored and marked the
					// value by now.
					onMoveActionListener.OnMove(((Integer) getTag()).intValue(), newValue);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Lifting the finger needs no settling: the pointer already sits on a whole step, and
			// touch_degree is reset from deta_degree on the next press.
			return true;
		}
		return true;
	}

	/**
	 * Stores data in the NetData field that the tag stands for and raises the sendDataMark cell
	 * that sends it; a field that no cell sends is only stored. The tags are global: a tag used on
	 * two screens drives the same field. Returns false for a tag with no field.
	 */
	boolean onsendData(int tag, int data) {
		switch (tag) {
		// The hundreds digit picks the NetData class: 1xx newat26, 3xx ag1000, 5xx d50, 6xx d55,
		// 7xx mic_k, 8xx SG25_08 and 9xx at208s. Labels listed together, such as 100 and 110,
		// store the same field and raise the same cell.
		case 100: case 110: newat26NetData.guitar_volume = data; newat26NetData.sendDataMark[1][0] = 1; break;
		// In this block the tens digit follows the row: 11x guitar in row 1, 12x mic in row 2, 13x
		// aux in row 3, 14x effects in row 4, and 100 to 102 repeat the volumes of 110, 120 and
		// 130.
		case 101: case 120: newat26NetData.mic_volume = data; newat26NetData.sendDataMark[2][0] = 1; break;
		case 102: case 130: newat26NetData.aux_volume = data; newat26NetData.sendDataMark[3][0] = 1; break;
		case 111: newat26NetData.guitar_reverb_level = data; newat26NetData.sendDataMark[1][1] = 1; break;
		case 112: newat26NetData.guitar_echo_level = data; newat26NetData.sendDataMark[1][2] = 1; break;
		case 113: newat26NetData.guitar_gain = data; newat26NetData.sendDataMark[1][4] = 1; break;
		// The second set of guitar knobs drives the *1 or the *2 field, as modulation type 1 or 2
		// is chosen; with the modulation off they have no field.
		case 114:
			if (newat26NetData.guitar_b_modulation == 1) newat26NetData.guitar_b_level1 = data;
			else if (newat26NetData.guitar_b_modulation == 2) newat26NetData.guitar_b_level2 = data;
			else return false;
			// Both the *1 and the *2 field raise this same cell; guitar_b_modulation is read at
			// drag time, so changing it redirects the next drag to the other field.
			newat26NetData.sendDataMark[1][12] = 1;
			break;
		case 115:
			if (newat26NetData.guitar_b_modulation == 1) newat26NetData.guitar_b_tone1 = data;
			else if (newat26NetData.guitar_b_modulation == 2) newat26NetData.guitar_b_tone2 = data;
			else return false;
			newat26NetData.sendDataMark[1][13] = 1;
			break;
		case 116:
			if (newat26NetData.guitar_b_modulation == 1) newat26NetData.guitar_b_gain1 = data;
			else if (newat26NetData.guitar_b_modulation == 2) newat26NetData.guitar_b_gain2 = data;
			else return false;
			newat26NetData.sendDataMark[1][14] = 1;
			break;
		case 121: newat26NetData.mic_reverb_level = data; newat26NetData.sendDataMark[2][1] = 1; break;
		case 122: newat26NetData.mic_echo_level = data; newat26NetData.sendDataMark[2][2] = 1; break;
		case 131: newat26NetData.aux_bass = data; newat26NetData.sendDataMark[3][1] = 1; break;
		case 132: newat26NetData.aux_high = data; newat26NetData.sendDataMark[3][2] = 1; break;
		case 140: newat26NetData.effect_r_delay = data; newat26NetData.sendDataMark[4][0] = 1; break;
		case 141: newat26NetData.effect_r_time = data; newat26NetData.sendDataMark[4][1] = 1; break;
		case 142: newat26NetData.effect_e_count = data; newat26NetData.sendDataMark[4][2] = 1; break;
		case 143: newat26NetData.effect_e_time = data; newat26NetData.sendDataMark[4][3] = 1; break;
		// The ag1000 tags: 300 and 301 set row 0 cells 8 and 9, 351 cell 10, and the mic and aux
		// tone knobs use cells 9 to 11 of rows 2 and 3.
		case 300: ag1000NetData.gofang_volume_data = data; ag1000NetData.sendDataMark[0][8] = 1; break;
		case 301: ag1000NetData.jiangting_volume_data = data; ag1000NetData.sendDataMark[0][9] = 1; break;
		case 302: case 320: ag1000NetData.mic_volume = data; ag1000NetData.sendDataMark[2][0] = 1; break;
		case 303: case 330: ag1000NetData.aux_volume = data; ag1000NetData.sendDataMark[3][0] = 1; break;
		// The two maximum-volume knobs raise cells in row 4 (11 for mic, 10 for aux), not in the
		// mic or aux rows.
		case 322: ag1000NetData.mic_volume_max_data = data; ag1000NetData.sendDataMark[4][11] = 1; break;
		case 323: ag1000NetData.mic_bass_data = data; ag1000NetData.sendDataMark[2][9] = 1; break;
		case 324: ag1000NetData.mic_middle_data = data; ag1000NetData.sendDataMark[2][10] = 1; break;
		case 325: ag1000NetData.mic_high_data = data; ag1000NetData.sendDataMark[2][11] = 1; break;
		case 331: ag1000NetData.aux_bass_data = data; ag1000NetData.sendDataMark[3][9] = 1; break;
		case 332: ag1000NetData.aux_middle_data = data; ag1000NetData.sendDataMark[3][10] = 1; break;
		case 333: ag1000NetData.aux_high_data = data; ag1000NetData.sendDataMark[3][11] = 1; break;
		case 334: ag1000NetData.aux_volume_max_data = data; ag1000NetData.sendDataMark[4][10] = 1; break;
		case 340: ag1000NetData.effect_time_data = data; ag1000NetData.sendDataMark[4][0] = 1; break;
		case 341: ag1000NetData.effect_volume_data = data; ag1000NetData.sendDataMark[4][1] = 1; break;
		case 351: ag1000NetData.wanghong_volume = data; ag1000NetData.sendDataMark[0][10] = 1; break;
		// The d50 block: 501, 520 and 550 all drive mic_volume and 502, 530 and 552 aux_volume, so
		// the x5x knobs share the channel volumes.
		case 500: case 510: d50NetData.guitar_volume = data; d50NetData.sendDataMark[1][0] = 1; break;
		case 501: case 520: case 550: d50NetData.mic_volume = data; d50NetData.sendDataMark[2][0] = 1; break;
		case 502: case 530: case 552: d50NetData.aux_volume = data; d50NetData.sendDataMark[3][0] = 1; break;
		case 511: d50NetData.guitar_reverb_level = data; d50NetData.sendDataMark[1][1] = 1; break;
		case 512: d50NetData.guitar_echo_level = data; d50NetData.sendDataMark[1][2] = 1; break;
		// 513, 515, 524 and 532 only store their field; true is still returned, so the pointer
		// turns and OnMove fires as for any other tag.
		case 513: d50NetData.guitar_gain = data; break;
		case 514: d50NetData.guitar_bass_data = data; d50NetData.sendDataMark[1][3] = 1; break;
		case 515: d50NetData.guitar_middle_data = data; break;
		case 516: d50NetData.guitar_high_data = data; d50NetData.sendDataMark[1][4] = 1; break;
		case 521: d50NetData.mic_reverb_data = data; d50NetData.sendDataMark[2][1] = 1; break;
		case 522: d50NetData.mic_echo_data = data; d50NetData.sendDataMark[2][2] = 1; break;
		case 523: d50NetData.mic_bass_data = data; d50NetData.sendDataMark[2][6] = 1; break;
		case 524: d50NetData.mic_middle_data = data; break;
		case 525: d50NetData.mic_high_data = data; d50NetData.sendDataMark[2][7] = 1; break;
		case 531: d50NetData.aux_bass_data = data; d50NetData.sendDataMark[3][8] = 1; break;
		case 532: d50NetData.aux_middle_data = data; break;
		case 533: d50NetData.aux_high_data = data; d50NetData.sendDataMark[3][9] = 1; break;
		case 540: d50NetData.reverb_time_data = data; d50NetData.sendDataMark[4][0] = 1; break;
		case 541: d50NetData.echo_count_data = data; d50NetData.sendDataMark[4][1] = 1; break;
		case 542: d50NetData.echo_time_data = data; d50NetData.sendDataMark[4][2] = 1; break;
		// Cell [4][3] is raised by both 551 and 553, each adding its own second cell, [4][4] or
		// [4][5].
		case 551: d50NetData.jiangting_volume_data = data; d50NetData.sendDataMark[4][3] = 1; d50NetData.sendDataMark[4][4] = 1; break;
		case 553: d50NetData.gofang_volume_data = data; d50NetData.sendDataMark[4][3] = 1; d50NetData.sendDataMark[4][5] = 1; break;
		// The d55 block repeats the d50 tags plus 100 with the same fields and cells, but has no
		// 651 or 653 case, so those tags return false.
		case 600: case 610: d55NetData.guitar_volume = data; d55NetData.sendDataMark[1][0] = 1; break;
		case 601: case 620: case 650: d55NetData.mic_volume = data; d55NetData.sendDataMark[2][0] = 1; break;
		case 602: case 630: case 652: d55NetData.aux_volume = data; d55NetData.sendDataMark[3][0] = 1; break;
		case 611: d55NetData.guitar_reverb_level = data; d55NetData.sendDataMark[1][1] = 1; break;
		case 612: d55NetData.guitar_echo_level = data; d55NetData.sendDataMark[1][2] = 1; break;
		case 613: d55NetData.guitar_gain = data; break;
		case 614: d55NetData.guitar_bass_data = data; d55NetData.sendDataMark[1][3] = 1; break;
		case 615: d55NetData.guitar_middle_data = data; break;
		case 616: d55NetData.guitar_high_data = data; d55NetData.sendDataMark[1][4] = 1; break;
		case 621: d55NetData.mic_reverb_data = data; d55NetData.sendDataMark[2][1] = 1; break;
		case 622: d55NetData.mic_echo_data = data; d55NetData.sendDataMark[2][2] = 1; break;
		case 623: d55NetData.mic_bass_data = data; d55NetData.sendDataMark[2][6] = 1; break;
		case 624: d55NetData.mic_middle_data = data; break;
		case 625: d55NetData.mic_high_data = data; d55NetData.sendDataMark[2][7] = 1; break;
		case 631: d55NetData.aux_bass_data = data; d55NetData.sendDataMark[3][8] = 1; break;
		case 632: d55NetData.aux_middle_data = data; break;
		case 633: d55NetData.aux_high_data = data; d55NetData.sendDataMark[3][9] = 1; break;
		case 640: d55NetData.reverb_time_data = data; d55NetData.sendDataMark[4][0] = 1; break;
		case 641: d55NetData.echo_count_data = data; d55NetData.sendDataMark[4][1] = 1; break;
		case 642: d55NetData.echo_time_data = data; d55NetData.sendDataMark[4][2] = 1; break;
		case 700: case 710: mic_k_NetData.guitar_volume = data; mic_k_NetData.sendDataMark[1][0] = 1; break;
		case 701: case 720: case 750: mic_k_NetData.mic_volume = data; mic_k_NetData.sendDataMark[2][0] = 1; break;
		case 702: case 730: case 752: mic_k_NetData.aux_volume = data; mic_k_NetData.sendDataMark[3][0] = 1; break;
		// mic_k keeps the d50 tag layout but marks guitar reverb at [1][5], guitar bass at [1][6]
		// and mic reverb at [2][9].
		case 711: mic_k_NetData.guitar_reverb_level = data; mic_k_NetData.sendDataMark[1][5] = 1; break;
		case 712: mic_k_NetData.guitar_echo_level = data; mic_k_NetData.sendDataMark[1][2] = 1; break;
		case 713: mic_k_NetData.guitar_gain = data; break;
		case 714: mic_k_NetData.guitar_bass_data = data; mic_k_NetData.sendDataMark[1][6] = 1; break;
		case 715: mic_k_NetData.guitar_middle_data = data; break;
		case 716: mic_k_NetData.guitar_high_data = data; mic_k_NetData.sendDataMark[1][4] = 1; break;
		case 721: mic_k_NetData.mic_reverb_data = data; mic_k_NetData.sendDataMark[2][9] = 1; break;
		case 722: mic_k_NetData.mic_echo_data = data; mic_k_NetData.sendDataMark[2][2] = 1; break;
		case 723: mic_k_NetData.mic_bass_data = data; mic_k_NetData.sendDataMark[2][6] = 1; break;
		case 724: mic_k_NetData.mic_middle_data = data; break;
		case 725: mic_k_NetData.mic_high_data = data; mic_k_NetData.sendDataMark[2][7] = 1; break;
		case 731: mic_k_NetData.aux_bass_data = data; mic_k_NetData.sendDataMark[3][8] = 1; break;
		case 732: mic_k_NetData.aux_middle_data = data; break;
		case 733: mic_k_NetData.aux_high_data = data; mic_k_NetData.sendDataMark[3][9] = 1; break;
		case 740: mic_k_NetData.reverb_time_data = data; mic_k_NetData.sendDataMark[4][0] = 1; break;
		case 741: mic_k_NetData.echo_count_data = data; mic_k_NetData.sendDataMark[4][1] = 1; break;
		case 742: mic_k_NetData.echo_time_data = data; mic_k_NetData.sendDataMark[4][2] = 1; break;
		// 751 and 753 raise the same single cell [4][3], unlike d50 where each also adds a second
		// cell.
		case 751: mic_k_NetData.jiangting_volume_data = data; mic_k_NetData.sendDataMark[4][3] = 1; break;
		case 753: mic_k_NetData.gofang_volume_data = data; mic_k_NetData.sendDataMark[4][3] = 1; break;
		// The SG25_08 block adds a mic2 channel: 803 and 860 drive mic2_volume and 86x its levels,
		// in row 5 at the same cells as the mic knobs in row 2 (16, 9, 10, 11).
		case 800: case 810: SG25_08NetData.guitar_volume = data; SG25_08NetData.sendDataMark[1][0] = 1; break;
		case 801: case 820: case 850: SG25_08NetData.mic_volume = data; SG25_08NetData.sendDataMark[2][0] = 1; break;
		case 802: case 830: case 852: SG25_08NetData.aux_volume = data; SG25_08NetData.sendDataMark[3][0] = 1; break;
		case 803: case 860: SG25_08NetData.mic2_volume = data; SG25_08NetData.sendDataMark[5][0] = 1; break;
		case 811: SG25_08NetData.guitar_effect_level = data; SG25_08NetData.sendDataMark[1][14] = 1; break;
		case 812: SG25_08NetData.guitar_noisedoor_data = data; SG25_08NetData.sendDataMark[1][15] = 1; break;
		case 813: SG25_08NetData.guitar_gain = data; SG25_08NetData.sendDataMark[1][2] = 1; break;
		case 814: SG25_08NetData.guitar_bass_data = data; SG25_08NetData.sendDataMark[1][11] = 1; break;
		case 815: SG25_08NetData.guitar_middle_data = data; SG25_08NetData.sendDataMark[1][12] = 1; break;
		case 816: SG25_08NetData.guitar_high_data = data; SG25_08NetData.sendDataMark[1][13] = 1; break;
		case 821: SG25_08NetData.mic_effect_level = data; SG25_08NetData.sendDataMark[2][16] = 1; break;
		case 823: SG25_08NetData.mic_bass_data = data; SG25_08NetData.sendDataMark[2][9] = 1; break;
		case 824: SG25_08NetData.mic_middle_data = data; SG25_08NetData.sendDataMark[2][10] = 1; break;
		case 825: SG25_08NetData.mic_high_data = data; SG25_08NetData.sendDataMark[2][11] = 1; break;
		case 831: SG25_08NetData.aux_bass_data = data; SG25_08NetData.sendDataMark[3][9] = 1; break;
		case 832: SG25_08NetData.aux_middle_data = data; SG25_08NetData.sendDataMark[3][10] = 1; break;
		case 833: SG25_08NetData.aux_high_data = data; SG25_08NetData.sendDataMark[3][11] = 1; break;
		case 842: SG25_08NetData.effect_time_data = data; SG25_08NetData.sendDataMark[4][0] = 1; break;
		// 846 sets live_volume in row 0, and 851 and 853 share cell [4][1].
		case 846: SG25_08NetData.live_volume = data; SG25_08NetData.sendDataMark[0][9] = 1; break;
		case 851: SG25_08NetData.jiangting_volume_data = data; SG25_08NetData.sendDataMark[4][1] = 1; break;
		case 853: SG25_08NetData.gofang_volume_data = data; SG25_08NetData.sendDataMark[4][1] = 1; break;
		case 861: SG25_08NetData.mic2_effect_level = data; SG25_08NetData.sendDataMark[5][16] = 1; break;
		case 863: SG25_08NetData.mic2_bass_data = data; SG25_08NetData.sendDataMark[5][9] = 1; break;
		case 864: SG25_08NetData.mic2_middle_data = data; SG25_08NetData.sendDataMark[5][10] = 1; break;
		case 865: SG25_08NetData.mic2_high_data = data; SG25_08NetData.sendDataMark[5][11] = 1; break;
		// The at208s block uses the SG25_08 cells for the guitar, mic, aux and mic2 knobs and for
		// 946, 951 and 953, but its effect knobs 940 to 944 fill row 4 cells 2 to 6.
		case 900: case 910: at208sNetData.guitar_volume = data; at208sNetData.sendDataMark[1][0] = 1; break;
		case 911: at208sNetData.guitar_effect_level = data; at208sNetData.sendDataMark[1][14] = 1; break;
		case 912: at208sNetData.guitar_noisedoor_data = data; at208sNetData.sendDataMark[1][15] = 1; break;
		case 913: at208sNetData.guitar_gain = data; at208sNetData.sendDataMark[1][2] = 1; break;
		case 914: at208sNetData.guitar_bass_data = data; at208sNetData.sendDataMark[1][11] = 1; break;
		case 915: at208sNetData.guitar_middle_data = data; at208sNetData.sendDataMark[1][12] = 1; break;
		case 916: at208sNetData.guitar_high_data = data; at208sNetData.sendDataMark[1][13] = 1; break;
		case 901: case 920: case 950: at208sNetData.mic_volume = data; at208sNetData.sendDataMark[2][0] = 1; break;
		case 921: at208sNetData.mic_effect_level = data; at208sNetData.sendDataMark[2][16] = 1; break;
		case 923: at208sNetData.mic_bass_data = data; at208sNetData.sendDataMark[2][9] = 1; break;
		case 924: at208sNetData.mic_middle_data = data; at208sNetData.sendDataMark[2][10] = 1; break;
		case 925: at208sNetData.mic_high_data = data; at208sNetData.sendDataMark[2][11] = 1; break;
		case 902: case 930: case 952: at208sNetData.aux_volume = data; at208sNetData.sendDataMark[3][0] = 1; break;
		case 931: at208sNetData.aux_bass_data = data; at208sNetData.sendDataMark[3][9] = 1; break;
		case 932: at208sNetData.aux_middle_data = data; at208sNetData.sendDataMark[3][10] = 1; break;
		case 933: at208sNetData.aux_high_data = data; at208sNetData.sendDataMark[3][11] = 1; break;
		case 940: at208sNetData.chorus_rate_data = data; at208sNetData.sendDataMark[4][2] = 1; break;
		case 941: at208sNetData.chorus_depth_data = data; at208sNetData.sendDataMark[4][3] = 1; break;
		case 942: at208sNetData.echo_time_data = data; at208sNetData.sendDataMark[4][4] = 1; break;
		case 943: at208sNetData.echo_fb_data = data; at208sNetData.sendDataMark[4][5] = 1; break;
		case 944: at208sNetData.reverb_time_data = data; at208sNetData.sendDataMark[4][6] = 1; break;
		case 946: at208sNetData.live_volume = data; at208sNetData.sendDataMark[0][9] = 1; break;
		case 951: at208sNetData.jiangting_volume_data = data; at208sNetData.sendDataMark[4][1] = 1; break;
		case 953: at208sNetData.gofang_volume_data = data; at208sNetData.sendDataMark[4][1] = 1; break;
		case 903: case 960: at208sNetData.mic2_volume = data; at208sNetData.sendDataMark[5][0] = 1; break;
		case 961: at208sNetData.mic2_effect_level = data; at208sNetData.sendDataMark[5][16] = 1; break;
		case 963: at208sNetData.mic2_bass_data = data; at208sNetData.sendDataMark[5][9] = 1; break;
		case 964: at208sNetData.mic2_middle_data = data; at208sNetData.sendDataMark[5][10] = 1; break;
		case 965: at208sNetData.mic2_high_data = data; at208sNetData.sendDataMark[5][11] = 1; break;
		// Subclass tags such as 1001 have no case here; those classes override this method, so on
		// a plain myRotatView such tags return false and the knob stays still.
		default:
			return false;
		}
		return true;
	}
}
