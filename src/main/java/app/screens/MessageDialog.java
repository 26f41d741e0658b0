package app.screens;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ScaleTransition;
import game.core.SoundManager;
import game.core.WidgetFactory;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * A title and a text on a panel, closed by its buttons. The other dialogs with a message build on
 * it with buttons of their own.
 */
public class MessageDialog extends ScaleTransition {
    protected final Actor panel;
    private final Label title;
    private final Label text;

    public MessageDialog() {
        panel = WidgetFactory.newFittedImage(AssetManager.getTextureRegion("panel_sc"),
            GameStage.intWidth / 2, GameStage.intHeight / 2, Align.center, content);
        title = WidgetFactory.newCenteredText("", Color.WHITE, 2, GameStage.intWidth / 2,
            panel.getY(Align.top) - 30, Align.top, panel.getWidth() - 60, 80, content);
        text = WidgetFactory.newCenteredText("", Color.WHITE, 1.4f, GameStage.intWidth / 2,
            title.getY(Align.bottom) - 20, Align.top, panel.getWidth() - 80, 240, content);
    }

    protected void setTexts(String titleText, String messageText) {
        WidgetFactory.fitText(title, titleText, 2, false);
        WidgetFactory.fitText(text, messageText, 1.4f, true);
    }

    /** A button on the panel's bottom row that closes the dialog and runs action. */
    protected Group addButton(String textKey, String region, float x, int align, Runnable action) {
        Group button = WidgetFactory.newTextButton(Translations.get(textKey), Color.WHITE, 1.2f,
            AssetManager.getTextureRegion(region), x, panel.getY(Align.bottom) + 40, align, 250, 100, content);
        closeOnClick(button, action);
        return button;
    }

    /** A click plays "pop", closes the dialog and runs action. */
    protected void closeOnClick(Actor button, Runnable action) {
        WidgetFactory.onClick(button, () -> {
            SoundManager.playSound("pop");
            hide();
            action.run();
        });
    }

    public void showMessage(String titleText, String messageText, Runnable onOk) {
        setTexts(titleText, messageText);
        addButton("ok", "btGreen", GameStage.intWidth / 2, Align.bottom, onOk);
        show();
    }

    @Override
    public void onClose() {
        SoundManager.playSound("pop");
        hide();
    }
}
