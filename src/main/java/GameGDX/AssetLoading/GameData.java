/*
 * Serializes the asset manifest with libGDX Json. write puts one array of AssetNode per pack
 * inside a "packs" object, and read turns each array back into a list stored under the array's
 * key, which is the pack name.
 */
package GameGDX.AssetLoading;

import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The asset manifest: the nodes of each pack, by pack name. In JSON: {"packs": {"name": [nodes]}}.
 */
public class GameData implements Json.Serializable {
    public Map<String, List<AssetNode>> packs = new HashMap<>();

    @Override
    public void write(Json json) {
        json.writeObjectStart("packs");
        for (Map.Entry<String, List<AssetNode>> pack : packs.entrySet()) {
            json.writeValue(pack.getKey(), pack.getValue(), List.class, AssetNode.class);
        }
        json.writeObjectEnd();
    }

    @Override
    public void read(Json json, JsonValue data) {
        // Each child of "packs" is one pack, and each element of that pack is read as an
        // AssetNode.
        for (JsonValue pack : data.get("packs")) {
            List<AssetNode> nodes = new ArrayList<>();
            for (JsonValue node : pack) nodes.add(json.readValue(AssetNode.class, node));
            // put adds to the map without clearing it, so a pack name that is already present is
            // replaced and the other packs stay.
            packs.put(pack.name, nodes);
        }
    }
}
