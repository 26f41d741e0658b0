/*
 * End-to-end tests that drive the running game through TestGame. Each test starts the game, clicks
 * and taps actors, and advances time with play. It then inspects the popup on top, the board in
 * LevelRepository.currentBoard and the tray in LevelManager. Tests set remote values as system
 * properties prefixed "remote.", and the After step removes every such property so none carries
 * into the next test. Helpers start a level the way the menu does, win it by tapping tiles that
 * complete triples, or fill the tray without any match to reach the continue and lose dialogs.
 */
package game;

import static game.TestGame.click;
import static game.TestGame.find;
import static game.TestGame.image;
import static game.TestGame.inTray;
import static game.TestGame.label;
import static game.TestGame.play;
import static game.TestGame.tap;
import static game.TestGame.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import GameLogic.Model.Config;

import app.screens.ContinueDialog;
import app.screens.GameScreen;
import app.screens.GiftRewardScreen;
import app.screens.HelpScreen;
import app.screens.ItemOfferDialog;
import app.screens.LoadingScreen;
import app.screens.LoseDialog;
import app.screens.MenuScreen;
import app.screens.PauseDialog;
import app.screens.RewardDialog;
import app.screens.TutorialDialog;
import app.screens.WinScreen;
import app.ui.game.CardActor;
import app.ui.game.ItemSlot;
import app.ui.game.LevelButton;
import app.ui.game.MoreGamePanel;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.headless.HeadlessApplicationLogger;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import common.ProgressBar;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.GameStorage;
import game.core.Popup;
import game.core.WidgetFactory;
import game.core2.GameController;
import game.core2.LevelManager;
import game.stack.Board;
import game.stack.LevelRepository;
import game.stack.Tile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** One test a job, through the running game. */
public class GameJobsTest {

    @Before
    public void setUp() throws Exception {
        // TestGame.start brings the game up; the first test expects the menu on top right after
        // it.
        TestGame.start();
    }

    @After
    public void clearRemoteValues() {
        // stringPropertyNames gives a set that is not backed by the properties, so clearing them
        // while streaming over it is sound.
        System.getProperties().stringPropertyNames().stream()
            .filter(k -> k.startsWith("remote.")).forEach(System::clearProperty);
    }

    private static Board board() {
        // Read on each call, because every selectLevel or refreshLevel builds a new board.
        return LevelRepository.currentBoard;
    }

    /** Starts a level as the menu does, waits for the tiles to land and closes the tutorial. */
    private static void startLevel(int level) {
        GameController.instance.selectLevel(level);
        // 2.5 s of play lets the dealt tiles land before any tap; only some levels put a tutorial
        // on top.
        play(2.5f);
        if (top() instanceof TutorialDialog) Popup.hideCurrent();
        play(0.5f);
    }

    /** Taps a tile of the type the tray holds most of: with three types the tray can never fill. */
    private static void tapBest() {
        // Tries tray counts 2, 1 and 0 in turn, so a tile that completes a triple beats one that
        // starts a pair. For example, with two of type 4 in the tray, a free type 4 tile is tapped
        // first.
        for (int want = 2; want >= 0; want--) {
            final int w = want;
            if (tap(t -> inTray(t.value) == w)) return;
        }
        throw new AssertionError("no tile to tap");
    }

    private static void winLevel() {
        // At most 200 taps, stopping once the board is empty. Each 0.4 s pause lets the card reach
        // the tray and any triple clear before the next choice, and the final 6 s covers the win
        // sequence.
        for (int i = 0; i < 200 && board().getTileCount() > 0; i++) {
            tapBest();
            play(0.4f);
        }
        play(6);
    }

    /** Fills the tray with no three alike, dealing the level again when no tile fits. */
    private static void fillTray() {
        while (!LevelManager.instance.board.state.isFull()) {
            // Only types with fewer than two cards in the tray are tapped, so no triple ever
            // forms. After a refresh, 2.5 s is played so the new tiles land.
            if (!tap(t -> inTray(t.value) < 2)) {
                GameController.instance.refreshLevel();
                play(2.5f);
            }
            play(0.4f);
        }
        play(1);
    }

