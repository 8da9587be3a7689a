/*
 * Shows four reverb and echo knobs, each given the same knob drawable and an Integer tag from 140
 * to 143. It redraws them from newat26NetData whenever the screen resumes. It registers no
 * broadcast receiver, so values that change while the screen is in the foreground appear only on
 * the next resume.
 */
package cn.com.valdador.model.odak_at408_newat26;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import cn.com.valdador.R;
import cn.com.valdador.model.widget.myRotatView;

public class newat26EffectActivity extends Activity{
	private Button backHome;
	private myRotatView reverb_delay;
	private myRotatView reverb_time;
	private myRotatView echo_count;
	private myRotatView echo_time;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newat26effect_setting);
		backHome=(Button)findViewById(R.id.backHome);
		backHome.setOnClickListener(onmybuttonClicklister);
		reverb_delay=(myRotatView)findViewById(R.id.reverb_delay);
		reverb_delay.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		reverb_time=(myRotatView)findViewById(R.id.reverb_time);
		reverb_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		echo_count=(myRotatView)findViewById(R.id.echo_count);
		echo_count.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		echo_time=(myRotatView)findViewById(R.id.echo_time);
		echo_time.setRotatDrawableResource(R.drawable.at208_mode_niu2, 0.22f, 0.22f);
		reverb_delay.setTag(Integer.valueOf(140));
		reverb_time.setTag(Integer.valueOf(141));
		echo_count.setTag(Integer.valueOf(142));
		echo_time.setTag(Integer.valueOf(143));
	}

	
	private View.OnClickListener onmybuttonClicklister = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == backHome) {
				finish();
			}
		}
	};


	/**
	 * Reads the four shared effect values into their knobs. Each knob uses its own refurbish
	 * variant (refurbish, refurbish1 or refurbish9), so each field must stay paired with the
	 * method already used for it.
	 */
	public void guitar_refurbish() {
		reverb_delay.refurbish(newat26NetData.effect_r_delay);
		reverb_time.refurbish1(newat26NetData.effect_r_time);
		echo_count.refurbish9(newat26NetData.effect_e_count);
		echo_time.refurbish(newat26NetData.effect_e_time);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// The only refresh point on this screen, run on first display and after every return from
		// another screen.
		super.onResume();
		guitar_refurbish();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}
}
