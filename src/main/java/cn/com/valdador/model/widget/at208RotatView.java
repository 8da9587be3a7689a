package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valdador.model.at208.at208NetData;

/**
 * The knob of the at208 screens: the same dial as myRotatView, drawn at the drawable's own size,
 * with the at208 tags. The guitar knobs drive the slot of the current guitar_mode.
 */
public class at208RotatView extends myRotatView {

	/**
	 * Every refurbish variant here uses 0..30, so a drag also quantises on 0..30.
	 */
	static final int AT208_MAX = 30;

	public at208RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Drawn at the drawable's intrinsic size, unscaled.
	 */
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

	// The guitar knobs but master drive the slot of the current guitar_mode; the second set
	// (3003 to 3005) drives the *1 or the *2 array, as modulation type 1 or 2 is chosen, and has
	// no field while the modulation is off.
	@Override
	boolean onsendData(int tag, int data) {
		// guitar_mode indexes every per-mode array below, so it must be in range of them.
		int mode = at208NetData.guitar_mode;
		// Read before the switch, for any tag, so guitar_b_modulation must be indexable by the
		// mode even for the mic and aux knobs.
		int modulation = at208NetData.guitar_b_modulation[mode];
		// Only at208 tags are handled. A tag of the base class returns false here, so such a knob
		// does not turn.
		switch (tag) {
		case 1001: at208NetData.main_volume = data; at208NetData.sendDataMark[0][3] = 1; break;
		case 2001: at208NetData.guitar_volume = data; at208NetData.sendDataMark[1][0] = 1; break;
		case 2002: at208NetData.guitar_effectlevel[mode] = data; at208NetData.sendDataMark[1][1] = 1; break;
		case 2003: at208NetData.guitar_bass[mode] = data; at208NetData.sendDataMark[1][2] = 1; break;
		case 2004: at208NetData.guitar_mid[mode] = data; at208NetData.sendDataMark[1][3] = 1; break;
		case 2005: at208NetData.guitar_treble[mode] = data; at208NetData.sendDataMark[1][5] = 1; break;
		case 3003:
			// Returning false for modulation off also keeps the pointer still, and no cell is
			// raised.
			if (modulation == 1) at208NetData.guitar_b_level1[mode] = data;
			else if (modulation == 2) at208NetData.guitar_b_level2[mode] = data;
			else return false;
			at208NetData.sendDataMark[1][16] = 1;
			break;
		case 3004:
			if (modulation == 1) at208NetData.guitar_b_tone1[mode] = data;
			else if (modulation == 2) at208NetData.guitar_b_tone2[mode] = data;
			else return false;
			at208NetData.sendDataMark[1][17] = 1;
			break;
		case 3005:
			if (modulation == 1) at208NetData.guitar_b_gain1[mode] = data;
			else if (modulation == 2) at208NetData.guitar_b_gain2[mode] = data;
			else return false;
			at208NetData.sendDataMark[1][18] = 1;
			break;
		case 4001: at208NetData.mic_volume = data; at208NetData.sendDataMark[3][0] = 1; break;
		case 4002: at208NetData.mic_effect_data = data; at208NetData.sendDataMark[3][1] = 1; break;
		case 4003: at208NetData.mic_bass = data; at208NetData.sendDataMark[3][2] = 1; break;
		case 4004: at208NetData.mic_mid = data; at208NetData.sendDataMark[3][3] = 1; break;
		case 4005: at208NetData.mic_treble = data; at208NetData.sendDataMark[3][5] = 1; break;
		case 5001: at208NetData.aux_volume = data; at208NetData.sendDataMark[4][0] = 1; break;
		case 5002: at208NetData.aux_effect_data = data; at208NetData.sendDataMark[4][1] = 1; break;
		case 5003: at208NetData.aux_bass = data; at208NetData.sendDataMark[4][2] = 1; break;
		case 5004: at208NetData.aux_mid = data; at208NetData.sendDataMark[4][3] = 1; break;
		case 5005: at208NetData.aux_treble = data; at208NetData.sendDataMark[4][5] = 1; break;
		default:
			return false;
		}
		return true;
	}
}
