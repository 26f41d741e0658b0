package app.model.data;

import com.badlogic.gdx.graphics.g3d.model.data.ModelNodeKeyframe;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/** Describes the animation of a {@link ModelNode} in a {@link ModelAnimation}: keyframes for translation, rotation and
 * scale. */
public class NodeAnimation {
	/** 动画节点id. */
	public String nodeId;
	/** 移动. */
	public Array<ModelNodeKeyframe<Vector3>> translations;
	/** 旋转. */
	public Array<ModelNodeKeyframe<Quaternion>> rotations;
	/** 缩放. */
	public Array<ModelNodeKeyframe<Vector3>> scalings;
}
