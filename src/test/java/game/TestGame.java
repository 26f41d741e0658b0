/*
 * Drives the whole game in tests through static state shared by all its helpers: start makes a new
 * temporary save folder, and restart then builds the headless app, the fake graphics and GL, and a
 * GameApp whose preferences live in that folder. restart plays frames until the menu is the top
 * popup or 30 seconds of wall time pass. Each helper after that needs `game` to be set, so start
 * must run first. frame, play, click and tap advance or poke the game, while find, label, image,
 * top and inTray look at its UI and tray without changing them.
 */
package game;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.HeadlessFileHandle;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import GameLogic.Model.Config;

import desktop.DesktopPlatform;

import game.core.AssetManager;
import game.core.GameApp;
import game.core.Popup;
import game.core2.LevelManager;
import game.stack.LevelRepository;
import game.stack.Tile;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import promo.MoreGameService;

/**
 * Runs the game as the launchers do, GameApp with DesktopPlatform, on libGDX's headless backend
 * with a GL stand-in, a save of its own and a fixed frame time; clicks go through the stage.
 */
public final class TestGame {
    /**
     * Returned as the delta time of every frame, so game time moves 1/30 s per frame however fast
     * the test runs.
     */
    static final float FRAME = 1 / 30f;
    /**
     * Kept between restarts, so restart reloads whatever was saved before it.
     */
    private static File saveDir;
    static GameApp game;

    private TestGame() {}

    /** A GL stand-in: shaders compile and link, every other call does nothing. */
    private static GL20 fakeGl() {
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class}, (proxy, method, args) -> {
            String name = method.getName();
            // The status value is written at index 0 of the buffer argument, which is where the
            // caller reads it.
            if ((name.equals("glGetShaderiv") || name.equals("glGetProgramiv"))
                    && (((Integer) args[1]) == GL20.GL_COMPILE_STATUS || ((Integer) args[1]) == GL20.GL_LINK_STATUS)) {
                ((IntBuffer) args[2]).put(0, 1);
            }
            // Create calls return handle 1 rather than 0; every other int is 0, boolean is false,
            // String is empty, and all other calls, void ones included, return null.
            Class<?> type = method.getReturnType();
            if (type == int.class) return name.equals("glCreateShader") || name.equals("glCreateProgram") ? 1 : 0;
            if (type == boolean.class) return false;
            if (type == String.class) return "";
            return null;
        });
    }

    /** Starts the game on a new save and plays frames until the menu shows. */
    public static void start() throws Exception {
        // A new folder for each start, so each test begins with empty preferences.
        saveDir = java.nio.file.Files.createTempDirectory("save").toFile();
        restart();
    }

    /** Starts the game again on the save it has. */
    public static void restart() {
        // Static state outlives the previous game in the same JVM, so it is cleared before the new
        // one is built.
        Popup.openPopups.clear();
        MoreGameService.games.clear();
        Config.winCount = Config.loseStreak = 0;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        config.updatesPerSecond = -1;
        // The listener is an empty ApplicationAdapter; the game is rendered only through frame().
        new HeadlessApplication(new ApplicationAdapter() {}, config) {
            @Override
            public Preferences getPreferences(String name) {
                // Each preferences name becomes a file under saveDir.
                return new HeadlessPreferences(new HeadlessFileHandle(new File(saveDir, name), Files.FileType.Absolute));
            }
        };
        // Set after the headless app is built, which installs its own globals; this gives a 720 by
        // 1280 portrait screen and the fixed frame time.
        Gdx.graphics = new MockGraphics() {
            @Override public int getWidth() { return 720; }
            @Override public int getHeight() { return 1280; }
            @Override public float getDeltaTime() { return FRAME; }
        };
        Gdx.gl = Gdx.gl20 = fakeGl();
        game = new GameApp(new DesktopPlatform());
        game.create();
        // Sized to match the fake screen.
        game.resize(720, 1280);
        // If the menu never shows, start returns after 30 s without failing, and the test's later
        // checks show the problem.
        long end = System.currentTimeMillis() + 30000;
        while (!(Popup.current() instanceof app.screens.MenuScreen) && System.currentTimeMillis() < end) frame();
    }

    public static void frame() {
        ((HeadlessApplication) Gdx.app).executeRunnables();
        game.render();
    }

    public static void play(float seconds) {
        // Plays about seconds/FRAME frames; for example, play(1) gives roughly 30, give or take
        // one from float rounding.
        for (float t = 0; t < seconds; t += FRAME) frame();
    }

    /** A tap at the actor's centre, hit-tested by the stage as a finger would be. */
    public static void click(Actor actor) {
        Stage stage = actor.getStage();
        // The centre is taken from local to stage coordinates and then to screen coordinates,
        // because touchDown and touchUp take screen coordinates.
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(
                new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) at.x, (int) at.y, 0, 0);
        stage.touchUp((int) at.x, (int) at.y, 0, 0);
        // One frame afterwards lets the actions started by the tap run.
        frame();
    }

    /**
     * Depth-first in child order; the root itself is not included, and a Group that matches is
     * both added and searched.
     */
    public static <T extends Actor> List<T> find(Group root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Actor child : root.getChildren()) {
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Group) found.addAll(find((Group) child, type));
        }
        return found;
    }

    public static Label label(Group root, String text) {
        // The text must match exactly; the first such label is returned.
        for (Label label : find(root, Label.class)) if (label.getText().toString().equals(text)) return label;
        throw new AssertionError("no label " + text);
    }

    /** The image that shows the named asset. */
    public static Image image(Group root, String name) {
        // Only the Texture object is compared, so an image drawn from any region of the same
        // texture counts, and the first one found is returned.
        Texture texture = AssetManager.getTextureRegion(name).getTexture();
        for (Image image : find(root, Image.class)) {
            if (image.getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) image.getDrawable()).getRegion().getTexture() == texture) return image;
        }
        throw new AssertionError("no image " + name);
    }

    public static Group top() {
        return Popup.current();
    }

    /** Taps a topmost board tile that passes the test; false when there is none. */
    public static boolean tap(Predicate<Tile> which) {
        // Works on a copy, because the click can remove the tile from the board's cells; the first
        // uncovered tile in cell order that passes is tapped.
        for (Tile tile : new ArrayList<>(LevelRepository.currentBoard.cells)) {
            if (tile.selected && which.test(tile)) {
                click(LevelManager.instance.boardView.cardFor(tile));
                return true;
            }
        }
        return false;
    }

    public static int inTray(int type) {
        int n = 0;
        // Counts tray tiles whose value is `type`.
        for (Tile tile : LevelManager.instance.board.state.tiles) if (tile.value == type) n++;
        return n;
    }
}
