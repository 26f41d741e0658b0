/*
 * Builds scene2d actors (groups, images, labels and composite buttons) in one call that sets their
 * size, positions them by an alignment point and attaches them to a parent when one is given. The
 * positioned builders go through placeActor, and the composite ones stack a hover-tinted
 * background image with a centred icon or label inside a new group. All labels are scaled by one
 * shared fontScale, and fitText can shrink them further so the text fits its box. Solid-colour
 * images share a single white texture kept on the stage and created on first use.
 */
package game.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

public class WidgetFactory {
	/**
	 * Loaded by the static initializer and used by newFittedText and newText.
	 */
	public static BitmapFont defaultFont;
	// Reduce on scale 1, that is, reduce font size.
	private static float fontScale = 0.6f;

	static {
		// Runs once, when the class is first used, so AssetManager has to be able to supply "font"
		// at that point.
		defaultFont = AssetManager.getBitmapFont("font");
	}

	/**
	 * Sets the text at the base scale and lays it out, then shrinks the scale by the ratio of the
	 * space the label has to the space its text needs.
	 */
	public static void fitText(Label label, String text, float scale, boolean wrap) {
		label.setFontScale(fontScale * scale);

		label.setText(text);
		label.setWrap(wrap);
		label.validate();
		// A zero width would give a ratio of zero and an invisible font, so the base scale is kept
		// instead.
		if (label.getWidth() == 0) {
			GameStorage.logError("can't fix cause width=0");
			return;
		}
		// Without wrapping, only width matters: a 100-wide label whose text prefers 200 gives 0.5,
		// for a final scale of 0.5 * 0.6 * scale.
		float wScale = label.getWidth() / label.getPrefWidth();
		if (wrap) {
			float area = label.getGlyphLayout().width * label.getGlyphLayout().height;
			// With wrapping, the text reflows, so areas are compared and the square root turns the
			// area ratio back into a linear scale: a 100x50 box and a 200x100 layout give
			// sqrt(5000/20000) = 0.5.
			wScale = (float) Math.sqrt((label.getWidth() * label.getHeight()) / area);
		}
		// Clamped at 1 so fitting only ever shrinks text and never enlarges it past the base
		// scale.
		label.setFontScale((wScale > 1 ? 1 : wScale) * fontScale * scale);
	}

	public static void setRegion(Image img, TextureRegion region) {
		img.setDrawable(new TextureRegionDrawable(region));
		// The image takes the region's pixel size while staying centred where it was.
		resizeKeepCenter(img, region.getRegionWidth(), region.getRegionHeight());
	}

	public static void addHoverTint(Actor target) {
		target.addListener(new ClickListener() {
			@Override
			public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {
				// Only pointer 0 (the mouse or first touch) changes the tint, so other fingers do
				// not flicker it.
				if (pointer != 0) return;

				// Overwrites whatever colour the actor had; exit resets it to WHITE, not to the
				// earlier colour.
				target.setColor(Color.LIGHT_GRAY);
				super.enter(event, x, y, pointer, fromActor);
			}

			@Override
			public void exit(InputEvent event, float x, float y, int pointer, Actor toActor) {
				if (pointer != 0) return;

				target.setColor(Color.WHITE);
				super.exit(event, x, y, pointer, toActor);
			}
		});
	}

