/*
 * Holds one layer's tiles both as a list and as a column-by-row grid; placeTile and removeTile
 * update both together, and getTileAt returns null outside the grid so neighbor lookups can step
 * past an edge.
 */
package game.stack;

import java.util.ArrayList;
import java.util.List;

public class Layer {
        private Tile[][] grid;
        public int layerIndex;
        public List<Tile>tiles;

        public Layer(int idx, int cols, int rows) {
            tiles = new ArrayList<>();
            layerIndex = idx;
            grid = new Tile[cols][rows];
        }

        private boolean inBounds(int col, int row) {
            return col >= 0 && col < grid.length && row >= 0 && row < grid[0].length;
        }

        public void placeTile(Tile tile) {
            if (tiles.contains(tile)) return;
            tiles.add(tile);
            grid[tile.x][tile.y] = tile;
        }

        public Tile getTileAt(int col, int row) {
            return inBounds(col, row) ? grid[col][row] : null;
        }

        public void removeTile(Tile tile) {
            if (!tiles.contains(tile)) return;
            tiles.remove(tile);
            grid[tile.x][tile.y] = null;
        }

        public void loadFromString(String data) {
            int size = grid.length;
            String[] values = data.split(",");
            for (int i = 0; i < values.length; i++) {
                // Values fill the grid row by row: with 6 columns, index 7 lands at column 1, row
                // 1; a negative value leaves the cell empty.
                int col = i % size;
                int row = i / size;
                int type = Integer.parseInt(values[i]);
                Tile tile = (type >= 0) ? new Tile(type, col, row, layerIndex) : null;
                if (tile != null) tiles.add(tile);
                grid[col][row] = tile;
            }
        }
    }
