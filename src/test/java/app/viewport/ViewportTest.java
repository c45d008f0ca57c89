/*
 * Tests two viewports by the HdpiUtils area they set and by the camera they fill. camera() reads
 * that camera back as world width, world height, position x and position y.
 */
package app.viewport;

import static org.junit.Assert.assertArrayEquals;

import app.graphics.Camera;
import app.layout.Scaling;
import app.math.ScaledSize;

import com.badlogic.gdx.graphics.glutils.HdpiUtils;

import org.junit.Test;

public class ViewportTest {

	Camera camera = new Camera();

	float[] camera() {
		return new float[] {camera.viewportWidth, camera.viewportHeight, camera.position.x, camera.position.y};
	}

	@Test
	public void screenViewportFillsTheScreenOnResize() {
		new ScreenViewport(1800, 900, camera).resize(1280, 720);
		assertArrayEquals(new int[] {0, 0, 1280, 720},
				new int[] {HdpiUtils.x, HdpiUtils.y, HdpiUtils.width, HdpiUtils.height});
		assertArrayEquals(new float[] {1800, 900, 0, 0}, camera(), 0f);
	}

	@Test
	public void fitViewportCentresTheScaledWorldAndTheCamera() {
		Scaling fit = new Scaling() {
			@Override
			public ScaledSize scale(float worldWidth, float worldHeight, float screenWidth, float screenHeight) {
				// Here 1001/800 is 1.25125 and 401/400 is 1.0025, so the smaller ratio wins and
				// the world becomes 802 by 401.
				float scale = Math.min(screenWidth / worldWidth, screenHeight / worldHeight);
				ScaledSize size = new ScaledSize();
				size.width = worldWidth * scale;
				size.height = worldHeight * scale;
				return size;
			}
		};
		// 802x401 on 1001x401 leaves 199 columns: 99 on the left.
		new FitViewport(fit, 800, 400, camera).apply(1001, 401, true);
		assertArrayEquals(new int[] {99, 0, 802, 401},
				new int[] {HdpiUtils.x, HdpiUtils.y, HdpiUtils.width, HdpiUtils.height});
		// The fit viewport puts the camera at the world's centre, 400 by 200, where the screen
		// viewport above leaves it at 0, 0.
		assertArrayEquals(new float[] {800, 400, 400, 200}, camera(), 0f);
	}
}
