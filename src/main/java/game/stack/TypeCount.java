/*
 * A fixed tile quota read from JSON: a type id and the exact number of tiles it gets.
 */
package game.stack;

import com.badlogic.gdx.utils.JsonValue;

public class TypeCount {
    public int typeId;
    public int amount;

    public TypeCount(JsonValue node) {
        typeId = node.getInt("id");
        amount = node.getInt("amount");
    }
}
