package tools;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves an actor along a quadratic curve from where it stands, bending toward the control point
 * (cx, cy), to (x, y).
 */
public class BezierAction extends TemporalAction {
    private float startX, startY, cx, cy, endX, endY;

    public static BezierAction create(float x, float y, float cx, float cy, float duration, Interpolation interpolation) {
        BezierAction action = new BezierAction();
        action.endX = x;
        action.endY = y;
        action.cx = cx;
        action.cy = cy;
        action.setDuration(duration);
        action.setInterpolation(interpolation);
        return action;
    }

    @Override
    protected void begin() {
        startX = target.getX();
        startY = target.getY();
    }

    @Override
    protected void update(float t) {
        float u = 1 - t;
        target.setPosition(u * u * startX + 2 * u * t * cx + t * t * endX,
                u * u * startY + 2 * u * t * cy + t * t * endY);
    }
}
