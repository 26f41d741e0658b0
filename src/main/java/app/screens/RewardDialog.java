/*
 * Sets the reward title and an OK button that only closes the dialog. setReward adds an icon with
 * the count, centered on the panel.
 */
package app.screens;

import GameLogic.Model.Config;

import game.core.GameStage;

import i18n.Translations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Shows an item the player received and how many.
 */
public class RewardDialog extends MessageDialog {

    public RewardDialog() {
        setTexts(Translations.get("reward"), "");
        addButton("ok", "btGreen", GameStage.intWidth / 2, Align.bottom, () -> {});
    }

    public void setReward(int count, Config.Item item) {
        // The region name is "icon_" followed by the item's string form.
        Group icon = UiFactory.createItemIcon(count, "icon_" + item);
        icon.setPosition(panel.getX(Align.center), panel.getY(Align.center), Align.center);
        content.addActor(icon);
    }
}
