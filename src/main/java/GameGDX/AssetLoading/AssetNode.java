package GameGDX.AssetLoading;

/**
 * One asset of the manifest: its name, its file, the atlas or pack it belongs to, and its kind.
 */
public class AssetNode {
    public enum Kind {
        None, Texture, Sound, Music, BitmapFont, Particle, TextureAtlas
    }

    public String name;
    public String url;
    public String pack = "";
    public Kind kind = Kind.None;
}
