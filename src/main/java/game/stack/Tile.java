/*
 * A single tile: type value, grid cell and layer, plus the topmost flag and alpha that Board
 * refreshes through setHighlight.
 */
package game.stack;

public class Tile {
        public int value, x, y, layer;
        public float alpha;
        public boolean selected;

        public Tile(int typeId, int gridX, int gridY, int depth) {
            value = typeId;
            x = gridX;
            y = gridY;
            layer = depth;
        }

        public void setHighlight(boolean selected, float alpha) {
            this.selected = selected;
            this.alpha = alpha;
        }

    }
