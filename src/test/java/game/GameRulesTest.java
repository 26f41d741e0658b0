/*
 * Tests the level rules directly on game objects: how a board fills its cells with types, which
 * tiles are covered, how the tray matches and hints, how a layer string is read and how the layout
 * scales. It also tests how signed files are read, how Config keeps items, stars and the master
 * level, and how asset packs are swapped. The Config and asset tests first call TestGame.start,
 * which gives each of them a fresh save and a running game, so values from one test do not reach
 * the next.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import GameLogic.Model.Config;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;

import game.core.AssetManager;
import game.core.GameStorage;
import game.stack.Board;
import game.stack.BoardLayout;
import game.stack.Layer;
import game.stack.LevelData;
import game.stack.Tile;
import game.stack.TileStack;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** The rules that the jobs rest on. */
public class GameRulesTest {

    /**
     * Builds a level in libGDX's relaxed JSON with unquoted keys; `fixed` is pasted into the types
     * array as it is, and each layer string is quoted and followed by a comma, so the array ends
     * in a trailing comma before the closing bracket.
     */
    private static Board board(int width, int height, int types, String fixed, String... layers) {
        StringBuilder json = new StringBuilder("{level:1,width:" + width + ",height:" + height
            + ",numberOfType:" + types + ",types:[" + fixed + "],layerData:[");
        for (String layer : layers) json.append('"').append(layer).append("\",");
        return new Board(new LevelData(new JsonReader().parse(json.append("]}").toString())));
    }

    private static Tile tile(Board board, int layer, int x, int y) {
        return board.getTile(layer, x, y);
    }

    @Test
    public void typesComeInThreesWithFixedAmountsKept() {
        // All 24 cells are 0, so every one gets a type; the test expects counts of 6, 9 and 9 in
        // some order, each a multiple of three, adding up to 24.
        Board board = board(6, 4, 3, "", "0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0");
        List<Integer> counts = new ArrayList<>();
        for (int type = 1; type <= 3; type++) counts.add(board.getTilesOfType(type).size());
        Collections.sort(counts);
        assertEquals(List.of(6, 9, 9), counts);

        // The first layer has 12 zero cells and the second has 6, so 18 cells get a type; type 50
        // takes its fixed 3 and the other 15 go to types 1 and 2.
        Board gifts = board(3, 4, 2, "{id:50,amount:3}", "0,0,0,0,0,0,0,0,0,0,0,0", "0,0,-1,0,0,-1,0,0,-1,-1,-1,-1");
        assertEquals(3, gifts.getTilesOfType(50).size());
        assertEquals(18, gifts.getTilesOfType(1).size() + gifts.getTilesOfType(2).size() + 3);
        assertEquals(0, gifts.getTilesOfType(1).size() % 3);
    }

    @Test
    public void aTileIsCoveredByTheOffsetLayerAboveAndTheSameCellTwoLayersUp() {
        // Layer 0 is full, layer 1 has only (0,0) and layer 2 has only (2,2); `selected` marks a
        // tile that nothing covers.
        Board board = board(3, 3, 1, "", "1,1,1,1,1,1,1,1,1", "1,-1,-1,-1,-1,-1,-1,-1,-1", "-1,-1,-1,-1,-1,-1,-1,-1,1");
        // The single layer-1 tile at (0,0) covers layer-0 tiles (0,0) and (1,1), but not (2,0).
        assertFalse(tile(board, 0, 0, 0).selected);
        assertFalse(tile(board, 0, 1, 1).selected);
        assertTrue(tile(board, 0, 2, 0).selected);
        // Layer-0 tile (2,2) is covered by the layer-2 tile in the same cell.
        assertFalse(tile(board, 0, 2, 2).selected);
        assertTrue(tile(board, 1, 0, 0).selected);
        assertTrue(tile(board, 0, 1, 1).alpha < tile(board, 1, 0, 0).alpha);

        // Removing the layer-1 tile frees (1,1), but (2,2) stays covered by layer 2.
        board.removeTile(tile(board, 1, 0, 0));
        assertTrue(tile(board, 0, 1, 1).selected);
        assertFalse(tile(board, 0, 2, 2).selected);
    }

