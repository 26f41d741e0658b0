/*
 * Wraps a libGDX asset manager so that assets load by pack and are looked up by name. The
 * constructor sets the static instance, installs TextureLoader for textures, indexes the "Atlas"
 * pack and loads the "First" pack while blocking. Later packs load through load, which blocks, or
 * through loadAsync, which finishes through calls to update. The static getters resolve a name to
 * its node's url, so a name must be registered and its asset loaded before it is fetched.
 */
package game.core;

import GameGDX.AssetLoading.AssetNode;
import GameGDX.AssetLoading.GameData;
import GameGDX.H5;

import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.assets.loaders.ParticleEffectLoader;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssetManager {

    public interface AssetHandle {
    }

    private GameData gameData;
    private com.badlogic.gdx.assets.AssetManager assetStore;
    /**
     * Filled from the Atlas pack in the constructor and from each pack as it is registered. A
     * later node with the same name replaces the earlier one.
     */
    private Map<String, AssetNode> nodesByName;
    /**
     * Lets loadPack skip a pack that was already requested. unloadPack removes the name again.
     */
    private List<String> loadedPackNames;
    private static GameStorage.ValueCallback<Float> progressCallback;
    public static AssetManager instance;

    /**
     * Runs once through update when the store reports that everything is loaded, and is then
     * cleared.
     */
    private static Runnable pendingCallback;
    public static AssetHandle handle;

    public AssetManager(GameData gameData, Runnable callback) {
        instance = this;
        this.loadedPackNames = new ArrayList<>();
        this.nodesByName = new HashMap<>();
        this.gameData = gameData;
        this.assetStore = new com.badlogic.gdx.assets.AssetManager();
        assetStore.setLoader(Texture.class, new TextureLoader(assetStore.getFileHandleResolver()));
        // Indexing atlas nodes first lets loadPack and getTextureRegion recognise a pack name that
        // is itself an atlas node.
        for (AssetNode node : gameData.packs.get("Atlas")) {
            nodesByName.put(node.name, node);
        }
        load(callback, "First");
    }

    /**
     * A name that is not registered gives a null node and so a NullPointerException. libGDX throws
     * if the url is not loaded yet.
     */
    public static <T> T get(String name, Class<T> type) {
        AssetNode node = instance.nodesByName.get(name);
        return instance.assetStore.get(node.url, type);
    }

    public static BitmapFont getBitmapFont(String name) {
        return get(name, BitmapFont.class);
    }

    public static Music getMusic(String name) {
        return get(name, Music.class);
    }

    public static AssetNode getNode(String name) {
        return instance.nodesByName.get(name);
    }

    public static List<AssetNode> getPack(String name) {
        return instance.gameData.packs.get(name);
    }

    public static ParticleEffect getParticleEffect(String name) {
        return get(name,ParticleEffect.class);
    }

    public static Sound getSound(String name) {
        return get(name, Sound.class);
    }

    public static TextureRegion getTextureRegion(String name) {
        AssetNode node = instance.nodesByName.get(name);
        // A node with an empty pack, or with a pack that names no registered node, comes from its
        // own texture. Otherwise the region is looked up by name in that pack's atlas. For
        // example, name "coin" with pack "ui" gives region "coin" from the atlas at node "ui"'s
        // url.
        if (node.pack.equals("") || !instance.nodesByName.containsKey(node.pack)) {
            return new TextureRegion(instance.assetStore.get(node.url, Texture.class));
        } else {
            AssetNode nodeAtlas = instance.nodesByName.get(node.pack);
            TextureAtlas atlas = instance.assetStore.get(nodeAtlas.url, TextureAtlas.class);
            return atlas.findRegion(name);
        }
    }

    private void loadNodes(List<AssetNode> nodes) {
        if (nodes == null) {
            return;
        }
        for (AssetNode node : nodes) {
            loadNode(node);
        }
    }

    /**
     * A pack named by an atlas node loads only that atlas file, and any other pack queues each
     * node it lists. registerPack runs first so that the pack's names resolve in both cases.
     */
    private void loadPack(String packName) {
        if (loadedPackNames.contains(packName)) {
            return;
        }
        loadedPackNames.add(packName);
        registerPack(packName);
        if (nodesByName.containsKey(packName)) {
            AssetNode node = nodesByName.get(packName);
            loadNode(node);
        } else {
            loadNodes(gameData.packs.get(packName));
        }

    }

    /**
     * Does nothing unless a loadAsync is pending. The callback is cleared before it runs, so a
     * callback that starts another loadAsync keeps the new one pending. Progress is reported on
     * every call while a load is pending.
     */
    public static void update() {
        if (instance == null || pendingCallback == null) {
            return;
        }
        if (instance.assetStore.update()) {
            Runnable ref = pendingCallback;
            pendingCallback = null;
            ref.run();
        }
        if (progressCallback != null) {
            progressCallback.onValue(instance.assetStore.getProgress());
        }

    }

    public void loadNode(AssetNode node) {
        // Urls that are already loaded are skipped. On WebGL, sounds and music go to H5 rather
        // than the store. Kinds without a case, such as None, are ignored.
        if (assetStore.isLoaded(node.url)) {
            return;
        }
        switch (node.kind) {
            case Texture:
                TextureParameter options = new TextureParameter();
                options.magFilter = options.minFilter = Texture.TextureFilter.Linear;
                assetStore.load(node.url, Texture.class, options);
                break;
            case Sound:
                if (GameStorage.isWebGL()) {
                    H5.LoadSound_H5(node.url);
                } else {
                    assetStore.load(node.url, Sound.class);
                }
                break;
            case Music:
                if (GameStorage.isWebGL()) {
                    H5.LoadSound_H5(node.url);
                } else {
                    assetStore.load(node.url, Music.class);
                }
                break;
            case BitmapFont:
                BitmapFontLoader.BitmapFontParameter fontParams = new BitmapFontLoader.BitmapFontParameter();
                fontParams.magFilter = fontParams.minFilter = Texture.TextureFilter.Linear;
                assetStore.load(node.url, BitmapFont.class, fontParams);
                break;
            case Particle:
                ParticleEffectLoader.ParticleEffectParameter particleLoaderParams = new ParticleEffectLoader.ParticleEffectParameter();
                // If the pack has a node named with the pack name plus "_Atlas" (for example
                // "fx_Atlas" for pack "fx"), the effect takes its images from that atlas.
                if (nodesByName.containsKey(node.pack + "_Atlas")) {
                    particleLoaderParams.atlasFile = nodesByName.get(node.pack + "_Atlas").url;
                }
                assetStore.load(node.url, ParticleEffect.class, particleLoaderParams);
                break;
            case TextureAtlas:
                assetStore.load(node.url, TextureAtlas.class);
                break;
            default:
                break;
        }
    }


    /**
     * finishLoading blocks until every queued asset has loaded, including any left by an earlier
     * loadAsync, and then the callback runs.
     */
    public void load(Runnable callback, String... packs) {
        for (String name : packs) {
            loadPack(name);
        }
        assetStore.finishLoading();
        if (callback != null) {
            callback.run();
        }
    }

    /**
     * Only queues the packs and stores the two handlers, so loading happens through update. A
     * second call before completion replaces both handlers.
     */
    public void loadAsync(GameStorage.ValueCallback<Float> progressHandler, Runnable callback, String... packs) {
        for (String name : packs) {
            loadPack(name);
        }
        pendingCallback = callback;

        progressCallback = progressHandler;
    }

    public void registerPack(String packName) {
        if (!gameData.packs.containsKey(packName)) {
            return;
        }

        for (AssetNode node : gameData.packs.get(packName)) {
            if (node.kind == AssetNode.Kind.None) {
                continue;
            }
            nodesByName.put(node.name, node);
        }
    }

    /**
     * A pack named by an atlas node unloads only that file, and otherwise each listed url is
     * unloaded. Names stay in nodesByName.
     */
    public void unloadPack(String packName) {
        if (!gameData.packs.containsKey(packName)) {
            return;
        }
        loadedPackNames.remove(packName);
        if (nodesByName.containsKey(packName)) {
            AssetNode node = nodesByName.get(packName);
            assetStore.unload(node.url);
        } else {

            for (AssetNode node : gameData.packs.get(packName)) {
                assetStore.unload(node.url);
            }
        }
    }

}
