package common;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.core.GameStorage;

/**
 * Counts a number from one value to another over a duration. It reports at most once per step of
 * time, always reports the final value, then removes itself.
 */
public class NumberTween extends Actor {
    private final float from, to, duration, step;
    private final GameStorage.ValueCallback<Float> onValue;
    private float time, sinceReport;

    public NumberTween(float from, float to, float duration, float step,
            GameStorage.ValueCallback<Float> onValue, Group parent) {
        this.from = from;
        this.to = to;
        this.duration = duration;
        this.step = step;
        this.onValue = onValue;
        parent.addActor(this);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        time += delta;
        sinceReport += delta;
        if (time >= duration) {
            onValue.onValue(to);
            remove();
        } else if (sinceReport >= step) {
            sinceReport = 0;
            onValue.onValue(from + (to - from) * time / duration);
        }
    }
}
