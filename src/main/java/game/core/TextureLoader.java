/*
 * A libGDX texture loader that passes image files through GameStorage.stripSignature before
 * decoding them. loadAsync builds the TextureData, either from the parameter or from the stripped
 * bytes, prepares it and stores it in loadState. loadSync then makes the Texture from that state
 * and applies the filter and wrap settings. Both calls share the single loadState field, so each
 * loadSync uses what the latest loadAsync stored.
 */
package game.core;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.loaders.AsynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.assets.loaders.TextureLoader.TextureParameter;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.glutils.FileTextureData;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.TextureData;
import com.badlogic.gdx.utils.Array;

public class TextureLoader extends AsynchronousAssetLoader<Texture, TextureParameter> {
    @Override
    public Array<AssetDescriptor> getDependencies(String fileName, FileHandle file, TextureParameter parameter) {
        return null;
    }

    public static class TextureLoadState {
        String path;
        TextureData data;
        Texture texture;
    }

    TextureLoadState loadState = new TextureLoadState();

    public TextureLoader(FileHandleResolver resolver) {
        super(resolver);
    }

    @Override
    public void loadAsync(com.badlogic.gdx.assets.AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        loadState.path = fileName;
        TextureData data;
        if (parameter != null && parameter.textureData != null) {
            data = parameter.textureData;
            loadState.data = data;
            loadState.texture = parameter.texture;
        } else {
            byte[] stripped = GameStorage.stripSignature(file);
            // Decoding from the stripped array means a file with the signature prefix decodes the
            // same as a plain file.
            Pixmap pixmap = new Pixmap(stripped, 0, stripped.length);
            loadState.texture = null;
            Pixmap.Format format = null;
            if (parameter != null) {
                format = parameter.format;
                loadState.texture = parameter.texture;
            }

            // The pixmap that was just decoded goes in with the file, and the last argument asks
            // for mipmaps.
            loadState.data = new FileTextureData(file, pixmap, format, true);
        }
        if (!loadState.data.isPrepared()) loadState.data.prepare();
    }

    @Override
    public Texture loadSync(com.badlogic.gdx.assets.AssetManager manager, String fileName, FileHandle file, TextureParameter parameter) {
        TextureLoadState state = loadState;
        if (state == null) {
            return null;
        }
        Texture texture;
        // A texture supplied in the parameter is reloaded with the new data rather than replaced
        // by a new one.
        if (state.texture != null) {
            texture = state.texture;
            texture.load(state.data);
        } else {
            texture = new Texture(state.data);
        }
        // Filter and wrap are set only when a parameter is given. AssetManager always passes one
        // that has Linear filters.
        if (parameter != null) {
            texture.setFilter(parameter.minFilter, parameter.magFilter);
            texture.setWrap(parameter.wrapU, parameter.wrapV);
        }

        return texture;
    }

}
