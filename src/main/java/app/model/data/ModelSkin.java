package app.model.data;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ArrayMap;

/** 皮肤
 */
public class ModelSkin {
	/** A Skin ID **/
	public String id;
	/** 皮肤名称. **/
	public String name;
	/** 骨头关系 id -> joint matrix. */
	public ArrayMap<String, Matrix4> bones;
}