    private static List<Label> watchButtons() {
        List<Label> watch = new ArrayList<>();
        // Matches the exact label text Watch, in the order find returns the labels.
        find(top(), Label.class).stream().filter(l -> l.getText().toString().equals("Watch")).forEach(watch::add);
        return watch;
    }

    private static int countOf(int type) {
        // A type's count is its tiles on the board plus its cards in the tray, so a match lowers
        // it by three.
        return board().getTilesOfType(type).size() + inTray(type);
    }

    private static boolean shown(Actor actor) {
        // Any hidden ancestor hides the actor, and it must also be on a stage.
        for (Actor a = actor; a != null; a = a.getParent()) if (!a.isVisible()) return false;
        return actor.getStage() != null;
    }

    private static Texture shadeTexture(Group popup) {
        // The first Image of a popup is taken as its shade, so comparing textures tells whether
        // two popups share one.
        return ((TextureRegionDrawable) find(popup, Image.class).get(0).getDrawable()).getRegion().getTexture();
    }

    @Test
    public void startFillsTheLoadingBarThenShowsTheMenuWithEveryLevel() throws Exception {
        assertTrue(top() instanceof MenuScreen);
        // restart runs the loading again, so the loading screen's bar can be read after the menu
        // appears.
        TestGame.restart();
        LoadingScreen loading = find(GameStage.uiLayer, LoadingScreen.class).get(0);
        assertEquals(1f, find(loading, ProgressBar.class).get(0).getProgress(), 0f);
        List<LevelButton> buttons = find(top(), LevelButton.class);
        assertEquals(LevelRepository.instance.getLevelCount(), buttons.size());
        // The level data holds 20 levels, each with one button.
        assertEquals(20, buttons.size());
    }

    @Test
    public void aLevelStartsFromTheMenuWithCoveredTilesDimmedAndUnselectable() {
        click(find(top(), LevelButton.class).get(0));
        play(1.5f);
        assertTrue(GameScreen.instance.isVisible());
        Popup.hideCurrent();
        play(0.5f);
        assertTrue(top() instanceof GameScreen);
        assertEquals(1, board().level.level);
        // Level 1 deals 18 tiles, and each has a card in the board view.
        assertEquals(18, board().getTileCount());
        assertEquals(18, find(LevelManager.instance.boardView, CardActor.class).size());

        // A tile not marked selected is covered. Its image is tinted below full red, and trySelect
        // leaves it on the board with the tray empty.
        Tile covered = board().cells.stream().filter(t -> !t.selected).findFirst().get();
        CardActor card = LevelManager.instance.boardView.cardFor(covered);
        assertTrue(find(card, Image.class).get(0).getColor().r < 1);
        LevelManager.instance.boardView.trySelect(card);
        assertTrue(LevelManager.instance.board.state.isEmpty());
        assertTrue(board().containsTile(covered));
    }

    @Test
    public void threeAlikeClearFromTheTrayAndAdvanceTheProgress() {
        startLevel(1);
        int type = 0;
        // Taps until some type has three cards in the tray, which is the moment just before that
        // triple clears.
        while (type == 0) {
            tapBest();
            for (Tile tile : LevelManager.instance.board.state.tiles) if (inTray(tile.value) == 3) type = tile.value;
        }
        play(1);
        // After one second the triple has cleared, so that type's tray count is a multiple of
        // three again.
        assertEquals(0, inTray(type) % 3);
        assertTrue(find(GameScreen.uiLayer, ProgressBar.class).get(0).getProgress() > 0);
    }

