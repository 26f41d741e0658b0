/*
 * Sets the tutorial texts and places a round quit button centered on the panel's top-right corner,
 * so the button overlaps the panel's edge. Clicking it closes the dialog through onClose.
 */
package app.screens;

import game.core.AssetManager;
import game.core.WidgetFactory;

import i18n.Translations;

import com.badlogic.gdx.utils.Align;

/**
 * How to play, with a close button.
 */
public class TutorialDialog extends MessageDialog {

    public TutorialDialog() {
        setTexts(Translations.get("how_to_play"), Translations.get("tutorial_content"));
        WidgetFactory.onClick(WidgetFactory.newIconGroup(AssetManager.getTextureRegion("btRedCircle"),
            AssetManager.getTextureRegion("icon_Quit"), panel.getX(Align.topRight),
            panel.getY(Align.topRight), Align.center, 100, 100, content), this::onClose);
    }
}
