package game.core;

import GameGDX.AssetLoading.AssetNode;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.util.HashMap;
import java.util.Map;

// Load a group of textures and provide quick access to all regions.
public class AtlasCache {
	public String[] assetNames;

	private Map<String, TextureRegion> regions;
	public String currentName;

	public AtlasCache(String... assetNames) {
		regions = new HashMap<>();
		this.assetNames = assetNames;
	}

	private void loadRegions() {
		AssetManager.instance.load(null, currentName);
		// Existing entries keep their TextureRegion object and receive the new region through setRegion, so
		// objects already returned by region() stay the same across select calls.
		for (AssetNode asset : AssetManager.getPack(currentName)) {
			if (regions.containsKey(asset.name))
				regions.get(asset.name).setRegion(AssetManager.getTextureRegion(asset.name));
			else
				regions.put(asset.name,
						new TextureRegion(AssetManager.getTextureRegion(asset.name)));
		}
	}

	public TextureRegion region(String name) {
		// Null for names not found in any selected pack.
		return regions.get(name);
	}

	// "Select" an atlas. This unloads the previously selected pack,
	// loads the new one and updates regions.
	public void select(String name) {
		// Reselecting the current name is a no-op; the first select unloads nothing.
		if (currentName != null) {
			if (currentName.equals(name))
				return;
			AssetManager.instance.unloadPack(currentName);
		}

		currentName = name;
		AssetManager.instance.load(null, name);
		loadRegions();
	}
}
