/*
 * Builds and replaces the board for each level and handles the hint, redo and shuffle boosters.
 * loadLevel checks that the level exists, gets a board from LevelRepository, lays it out in the
 * screen area between the hint bar and the progress bar, swaps out the previous views, and wires
 * card clicks and completion callbacks to GameController.instance. Each booster follows one rule:
 * without the item, an offer dialog opens only if an ad is ready; otherwise the item is spent and
 * the counts are refreshed.
 */
package game.core2;

import GameLogic.Model.Config;

import game.core.GameStage;
import game.stack.Board;
import game.stack.BoardLayout;
import game.stack.LevelRepository;

import app.screens.GameScreen;
import app.screens.HelpScreen;
import app.screens.ItemOfferDialog;
import app.screens.MenuScreen;
import app.screens.MessageDialog;
import app.screens.Tutorial;

import app.ui.game.CardActor;
import app.ui.game.GameBoard;
import app.ui.game.GameScene;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import i18n.Translations;

import services.RemoteConfig;

public class LevelManager {
    public static LevelManager instance;
    private LevelRepository levelRepository;
    public GameBoard boardView;
    public GameScene board;
    private BoardLayout boardLayout;

    public LevelManager() {
        instance = this;

        levelRepository = new LevelRepository();
    }

    /**
     * Levels above the repository's count show a message whose close returns to the menu;
     * returning true makes loadLevel stop.
     */
    private boolean checkLevelLocked(int level) {
        if (level <= levelRepository.getLevelCount()) return false;

        new MessageDialog().showMessage(Translations.get("outlevel_title"), Translations.get("outlevel_content"), LevelManager::openMenu);

        return true;
    }

    /**
     * The area starts 100 units above the hint's y and reaches the progress bar; with a hint at
     * 200 and a bar at 1500, y is 300 and height is 1200.
     */
    private Rectangle createBoardBounds() {
        Rectangle bounds = new Rectangle();
        bounds.x = 0;
        bounds.y = GameScreen.instance.getHintY() + 100;
        bounds.width = GameStage.intWidth;
        bounds.height = GameScreen.instance.getProgressBarY() - bounds.y;
        return bounds;
    }

    private static void openMenu() {
        GameScreen.instance.hide();
        new MenuScreen().show();
    }

    private void handleInput(CardActor card) {
        boardView.trySelect(card);
    }


    private static void showHelp() {
        new HelpScreen().show();
    }

    public void useHint() {
        // With no hint item, it offers the item dialog only when an ad is ready. The item is spent
        // only if showHints succeeds.
        if (!Config.hasItem(Config.Item.Hint)) {
            if (RemoteConfig.platform.isAdReady())
                new ItemOfferDialog().show();
            return;
        }

        if (!boardView.showHints()) return;
        Config.useItem(Config.Item.Hint);
        GameScreen.instance.refreshBoosterCounts();
    }

    public void loadLevel(int levelNumber) {
        if (checkLevelLocked(levelNumber)) return;

        // A master level from Config is used only for level numbers up to the remote limit
        // (default 20) and only when is_check_master_level is true; otherwise 0 is passed.
        int maxMasterLevel = RemoteConfig.platform.getRemoteInt("master_level_at_first_level", 20);
        int level;
        if (levelNumber <= maxMasterLevel && RemoteConfig.platform.getRemoteBoolean("is_check_master_level", false))
            level = Config.masterLevel;
        else
            level = 0;

        levelRepository.startLevel(levelNumber, level);

        Board board = LevelRepository.currentBoard;

        Vector2 cardSize = Config.getTextureSize();
        Vector2 destSize = Config.getBoardSize();
        boardLayout = new BoardLayout(createBoardBounds(), cardSize.x, cardSize.y, destSize.x, destSize.y);
        boardLayout.layout(board.level.width, board.level.height);

        // The previous views are removed before new ones are created so boards do not stack on the
        // background layer.
        if (boardView != null)
            boardView.remove();
        if (this.board != null) this.board.remove();
        boardView = new GameBoard(board, boardLayout, GameScreen.backgroundLayer);
        this.board = new GameScene(
                boardLayout,
                boardView,
                GameStage.intWidth / 2,
                150,
                4,
                GameScreen.backgroundLayer);

        boardView.scene = this.board;
        boardView.setOnCardClick(this::handleInput);

        // GameController.instance is read here, so the controller must exist before a level loads.
        this.board.onComplete = GameController.instance::finishLevel;
        this.board.onSettled = GameController.instance::failLevel;
        GameScreen.instance.setLevel(levelNumber);
        RemoteConfig.platform.trackLevelStart(levelNumber);

        if (levelNumber == 1)
            Tutorial.start();
        
        // The help screen is scheduled only after level 5, when Config allows it and an ad is
        // ready.
        if (levelNumber > 5 && Config.shouldShowHelp() && RemoteConfig.platform.isAdReady()) {
            GameScreen.fadeOutThen(1.f, LevelManager::showHelp);
        }
    }

    public void redo() {
        if (!Config.hasItem(Config.Item.Redo)) {
            if (RemoteConfig.platform.isAdReady())
                new ItemOfferDialog().show();
            return;
        }

        // With no recorded moves it returns before spending the redo item.
        if (board.state.isEmpty()) return;
        Config.useItem(Config.Item.Redo);
        GameScreen.instance.refreshBoosterCounts();
        board.popNext(true, null);
    }

    public void shuffle() {
        // This check comes before the item check, so an empty board neither spends an item nor
        // opens the offer dialog.
        if (LevelRepository.currentBoard.getTileCount() <= 0) return;

        if (!Config.hasItem(Config.Item.Shuffle)) {
            if (RemoteConfig.platform.isAdReady())
                new ItemOfferDialog().show();
            return;
        }

        Config.useItem(Config.Item.Shuffle);
        GameScreen.instance.refreshBoosterCounts();

        boardView.shuffleBoard();
    }
}
