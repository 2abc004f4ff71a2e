package com.priratia.api.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Finds the first (primary) and second (removable) external storage.
 */
public class SdCardUtils {
	private static final String APP_DATA = "/Android/data/";

	public static String getFirstExterPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * The root of the second storage, e.g. /storage/1234-5678, or null when there is none.
	 */
	public static String getSecondExterPath(Context context) {
		File dir = getSecondFilesDir(context);
		if (dir == null) {
			return null;
		}
		String path = dir.getAbsolutePath();
		int end = path.indexOf(APP_DATA);
		// end > 0 requires a root before /Android/data/. For example,
		// /storage/1234-5678/Android/data/pkg/files gives /storage/1234-5678; a path without that
		// part gives null.
		return end > 0 ? path.substring(0, end) : null;
	}

	public static boolean isSecondSDcardMounted(Context context) {
		File dir = getSecondFilesDir(context);
		return dir != null && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(dir));
	}

	/**
	 * Whether the app's data folder can be written to.
	 */
	public static boolean isAndroidDataOk(File dir) {
		// A missing folder reads as not OK; nothing is created here.
		return dir.isDirectory() && dir.canWrite();
	}

	/** The app's files folder on the second storage: the first one after the primary. */
	private static File getSecondFilesDir(Context context) {
		File[] dirs = context.getExternalFilesDirs(null);
		// Index 0 is the primary storage and is always skipped. A null entry is storage that is
		// not available now.
		for (int i = 1; i < dirs.length; i++) {
			if (dirs[i] != null) {
				return dirs[i];
			}
		}
		return null;
	}
}