    @Test
    public void aGiftTileWithAPairClearsAndTakesOneMoreOfThatType() {
        // Level 7 has gift tiles of value 50. The loop makes up to 300 taps and deals again
        // whenever the tray fills.
        startLevel(7);
        for (int i = 0; i < 300; i++) {
            if (LevelManager.instance.board.state.isFull()) {
                GameScreen.instance.closeAllDialogs();
                GameController.instance.refreshLevel();
                play(2.5f);
                GameScreen.instance.closeAllDialogs();
            }
            int[] before = new int[11];
            // Counts for types 1 to 10 before the tap, so the type that lost cards can be found
            // afterwards.
            for (int t = 1; t <= 10; t++) before[t] = countOf(t);
            int gifts = countOf(50);
            // Taps a gift only when none is in the tray; otherwise it prefers a type with a pair,
            // then one with a single card, then any non-gift tile.
            assertTrue(inTray(50) == 0 && tap(t -> t.value == 50)
                || tap(t -> t.value != 50 && inTray(t.value) == 2)
                || tap(t -> t.value != 50 && inTray(t.value) == 1)
                || tap(t -> t.value != 50));
            play(1);
            // A drop in gift count means the gift matched. Exactly one type must have lost three,
            // and exactly one gift must be gone.
            if (countOf(50) < gifts) {
                int changed = 0;
                for (int t = 1; t <= 10; t++) {
                    if (countOf(t) != before[t]) {
                        assertEquals(before[t] - 3, countOf(t));
                        changed++;
                    }
                }
                assertEquals(1, changed);
                assertEquals(gifts - 1, countOf(50));
                return;
            }
        }
        throw new AssertionError("the gift tile never matched");
    }

    @Test
    public void clearingTheBoardSavesStarsAndTheNextLevelThenNextLevelStartsIt() {
        startLevel(1);
        winLevel();
        assertTrue(top() instanceof WinScreen);
        // Winning level 1 stores three stars for it and sets the saved level to 2.
        assertEquals(3, Config.getLevelStars(1));
        assertEquals(2, Config.getLevel());
        click(label(top(), "Next level"));
        play(1);
        assertEquals(2, GameController.currentLevel);
        assertEquals(2, board().level.level);
        assertTrue(top() instanceof GameScreen);
    }

    @Test
    public void aFullTrayOffersToContinueElseLosesAndRetryRestarts() {
        startLevel(5);
        // The deal's tile count, used to check the replayed level and the board after Continue.
        int tiles = board().getTileCount();
        fillTray();
        assertTrue(top() instanceof ContinueDialog);
        click(label(top(), "No, thanks"));
        play(1);
        assertTrue(top() instanceof LoseDialog);

        // The replay deals the level again, with the same number of tiles and an empty tray.
        click(image(top(), "icon_Replay"));
        play(2.5f);
        assertTrue(top() instanceof GameScreen);
        assertEquals(tiles, board().getTileCount());
        assertTrue(LevelManager.instance.board.state.isEmpty());

        fillTray();
        assertTrue(top() instanceof ContinueDialog);
        // Continue puts the tray's cards back: the tray is empty and the board holds every tile
        // again.
        click(label(top(), "Continue"));
        play(1);
        assertTrue(top() instanceof GameScreen);
        assertTrue(LevelManager.instance.board.state.isEmpty());
        assertEquals(tiles, board().getTileCount());
    }

