package app.screens;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ScaleTransition;
import game.core.SoundManager;
import game.core.WidgetFactory;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Align;

/**
 * How to play, with a close button.
 */
public class TutorialDialog extends ScaleTransition {

    public TutorialDialog() {
        Actor panel = WidgetFactory.newFittedImage(AssetManager.getTextureRegion("panel_Blank"),
            GameStage.intWidth / 2, GameStage.intHeight / 2, Align.center, content);

        WidgetFactory.newText(Translations.get("how_to_play"), Color.WHITE, 2,
            GameStage.intWidth / 2, panel.getY(Align.top) - 30, Align.top, content);

        WidgetFactory.newCenteredText(Translations.get("tutorial_content"), Color.WHITE, 1.4f,
            panel.getX(Align.center), panel.getY(Align.center), Align.center,
            panel.getWidth() - 80, panel.getHeight() - 200, content);

        WidgetFactory.onClick(WidgetFactory.newIconGroup(AssetManager.getTextureRegion("btRedCircle"),
            AssetManager.getTextureRegion("icon_Quit"), panel.getX(Align.topRight),
            panel.getY(Align.topRight), Align.center, 100, 100, content), this::onClose);
    }

    @Override
    public void onClose() {
        SoundManager.playSound("pop");
        hide();
    }
}
