/*
 * Lays out one LevelButton per level in a four-column grid that runs down from the top of the
 * stage. Unlocked buttons select their level, and the button for the highest level reached gets a
 * tip. A Play button starts the max level. Every click goes through startLevel, and show and hide
 * also show and hide the "menu" more-game panels.
 */
package app.screens;

import GameLogic.Model.Config;

import app.ui.game.LevelButton;
import app.ui.game.MoreGamePanel;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.Popup;
import game.core.SoundManager;
import game.core.WidgetFactory;
import game.core2.GameController;

import game.stack.LevelRepository;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * The level map: a button per level, locked past the highest level reached, with the best stars
 * of each; Play starts the highest level.
 */
public class MenuScreen extends Popup {
    private static final int COLUMNS = 4;

    public MenuScreen() {
        UiFactory.createBackground(AssetManager.getTextureRegion(Config.backgroundId), content);

        LevelButton newest = null;
        int count = LevelRepository.instance.getLevelCount();
        for (int level = 1; level <= count; level++) {
            boolean locked = level > GameController.maxLevel;
            LevelButton button = new LevelButton(level, Config.getLevelStars(level), locked);
            // Level 6 gives column 1 and row 1. Its button is centered at 1.5/4 of the width and
            // drops 60 plus one button height plus 20 below the top.
            int column = (level - 1) % COLUMNS;
            int row = (level - 1) / COLUMNS;
            button.setPosition(GameStage.intWidth * (column + 0.5f) / COLUMNS,
                GameStage.intHeight - 60 - row * (button.getHeight() + 20), Align.top);
            content.addActor(button);
            // Locked buttons are still drawn but get no click handler.
            if (locked) continue;
            // The loop variable changes on each pass, so this per-iteration copy is what the
            // lambda captures.
            int selected = level;
            WidgetFactory.onClick(button, () -> startLevel(() -> GameController.instance.selectLevel(selected)));
            // If maxLevel is greater than the level count, no button matches and no tip is shown.
            if (level == GameController.maxLevel) newest = button;
        }
        if (newest != null) newest.showTip();

        Group play = WidgetFactory.newTextButton(Translations.get("play"), Color.WHITE, 1.6f,
            AssetManager.getTextureRegion("btGreen"), GameStage.intWidth / 2, 40, Align.bottom, 300, 120, content);
        WidgetFactory.onClick(play, () -> startLevel(GameController.instance::playMaxLevel));
    }

    /**
     * Plays the sound and hides the menu before start runs, so the menu's panels are gone before
     * the level starts.
     */
    private void startLevel(Runnable start) {
        SoundManager.playSound("pop");
        hide();
        start.run();
    }

    @Override
    public void show() {
        super.show();
        MoreGamePanel.showPanels("menu");
    }

    @Override
    public void hide() {
        MoreGamePanel.hideAll();
        super.hide();
    }
}
