package scene.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.utils.ArrayMap;

import com.badlogic.gdx.graphics.g3d.Material;

/** Represents a renderable part of a 3D model. */
public class Renderable {
	public MeshPart meshPart;
	
	public Material material;
	/**
	 * bones and boneMatrices pair up by index; updateBoneTransforms skips the part when their
	 * sizes differ.
	 */
	public ArrayMap<Node, Matrix4> bones;
	public Matrix4[] boneMatrices;
	
	public boolean active = true;
}
