package app.screens;

import game.core.GameStage;

import i18n.Translations;

import com.badlogic.gdx.utils.Align;

import services.RemoteConfig;

/**
 * Asks for a rating: rate opens the store, later just closes.
 */
public class RateDialog extends MessageDialog {

    public RateDialog() {
        setTexts(Translations.get("rate_title"), Translations.get("rate_content"));
        addButton("rate", "btGreen", GameStage.intWidth / 2 + 10, Align.bottomLeft, RemoteConfig.platform::rateApp);
        addButton("later", "btRed", GameStage.intWidth / 2 - 10, Align.bottomRight, () -> {});
    }
}
