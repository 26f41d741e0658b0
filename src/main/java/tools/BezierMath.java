package tools;

import com.badlogic.gdx.math.Vector2;

/**
 * Control points for curved moves.
 */
public class BezierMath {

    /**
     * A point off the middle of start-end, at bend times their distance, on the left of the way
     * from start to end for side 0 and on its right for any other side.
     */
    public static Vector2 controlPoint(int side, Vector2 start, Vector2 end, float bend) {
        Vector2 normal = new Vector2(end).sub(start).rotate90(side == 0 ? 1 : -1).scl(bend);
        return new Vector2(start).add(end).scl(0.5f).add(normal);
    }
}
