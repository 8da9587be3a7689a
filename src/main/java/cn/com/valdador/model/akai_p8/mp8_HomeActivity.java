/*
 * Shows the home screen by inflating the mp8_home layout when the activity is created; nothing
 * else happens here.
 */
package cn.com.valdador.model.akai_p8;

import android.app.Activity;
import android.os.Bundle;

import cn.com.valdador.R;

public class mp8_HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mp8_home);

    }

}
