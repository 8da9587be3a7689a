package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The stepped mode knob of the MP8 screen. Kind 1 picks the preset (tcMode, 0x00 to 0x0F), kind
 * 2 the effect mode (1 to 6). It turns in whole steps like the other knobs.
 */
public class mp8RotatButton extends myRotatView {

	public mp8RotatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotatDrawableResource(int id, int kind) {
		setRotatDrawableResource(id, 1f, 1f);
		maxValue = kind == 2 ? 5 : 15;
	}

	@Override
	public void refurbish(int data) {
		turnTo(data, 15);
	}

	// The effect modes are 1 to 6, the steps 0 to 5.
	@Override
	public void refurbish1(int data) {
		turnTo(data - 1, 5);
	}

	@Override
	boolean onsendData(int tag, int data) {
		return false;
	}
}
