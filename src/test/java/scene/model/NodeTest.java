/*
 * Tests scene-graph nodes and mesh parts through their public behaviour: name lookup over several
 * root nodes, moving children between parents, composing local transforms into world transforms,
 * filling bone matrices from bone nodes, and measuring bounds and equality for a range of mesh
 * vertices. Each test builds its own small tree, so no state is shared between tests.
 */
package scene.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.VertexData;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.GdxRuntimeException;

import org.junit.Test;

public class NodeTest {

    /**
     * Every test builds its nodes here: a fresh Node with only its name set.
     */
    private static Node node(String name) {
        Node node = new Node();
        node.name = name;
        return node;
    }

    @Test
    public void findNodeSearchesEachLevelFirstAndCanIgnoreCase() {
        Node first = node("first");
        Node deep = node("target");
        first.addChild(deep);
        Node shallow = node("Target");
        Array<Node> roots = Array.with(first, node("second"));
        roots.get(1).addChild(shallow);

        // The flag true lets the search go below the roots. The case-sensitive lookup of
        // lower-case "target" then reaches the child of the first root.
        assertSame(deep, Node.findNode(roots, "target", true, false));
        assertSame(shallow, Node.findNode(roots, "Target", true, false));
        // With the flag false only the roots themselves are checked, and neither is named
        // "Target", so nothing is found.
        assertNull(Node.findNode(roots, "Target", false, false));
        // Ignoring case, both children match and both sit one level down. The one under the
        // earlier root is returned.
        assertSame(deep, Node.findNode(roots, "TARGET", true, true));
        assertNull(Node.findNode(roots, "none", true, true));
    }

    @Test
    public void aChildMovesBetweenParentsButNoAncestorBecomesAChild() {
        Node root = node("root");
        Node a = node("a");
        Node b = node("b");
        root.addChild(a);
        a.addChild(b);
        // b is a grandchild of root, so making root a child of b would close a loop. The call
        // throws instead.
        assertThrows(GdxRuntimeException.class, () -> b.addChild(root));
        assertThrows(GdxRuntimeException.class, () -> a.addChild(a));

        // Index 5 is past the end of root's one child, a. b is taken from a and lands after it,
        // and the call returns 1, the index b actually got.
        assertEquals(1, root.insertChild(5, b));
        assertSame(root, b.getParent());
        // b already left a during the insert, so removing it from a finds nothing.
        assertFalse(a.removeChild(b));
        // Inserting at 0 puts c before a and b.
        assertEquals(0, root.insertChild(0, node("c")));
        assertTrue(root.removeChild(b));
        assertNull(b.getParent());
    }

    @Test
    public void transformsComposeFromTheParentDown() {
        Node root = node("root");
        Node child = node("child");
        root.addChild(child);
        root.translation.set(10, 0, 0);
        root.scale.set(2, 2, 2);
        child.translation.set(1, 2, 3);
        // With the flag true the child is recalculated too. Origin of the child: its translation
        // gives (1,2,3), the root's scale of 2 gives (2,4,6), and the root's translation gives
        // (12,4,6).
        root.calculateTransforms(true);
        assertEquals(new Vector3(12, 4, 6), new Vector3().mul(child.worldTransform));

        child.applyParentTransform = false;
        // Without the parent's transform, the world transform equals the local one, so the origin
        // maps to (1,2,3).
        child.calculateTransforms(false);
        assertEquals(new Vector3(1, 2, 3), new Vector3().mul(child.worldTransform));
    }

    @Test
    public void boneMatricesFollowTheirBonesUnlessTheSizesDiffer() {
        Node bone = node("bone");
        bone.translation.set(0, 5, 0);
        bone.calculateTransforms(false);
        Node holder = node("holder");
        Renderable part = new Renderable();
        part.bones = new ArrayMap<>(Node.class, Matrix4.class);
        // The matrix stored for the bone is multiplied with the bone's world transform, a
        // translation by (0,5,0). Origin goes to (1,0,0), then to (1,5,0).
        part.bones.put(bone, new Matrix4().setToTranslation(1, 0, 0));
        part.boneMatrices = new Matrix4[] {new Matrix4()};
        Renderable mismatched = new Renderable();
        mismatched.bones = part.bones;
        // Two matrix slots but only one bone entry. The test expects this part's matrices to stay
        // identity.
        mismatched.boneMatrices = new Matrix4[] {new Matrix4(), new Matrix4()};
        holder.parts.add(part);
        holder.parts.add(mismatched);

        // holder has no children, so the flag has nothing to recurse into here.
        holder.updateBoneTransforms(false);
        assertEquals(new Vector3(1, 5, 0), new Vector3().mul(part.boneMatrices[0]));
        assertEquals(new Vector3(), new Vector3().mul(mismatched.boneMatrices[0]));
    }

    @Test
    public void aMeshPartMeasuresItsRangeAndEqualsTheSameRange() {
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from calling render. The application exists only
        // so Mesh can be created without a window.
        config.updatesPerSecond = -1;
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        Mesh mesh = new Mesh(Mesh.VertexDataType.VertexArray, true, 4, 0, VertexAttribute.Position());
        // The mesh holds four positions: (9,9,9), (-1,-1,-1), (1,1,1) and the origin.
        mesh.setVertices(new float[] {9, 9, 9, -1, -1, -1, 1, 1, 1, 0, 0, 0});
        MeshPart part = new MeshPart();
        part.mesh = mesh;
        part.offset = 1;
        // Offset 1 and size 2 cover only (-1,-1,-1) and (1,1,1). The outer vertices must not
        // affect the bounds.
        part.size = 2;
        part.primitiveType = GL20.GL_LINES;
        // A radius of -1 marks bounds that updateBounds has not yet computed.
        assertEquals(-1, part.radius, 0);
        part.updateBounds();
        assertEquals(new Vector3(0, 0, 0), part.center);
        // The box runs from -1 to 1 on each axis, and the expected (1,1,1) is half that width. The
        // radius is the length of (1,1,1), which is sqrt(3).
        assertEquals(new Vector3(1, 1, 1), part.dimensions);
        assertEquals(Math.sqrt(3), part.radius, 1e-5);

        MeshPart same = new MeshPart();
        same.mesh = mesh;
        same.offset = 1;
        same.size = 2;
        same.primitiveType = GL20.GL_LINES;
        same.id = "other";
        // The two parts differ only in id, and they are still equal.
        assertTrue(part.equals(same));
        same.offset = 0;
        assertFalse(part.sameAs(same));
        assertFalse(part.equals("part"));
    }
}
