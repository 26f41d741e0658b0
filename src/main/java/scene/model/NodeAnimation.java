package scene.model;

import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.graphics.g3d.model.NodeKeyframe;
import com.badlogic.gdx.utils.Array;

/** Contains all transformations of a node for an animation. */
public class NodeAnimation {
	public Node node;
	/**
	 * All key lists start null; readers must allow a property with no keys.
	 */
	public Array<NodeKeyframe<Vector3>> translationKeys = null;
	public Array<NodeKeyframe<Quaternion>> rotationKeys = null;
	public Array<NodeKeyframe<Vector3>> scalingKeys = null;
}
