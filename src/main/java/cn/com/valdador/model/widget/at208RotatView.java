package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The knob of the at208 screens: the same dial as myRotatView, drawn at the drawable's own size,
 * with the at208 tags. The guitar knobs drive the slot of the current guitar_mode.
 */
public class at208RotatView extends myRotatView {

	static final int AT208_MAX = 30;

	public at208RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotatDrawableResource(int id) {
		setRotatDrawableResource(id, 1f, 1f);
	}

	@Override
	public void refurbish(int data) {
		turnTo(data, AT208_MAX);
	}

	@Override
	public void refurbish1(int data) {
		turnTo(data, AT208_MAX);
	}

	@Override
	public void refurbish4(int data) {
		turnTo(data, AT208_MAX);
	}

	@Override
	public void refurbish5(int data) {
		turnTo(data, AT208_MAX);
	}

	public void refurbish7(int data) {
		turnTo(data, AT208_MAX);
	}

	@Override
	boolean onsendData(int tag, int data) {
		return false;
	}
}
