/*
 * Shows an item slot that starts locked, with a lock drawn over the button background. unlock
 * swaps the lock for the item's icon and adds a count badge on the background's top-right corner.
 * setCount does nothing until unlock has created the label.
 */
package app.ui.game;

import game.core.AssetManager;
import game.core.WidgetFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class ItemSlot extends Group {
	public boolean unlocked;
	private Image lockIcon;
	private String iconName;

	private Label label;

	public ItemSlot(String iconName, float x, float y, int align, Group parent) {
		TextureRegion region = AssetManager.getTextureRegion("item_Button");
		// The slot takes the size of the item_Button region, and every child image is fitted to
		// that area.
		setSize(region.getRegionWidth(), region.getRegionHeight());
		setPosition(x, y, align);
		parent.addActor(this);
		var bg = WidgetFactory.newCenteredFittedImage(region, this);
		WidgetFactory.addHoverTint(bg);
		lockIcon = WidgetFactory.newCenteredFittedImage(AssetManager.getTextureRegion("icon_Lock"),this);
		// The lock ignores touches so presses reach the slot and its hover-tinted background.
		lockIcon.setTouchable(Touchable.disabled);
		this.iconName = iconName;
	}

	public void setCount(int count){
		if (!unlocked)
			return;
		label.setText("" + count);
	}

	public void unlock() {
		unlocked = true;
		var icon = WidgetFactory.newCenteredFittedImage(AssetManager.getTextureRegion(iconName), this);
		icon.setTouchable(Touchable.disabled);
		lockIcon.remove();

		// Child 0 is the background added first in the constructor; the badge is centred on its
		// top-right corner and the label starts at 1.
		Actor bg = getChildren().get(0);
		var countBg = WidgetFactory.newFittedImage(AssetManager.getTextureRegion("circle"), bg.getX(Align.topRight), bg.getY(Align.topRight), Align.center,this);
		label = WidgetFactory.newText("1", Color.WHITE, 0.6f, countBg.getX(Align.center), countBg.getY(Align.center), Align.center, this);
	}
}
