package g;

import app.core.Platform;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * A texture: the asset decoded to a Bitmap.
 */
public class m_2 {

	public final Bitmap bitmap;
	private final Platform.Asset source;

	public m_2(String path) {
		// Needs Platform.files, so a texture can be made only after launch or a test's setup.
		source = Platform.files.asset(path);
		try (InputStream in = source.read()) {
			bitmap = BitmapFactory.decodeStream(in);
		} catch (IOException ex) {
			throw new RuntimeException("Could not load texture " + path, ex);
		}
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	/** Its source, whose string is the asset path. */
	public Platform.Asset getSource() {
		return source;
	}

	/** Frees it. */
	public void dispose() {
		// A recycled bitmap cannot be drawn, so dispose only once nothing draws it.
		bitmap.recycle();
	}
}
