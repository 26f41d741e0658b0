/*
 * Keeps the full region and a copy of it that setProgress crops to the progress fraction. The
 * image width is set to match the crop, so the texture is cut off rather than squeezed.
 */
package common;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import game.core.WidgetFactory;

/**
 * A bar image shown from its left edge to a fraction 0..1 of its width.
 */
public class ProgressBar extends Group {
    private final TextureRegion full;
    private final TextureRegion shown;
    private final Image bar;
    private float progress;

    public ProgressBar(TextureRegion region, float x, float y, int align, Group parent) {
        full = region;
        // The crop is applied to this copy, so the caller's region keeps its bounds.
        shown = new TextureRegion(region);
        setSize(region.getRegionWidth(), region.getRegionHeight());
        setPosition(x, y, align);
        // The image starts at full width, so the bar looks full until the first setProgress, even
        // though progress is 0.
        bar = WidgetFactory.newFittedImage(shown, 0, 0, Align.bottomLeft, this);
        parent.addActor(this);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float value) {
        progress = Math.max(0, Math.min(1, value));
        // With a region 200 wide, a progress of 0.333 rounds to 67 pixels, taken from the left
        // edge.
        int width = Math.round(full.getRegionWidth() * progress);
        shown.setRegion(full.getRegionX(), full.getRegionY(), width, full.getRegionHeight());
        bar.setWidth(width);
    }
}
