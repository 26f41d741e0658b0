/*
 * Builds a level-select button: the level image at 90 % size with a hover tint, and either a lock
 * icon or the level number with a star row below. The group's height adds one grey-star height
 * under the image so the star row fits inside the button's bounds.
 */
package app.ui.game;

import game.core.AssetManager;
import game.core.WidgetFactory;
import game.core.ParticleEffectActor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.Align;

public class LevelButton extends Group {

	public LevelButton(int level, int countStar, boolean isLocked) {
		TextureRegion startRegion = AssetManager.getTextureRegion("btLevel");
		float imgW = startRegion.getRegionWidth() * 0.9f;
		float imgH = startRegion.getRegionHeight() * 0.9f;

		// The extra height is one grey-star region, leaving room for the star row under the image,
		// which is pinned 10 units below the top.
		setSize(imgW, imgH + AssetManager.getTextureRegion("grayStar").getRegionHeight());
		var levelUp = WidgetFactory.newImage(startRegion, getWidth() / 2, getHeight() - 10, Align.top, imgW, imgH,this);
		WidgetFactory.addHoverTint(levelUp);

		if (isLocked) {
			WidgetFactory.newFittedImage(AssetManager.getTextureRegion("icon_lock"), levelUp.getX(Align.center), levelUp.getY(Align.center), Align.center, this).setTouchable(Touchable.disabled);
		} else {
			WidgetFactory.newText("" + level, Color.WHITE, 2, levelUp.getX(Align.center), levelUp.getY(Align.center), Align.center, this);
			addStarRow(countStar);
		}
	}

	private void addStarRow(int starCount) {
		// A negative count builds no star row; 0 still builds it and passes 0 to showBubbles.
		if (starCount < 0) {
			return;
		}
		var item = new BubbleRing("star", "grayStar",
				0, getWidth() / 2, -10, Align.bottom, this);
		item.setScale(0.9f);
		item.showBubbles(starCount,false);
	}

	public void showTip(){
		// Child 0 is the level image, since it is added first; the hint particle plays at its
		// centre.
		Actor image = getChildren().get(0);
		new ParticleEffectActor(AssetManager.getParticleEffect("ui_tishi1"), image.getX(Align.center), image.getY(Align.center), this).start(false);
	}

}
