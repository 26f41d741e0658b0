package app.screens;

import GameLogic.Model.Config;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ScaleTransition;
import game.core.SoundManager;
import game.core.WidgetFactory;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

/**
 * Shows an item the player received and how many.
 */
public class RewardDialog extends ScaleTransition {
    private final Actor panel;

    public RewardDialog() {
        panel = WidgetFactory.newFittedImage(AssetManager.getTextureRegion("panel_sc"),
            GameStage.intWidth / 2, GameStage.intHeight / 2, Align.center, content);

        WidgetFactory.newText(Translations.get("reward"), Color.WHITE, 2,
            GameStage.intWidth / 2, panel.getY(Align.top) - 30, Align.top, content);

        Group ok = WidgetFactory.newTextButton(Translations.get("ok"), Color.WHITE, 1.4f,
            AssetManager.getTextureRegion("btGreen"), GameStage.intWidth / 2,
            panel.getY(Align.bottom) + 40, Align.bottom, 250, 100, content);
        WidgetFactory.onClick(ok, this::onClose);
    }

    public void setReward(int count, Config.Item item) {
        Group icon = UiFactory.createItemIcon(count, "icon_" + item);
        icon.setPosition(panel.getX(Align.center), panel.getY(Align.center), Align.center);
        content.addActor(icon);
    }

    @Override
    public void onClose() {
        SoundManager.playSound("pop");
        hide();
    }
}
