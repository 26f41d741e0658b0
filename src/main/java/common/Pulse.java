package common;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * A shake: the actor jumps up to dx, dy off its place at random for the duration, then is put
 * back where it was.
 */
public class Pulse extends TemporalAction {
    private float dx, dy;
    private float offsetX, offsetY;

    public static Pulse create(float duration, float dx, float dy) {
        Pulse pulse = new Pulse();
        pulse.setDuration(duration);
        pulse.dx = dx;
        pulse.dy = dy;
        return pulse;
    }

    @Override
    protected void update(float percent) {
        float x = percent < 1 ? MathUtils.random(-dx, dx) : 0;
        float y = percent < 1 ? MathUtils.random(-dy, dy) : 0;
        target.moveBy(x - offsetX, y - offsetY);
        offsetX = x;
        offsetY = y;
    }
}
