/*
 * Gives the MP8 screen's knobs their own tag table: each tag stores into an mp8_NetData field and
 * raises its sendDataMark cell, while dragging, drawing and the shared ranges come from
 * myRotatView.
 */
package cn.com.valdador.model.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.valdador.model.akai_p8.mp8_NetData;

/**
 * The knob of the MP8 screen: the same dial as myRotatView, drawn at the drawable's own size.
 * Levels run from 0 to 50 and the effect parameters (refurbish3) from 0 to 30.
 */
public class mp8RotatView extends myRotatView {

	public mp8RotatView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Scales 1 by 1, so the view is measured to the drawable's intrinsic size.
	 */
	public void setRotatDrawableResource(int id) {
		setRotatDrawableResource(id, 1f, 1f);
	}

	/**
	 * Sets maxValue to 30, so a later drag steps over 0..30: 150 degrees from the start gives step
	 * 15.
	 */
	public void refurbish3(int data) {
		turnTo(data, 30);
	}

	/**
	 * Replaces the base tag table entirely, so base tags such as 100 return false here and the
	 * knob stays still.
	 */
	@Override
	boolean onsendData(int tag, int data) {
		switch (tag) {
		case 1002: mp8_NetData.main_volume = data; mp8_NetData.sendDataMark[0][5] = 1; break;
		case 1003: mp8_NetData.mic_volume = data; mp8_NetData.sendDataMark[2][0] = 1; break;
		case 1004: mp8_NetData.mic2_volume = data; mp8_NetData.sendDataMark[3][0] = 1; break;
		case 1005: mp8_NetData.main_effect = data; mp8_NetData.sendDataMark[0][4] = 1; break;
		case 5002: mp8_NetData.effect_r_level_data = data; mp8_NetData.sendDataMark[4][1] = 1; break;
		case 5003: mp8_NetData.effect__r_tone_data = data; mp8_NetData.sendDataMark[4][2] = 1; break;
		case 5004: mp8_NetData.effect_r_time_data = data; mp8_NetData.sendDataMark[4][3] = 1; break;
		case 5005: mp8_NetData.effect_d_level_data = data; mp8_NetData.sendDataMark[4][4] = 1; break;
		case 5006: mp8_NetData.effect_f_back_data = data; mp8_NetData.sendDataMark[4][5] = 1; break;
		case 5007: mp8_NetData.effect_d_time_data = data; mp8_NetData.sendDataMark[4][6] = 1; break;
		default:
			return false;
		}
		return true;
	}
}
