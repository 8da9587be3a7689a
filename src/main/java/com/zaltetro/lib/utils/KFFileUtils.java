package com.zaltetro.lib.utils;

import android.os.Environment;

import java.io.File;

/**
 * Where the library keeps its files on the external storage: avatars and voice recordings. The
 * folder is made here, because the callers open the path for writing straight away.
 */
public class KFFileUtils {

	public static String getAvatarWritePath(String userName) {
		// For example, user "u1" gives <external storage>/zaltetro/avatar/u1.png, and the same
		// user always gets the same file.
		return getWritePath("avatar", userName + ".png");
	}

	public static String getVoiceWritePath(String fileName) {
		return getWritePath("voice", fileName);
	}

	private static String getWritePath(String folder, String fileName) {
		File dir = new File(Environment.getExternalStorageDirectory(), "zaltetro/" + folder);
		// The result of mkdirs is not checked; the path is returned either way.
		if (!dir.exists())
			dir.mkdirs();
		return new File(dir, fileName).getAbsolutePath();
	}
}
