/*
 * Builds a loading popup with a fitted background image centered a quarter of the way up the
 * stage. A ProgressBar is centered on that image, and setProgress passes each value straight to
 * the bar.
 */
package app.screens;

import common.ProgressBar;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.Popup;
import game.core.WidgetFactory;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * Shown while the packs load: a bar from the "First" pack fills with the progress.
 */
public class LoadingScreen extends Popup {
    private final ProgressBar progressBar;

    public LoadingScreen() {
        Actor bg = WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion("progressBar_bg"),
            GameStage.intWidth / 2,
            GameStage.intHeight / 4,
            Align.center,
            content
        );

        // The bar is placed at the center of bg, so bg must be built first for the two to line up.
        progressBar = new ProgressBar(
            AssetManager.getTextureRegion("progressBar_full"),
            bg.getX(Align.center),
            bg.getY(Align.center),
            Align.center,
            content
        );
    }

    /**
     * ProgressBar clamps the value to 0..1.
     */
    public void setProgress(float progress) {
        progressBar.setProgress(progress);
    }
}
