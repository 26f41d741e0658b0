package scene.model;

import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Quaternion;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;

/** A node representing a hierarchy. */
public class Node {

	public String name;
	public boolean applyParentTransform = true;			
	public final Vector3 translation = new Vector3();		
	public final Quaternion rotation = new Quaternion(0,0,0,1);	
	public final Vector3 scale = new Vector3(1,1,1);				
	public final Matrix4 localTransform = new Matrix4();			
	public final Matrix4 worldTransform = new Matrix4();			
	public Array<Renderable> parts = new Array<>(2);
	public boolean dirty;
	protected Node parent;
	private final Array<Node> children = new Array<Node>(2);

	/**
	 * Checks every node on this level before descending, so a match at this level beats a deeper
	 * one under an earlier sibling. Returns null if no node matches.
	 */
	public static Node findNode (Array<Node> nodes, String id, boolean recursive, boolean ignoreCase) {
		final int n = nodes.size;
		Node node;
		if (ignoreCase) {
			for (int i = 0; i < n; i++) {
				node = nodes.get(i);
				if (node.name.equalsIgnoreCase(id)) {
					return node;
				}
			}
		} else {
			for (int i = 0; i < n; i++) {
				node = nodes.get(i);
				if (node.name.equals(id)) {
					return node;
				}
			}
		}
		if (recursive) {
			for (int i = 0; i < n; i++) {
				node = findNode(nodes.get(i).children, id, true, ignoreCase);
				if (node != null) return node;
			}
		}
		return null;
	}

	/** Adds a child to this node. If the node already has a parent, it is first removed from its parent. */
	public <T extends Node> int addChild (T child) {
		return insertChild(-1, child);
	}

	/** Transforms all {@link Renderable} of this node and it's children and sets the matrix4 array that is used to transform
	 * mesh's vertices. */
	public void updateBoneTransforms (boolean recursive) {
		for (Renderable part : parts) {
			ArrayMap<Node, Matrix4> bones = part.bones;
			if (bones != null && part.boneMatrices != null) {
				int n = bones.size;
				// A part is skipped when its bone count differs from its matrix array length.
				if (n != part.boneMatrices.length) continue;
				for (int i = 0; i < n; i++) {
					// Each bone matrix is the bone node's world transform times the stored matrix
					// at the same index.
					part.boneMatrices[i].set(part.bones.keys[i].worldTransform).mul(part.bones.values[i]);
				}
			}
		}
		if (recursive) {
			for (Node child : children) {
				child.updateBoneTransforms(true);
			}
		}
	}

	public Matrix4 calculateLocalTransform () {
		// While dirty, localTransform is left untouched instead of being rebuilt from translation,
		// rotation and scale.
		if (!dirty) localTransform.set(translation, rotation, scale);
		return localTransform;
	}

	public void calculateTransforms (boolean recursive) {
		// Local comes before world, and the parent is handled before its children, so each child
		// reads an updated parent world transform.
		calculateLocalTransform();
		calculateWorldTransform();
		if (recursive) {
			for (Node child : children) {
				child.calculateTransforms(true);
			}
		}
	}

	public Matrix4 calculateWorldTransform () {
		if (applyParentTransform && parent != null)
			worldTransform.set(parent.worldTransform).mul(localTransform);
		else
			worldTransform.set(localTransform);
		return worldTransform;
	}

	/**
	 * @return the parent {@link Node} or null if this is first parentless node in hierarchy.
	 */
	public Node getParent () {
		return parent;
	}

	public <T extends Node> int insertChild (int index, T child) {
		// Walks up from this node and rejects the child if it is this node or an ancestor, which
		// would create a cycle.
		for (Node p = this; p != null; p = p.getParent()) if (p == child) throw new GdxRuntimeException("Cannot add a parent as a child");
		Node p = child.getParent();
		if (p != null && !p.removeChild(child)) throw new GdxRuntimeException("Could not remove child from its current parent");
		// An out-of-range index appends; the index actually used is returned.
		if (index < 0 || index >= children.size)
			index = children.size;
		children.insert(index, child);
		child.parent = this;
		return index;
	}


	/** Removes a child from this node.
	 *
	 * @return true if the child was removed, false otherwise. */
	public <T extends Node> boolean removeChild (T child) {
		// Compares by identity, not equals.
		if (!children.removeValue(child, true)) return false;
		child.parent = null;
		return true;
	}
}
