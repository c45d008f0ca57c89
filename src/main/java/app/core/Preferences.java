package app.core;

import android.content.SharedPreferences;

/**
 * Preferences over SharedPreferences. Puts are written by flush.
 */
public class Preferences {

	private final SharedPreferences preferences;
	/**
	 * One editor for the object's life. Puts pile up in it until flush, and reads do not see them
	 * before that.
	 */
	private final SharedPreferences.Editor editor;

	public Preferences(SharedPreferences preferences) {
		this.preferences = preferences;
		editor = preferences.edit();
	}

	/** The string under key, "" when absent. */
	public String a(String key) {
		return preferences.getString(key, "");
	}

	public void b(String key, int value) {
		editor.putInt(key, value);
	}

	public void c(String key, String value) {
		editor.putString(key, value);
	}

	/** The int under key, 0 when absent. */
	public int d(String key) {
		return preferences.getInt(key, 0);
	}

	public boolean e(String key) {
		return preferences.contains(key);
	}

	public void flush() {
		// commit writes synchronously, on the calling thread.
		editor.commit();
	}
}
