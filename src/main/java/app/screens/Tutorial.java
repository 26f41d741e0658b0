package app.screens;

import game.core.AssetManager;
import game.core.ParticleEffectActor;

import com.badlogic.gdx.math.Vector2;

/**
 * The first level's introduction: a tip on the tutorial button, then how to play.
 */
public class Tutorial {

    public static void start() {
        Vector2 tip = GameScreen.instance.getTutorialPosition();
        new ParticleEffectActor(AssetManager.getParticleEffect("ui_tishi1"), tip.x, tip.y,
            GameScreen.uiLayer).start(true);
        GameScreen.instance.runAfter(() -> new TutorialDialog().show(), 1f);
    }
}
