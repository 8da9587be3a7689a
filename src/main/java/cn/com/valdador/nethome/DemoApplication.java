/*
 * Application entry class whose startup only runs MobApplication's own initialisation.
 */
package cn.com.valdador.nethome;

import com.mob.MobApplication;

//自定义application类。App启动入口
public class DemoApplication extends MobApplication {

	@Override
	public void onCreate() {
		super.onCreate();
    }


}
