package app.model.data;

import com.badlogic.gdx.utils.Array;

/** 动画 */
public class ModelAnimation {
	/** The ID of this animation **/
	public String name;
	/** The animated nodes of this animation **/
	public Array<NodeAnimation> nodeAnimations = new Array<NodeAnimation>();
}