    @Test
    public void boostersDoTheirMoveAndSpendOneItem() {
        startLevel(1);
        ItemSlot lockedHint = find(GameScreen.uiLayer, ItemSlot.class).get(0);
        // At level 1 the hint slot is locked, so clicking it spends nothing, opens no popup and
        // leaves the count at its starting 5.
        click(lockedHint);
        assertEquals(5, Config.getItemCount(Config.Item.Hint));
        assertTrue(top() instanceof GameScreen);

        // At level 15 all three slots are unlocked: slot 0 is hint, 1 is redo and 2 is shuffle.
        startLevel(15);
        GameController.instance.refreshLevel();
        play(2.5f);
        List<ItemSlot> slots = find(GameScreen.uiLayer, ItemSlot.class);
        assertTrue(slots.get(0).unlocked && slots.get(1).unlocked && slots.get(2).unlocked);

        tap(t -> true);
        play(0.5f);
        int type = LevelManager.instance.board.state.tiles.get(0).value;
        // The hint removes the tapped card's type from the tray and spends one hint, taking the
        // count from 5 to 4.
        click(slots.get(0));
        play(1.5f);
        assertEquals(4, Config.getItemCount(Config.Item.Hint));
        assertEquals(0, inTray(type));

        int tiles = board().getTileCount();
        tap(t -> true);
        play(0.5f);
        // Redo sends the card just tapped back to the board, so the tile count matches and the
        // tray is empty.
        click(slots.get(1));
        play(1);
        assertEquals(4, Config.getItemCount(Config.Item.Redo));
        assertEquals(tiles, board().getTileCount());
        assertTrue(LevelManager.instance.board.state.isEmpty());

        List<Integer> values = new ArrayList<>();
        board().cells.forEach(t -> values.add(t.value));
        click(slots.get(2));
        play(1.5f);
        List<Integer> shuffled = new ArrayList<>();
        board().cells.forEach(t -> shuffled.add(t.value));
        assertEquals(4, Config.getItemCount(Config.Item.Shuffle));
        // Shuffle rearranges the values across the cells, so the list read in cell order changes.
        assertNotEquals(values, shuffled);

        // Four more redos bring the count from 4 to 0, so the next click opens the offer. Watching
        // then adds 3 redo, 2 hints and 1 shuffle: 0 to 3, 4 to 6 and 4 to 5.
        for (int i = 0; i < 4; i++) Config.useItem(Config.Item.Redo);
        click(slots.get(1));
        assertTrue(top() instanceof ItemOfferDialog);
        click(label(top(), "Watch"));
        play(1);
        assertTrue(top() instanceof RewardDialog);
        assertEquals(3, Config.getItemCount(Config.Item.Redo));
        assertEquals(6, Config.getItemCount(Config.Item.Hint));
        assertEquals(5, Config.getItemCount(Config.Item.Shuffle));
    }

    @Test
    public void enoughStarsOpenTheGiftAndCollectingAddsTheItem() {
        // A gift threshold of three stars, which one three-star win reaches.
        System.setProperty("remote.giftStar_number", "3");
        Config.checkItemUnlock(5, Config.Item.Redo);
        startLevel(1);
        winLevel();
        assertTrue(top() instanceof GiftRewardScreen);
        click(image(top(), "close_gift"));
        play(4);
        click(label(top(), "Collect"));
        play(1);
        assertTrue(Config.getItemCount(Config.Item.Redo) > 5);
        // Collecting raises redo above its starting 5 and records the three stars as spent.
        assertEquals(3, Config.getSpentStars());

        // The same screen set up again shows its title, the counter, replay and, past level 5, the
        // gift button; set up once more at level 2, the gift button is gone.
        WinScreen win = find(GameStage.uiLayer, WinScreen.class).get(0);
        win.hide();
        play(1);
        // currentLevel is set to the same level setup receives before each setup call.
        GameController.currentLevel = 6;
        win.setup(6, 1);
        play(6);
        assertSame(win, top());
        assertTrue(shown(label(win, "Level 6")) && shown(label(win, "0/3")) && shown(label(win, "Replay")));
        assertTrue(shown(label(win, "Open gift")));
        win.hide();
        play(1);
        GameController.currentLevel = 2;
        win.setup(2, 1);
        play(6);
        assertFalse(shown(label(win, "Open gift")));
    }

    @Test
    public void helpItemsRemoveAKindAndWidenTheTray() {
        startLevel(6);
        // A lose streak of one makes the refresh open the help screen instead of plain play.
        Config.loseStreak = 1;
        GameController.instance.refreshLevel();
        play(2.5f);
        assertTrue(top() instanceof HelpScreen);
        int tiles = board().getTileCount();
        click(watchButtons().get(0));
        play(1);
        // The first Watch removes a whole kind of tile, leaving one type with an empty list.
        assertTrue(board().getTileCount() < tiles);
        assertTrue(board().cellsByType.values().stream().anyMatch(List::isEmpty));

        new HelpScreen().show();
        play(0.5f);
        // The second Watch widens the tray to a capacity of 8.
        click(watchButtons().get(1));
        play(1.5f);
        assertEquals(8, LevelManager.instance.board.state.capacity);
    }

