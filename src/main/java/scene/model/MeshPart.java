/*
 * Describes a range of a Mesh's vertices by offset, size and primitive type, with bounds filled in
 * by updateBounds. Parts are equal when they share the same Mesh instance, range and type,
 * whatever their id or bounds.
 */
package scene.model;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.BoundingBox;

/** Contains a Mesh and part of the vertices of the Mesh. */
public class MeshPart {
	public String id;		
	public int primitiveType;	
	public int offset;			
	public int size;		
	public Mesh mesh;		
	public final Vector3 center = new Vector3();
	public final Vector3 dimensions = new Vector3();
	/**
	 * A static scratch box shared by every instance and overwritten on each updateBounds call.
	 */
	private final static BoundingBox bounds = new BoundingBox();
	public float radius = -1f;

	public boolean sameAs(MeshPart other) {
		return (other == this) ? true : ((other == null) ? false : ((mesh == other.mesh && offset == other.offset && size == other.size && primitiveType == other.primitiveType)));
	}
	
	public void updateBounds () {
		mesh.calculateBoundingBox(bounds, offset, size);
		bounds.getCenter(center);
		// Dimensions are halved so that radius is the distance from the centre to a corner. A
		// 2x2x2 box gives (1,1,1) and a radius of about 1.73. The radius stays -1 until
		// updateBounds runs.
		bounds.getDimensions(dimensions).scl(0.5f);
		radius = dimensions.len();
	}

    @Override
    public boolean equals(Object o) {
        if (o == null)
            return false;
        if (o == this) {
            return true;
        } else if (!(o instanceof MeshPart)) {
            return false;
        }

        return sameAs((MeshPart)o);
    }

}
