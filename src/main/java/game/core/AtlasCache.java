package game.core;

import GameGDX.AssetLoading.AssetNode;
import com.badlogic.gdx.graphics.g2d.k_2;

import java.util.HashMap;
import java.util.Map;

// Load a group of textures and provide quick access to all regions.
public class AtlasCache {
	public String[] assetNames;

	private Map<String, k_2> regions;
	public String currentName;

	public AtlasCache(String... assetNames) {
		regions = new HashMap<>();
		this.assetNames = assetNames;
	}

	private void loadRegions() {
		Assets.instance.load(null, currentName);
		// Existing entries keep their k_2 object and receive the new region through n(...), so
		// objects already returned by region() stay the same across select calls.
		for (AssetNode asset : Assets.getPack(currentName)) {
			if (regions.containsKey(asset.name))
				regions.get(asset.name).n(Assets.getTextureRegion(asset.name));
			else
				regions.put(asset.name,
						new k_2(Assets.getTextureRegion(asset.name)));
		}
	}

	public k_2 region(String name) {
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
			Assets.instance.unloadPack(currentName);
		}

		currentName = name;
		Assets.instance.load(null, name);
		loadRegions();
	}
}
