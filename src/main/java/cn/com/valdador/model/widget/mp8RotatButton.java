package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valdador.model.akai_p8.mp8_NetData;

/**
 * The stepped mode knob of the MP8 screen. Kind 1 picks the preset (tcMode, 0x00 to 0x0F), kind
 * 2 the effect mode (1 to 6). It turns in whole steps like the other knobs.
 */
public class mp8RotatButton extends myRotatView {

	public mp8RotatButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * kind 2 is the effect mode knob; any other kind is the preset knob.
	 */
	public void setRotatDrawableResource(int id, int kind) {
		setRotatDrawableResource(id, 1f, 1f);
		// Set here so a drag before the first refurbish already uses the kind's range.
		maxValue = kind == 2 ? 5 : 15;
	}

	@Override
	public void refurbish(int data) {
		turnTo(data, 15);
	}

	// The effect modes are 1 to 6, the steps 0 to 5.
	@Override
	public void refurbish1(int data) {
		// Effect mode 3 shows as step 2. A mode of 0 is clamped to step 0.
		turnTo(data - 1, 5);
	}

	// The preset knob only picks tcMode: the Save and Load buttons send it. The effect mode knob
	// sends its mode at once, as the six mode buttons do.
	@Override
	boolean onsendData(int tag, int data) {
		switch (tag) {
		// Stored without a sendDataMark cell.
		case 1001: mp8_NetData.tcMode = data; break;
		// Step 5 sends mode 6.
		case 5001: mp8_NetData.effect_mode_data = data + 1; mp8_NetData.sendDataMark[4][0] = 1; break;
		default:
			return false;
		}
		return true;
	}
}
