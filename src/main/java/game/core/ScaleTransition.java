/*
 * Gives a Popup a pop effect: on fade in the content grows from zero to baseScale with a bounce
 * over 0.4 s, and on fade out it shrinks to zero over 0.2 s.
 */
package game.core;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

public class ScaleTransition extends Popup{
    protected float baseScale=1f;
    @Override
    protected void prepareFadeOut() {
        fadeAction = Actions.scaleTo(0, 0, 0.2f, Interpolation.fade);
    }
    @Override
    protected void prepareFadeIn() {
        content.setScale(0);
        fadeAction = Actions.scaleTo(baseScale, baseScale, 0.4f, Interpolation.bounceOut);
    }
}
