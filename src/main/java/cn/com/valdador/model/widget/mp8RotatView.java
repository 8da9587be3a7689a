package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The knob of the MP8 screen: the same dial as myRotatView, drawn at the drawable's own size.
 * Levels run from 0 to 50 and the effect parameters (refurbish3) from 0 to 30.
 */
public class mp8RotatView extends myRotatView {

	public mp8RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRotatDrawableResource(int id) {
		setRotatDrawableResource(id, 1f, 1f);
	}

	public void refurbish3(int data) {
		turnTo(data, 30);
	}

	@Override
	boolean onsendData(int tag, int data) {
		return false;
	}
}
