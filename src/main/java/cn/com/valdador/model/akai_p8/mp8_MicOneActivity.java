/*
 * Shows the first microphone screen by inflating the mp8_mic1 layout at creation; nothing else
 * happens here.
 */
package cn.com.valdador.model.akai_p8;

import android.app.Activity;
import android.os.Bundle;

import cn.com.valdador.R;

public class mp8_MicOneActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(
				R.layout.mp8_mic1);

	}
}
