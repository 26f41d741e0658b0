/*
 * Loads all levels from the level data asset at construction and keeps a static handle to itself;
 * startLevel builds the Board for a level and stores it in the static currentBoard.
 */
package game.stack;

import com.badlogic.gdx.utils.JsonValue;

import services.RemoteConfig;
import game.core.AssetManager;
import game.core.GameStorage;

import java.util.ArrayList;
import java.util.List;

public class LevelRepository {

    public static LevelRepository instance;
    public static Board currentBoard;

    protected List<LevelData>levels;

    public LevelRepository() {
        instance=this;
        levels = new ArrayList<>();
        loadLevels();
    }

    private void loadLevels() {
        String raw = GameStorage.readText(AssetManager.getNode("levelData").url);

        JsonValue array =GameStorage.parseJson(raw);
        for (int i = 0; i < array.size; i++) levels.add(new LevelData(array.get(i)));
        // When the asset yields no levels a default one is added, so the list is never empty.
        if (levels.size() > 0) return;

        addDefaultLevel();
    }

    public int getLevelCount() {
        return levels.size();
    }

    public void startLevel(int level,int newTypeCount) {

        String remoteOverride=RemoteConfig.platform.getRemoteString("level_v3_"+level,"");
        // Level numbers are 1-based; the stored level is read even when a remote string replaces
        // it, and working on a copy keeps the typeCount change out of the stored list.
        LevelData copy=new LevelData(levels.get(level-1));

        if(!remoteOverride.equals("")){
            copy=new LevelData(GameStorage.parseJson(remoteOverride));
        }

        copy.typeCount=copy.typeCount+newTypeCount;
        currentBoard = new Board(copy);

    }

    public void addDefaultLevel() {
        levels.add(new LevelData());
    }
}
