package app.model.data;

import com.badlogic.gdx.graphics.g3d.model.data.ModelMaterial;
import com.badlogic.gdx.graphics.g3d.model.data.ModelNode;
import com.badlogic.gdx.utils.Array;

/** 模型信息
 */
public class ModelData {
	/** Model format version **/
	public final short[] version = new short[2];

	/** 模型id. */
	public String name;

	/** 网格. */
	public final Array<ModelMesh> meshes = new Array<ModelMesh>();

	/** 材质 */
	public final Array<ModelMaterial> materials = new Array<ModelMaterial>();

	/** 节点数组 */
	public final Array<ModelNode> nodes = new Array<ModelNode>();

	/** 动画数据 */
	public final Array<ModelAnimation> animations = new Array<ModelAnimation>();
}
