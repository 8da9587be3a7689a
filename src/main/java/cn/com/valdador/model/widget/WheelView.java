package cn.com.valdador.model.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical picker that shows the adapter's items, five rows with the current one in the middle.
 * Dragging moves the items; each time a new item reaches the middle the changing listeners are
 * told, and when the finger lifts the wheel settles on that item and calls OnMove once.
 */
public class WheelView extends View {

	/**
	 * Two rows above the middle and two below; onMeasure makes the view five rows tall.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private ArrayWheelAdapter<?> adapter;
	private int currentItem = 0;
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private OnMoveActionListener onMoveActionListener;

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// The drag offset of the items, in pixels, and the finger's last height.
	private float scrollingOffset, lastY;
	/**
	 * The item at touch down, compared on lift, so OnMove comes once per drag and only if the item
	 * changed.
	 */
	private int startItem;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public interface OnMoveActionListener {
		void OnMove(int oldValue, int newValue);
	}

	public void setOnMoveActionListener(OnMoveActionListener l) {
		onMoveActionListener = l;
	}

	public void addChangingListener(OnWheelChangedListener l) {
		changingListeners.add(l);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	/** Moves to index and tells the changing listeners; an index out of range is ignored. */
	public void setCurrentItem(int index) {
		// Setting the item already current calls no listener.
		if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
			return;
		}
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener l : changingListeners) {
			l.onChanged(this, old, index);
		}
		invalidate();
	}

	private float textSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				adapter == null ? 15 : adapter.textSize, getResources().getDisplayMetrics());
	}

	/**
	 * A row is twice the text height. For example, 15 sp at density 2 gives 30 px text, 60 px rows
	 * and a 300 px tall view.
	 */
	private int itemHeight() {
		return (int) (textSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Six text sizes wide, so for the same 15 sp at density 2 the view asks for 180 px.
		int w = (int) (textSizePx() * 6);
		int h = itemHeight() * VISIBLE_ITEMS;
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = itemHeight();
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSizePx());
		paint.setColor(adapter.textColor);
		// One extra row is drawn at each end, so an item sliding in during a drag shows before it
		// reaches a full row.
		for (int i = currentItem - VISIBLE_ITEMS / 2 - 1; i <= currentItem + VISIBLE_ITEMS / 2 + 1; i++) {
			if (i < 0 || i >= adapter.getItemsCount()) {
				continue;
			}
			float y = centerY + (i - currentItem) * itemHeight + scrollingOffset;
			// Items away from the middle fade out.
			int alpha = 255 - (int) (Math.min(1f, Math.abs(y - centerY) / (itemHeight * 3f)) * 200);
			// Alpha is 255 in the middle and falls by 200 over three rows. Three or more rows away
			// it stays at 55.
			paint.setAlpha(alpha);
			// Moving the baseline by half of ascent plus descent centres the glyphs on y.
			canvas.drawText(adapter.getItemText(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
		}
		// The band that marks the chosen item.
		paint.setAlpha(255);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		int itemHeight = itemHeight();
		// Masking drops the pointer index, so the actions of a second finger still match these
		// cases.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			startItem = currentItem;
			scrollingOffset = 0;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			scrollingOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down brings the items above into the middle, and up the items below. The
			// ends stop the drag: the wheel does not wrap.
			while (scrollingOffset > itemHeight / 2f && currentItem > 0) {
				// Each half row of offset hands over one item. The offset keeps the remainder, so
				// the text does not jump. With 60 px rows, a 70 px drag down leaves 10 px and
				// steps up one item.
				scrollingOffset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (scrollingOffset < -itemHeight / 2f && currentItem < adapter.getItemsCount() - 1) {
				scrollingOffset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// Only at the first or last item can the offset still exceed half a row. There it is
			// held, so the end item moves at most half a row.
			scrollingOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, scrollingOffset));
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The wheel settles on the item in the middle.
			scrollingOffset = 0;
			invalidate();
			// Called after the changing listeners, and only on lift.
			if (currentItem != startItem && onMoveActionListener != null) {
				onMoveActionListener.OnMove(startItem, currentItem);
			}
			return true;
		}
		return true;
	}
}
