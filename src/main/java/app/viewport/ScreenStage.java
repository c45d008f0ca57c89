/*
 * Holds a world size, a screen rectangle and a camera; a subclass computes the rectangle in apply,
 * then render sets the GL viewport to it and gives the camera the world size. resize runs apply
 * without centring the camera. setCamera must run before render, which reads the camera.
 */
package app.viewport;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

import app.graphics.Camera;

import app.math.ViewportHelper;

public abstract class ScreenStage {

	private int screenX, screenY, screenWidth, screenHeight;
	private float viewWidth, viewHeight; 
	private Camera camera;
	
	//constructor
	public ScreenStage(){
		new ViewportHelper();
		}

	//setup viewport dimensions and put camera into position inside viewport
	public void render (boolean center) {
		// HdpiUtils converts these logical coordinates to back-buffer pixels on high-density
		// displays.
		HdpiUtils.glViewport(screenX, screenY, screenWidth, screenHeight);
		camera.viewportWidth = viewWidth;
		camera.viewportHeight = viewHeight;
		// Centring puts the camera at the world midpoint, so an 800x480 world gives position
		// (400,240).
		if (center) camera.position.set(viewWidth / 2, viewHeight / 2, 0);
		camera.update();
	}

	
	//accessors
	public float getViewHeight() { return viewHeight; }
	public float getViewWidth()  { return viewWidth;  }
	
	
	//setters/mutators
	public void setCamera (Camera camera) { this.camera = camera; }
	public void setScreenBounds (int screenX, int screenY, int screenWidth, int screenHeight) {
		this.screenX = screenX;
		this.screenY = screenY;
		this.screenWidth  = screenWidth;
		this.screenHeight = screenHeight;
	}
	public void setWorldSize (float worldWidth, float worldHeight) {
		this.viewWidth = worldWidth;
		this.viewHeight = worldHeight;
	}
	
	//concrete methods
	public final void resize(int width, int height){ apply(width, height, false); }
	
	//abstract methods
	public abstract void apply (int width, int height, boolean centerCamera);
}
