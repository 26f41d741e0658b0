package app.model.data;

import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.model.data.ModelMeshPart;

/** 模型网格.*/
public class ModelMesh {
	/** 模型网格渲染所用的属性*/
	public VertexAttribute[] attributes;
	/** 模型网格顶点数据. */
	public float[] vertices;
	/** part数组 */
	public ModelMeshPart[] parts;
	/** 模型网格Mesh的ID. */
	public String id;
}
