/*
 * Finishes startup once the app-open ad step completes, and ignores its success flag. Config.init
 * runs first because translations, levels and maxLevel read from it; the menu is then shown, the
 * logo and loading screen are removed, and RemoteConfig.loading is cleared.
 */
package game.core2;

import GameLogic.Model.Config;

import game.core.SoundManager;

import com.badlogic.gdx.scenes.scene2d.ui.Image;

import app.screens.LoadingScreen;
import app.screens.MenuScreen;

import platform.Platform;

import services.RemoteConfig;

class LoadCallback implements Platform.CompletionListener {
    final GameController controller;
    final Image image;
    final LoadingScreen dialog;

    LoadCallback(final GameController controller, final Image image, final LoadingScreen dialog) {
        this.controller = controller;
        this.image = image;
        this.dialog = dialog;
    }

    @Override
    public void onComplete(boolean success) {
        Config.init();

        controller.setupTranslations();
        new LevelManager();
        new SoundManager("music");
        controller.setupBackgrounds();

        GameController.maxLevel = Config.getLevel();
        new MenuScreen().show();

        image.remove();
        RemoteConfig.loading = false;
        dialog.hide();
    }
}
