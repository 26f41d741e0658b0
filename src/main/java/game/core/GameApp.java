package game.core;

import GameGDX.AssetLoading.GameData;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;

import game.core2.GameController;

import platform.Platform;

import services.RemoteConfig;

/**
 * The game as both launchers start it: it builds the storage, the stage and the assets from the
 * manifest, and starts GameController once the "First" pack is in.
 */
public class GameApp extends ApplicationAdapter {
    /** The asset manifest, under the assets folder. */
    public static final String MANIFEST = "data/assets.json";

    private final Platform platform;

    public GameApp(Platform platform) {
        this.platform = platform;
    }

    @Override
    public void create() {
        RemoteConfig.platform = platform;
        platform.prepare();
        new GameStorage();
        SoundManager.vibrationCallback = platform::vibrate;
        new GameStage(720, 1280);
        GameData gameData = GameStorage.fromJson(GameStorage.readText(MANIFEST), GameData.class);
        new AssetManager(gameData, GameController::new);
    }

    @Override
    public void render() {
        AssetManager.update();
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        GameStage.instance.act();
        GameStage.instance.draw();
    }

    @Override
    public void resize(int width, int height) {
        GameStage.instance.resize(width, height);
    }
}