    @Test
    public void theTrayMatchesTriplesAGiftWithAPairAndThreeGifts() {
        Board board = board(3, 3, 3, "", "1,1,1,2,2,2,3,3,3");
        TileStack stack = new TileStack();
        // An empty tray has no match.
        assertNull(stack.matchTiles(board));
        for (int i = 0; i < 3; i++) stack.insertTile(-1, new Tile(1, 0, 0, 0));
        TileStack.Match triple = stack.matchTiles(board);
        assertEquals(0, triple.type);
        assertEquals(3, triple.tiles.size());
        // Once matched, the triple is not found again.
        assertNull(stack.matchTiles(board));

        TileStack withGift = new TileStack();
        Tile gift = new Tile(50, 0, 0, 0);
        withGift.insertTile(-1, gift);
        withGift.insertTile(-1, new Tile(2, 0, 0, 0));
        // A gift with only one tile of type 2 is not yet a match.
        assertNull(withGift.matchTiles(board));
        withGift.insertTile(-1, new Tile(2, 0, 0, 0));
        TileStack.Match pair = withGift.matchTiles(board);
        assertEquals(1, pair.type);
        assertSame(gift, pair.tiles.get(0));
        assertEquals(1, pair.extra.size());
        assertEquals(2, pair.extra.get(0).value);
        // The pair match takes one more type-2 tile off the board as `extra`, so 3 becomes 2.
        assertEquals(2, board.getTilesOfType(2).size());

        TileStack gifts = new TileStack();
        for (int i = 0; i < 3; i++) gifts.insertTile(-1, new Tile(50, 0, 0, 0));
        TileStack.Match threeGifts = gifts.matchTiles(board);
        assertEquals(2, threeGifts.type);
        assertEquals(3, threeGifts.extra.size());
        // The board started with 9 tiles, lost 1 to the pair match and 3 to the three gifts, which
        // leaves 5.
        assertEquals(5, board.getTileCount());
    }

    @Test
    public void aHintCompletesTheLargestGroupUnlessTheTrayIsTooFull() {
        Board board = board(3, 3, 3, "", "1,1,1,2,2,2,3,3,3");
        TileStack stack = new TileStack();
        // With an empty tray there is no hint.
        assertNull(stack.pickHint(board));
        stack.insertTile(-1, new Tile(2, 0, 0, 0));
        stack.insertTile(-1, new Tile(2, 0, 0, 0));
        stack.insertTile(-1, new Tile(3, 0, 0, 0));
        // The tray holds 2, 2, 3, so the hint is the one tile of type 2 that completes the largest
        // group.
        List<Tile> hint = stack.pickHint(board);
        assertEquals(1, hint.size());
        assertEquals(2, hint.get(0).value);

        TileStack singles = new TileStack();
        for (int type = 1; type <= 6; type++) singles.insertTile(-1, new Tile(type, 0, 0, 0));
        // With six different single types in the tray, the test expects no hint.
        assertNull(singles.pickHint(board));
        // Types 1 to 6 were inserted in order, so type 3 sits at index 3.
        assertEquals(3, singles.lastIndexOfType(3));
    }

    @Test
    public void layersReadRowMajorWithEmptyCells() {
        Layer layer = new Layer(1, 2, 2);
        // The values are read row by row over a 2 by 2 grid: (0,0)=1, (1,0) empty, (0,1)=2,
        // (1,1)=3.
        layer.loadFromString("1,-1,2,3");
        assertEquals(3, layer.tiles.size());
        assertEquals(1, layer.getTileAt(0, 0).value);
        assertNull(layer.getTileAt(1, 0));
        assertEquals(2, layer.getTileAt(0, 1).value);
        assertEquals(1, layer.getTileAt(1, 1).layer);
        assertNull(layer.getTileAt(2, 0));
        // A value that is not a number fails while parsing.
        assertThrows(NumberFormatException.class, () -> new Layer(0, 2, 2).loadFromString("1,x"));
    }

    @Test
    public void theLayoutShrinksToFitAndCentresButNeverGrows() {
        BoardLayout wide = new BoardLayout(new Rectangle(0, 100, 300, 1000), 62, 112, 12, 12);
        // The numbers fit a step of 62-12=50 per column and 112-12=100 per row: 8 columns make 400
        // wide, and 300/400 gives 0.75. Two rows make 200, or 150 after scaling, centred in the
        // 1000-high area that starts at y=100.
        wide.layout(8, 2);
        assertEquals(0.75f, wide.fitScale, 1e-6);
        assertEquals(37.5f, wide.scaledWidth, 1e-6);
        assertEquals(0, wide.getPosition(0, 0).x, 1e-6);
        assertEquals(100 + (1000 - 150) / 2f, wide.getPosition(0, 0).y, 1e-4);

        BoardLayout small = new BoardLayout(new Rectangle(0, 0, 300, 300), 62, 112, 12, 12);
        // Two columns by one row need only 100 by 100, so the scale stays 1. The grid is centred
        // at x=(300-100)/2=100, and the second column sits at 100+50.
        small.layout(2, 1);
        assertEquals(1, small.fitScale, 0);
        assertEquals(100, small.getPosition(0, 0).x, 1e-6);
        assertEquals(150, small.getPosition(1, 0).x, 1e-6);
    }

