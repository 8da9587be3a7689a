package cn.com.valdador.model.widget;

import android.content.Context;
import android.graphics.Color;

/**
 * The items of a WheelView, with the size (sp) and colour their text is drawn in.
 */
public class ArrayWheelAdapter<T> {

	private T[] items;
	int textSize = 15;
	int textColor = Color.BLACK;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	public void setTextSize(int size) {
		textSize = size;
	}

	public void setTextColor(int color) {
		textColor = color;
	}

	/**
	 * A null array counts as no items, so the wheel draws nothing and ignores every index.
	 */
	int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * The index must lie within the array; a null element reads as "null".
	 */
	String getItemText(int index) {
		return String.valueOf(items[index]);
	}
}
