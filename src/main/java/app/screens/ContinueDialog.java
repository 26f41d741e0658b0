package app.screens;

import game.core.GameStage;
import game.core.GameStorage;
import game.core2.GameController;

import i18n.Translations;

import com.badlogic.gdx.utils.Align;

import services.RemoteConfig;

/**
 * The tray is full: a rewarded ad puts its tiles back on the board and play goes on; declining,
 * or an ad without reward, loses the level.
 */
public class ContinueDialog extends MessageDialog {

    public ContinueDialog() {
        setTexts(Translations.get("continue_title"), Translations.get("continue_content"));
        addButton("continue", "btGreen", GameStage.intWidth / 2 + 10, Align.bottomLeft,
            () -> RemoteConfig.platform.showRewardedAd(rewarded -> GameStorage.postOnMainThread(rewarded
                ? GameController.instance::startLevel : GameController.instance::stopGame)));
        addButton("no_thanks", "btRed", GameStage.intWidth / 2 - 10, Align.bottomRight, this::decline);
    }

    private void decline() {
        GameController.instance.stopGame();
    }

    @Override
    public void onClose() {
        super.onClose();
        decline();
    }
}
