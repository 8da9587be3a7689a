package com.zaltetro.lib.utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * Looks up the library's resources by name in the package of the app that carries it, so the
 * library needs no R class of its own. A name that does not exist gives 0.
 */
public class KFResUtil {
	private static KFResUtil instance = null;
	private Resources resources;
	private String packageName;

	private KFResUtil(Context context) {
		resources = context.getResources();
		packageName = context.getPackageName();
	}

	/**
	 * The instance is built once, from the first caller's application context; later contexts are
	 * ignored, and no activity is held by the static field.
	 */
	public static KFResUtil getResofR(Context context) {
		if (instance == null)
			instance = new KFResUtil(context.getApplicationContext());
		return instance;
	}

	public int getLayout(String name) {
		// Every getter searches only this package, so resources with the same name in another
		// package are never found.
		return resources.getIdentifier(name, "layout", packageName);
	}

	public int getId(String name) {
		return resources.getIdentifier(name, "id", packageName);
	}

	public int getDrawable(String name) {
		return resources.getIdentifier(name, "drawable", packageName);
	}

	public int getString(String name) {
		return resources.getIdentifier(name, "string", packageName);
	}

	public int getAnim(String name) {
		return resources.getIdentifier(name, "anim", packageName);
	}

	public int getRaw(String name) {
		return resources.getIdentifier(name, "raw", packageName);
	}
}
