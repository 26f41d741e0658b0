/*
 * Holds stack tiles in an ordered list and also in a map from tile value to that value's tiles,
 * and finds matches in that map. insertTile adds a tile to both structures. removeTile updates
 * both, but removeGroup and matchTiles remove tiles only from the map, and removeTiles removes
 * them only from the list. A list tile missing from its map group has therefore been matched and
 * is waiting for removeTiles. findRemovableTile depends on this. The Board supplies extra tiles
 * for gift matches and for hints.
 */
package game.stack;

import GameLogic.Model.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TileStack {
    public List<Tile> tiles; // ordered from left (0) to right (n-1)
    private Map<Integer, List<Tile>> tilesByType; // grouped by tile type

    public int capacity = 7; // maximum number of tiles allowed

    // ===== GROUP HELPERS =====
    private List<Tile> takeGroup(int minSize) {
        List<Tile> result = new ArrayList<>();
        for (List<Tile> group : this.tilesByType.values()) {
            if (group.size() >= minSize) {
                result.addAll(group);
                break;
            }
        }
        return result;
    }

    /**
     * Works like takeGroup but skips keys for which Config.isGiftType is true.
     */
    private List<Tile> takeGroupSkipping(int minSize) {
        List<Tile> result = new ArrayList<>();
        for (Integer key : this.tilesByType.keySet()) {
            if (!Config.isGiftType(key) && this.tilesByType.get(key).size() >= minSize) {
                result.addAll(this.tilesByType.get(key));
                break;
            }
        }
        return result;
    }

    /**
     * Map keys are never removed, so a gift group can exist but be empty after matches. The size
     * check covers that case.
     */
    private boolean hasSpecialGroup() {
        return this.tilesByType.containsKey(Config.giftType)
            && this.tilesByType.get(Config.giftType).size() > 0;
    }

    public TileStack() {
        this.tiles = new ArrayList<>();
        this.tilesByType = new HashMap<>();
    }

    // ===== CAPACITY & INSERTION =====
    public void insertTile(int index, Tile tile) {
        // A negative index appends the tile, otherwise it is inserted at that list position. The
        // type group always receives it at its end.
        if (!this.tilesByType.containsKey(tile.value)) {
            this.tilesByType.put(tile.value, new ArrayList<Tile>());
        }
        this.tilesByType.get(tile.value).add(tile);
        if (index < 0) {
            this.tiles.add(tile);
        } else {
            this.tiles.add(index, tile);
        }
    }

    /**
     * The type values used are 0 for a plain triple, 2 for a gift triple with board tiles in
     * extra, and 1 for a gift tile plus a pair with one board tile in extra.
     */
    public class Match {
        public int type;
        public List<Tile> tiles;
        public List<Tile> extra;

        public Match(int matchType, List<Tile> matchedTiles, List<Tile> extraTiles) {
            this.type = matchType;
            this.tiles = matchedTiles;
            this.extra = extraTiles;
        }
    }

    public void increaseCapacity() {
        this.capacity++;
    }

    public Match matchTiles(Board board) {
        // Regular match: 3x of same type -> burst
        List<Tile> match = takeGroup(3);
        // The match holds all tiles of the group, so a group of 4 gives a 4-tile match.
        if (match.size() >= 3) {
            int type = match.get(0).value;
            this.tilesByType.get(type).removeAll(match);

            // A matched gift type also takes three tiles of a type picked by the board.
            if (Config.isGiftType(type)) {
                // Up to 3 tiles of a type the board picks are removed from the board and returned
                // as extra.
                int giftType = board.findTypeWithEnoughTiles();
                List<Tile> newGiftTiles = board.getTilesOfTypeLimited(giftType, 3);
                for (Tile tile : newGiftTiles) board.removeTile(tile);
                
                return new Match(2, match, newGiftTiles);
            }
            return new Match(0, match, null);
        }
        
        // A gift tile plus a pair of another type also matches and takes one more tile of that type from the board.
        if (hasSpecialGroup()) {
            Tile special = this.tilesByType.get(Config.giftType).get(0);
            // This is the whole group of the first non-gift type with 2 or more tiles, not just 2
            // of its tiles.
            List<Tile> pair = takeGroupSkipping(2);
            if (pair.size() >= 2) {
                this.tilesByType.get(Config.giftType).remove(special);

                int type = pair.get(0).value;
                this.tilesByType.get(type).removeAll(pair);
                
                // The gift tile goes first, so the tiles become [gift, pair...].
                pair.add(0, special);

                List<Tile> newGiftTiles = new ArrayList<>();
                Tile giftTile = board.getTilesOfType(type).get(0);
                newGiftTiles.add(giftTile);
                board.removeTile(giftTile);

                return new Match(1, pair, newGiftTiles);
            }
        }
        return null;
    }

    public boolean isEmpty() {
        return this.size() <= 0;
    }

    public Tile tileAt(int index) {
        return this.tiles.get(index);
    }

    /**
     * Returns the position just after the last tile of the type, or -1 if there is none. For
     * example, in [A,B,A,C] type A gives 3.
     */
    public int lastIndexOfType(int type) {
        int result = -1;
        for (int i = 0; i < this.tiles.size(); i++) {
            if (this.tiles.get(i).value == type) result = i + 1;
        }
        return result;
    }

    public List<Tile> pickHint(Board board) {
        if (this.tiles.size() <= 0) return null;

        int maxKey = -1;
        int maxSize = 0;
        // Ties keep the group met first, because the comparison is strictly greater. maxKey stays
        // -1 when every group is empty.
        for (int key : this.tilesByType.keySet()) {
            if (this.tilesByType.get(key).size() > maxSize) {
                maxSize = this.tilesByType.get(key).size();
                maxKey = key;
            }
        }

        // return null if no tile is available, or there is no pair at all
        // and the stack has too little room left
        if ((maxSize == 1 && this.tiles.size() >= this.capacity - maxSize) ||
            (maxKey == -1))
            return null;
        
        // take enough tiles of the largest group to complete a triple
        return board.getTilesOfTypeLimited(maxKey, 3 - maxSize);
    }

    public Tile findRemovableTile() {
        // The scan runs right to left and skips tiles already taken out of their group by
        // matching.
        for (int i = this.tiles.size() - 1; i >= 0; i--) {
            Tile tile = this.tiles.get(i);
            if (this.tilesByType.get(tile.value).contains(tile)) {
                return tile;
            }
        }
        return null;
    }

    public boolean hasTripleGroup() {
        for (List<Tile> typeGroup : this.tilesByType.values()) {
            if (typeGroup.size() >= 3) return true;
        }
        return false;
    }

    public boolean isFull() {
        return this.tiles.size() >= this.capacity;
    }

    // ===== TILE REMOVAL =====
    public void removeTile(Tile tile) {
        this.tiles.remove(tile);
        this.tilesByType.get(tile.value).remove(tile);
    }

    /**
     * Only the map group changes here, and the list keeps these tiles until removeTiles.
     */
    public void removeGroup(List<Tile> groupTiles) {
        int type = groupTiles.get(0).value;
        this.tilesByType.get(type).removeAll(groupTiles);
    }

    public void removeTiles(List<Tile> selected) {
        this.tiles.removeAll(selected);
    }

    public int size() {
        return this.tiles.size();
    }
}
