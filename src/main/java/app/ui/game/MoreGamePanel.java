/*
 * Shows cross-promotion panels for other games in the overlay layer, stacked upward from the
 * bottom. showPanels loads the game list once from remote config, only when isShowMoreGame is
 * non-zero and crossData is non-empty, then shuffles it and builds up to number_moreGame panels
 * that slide in from the left; hideAll slides them back out and removes them. The static panels
 * list tracks what hideAll will close, and gameId is the name logged with every click. A click on
 * a panel or its play button logs gameId and opens that panel's store link.
 */
package app.ui.game;

import promo.MoreGameInfo;
import promo.MoreGameService;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.SoundManager;
import game.core.GameStorage;
import game.core.WidgetFactory;

import i18n.Translations;

import services.RemoteConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class MoreGamePanel extends Group {
	private Image icon;
	private Label title;
	public static String gameId = "";
	/**
	 * Shared by all panels; showPanels clears it before adding, so only the panels from the latest
	 * showPanels call are tracked.
	 */
	private static List<MoreGamePanel> panels = new ArrayList<>();

	private String targetUrl = "";

	public MoreGamePanel(float x, float y, int aligment, Group parent) {
		var region = AssetManager.getTextureRegion("popinout");
		setSize(region.getRegionWidth(),region.getRegionHeight());
		setPosition(x, y, aligment);
		parent.addActor(this);

		var inoutBg = WidgetFactory.newCenteredFittedImage(region, this);
		// The icon starts as a plain white 80 by 80 image until show loads the game's texture.
		this.icon = WidgetFactory.newColorImage(Color.WHITE, inoutBg.getX( Align.left)+50, inoutBg.getY(Align.center), Align.left,80,80,this);
		var playButton = WidgetFactory.newTextButton(Translations.get("play_now"), Color.WHITE , 0.6f, AssetManager.getTextureRegion("btGreen"),
				inoutBg.getX(Align.center) - 20, inoutBg.getY(Align.bottom) + 30, Align.bottomLeft, 150, 50, this);
		this.title = WidgetFactory.newCenteredText("Game Name", Color.WHITE, 0.8f,
				playButton.getX(Align.top), playButton.getY(Align.top) + 6, Align.bottom, 160, 40,
				this);

		// Hidden until show fills in a game.
		setVisible(false);

		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				RemoteConfig.platform.logEvent(gameId);
				RemoteConfig.platform.openStorePage(targetUrl);
			}
		});

		this.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// A click on the play button reaches this listener too; its own listener handles it.
				if (event.getTarget().isDescendantOf(playButton)) return;
				RemoteConfig.platform.logEvent(gameId);
				RemoteConfig.platform.openStorePage(targetUrl);
			}
		});
	}

	public static void hideAll(){
		for (MoreGamePanel panel : panels) {
			panel.hide();
		}

		panels.clear();
	}

	public static void loadGames(){
		// With the default 0, nothing is loaded when the remote value is absent.
		var showMoreGame = RemoteConfig.platform.getRemoteInt("isShowMoreGame", 0);

		if ( showMoreGame == 0)
			return;

		// Loads at most once: a non-empty service list is kept as it is.
		if (MoreGameService.games.size() > 0)
			return;
		var moreGameData = RemoteConfig.platform.getRemoteString("crossData", "");
		if (moreGameData.equals("")){
			return;
		}
		// Any exception from parsing or setting the games is caught, so showPanels goes on with
		// whatever list the service holds.
		try {
			MoreGameService.setGames(GameStorage.parseJson(moreGameData));
		} catch (Exception ex) {
		}
	}

	public static void showPanels(String gameName){
		MoreGamePanel.gameId = gameName;
		panels.clear();

		loadGames();
		var list = MoreGameService.games;

		if (list.size() <= 0)
			return;

		// Shuffles the shared service list in place, so the panel order changes on each call.
		Collections.shuffle(list);

		var number = RemoteConfig.platform.getRemoteInt("number_moreGame", 1);
		var region = AssetManager.getTextureRegion("popinout");
		float height = region.getRegionHeight();
		// Capped by the list size: number 3 with 2 games builds 2 panels, at y 0 and y one panel
		// height.
		if (number > list.size())
			number = list.size();
		for (int i = 0; i < number; i++) {
			// Created with its right edge at x 0, just left of the origin, so show can slide it
			// in.
			var game = new MoreGamePanel(0, height * i, Align.bottomRight, GameStage.overlayLayer);
			game.show(list.get(i));
			panels.add(game);
		}
	}

	private void removeSelf(){
		remove();
	}

	private void setIcon(Texture texture){
		icon.setDrawable(new TextureRegionDrawable(new TextureRegion(texture)));
	}

	public void hide(){
		// Slides back over 0.6 s until its right edge is at x 0, then removes itself from its
		// parent.
		addAction(sequence(
		moveToAligned(0,getY(),Align.bottomRight, 0.6f),
						run(() -> removeSelf())));
	}

	public void show(MoreGameInfo config){
		WidgetFactory.fitText(title, config.name, 0.8f,false);
		targetUrl = config.url;
		// The icon loads asynchronously; the white placeholder stays until the callback sets the
		// texture.
		RemoteConfig.platform.loadTexture(config.iconUrl, (texture) ->{
			setIcon(texture);
		});

		SoundManager.playSound("message");

		setVisible(true);

		// Slides right over 0.6 s until its left edge is at x 0.
		addAction(moveToAligned(0,getY(),Align.bottomLeft, 0.6f));
	}
}
