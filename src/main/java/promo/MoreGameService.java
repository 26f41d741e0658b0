package promo;

import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;
import java.util.List;

/**
 * The games to promote, read from a JSON array of {name, url, iconUrl}.
 */
public class MoreGameService {
    public static List<MoreGameInfo> games = new ArrayList<>();

    public static void setGames(JsonValue array) {
        List<MoreGameInfo> list = new ArrayList<>();
        for (JsonValue item : array) {
            MoreGameInfo info = new MoreGameInfo();
            info.name = item.getString("name");
            info.url = item.getString("url");
            info.iconUrl = item.getString("iconUrl");
            list.add(info);
        }
        games = list;
    }
}
