/*
 * Writes the message at debug level under the given tag through android.util.Log.
 */
package unnamed;

import android.util.Log;

public class Logger {
	public static void log(String tag, String msg) {
		Log.d(tag, msg);
	}
}
