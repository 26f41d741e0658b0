/*
 * Plain holder for a named texture region's offset, original size, index and path.
 */
package app.model.data;

import com.badlogic.gdx.math.Vector2;

public class TextureRegionData {
	public String name;
	/** 偏移 */
	public Vector2 offset;
	/** 原始大小 */
	public Vector2 originalSize;

	public int index;
	public String path;
}
