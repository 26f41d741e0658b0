/*
 * Builds a help dialog with a heading, two item cards and a close button on one panel. Each card's
 * button logs the item id as an event and requests a rewarded ad. The ad result decides whether
 * the card's effect is posted to the main thread. The dialog hides after any result. Both effects
 * act on the LevelManager.instance singleton.
 */
package app.screens;

import static game.core.AssetManager.getTextureRegion;
import static game.core.GameStage.intWidth;
import static game.core.WidgetFactory.fitText;
import static game.core.WidgetFactory.newCenteredFittedImage;
import static game.core.WidgetFactory.newCenteredText;
import static game.core.WidgetFactory.newFittedImage;
import static game.core.WidgetFactory.newGroupSized;
import static game.core.WidgetFactory.newIconGroup;
import static game.core.WidgetFactory.newText;
import static game.core.WidgetFactory.onClick;

import game.core.GameStorage;
import game.core.ScaleTransition;
import game.core.SoundManager;

import game.core2.LevelManager;

import i18n.Translations;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import services.RemoteConfig;

/**
 * Help dialog that explains the special items and offers them for a rewarded ad.
 */
public class HelpScreen extends ScaleTransition {
	public HelpScreen() {
		Image panel = newCenteredFittedImage(getTextureRegion("panel_Blank"), content);
		newText(Translations.get("help_item"), Color.WHITE, 2, intWidth / 2, panel.getY(Align.top) - 20, Align.top, content);
		
		// The two cards mirror each other about the panel's bottom-centre point, one anchored
		// bottom-right 10 units left of it and one anchored bottom-left 10 units right of it, both
		// 40 units above the panel's bottom.
		addItemPopup("UseSpecialItem_XoaThu", Translations.get("remove_animal"),
			Translations.get("remove_animal_content"), "item_XoaThu",
			panel.getX(Align.bottom) - 10, panel.getY(Align.bottom) + 40, Align.bottomRight, () -> removeAnimalItem());
		addItemPopup("UseSpecialItem_KhayVang", Translations.get("yellow_tile"),
			Translations.get("yellow_tile_content"), "item_KhayVang",
			panel.getX(Align.bottom) + 10, panel.getY(Align.bottom) + 40, Align.bottomLeft, () -> yellowTileItem());

		// The 100x100 close button is centred on the panel's top-right corner.
		newIconGroup(getTextureRegion("btRedCircle"), getTextureRegion("icon_Quit"),
			panel.getX(Align.topRight), panel.getY(Align.topRight), Align.center, 100, 100, content)
		.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				onClose();
			}
		});
	}
	
	/**
	 * Creates a card that explains how an item works and lets the player
	 * watch a rewarded video to use it
	 */
	private void addItemPopup(String itemId, String title, String desc,
			String iconId, float x, float y, int align, Runnable onWatch) {
		TextureRegion itemPopup = getTextureRegion("popup2");
		// Positions for the children added below are relative to this group.
		Group item = newGroupSized(itemPopup, x, y, align, content);
		
		newCenteredFittedImage(itemPopup, item);
		// The backlight sits 60 units above the card's vertical middle, and the item icon is later
		// centred on it.
		Image iconBg = newFittedImage(getTextureRegion("backlight_Blue"),
			item.getWidth() / 2, item.getHeight() / 2 + 60, Align.center, item);
		
		float nameCX = item.getWidth() / 2, nameCY = item.getHeight() - 40;
		// fitText then puts the translated title into this label at scale 1.4.
		Label nameLabel = newText("X\u00d3A TH\u00da X\u00f3", Color.ORANGE, 1.4f, nameCX, nameCY, Align.top, item);
		fitText(nameLabel, title, 1.4f, false);
		
		Image itemIcon = newFittedImage(getTextureRegion(iconId), iconBg.getX(Align.center), iconBg.getY(Align.center), Align.center, item);
		// The description's top is anchored to the icon's bottom-centre point, with the card's
		// width and a height of 100.
		float descX = itemIcon.getX(Align.bottom), descY = itemIcon.getY(Align.bottom);
		Label descLabel = newCenteredText("X\u00f3a 1 lo\u1ea1i th\u00fa trong game", Color.CYAN, 1, descX, descY, Align.top, item.getWidth(), 100, item);
		fitText(descLabel, desc, 1, true);
				
		Actor giftButton = UiFactory.createGreenButton("icon_Ad", Translations.get("watch_now"),
			item.getWidth() / 2, 10, Align.bottom, item);
		// With the origin at the bottom, the 0.8 scale shrinks the button towards its bottom edge,
		// so it keeps its 10-unit margin above the card's bottom.
		giftButton.setOrigin(Align.bottom);
		giftButton.setScale(0.8f);

		onClick(giftButton, () -> onItemPurchased(itemId, onWatch));
	}

	/**
	 * Shows a rewarded ad and executes the item effect
	 */
	private void requestAd(Runnable onShown) {
		// The platform's result callback hands the Boolean outcome to onAdResult together with the
		// item effect.
		RemoteConfig.platform.showRewardedAd(result -> onAdResult(onShown, result));
	}

	/**
	 * Records the item use and shows the associated ad
	 */
	private void onItemPurchased(String itemId, Runnable onShown) {
		RemoteConfig.platform.logEvent(itemId);
		requestAd(onShown);
	}

	/**
	 * Applies the item effect once ad watching succeeds
	 */
	private void onAdResult(Runnable onShown, Boolean received) {
		if (received) {
			// The effect is posted to the main thread rather than run inside the ad callback.
			GameStorage.postOnMainThread(onShown);
		}
		// The dialog hides whether or not the reward was received, so an unfinished ad closes it
		// without applying the item.
		hide();
	}

	/**
	 * Uses the "remove animal" item
	 */
	private static void removeAnimalItem() {
		LevelManager.instance.boardView.removeRandomType();
	}

	/**
	 * Uses the "yellow tile" item
	 */
	private static void yellowTileItem() {
		LevelManager.instance.board.animateExtend();
	}

	@Override
	public void onClose() {
		// The close button calls this, so closing plays the pop sound before hiding.
		SoundManager.playSound("pop");
		hide();
	}
}
