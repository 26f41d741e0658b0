/*
 * Describes one level: grid size, number of tile types, one comma-separated string per layer and
 * fixed per-type quotas. It can be built from built-in defaults, copied from another level, or
 * read from a JSON object.
 */
package game.stack;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

public class LevelData {
    public int level;
    public int width;
    public int height;
    public int typeCount;
    public String[] layerData;
    public List<TypeCount> types;

    public LevelData() {
        types = new ArrayList<>();
        level = 1;
        width = 6;
        height = 4;
        typeCount = 6;
        // Two 6x4 layers; -1 marks an empty cell.
        layerData = new String[2];
        layerData[0] = "3,6,4,2,4,4,1,4,3,6,1,1,2,6,5,1,1,4,6,5,6,5,3,1";
        layerData[1] = "4,3,5,1,3,-1,1,6,2,2,3,-1,5,2,2,5,1,-1,-1,-1,-1,-1,-1,-1";
    }

    private String[] readStrings(JsonValue array) {
        String[] out = new String[array.size];
        for (int i = 0; i < array.size; i++) out[i] = array.getString(i);
        return out;
    }

    private void readTypes(JsonValue array) {
        for (int i = 0; i < array.size; i++) types.add(new TypeCount(array.get(i)));
    }

    public LevelData(LevelData src) {
        types = new ArrayList<>();
        level = src.level;
        width = src.width;
        height = src.height;
        typeCount = src.typeCount;
        layerData = new String[src.layerData.length];
        for (int i = 0; i < layerData.length; i++) layerData[i] = src.layerData[i];
        // The layer array is copied, so changing a copy's fields leaves the source untouched, but
        // the TypeCount objects are shared.
        types.addAll(src.types);
    }

    public LevelData(JsonValue root) {
        types = new ArrayList<>();
        level = root.getInt("level");
        width = root.getInt("width");
        height = root.getInt("height");
        typeCount = root.getInt("numberOfType");
        layerData = readStrings(root.get("layerData"));
        readTypes(root.get("types"));
    }
}
