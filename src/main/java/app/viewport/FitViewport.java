/*
 * Sizes a viewport by scaling the world size to the screen with the given Scaling rule, then
 * centres that rectangle on screen and hands it to the inherited render.
 */
package app.viewport;

import app.graphics.Camera;

import app.math.ScaledSize;

import app.layout.Scaling;

public class FitViewport extends ScreenStage {

	private Scaling scaler;
	
	//constructor
	public FitViewport(Scaling scalestyle, float w, float h, Camera camera) { 
		this.scaler = scalestyle;
		setWorldSize(w, h);
		setCamera(camera); 
		}


	@Override
	public void apply (int screenSpaceWidth, int screenSpaceHeight, boolean center) {
		ScaledSize scaled = scaler.scale(getViewWidth(), getViewHeight(), screenSpaceWidth, screenSpaceHeight);
		int viewPortWidth  = Math.round(scaled.width);
		int viewPortHeight = Math.round(scaled.height);
		// Half the leftover space goes on each side, so an 800x600 screen with a scaled size of
		// 800x450 gives origin (0,75).
		setScreenBounds((screenSpaceWidth-viewPortWidth)/2, (screenSpaceHeight-viewPortHeight)/2, viewPortWidth, viewPortHeight);
		render(center);
	}

}