    @Test
    public void pauseSwitchesKeepTheirStateAcrossARestart() {
        startLevel(2);
        click(image(GameScreen.uiLayer, "icon_Pause"));
        play(0.5f);
        assertTrue(top() instanceof PauseDialog);
        // Each click flips a switch's label from On to Off, and the label lookups by the Off texts
        // confirm the flips.
        click(label(top(), "Music: On"));
        click(label(top(), "Vibration: On"));
        click(label(top(), "Sound: On"));
        assertTrue(GameStorage.getBoolean("muteM", false));
        label(top(), "Sound: Off");

        // After restart, music and vibration still read Off, so their state came from storage.
        TestGame.restart();
        startLevel(2);
        click(image(GameScreen.uiLayer, "icon_Pause"));
        play(0.5f);
        label(top(), "Music: Off");
        label(top(), "Vibration: Off");
        click(label(top(), "Resume"));
        play(0.5f);
        assertTrue(top() instanceof GameScreen);
    }

    @Test
    public void theStoredLocalePicksTextsAndFont() {
        // The locale stored before restart picks the texts: pt_BR shows the Portuguese play label,
        // and ru_RU makes the Russian bitmap font the default.
        Config.setLocale("pt_BR");
        TestGame.restart();
        label(top(), "Jogar");

        Config.setLocale("ru_RU");
        TestGame.restart();
        assertSame(AssetManager.getBitmapFont("font_russian"), WidgetFactory.defaultFont);
    }

    @Test
    public void remoteValuesChangeLevelsAndShowCrossPromotion() {
        startLevel(3);
        int types = board().level.typeCount;
        // With one master level recorded and is_check_master_level true, the refresh deals the
        // level with one more tile type.
        Config.incrementMasterLevel();
        System.setProperty("remote.is_check_master_level", "true");
        GameController.instance.refreshLevel();
        assertEquals(types + 1, board().level.typeCount);

        // A remote level_v3_2 string replaces level 2 with a 3 by 3 board. The first layer has
        // nine 0 cells and the second has three, giving 9 + 3 = 12 tiles.
        System.setProperty("remote.level_v3_2", "{\"level\":2,\"width\":3,\"height\":3,\"numberOfType\":3,"
            + "\"layerData\":[\"0,0,0,0,0,0,0,0,0\",\"0,0,-1,0,-1,-1,-1,-1,-1\"],\"types\":[]}");
        GameController.instance.selectLevel(2);
        assertEquals(3, board().level.width);
        assertEquals(12, board().getTileCount());

        // isShowMoreGame set to 1 and a one-game crossData array make one promotion panel appear
        // after restart.
        System.setProperty("remote.isShowMoreGame", "1");
        System.setProperty("remote.crossData", "[{\"name\":\"Other\",\"url\":\"com.example.other\",\"iconUrl\":\"icon.png\"}]");
        TestGame.restart();
        play(1);
        List<MoreGamePanel> panels = find(GameStage.overlayLayer, MoreGamePanel.class);
        assertEquals(1, panels.size());
        assertTrue(panels.get(0).isVisible());
        List<String> opened = new ArrayList<>();
        // In this headless run, store page opens are seen through messages to the application
        // logger.
        Gdx.app.setApplicationLogger(new HeadlessApplicationLogger() {
            @Override public void log(String tag, String message) { if (message.startsWith("store page")) opened.add(message); }
        });
        click(label(panels.get(0), "Play now"));
        assertEquals(List.of("store page com.example.other"), opened);
        click(label(panels.get(0), "Other"));
        // Clicking the game's name opens the same store page a second time.
        assertEquals(2, opened.size());
    }

    @Test
    public void theBackKeyClosesTheTopPopup() {
        startLevel(2);
        Group stageRoot = GameStage.uiLayer.getStage().getRoot();
        // BACK on the game screen opens pause with the same shade texture; a second BACK closes it
        // and leaves no visible pause dialog.
        GameStage.uiLayer.getStage().keyDown(Input.Keys.BACK);
        play(0.5f);
        assertTrue(top() instanceof PauseDialog);
        assertSame(shadeTexture(GameScreen.instance), shadeTexture(top()));
        GameStage.uiLayer.getStage().keyDown(Input.Keys.BACK);
        play(0.5f);
        assertTrue(top() instanceof GameScreen);
        assertFalse(find(stageRoot, PauseDialog.class).stream().anyMatch(Group::isVisible));
    }
}
