/*
 * A FitViewport fixed to the Scaling.screen rule for the given world size and camera.
 */
package app.viewport;

import app.graphics.Camera;

import app.layout.Scaling;

public class ScreenViewport extends FitViewport {
	
	//constructor
	public ScreenViewport (float w, float h, Camera camera) { 
		super(Scaling.screen, w, h, camera);
	}
}
