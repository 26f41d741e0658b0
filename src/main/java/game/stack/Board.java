/*
 * Builds a layered tile board from a LevelData: each layer string becomes a Layer grid, all tiles
 * are gathered into cells, tiles with value 0 receive random type ids, and a type-to-tiles index
 * is built. The constructor's order matters: values must be assigned before rebuildIndex buckets
 * tiles by value, and highlighting runs last so every tile exists when coverage is checked. Odd
 * and even layers sit half a cell apart, so coverage checks look either at the same cell or at
 * four overlapping cells. addTile and removeTile keep the layer grid, cells, index and the
 * highlight of affected tiles in step.
 */
package game.stack;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Board {
    public List<Tile> cells;
    /**
     * Buckets are keyed by a tile's value; removing a tile leaves its bucket in place even when it
     * becomes empty.
     */
    public Map<Integer, List<Tile>> cellsByType;
    public List<Layer> layers;
    public LevelData level;
    /**
     * Taken once at construction; addTile and removeTile do not change it, unlike getTileCount.
     */
    public int cellCount;

    public Board(LevelData data) {
        cells = new ArrayList<>();
        cellsByType = new HashMap<>();
        layers = new ArrayList<>();
        level = data;
        loadLayers(level.layerData);
        shuffleTypes();
        rebuildIndex();
        updateAllStates();
        cellCount = cells.size();
    }

    // ===== Layering and neighbors =====

    private boolean isTopmost(Tile tile) {
        // A tile on the highest layer is never covered; otherwise any higher layer holding an
        // overlapping tile makes it not topmost.
        int layerIndex = tile.layer;
        if (layerIndex >= layers.size() - 1) return true;
        for (int i = layerIndex + 1; i < layers.size(); i++) {
            if (hasBlockingTile(tile, i)) return false;
        }
        return true;
    }

    // Layers of the same parity share cells; otherwise the four overlapping cells are checked.
    private boolean hasBlockingTile(Tile tile, int layerIndex) {
        // layerIndex is above tile.layer here, so diff is 0 or 1. Example: a layer-0 tile at (2,1)
        // checked against layer 1 looks at (2,1), (1,1), (2,0) and (1,0); against layer 2 only at
        // (2,1).
        int diff = (layerIndex - tile.layer) % 2;
        if (diff == 0) return layers.get(layerIndex).getTileAt(tile.x, tile.y) != null;
        // Even layers look toward -1 and odd layers toward +1, so the upward check from layer 0
        // finds the same pairs as the downward walk in collectTilesBelow from layer 1.
        if (tile.layer % 2 == 0) return collectNeighbors(-1, tile, layerIndex).size() > 0;
        return collectNeighbors(1, tile, layerIndex).size() > 0;
    }

    private void shuffleTypes() {
        // Only tiles loaded with value 0 are assigned; the pool must hold at least as many ids as
        // there are free tiles for pool.get to stay in range.
        List<Tile> freeCells = getFreeTiles();
        Map<Integer, Integer> distribution = distributeTypeCounts(freeCells.size());
        List<Integer> pool = new ArrayList<>();
        for (int id : distribution.keySet()) {
            int count = distribution.get(id);
            for (int i = 0; i < count; i++) pool.add(id);
        }
        Collections.shuffle(pool);
        int idx = 0;
        for (Tile t : freeCells) t.value = pool.get(idx++);
    }

    /**
     * Collects the 2x2 block that starts at the tile's cell and extends by dir in x and y; cells
     * off the grid give null from getTileAt and are skipped.
     */
    private List<Tile> collectNeighbors(int dir, Tile tile, int layerIndex) {
        List<Tile> neighbors = new ArrayList<>();
        Tile n;
        n = layers.get(layerIndex).getTileAt(tile.x, tile.y);
        if (n != null) neighbors.add(n);

        n = layers.get(layerIndex).getTileAt(tile.x + dir, tile.y);
        if (n != null) neighbors.add(n);

        n = layers.get(layerIndex).getTileAt(tile.x, tile.y + dir);
        if (n != null) neighbors.add(n);

        n = layers.get(layerIndex).getTileAt(tile.x + dir, tile.y + dir);
        if (n != null) neighbors.add(n);

        return neighbors;
    }

    private List<Tile> collectTilesBelow(Tile tile, int layerIndex) {
        List<Tile> result = new ArrayList<>();
        if (layerIndex < 0) return result;
        // Even distance means aligned cells, odd distance uses the half-cell offset; the recursion
        // then continues to layer 0, so the result holds every tile under this one, nearest layer
        // first.
        if ((tile.layer - layerIndex) % 2 == 0) {
            Tile t = layers.get(layerIndex).getTileAt(tile.x, tile.y);
            if (t != null) result.add(t);
        } else if (tile.layer % 2 == 0) result.addAll(collectNeighbors(-1, tile, layerIndex));
        else result.addAll(collectNeighbors(1, tile, layerIndex));
        if (layerIndex > 0) result.addAll(collectTilesBelow(tile, layerIndex - 1));
        return result;
    }

    private List<Integer> getTypeIds() {
        List<Integer> list = new ArrayList<>();
        for (Tile t : cells) list.add(t.value);
        return list;
    }

    // ===== Index bookkeeping =====

    protected void removeFromIndex(Tile tile) {
        if (!cellsByType.containsKey(tile.value)) return;
        List<Tile> bucket = cellsByType.get(tile.value);
        bucket.remove(tile);
    }

    public void addTile(Tile tile) {
        Layer layer = layers.get(tile.layer);
        // Already placed tiles are ignored so cells and the index get no duplicates.
        if (layer.tiles.contains(tile)) return;
        layer.placeTile(tile);
        cells.add(tile);
        indexTile(tile);
        // Refreshes the tiles beneath, which are now covered, and the new tile itself.
        updateNeighbors(tile);
    }

    protected void indexTile(Tile tile) {
        if (!cellsByType.containsKey(tile.value)) {
            cellsByType.put(tile.value, new ArrayList<>());
        }
        cellsByType.get(tile.value).add(tile);
    }

    // ===== Queries =====

    public boolean containsTile(Tile tile) {
        return layers.get(tile.layer).tiles.contains(tile);
    }

    public Tile getTile(int layer, int x, int y) {
        return layers.get(layer).getTileAt(x, y);
    }

    public List<Tile> getTilesOfType(int type) {
        List<Tile> result = new ArrayList<>();
        // A copy, so callers can change the list without touching the index.
        if (cellsByType.containsKey(type)) result.addAll(cellsByType.get(type));
        return result;
    }

    public List<Tile> getTilesOfTypeLimited(int type, int limit) {
        List<Tile> result = new ArrayList<>();
        for (Tile t : getTilesOfType(type)) {
            result.add(t);
            // Size is checked after adding, so a limit of 0 or less still yields one tile when the
            // type has any.
            if (result.size() >= limit) break;
        }
        return result;
    }

    public int getTileCount() {
        return cells.size();
    }

    protected List<Tile> getFreeTiles() {
        List<Tile> result = new ArrayList<>();
        for (Tile t : cells) if (t.value == 0) result.add(t);
        return result;
    }

    public List<Tile> getTilesBelow(Tile tile) {
        // Starts one layer down; for a layer-0 tile this returns an empty list.
        return collectTilesBelow(tile, tile.layer - 1);
    }

    // ===== Distribution (rebalanced) =====

    protected Map<Integer, Integer> distributeTypeCounts(int total) {
        List<Integer> allTypes = new ArrayList<>();
        // Ids with a fixed amount in level.types keep that amount and drop out of the ids that
        // share the rest evenly.
        for (int i = 1; i <= level.typeCount; i++) allTypes.add(i);

        Map<Integer, Integer> result = new HashMap<>();
        for (TypeCount tc : level.types) {
            result.put(tc.typeId, tc.amount);
            total -= tc.amount;
            allTypes.remove((Integer) tc.typeId);
        }

        // Each shared type gets an equal share rounded down to a multiple of 3, the last one takes
        // the remainder. Example: 24 free tiles and 6 shared types give per = (24/6/3)*3 = 3, so
        // five types get 3 and the last gets 9.
        int per = (total / allTypes.size() / 3) * 3;
        for (int id : allTypes) {
            if (id == allTypes.get(allTypes.size() - 1)) {
                result.put(id, total);
            } else {
                result.put(id, per);
            }
            total -= per;
        }

        int last = allTypes.get(allTypes.size() - 1);
        // The last type's excess moves to the first types in steps of 3: above, diff = (9-3)/3 =
        // 2, so the last drops to 3 and the first two rise to 6, giving 6,6,3,3,3,3.
        int diff = (result.get(last) - per) / 3;
        if (diff > 0) {
            result.put(last, per);
            for (int i = 0; i < diff; ++i) {
                int key = allTypes.get(i);
                int val = result.get(key);
                result.put(key, val + 3);
            }
        }

        return result;
    }

    // ===== Visuals =====

    public float computeBrightness(Tile tile) {
        // Brightness grows linearly with layer: with 3 layers the factor is 0.2, so layers 0, 1
        // and 2 get 0.4, 0.6 and 0.8.
        float factor = 0.4f / (layers.size() - 1);
        return 0.2f + factor * (tile.layer + 1);
    }

    // ===== Misc =====

    public int findTypeWithEnoughTiles() {
        // Returns the first type, in the map's iteration order, with at least 3 tiles, or -1 when
        // none has.
        for (int typeId : cellsByType.keySet()) {
            if (cellsByType.get(typeId).size() >= 3) return typeId;
        }
        return -1;
    }

    public List<Tile> getRandomTypeTiles() {
        List<Integer> types = new ArrayList<>();
        for (int typeId : cellsByType.keySet()) {
            // Skips buckets emptied by removeFromIndex; at least one tile must remain or
            // types.get(0) throws.
            if (cellsByType.get(typeId).size() > 0) types.add(typeId);
        }
        Collections.shuffle(types);
        return getTilesOfType(types.get(0));
    }

    // ======================================================================
    // ===== Layers / Level / Index / Mutations ================================
    // ======================================================================

    protected void loadLayers(String[] layersData) {
        // addLayer uses the current list size as index, so each layer's index matches the layer
        // number in its tiles; cells are then filled layer by layer.
        for (String layerStr : layersData) addLayer().loadFromString(layerStr);
        for (Layer l : layers) cells.addAll(l.tiles);
    }

    public Layer addLayer() {
        Layer layer = new Layer(layers.size(), level.width, level.height);
        layers.add(layer);
        return layer;
    }

    public void updateAllStates() {
        for (Tile tile : cells) tile.setHighlight(isTopmost(tile), computeBrightness(tile));
    }

    public void updateNeighbors(Tile tile) {
        List<Tile> targets = getTilesBelow(tile);
        // After removeTile the tile is gone from cells, so only the tiles it uncovered are
        // refreshed.
        if (cells.contains(tile)) targets.add(tile);
        for (Tile t : targets) t.setHighlight(isTopmost(t), computeBrightness(t));
    }

    protected void rebuildIndex() {
        cellsByType.clear();
        for (Tile tile : cells) indexTile(tile);
    }

    public void removeTile(Tile tile) {
        Layer layer = layers.get(tile.layer);
        if (!layer.tiles.contains(tile)) return;
        // Leaves the layer before updateNeighbors so the tiles below no longer count it as
        // covering them.
        layer.removeTile(tile);
        cells.remove(tile);
        removeFromIndex(tile);
        updateNeighbors(tile);
    }

    public void shuffleTiles() {
        List<Integer> ids = getTypeIds();
        Collections.shuffle(ids);
        // Values are permuted over the same positions, so each type keeps its count; the index is
        // rebuilt because buckets follow values, while highlight depends only on position.
        for (int i = 0; i < ids.size(); i++) cells.get(i).value = ids.get(i);
        rebuildIndex();
    }
}
