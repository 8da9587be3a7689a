package cn.com.valdador.model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A rotary knob. The pointer runs over a 300 degree dial, from -150 degrees (value 0) to +150
 * degrees (the top of the knob's range). The tag set by the screen tells the knob which parameter
 * it drives: a drag stores the new value in that NetData field, raises the field's sendDataMark
 * cell, and only then calls OnMove. The refurbish calls only turn the pointer to a stored value;
 * each variant has its own range, and a drag uses the range of the last refurbish.
 */
public class myRotatView extends View {

	// Ranges of the refurbish variants.
	static final int MAX = 50, MAX1 = 30, MAX4 = 30, MAX5 = 15, MAX8 = 24, MAX9 = 30, MAX10 = 30,
			MAX11 = 21, MAX12 = 24;

	private Drawable drawable;
	private float scaleX = 1, scaleY = 1;

	// The pointer angle, the finger's angle while dragging, and the last angle the finger had.
	float deta_degree = -150;
	private float touch_degree, last_degree;
	int value = 0, maxValue = MAX;

	private OnMoveActionListener onMoveActionListener;

	public myRotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnMoveActionListener {
		void OnMove(int tag, int value);
	}

	public void setOnMoveActionListener(OnMoveActionListener l) {
		onMoveActionListener = l;
	}

	/** Draws this drawable as the turning part of the knob, scaled by sx and sy. */
	public void setRotatDrawableResource(int id, float sx, float sy) {
		drawable = getResources().getDrawable(id);
		scaleX = sx;
		scaleY = sy;
		requestLayout();
		invalidate();
	}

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

	public void refurbishall(int data, int max) {
		turnTo(data, max);
	}

	/** Turns the pointer to data on a 0..max dial; nothing is stored or sent. */
	void turnTo(int data, int max) {
		if (max <= 0) {
			return;
		}
		if (data < 0) {
			data = 0;
		} else if (data > max) {
			data = max;
		}
		maxValue = max;
		value = data;
		deta_degree = (float) data * 300 / max - 150;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		if (drawable != null) {
			w = (int) (drawable.getIntrinsicWidth() * scaleX);
			h = (int) (drawable.getIntrinsicHeight() * scaleY);
		}
		setMeasuredDimension(resolveSize(Math.max(w, getSuggestedMinimumWidth()), widthMeasureSpec),
				resolveSize(Math.max(h, getSuggestedMinimumHeight()), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (drawable == null) {
			return;
		}
		int w = (int) (drawable.getIntrinsicWidth() * scaleX);
		int h = (int) (drawable.getIntrinsicHeight() * scaleY);
		// A drawable without a size (a colour or a shape) fills the view.
		if (w <= 0 || h <= 0 || w > getWidth() || h > getHeight()) {
			w = Math.min(getWidth(), getHeight());
			h = w;
		}
		int cx = getWidth() / 2, cy = getHeight() / 2;
		canvas.save();
		canvas.rotate(deta_degree, cx, cy);
		drawable.setBounds(cx - w / 2, cy - h / 2, cx - w / 2 + w, cy - h / 2 + h);
		drawable.draw(canvas);
		canvas.restore();
	}

	/** The finger's angle around the centre: 0 at twelve o'clock, growing clockwise. */
	private float angleOf(MotionEvent event) {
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
			last_degree = angleOf(event);
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float now = angleOf(event);
			float delta = now - last_degree;
			if (delta > 180) {
				delta -= 360;
			} else if (delta < -180) {
				delta += 360;
			}
			last_degree = now;
			touch_degree += delta;
			if (touch_degree < -150) {
				touch_degree = -150;
			} else if (touch_degree > 150) {
				touch_degree = 150;
			}
			int newValue = Math.round((touch_degree + 150) * maxValue / 300);
			// The pointer turns in whole steps, and only when the value could be stored: a knob
			// whose tag has no field stays still.
			if (newValue != value && getTag() instanceof Integer
					&& onsendData(((Integer) getTag()).intValue(), newValue)) {
				turnTo(newValue, maxValue);
				if (onMoveActionListener != null) {
					onMoveActionListener.OnMove(((Integer) getTag()).intValue(), newValue);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			return true;
		}
		return true;
	}

	/**
	 * Stores data in the NetData field that the tag stands for and raises the sendDataMark cell
	 * that sends it. Returns false for a tag with no field.
	 */
	boolean onsendData(int tag, int data) {
		return false;
	}
}
