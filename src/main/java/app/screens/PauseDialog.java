/*
 * Builds the pause panel on MessageDialog. Three switch buttons are stacked 110 apart, and each
 * toggles one SoundManager setting. Their labels are updated by listeners registered under the
 * "pause" key. Home and replay close the dialog and then open a new menu or refresh the level.
 * Resume only closes it.
 */
package app.screens;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.SoundManager;
import game.core.WidgetFactory;
import game.core2.GameController;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

/**
 * The game paused: resume, home or replay, and the music, sound and vibration switches, which
 * show SoundManager's state.
 */
public class PauseDialog extends MessageDialog {

    public PauseDialog() {
        setTexts(Translations.get("pause"), "");

        float top = panel.getY(Align.top) - 150;
        Label music = addSwitch(top, SoundManager::toggleMusicMuted);
        Label sound = addSwitch(top - 110, SoundManager::toggleEffectsMuted);
        Label vibration = addSwitch(top - 220, SoundManager::toggleVibration);
        // The music and sound listeners receive a muted flag, so it is negated to give "on". The
        // vibration listener receives "on" directly.
        SoundManager.addMusicMutedListener("pause", muted -> showState(music, "music", !muted));
        SoundManager.addEffectsMutedListener("pause", muted -> showState(sound, "sound", !muted));
        SoundManager.addVibrationListener("pause", on -> showState(vibration, "vibration", on));

        // panel.getX(Align.bottom) is the panel's horizontal center. Home is right-aligned 10 left
        // of it, and replay is left-aligned 10 right of it, on the same row.
        Group home = WidgetFactory.newIconGroup(AssetManager.getTextureRegion("btYellow"),
            AssetManager.getTextureRegion("icon_Home"), panel.getX(Align.bottom) - 10,
            panel.getY(Align.bottom) + 40, Align.bottomRight, 180, 100, content);
        closeOnClick(home, () -> {
            GameScreen.instance.hide();
            new MenuScreen().show();
        });

        Group replay = WidgetFactory.newIconGroup(AssetManager.getTextureRegion("btRed"),
            AssetManager.getTextureRegion("icon_Replay"), panel.getX(Align.bottom) + 10,
            panel.getY(Align.bottom) + 40, Align.bottomLeft, 180, 100, content);
        closeOnClick(replay, () -> GameController.instance.refreshLevel());

        // Resume sits centered 20 above the top of the home and replay row.
        Group resume = WidgetFactory.newTextButton(Translations.get("resume"), Color.WHITE, 1.4f,
            AssetManager.getTextureRegion("btGreen"), GameStage.intWidth / 2,
            home.getY(Align.top) + 20, Align.bottom, 300, 100, content);
        // Resume calls onClose, which plays "pop" and hides, rather than using closeOnClick.
        WidgetFactory.onClick(resume, this::onClose);
    }

    private Label addSwitch(float y, Runnable toggle) {
        Group button = WidgetFactory.newTextButton("", Color.WHITE, 1.2f,
            AssetManager.getTextureRegion("btGreen"), GameStage.intWidth / 2, y, Align.top, 360, 90, content);
        WidgetFactory.onClick(button, () -> {
            SoundManager.playSound("pop");
            toggle.run();
        });
        // The cast relies on the text label being the second child of the group that newTextButton
        // builds.
        return (Label) button.getChildren().get(1);
    }

    private static void showState(Label label, String key, boolean on) {
        // The label text is the translated name, then ": ", then the translated on or off. An off
        // switch is drawn dark gray.
        WidgetFactory.fitText(label, Translations.get(key) + ": " + Translations.get(on ? "on" : "off"), 1.2f, false);
        label.setColor(on ? Color.WHITE : Color.DARK_GRAY);
    }
}
