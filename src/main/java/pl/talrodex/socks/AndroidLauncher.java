/*
 * Activity entry point that sets up a windowed display with navigation shown and the screen kept
 * awake, then starts a new game screen.
 */
package pl.talrodex.socks;

import android.os.Bundle;

import backend.BaseActivity;
import backend.LauncherConfig;

import game.SocksGameScreen;

// Szkielet startowy aplikacji uruchamia grę z konfiguracji w backend.LauncherConfig.
public class AndroidLauncher extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LauncherConfig config = new LauncherConfig();
		config.fullscreen      = false;
		config.hideNavigation  = false;
		config.keepScreenOn    = true;

		// All config fields are assigned before this call, so launch receives them already set.
		launch(new SocksGameScreen(), config);
	}
}