    @Test
    public void theSignatureIsStrippedOnlyWhenPresent() throws Exception {
        File signed = File.createTempFile("signed", ".png");
        Files.write(signed.toPath(), new byte[] {'z', 'e', 'n', 7, 8});
        // The leading bytes 'z','e','n' are removed and the rest is returned.
        assertArrayEquals(new byte[] {7, 8}, GameStorage.stripSignature(new FileHandle(signed)));
        File plain = File.createTempFile("plain", ".png");
        Files.write(plain.toPath(), new byte[] {'z', 'e', 'x', 7});
        // Without that exact prefix, all the bytes come back unchanged.
        assertArrayEquals(new byte[] {'z', 'e', 'x', 7}, GameStorage.stripSignature(new FileHandle(plain)));
    }

    @Test
    public void itemsUnlockAtTheirLevelsAndCountFromFive() throws Exception {
        TestGame.start();
        // One level before each unlock level (5, 10 and 15) leaves the items locked.
        Config.checkItemUnlock(4, Config.Item.Redo);
        Config.checkItemUnlock(9, Config.Item.Hint);
        Config.checkItemUnlock(14, Config.Item.Shuffle);
        assertFalse(Config.isItemUnlocked(Config.Item.Redo) || Config.isItemUnlocked(Config.Item.Hint)
            || Config.isItemUnlocked(Config.Item.Shuffle));
        Config.checkItemUnlock(5, Config.Item.Redo);
        Config.checkItemUnlock(10, Config.Item.Hint);
        Config.checkItemUnlock(15, Config.Item.Shuffle);
        assertTrue(Config.isItemUnlocked(Config.Item.Redo) && Config.isItemUnlocked(Config.Item.Hint)
            && Config.isItemUnlocked(Config.Item.Shuffle));

        // A newly unlocked item starts with 5; using it takes one off, and adding 2 to Shuffle
        // gives 7.
        assertEquals(5, Config.getItemCount(Config.Item.Hint));
        Config.useItem(Config.Item.Hint);
        Config.addItemCount(Config.Item.Shuffle, 2);
        assertEquals(4, Config.getItemCount(Config.Item.Hint));
        assertEquals(7, Config.getItemCount(Config.Item.Shuffle));
        for (int i = 0; i < 4; i++) Config.useItem(Config.Item.Hint);
        assertFalse(Config.hasItem(Config.Item.Hint));
    }

    @Test
    public void onlyABetterResultReplacesTheStars() throws Exception {
        TestGame.start();
        Config.setLevelStars(2, 2);
        // A lower result for level 2 keeps its 2 stars.
        Config.setLevelStars(2, 1);
        assertEquals(2, Config.getLevelStars(2));
        Config.setLevelStars(2, 3);
        Config.setLevel(2);
        Config.setLevelStars(1, 1);
        // The total counts 3 stars for level 2 and 1 for level 1.
        assertEquals(4, Config.totalStars());
    }

    @Test
    public void theMasterLevelRisesForFastCleanPlayAndStopsAtTwo() throws Exception {
        TestGame.start();
        for (int level = 1; level <= 5; level++) {
            // Each level is finished straight after it is started, with no frames played in
            // between.
            Config.startLevel(level);
            Config.finishLevel(level, true);
        }
        assertEquals(2, Config.masterLevel);
        // The value is also saved under "master_level".
        assertEquals(2, GameStorage.getInt("master_level", 0));
        Config.incrementMasterLevel();
        assertEquals(2, Config.masterLevel);

        // A new save; a finish passed false, followed by three wins that skip startLevel, leaves
        // the master level at 0.
        TestGame.start();
        Config.init();
        Config.startLevel(7);
        Config.finishLevel(7, false);
        for (int level = 8; level <= 10; level++) Config.finishLevel(level, true);
        assertEquals(0, Config.masterLevel);
    }

    @Test
    public void aBadRewardStringIsRefused() {
        // Entries are name-count pairs joined by ':'; an unknown name, a missing count and a count
        // that is not a number each throw a different exception.
        assertEquals(3, Config.parseItemCounts("Redo-3:Hint-2:Shuffle-1").size());
        assertThrows(IllegalArgumentException.class, () -> Config.parseItemCounts("Coin-3"));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> Config.parseItemCounts("Redo"));
        assertThrows(NumberFormatException.class, () -> Config.parseItemCounts("Redo-x"));
    }

    @Test
    public void aPackUnloadsAndLoadsAgain() throws Exception {
        TestGame.start();
        assertTrue(AssetManager.get("btLevel", Texture.class) != null);
        AssetManager.instance.unloadPack("Menu");
        // Once the pack is unloaded, asking for its asset throws.
        assertThrows(GdxRuntimeException.class, () -> AssetManager.get("btLevel", Texture.class));
        AssetManager.instance.load(null, "Menu");
        assertTrue(AssetManager.get("btLevel", Texture.class) != null);
        // Loading a pack that does not exist is expected not to throw.
        AssetManager.instance.load(null, "NoSuchPack");
    }
}
