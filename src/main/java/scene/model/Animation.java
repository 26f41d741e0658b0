package scene.model;

import com.badlogic.gdx.utils.Array;

/** Contains a set of node animations. */
public class Animation {
	/**
	 * Clip name and length; each entry animates one node.
	 */
	public String name;		
	public float duration;		
	public Array<NodeAnimation> nodeAnimations = new Array<NodeAnimation>();
}
