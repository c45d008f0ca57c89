package backend;

/**
 * What BaseActivity.launch does to the window.
 */
public class LauncherConfig {

	/**
	 * All default to false, leaving the window as it is.
	 */
	public boolean fullscreen;
	public boolean hideNavigation;
	public boolean keepScreenOn;
}
