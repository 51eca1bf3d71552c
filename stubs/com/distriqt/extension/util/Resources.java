// Replacement for distriqt's Resources helper, which no registry serves.
package com.distriqt.extension.util;

import android.util.Log;

public class Resources {

	/** The id of a resource from the package's generated R class, or 0 if it has none. */
	public static int getResourseIdByName(String packageName, String type, String name) {
		try {
			return Class.forName(packageName + ".R$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e("Resources", "No resource " + type + "/" + name + " in " + packageName, e);
			return 0;
		}
	}
}