	public static void onClick(Actor target, Runnable action) {
		target.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// ClickListener calls clicked only after a press and release over the actor.
				action.run();
			}
		});
	}

	public static Group newGroup(float x, float y, int alignment, float width, float height, Group parent) {
		Group group = new Group();
		placeActor(group, x, y, alignment, width, height);
		if (parent != null) {
			parent.addActor(group);
		}
		return group;
	}

	public static Group newGroupSized(TextureRegion region, float x, float y, int alignment, Group parent) {
		return newGroup(x, y, alignment, region.getRegionWidth(), region.getRegionHeight(), parent);
	}

	public static Group newIconGroup(TextureRegion region, TextureRegion icon, float x, float y, int alignment, float width,
			float height, Group parent) {
		return newIconButton(region, icon, x, y, alignment, width, height, parent, 10, 2);
	}

	public static Group newIconButton(TextureRegion region, TextureRegion icon, float x, float y, int alignment,
			float width, float height, Group parent, float iconOffsetX, float iconOffsetY) {
		Group group = newGroup(x, y, alignment, width, height, parent);
		Image img = newCenteredImage(region, width, height, group);
		addHoverTint(img);
		// The icon is centred in the group and then shifted by the offsets, at its own region
		// size.
		img = newFittedImage(icon, group.getWidth() / 2f + iconOffsetX,
				group.getHeight() / 2f + iconOffsetY, Align.center, group);
		// With touch disabled, hits on the icon fall through to the background image, so its hover
		// tint still works.
		img.setTouchable(Touchable.disabled);
		if (parent != null) {
			parent.addActor(group);
		}
		return group;
	}

	public static Group newIconGroupSized(TextureRegion region, TextureRegion icon, float x, float y,
			int alignment, Group parent) {
		return newIconGroup(region, icon, x, y, alignment, region.getRegionWidth(), region.getRegionHeight(), parent);
	}

	public static Image newColorImage(Color color, float x, float y, int alignment,
			int width, int height, Group parent) {
		// One 1x1 white texture is created on first need and reused for every colour image.
		if (GameStage.instance.whiteTexture == null) GameStage.instance.whiteTexture = newWhiteTexture(1, 1);
		Image img = new Image(GameStage.instance.whiteTexture);
		// The texture is white and stretched to the size, so the actor colour alone sets the tint
		// and alpha.
		img.setColor(color);
		placeActor(img, x, y, alignment, width, height);
		if (parent != null) {
			parent.addActor(img);
		}
		return img;
	}

	public static Image newImage(TextureRegion region, float x, float y, int alignment, float width,
			float height, Group parent) {
		Image img = new Image(region);
		placeActor(img, x, y, alignment, width, height);
		if (parent != null) {
			parent.addActor(img);
		}
		return img;
	}

	public static Image newFittedImage(TextureRegion region, float x, float y, int alignment,
			Group parent) {
		return newImage(region, x, y, alignment, region.getRegionWidth(), region.getRegionHeight(), parent);
	}

	public static Image newCenteredImage(TextureRegion region, float width, float height, Group parent) {
		return newImage(region, parent.getWidth() / 2f, parent.getHeight() / 2f, Align.center, width,
				height, parent);
	}

	public static Image newCenteredFittedImage(TextureRegion region, Group parent) {
		return newImage(region, parent.getWidth() / 2f, parent.getHeight() / 2f,
				Align.center, region.getRegionWidth(), region.getRegionHeight(), parent);
	}

	public static Label newFittedLabel(BitmapFont font, String text, int alignment, Color color,
			float scale, float x, float y, int aligment, float width, float height, Group parent) {
		Label label = newLabel(font, text, color, scale);
		placeActor(label, x, y, aligment, width, height);
		label.setAlignment(alignment);
		fitText(label, text, scale, true);
		if (parent != null) {
			parent.addActor(label);
		}
		return label;
	}

	public static Label newLabel(BitmapFont font, String text, Color color, float scale) {
		// The font colour is white so the actor colour set next fully decides the text colour.
		Label.LabelStyle lbStyle = new Label.LabelStyle(font, Color.WHITE);
		Label label = new Label(text, lbStyle);
		label.setColor(color);
		label.setText(text);
		label.setFontScale(scale * fontScale);
		// Labels take no input, so clicks over button text reach the button image beneath.
		label.setTouchable(Touchable.disabled);
		return label;
	}

	public static Label newLabelAt(BitmapFont font, String text, Color color, float scale, float x, float y,
			int alignment, Group parent) {
		Label label = newLabel(font, text, color, scale);
		// Sized to the text's preferred size at the current scale, so the alignment point refers
		// to the text's real extent.
		placeActor(label, x, y, alignment, label.getPrefWidth(), label.getPrefHeight());
		label.setAlignment(alignment);
		if (parent != null) {
			parent.addActor(label);
		}
		return label;
	}

	public static Label newFittedText(String text, int alignment, Color color, float scale, float x, float y,
			int aligment, float width, float height, Group parent) {
		return newFittedLabel(defaultFont, text, alignment, color, scale, x, y, aligment, width, height, parent);
	}

	public static Label newCenteredText(String text, Color color, float scale, float x, float y,
			int aligment, float width, float height, Group parent) {
		return newFittedText(text, Align.center, color, scale, x, y, aligment, width, height, parent);
	}

	public static Label newText(String text, Color color, float scale, float x, float y, int aligment,
			Group parent) {
		return newLabelAt(defaultFont, text, color, scale, x, y, aligment, parent);
	}

	public static Group newTextButton(String text, Color color, float scale, TextureRegion region, float x,
			float y, int aligment, float width, float height, Group parent) {
		Group group = newGroup(x, y, aligment, width, height, parent);
		Image img = newCenteredImage(region, width, height, group);
		addHoverTint(img);
		// The text box is 10 smaller in each dimension than the button, leaving a 5 margin on
		// every side.
		newCenteredText(text, color, scale, width / 2f, height / 2f, Align.center, width - 10,
				height - 10, group);
		if (parent != null) {
			parent.addActor(group);
		}
		return group;
	}

	public static Texture newWhiteTexture(int width, int height) {
		return newColorTexture(Color.WHITE, width, height);
	}

	public static Texture newColorTexture(Color color, int width, int height) {
		// The pixmap is filled and then disposed once the texture is created from it; the returned
		// Texture is the caller's to dispose.
		Pixmap pix = new Pixmap(width, height, Pixmap.Format.RGBA8888);
		pix.setColor(color);
		pix.fillRectangle(0, 0, width, height);
		Texture tex = new Texture(pix);
		pix.dispose();
		return tex;
	}

	public static void placeActor(Actor actor, float x, float y, int alignment, float width,
			float height) {
		// Size comes first because setPosition with an alignment uses the current size:
		// centre-aligned at x=100 with width 40 places the left edge at 80.
		actor.setSize(width, height);
		actor.setPosition(x, y, alignment);
	}

	public static void setFont(Label label, BitmapFont font) {
		// A fresh style with a white colour, as in newLabel, so the label's actor colour still
		// sets the tint.
		label.setStyle(new Label.LabelStyle(font, Color.WHITE));
	}

	public static void resizeKeepCenter(Actor actor, float width, float height) {
		// Captures the centre before resizing, then restores it so the actor grows
		// around its middle.
		float x = actor.getX(Align.center);
		float y = actor.getY(Align.center);
		actor.setSize(width, height);
		actor.setPosition(x, y, Align.center);
	}
}
