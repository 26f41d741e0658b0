package app.screens;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;
import static game.core.AssetManager.getParticleEffect;
import static game.core.AssetManager.getTextureRegion;
import static game.core.GameStage.intHeight;
import static game.core.GameStage.intWidth;
import static game.core.WidgetFactory.fitText;
import static game.core.WidgetFactory.newCenteredFittedImage;
import static game.core.WidgetFactory.newCenteredText;
import static game.core.WidgetFactory.newFittedImage;
import static game.core.WidgetFactory.newGroup;
import static game.core.WidgetFactory.newGroupSized;
import static game.core.WidgetFactory.newText;
import static game.core.WidgetFactory.newTextButton;

import GameLogic.Model.Config;

import game.core.GameStorage;
import game.core.ParticleEffectActor;
import game.core.ScaleTransition;
import game.core.SoundManager;
import game.core.WidgetFactory;

import game.core2.GameController;

import i18n.Translations;

import tools.BezierAction;
import tools.BezierMath;

import app.ui.game.BubbleRing;

import services.RemoteConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

/**
 * Result screen shown after a level is won.
 */
public class WinScreen extends ScaleTransition {
	/**
	 * Sequence: setup, show, fade-in, showBanner, moveTitle, onStarsDone, flyStars, then either
	 * the buttons or finishLevel.
	 */
	private Image panel;
	private Group nextLevelButton;
	private Group replayButton;
	private BubbleRing stars;
	private Group banner;

	private Label titleLabel;
	private Group giftGroup;
	private Label counterLabel;
	private Group buttons;
	private Group giftButton;
	/**
	 * Counter value. It starts as unspentStars minus this level's stars and gains one per arriving
	 * star, capped at the gift star number.
	 */
	private int countedStars;

	private int unspentStars;
	private int starCount;

	public WinScreen() {
		this.panel = newFittedImage(getTextureRegion("panel_Blank"), intWidth / 2, intHeight / 2, Align.center, content);

		this.banner = newGroupSized(getTextureRegion("banner_Win"), intWidth / 2, panel.getY(Align.top), Align.center, content);
		Image bg = newCenteredFittedImage(getTextureRegion("banner_Win"), banner);
		fitText(newCenteredText("", Color.WHITE, 2, bg.getX(Align.center), bg.getY(Align.center) + 20, Align.center, bg.getWidth() * 0.8f, bg.getHeight() * 0.6f, banner), Translations.get("title_win"), 2, false);

		this.buttons = newGroup(0, 0, Align.bottomLeft, content.getWidth(), content.getHeight(), content);
		buttons.setOrigin(Align.bottom);
		
		// New level button
		this.nextLevelButton = newTextButton(Translations.get("next_level"), Color.WHITE, 1,
				getTextureRegion("btGreen"), panel.getX(Align.bottom) + 10, panel.getY(Align.bottom) + 20, Align.bottomLeft, 250, 100, buttons);
		nextLevelButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("pop");
				GameController.instance.nextLevel();
				hide();
			}
		});

		// Replay button
		this.replayButton = newTextButton(Translations.get("replay"), Color.WHITE, 1, getTextureRegion("btRed"),
				panel.getX(Align.bottom) - 10, panel.getY(Align.bottom) + 20, Align.bottomRight, 250, 100, buttons);
		replayButton.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				SoundManager.playSound("pop");
				GameController.instance.refreshLevel();
				hide();
			}
		});

		this.stars = new BubbleRing("star_Mid", "grayStar_Mid", 20, panel.getX(Align.center), panel.getY(Align.center) + 120, Align.bottom, content);

		this.titleLabel = newText(Translations.get("level") + " 10", Color.WHITE, 2, intWidth / 2, stars.getY(Align.bottom) - 60, Align.top, content);

		// Outer stars 0 and 2 are smaller, tilted and lowered, so the ring needs at least three
		// main images.
		stars.mainImages[0].setScale(0.8f);
		stars.mainImages[0].setRotation(10);
		stars.mainImages[0].setY(stars.mainImages[0].getY() - 20);
		stars.mainImages[2].setScale(0.8f);
		stars.mainImages[2].setRotation(-10);
		stars.mainImages[2].setY(stars.mainImages[2].getY() - 20);

		this.giftGroup = createGiftIcon(panel.getX(Align.top), panel.getY(Align.center), Align.center);
		giftGroup.setOrigin(Align.center);
		// Base scale 0.4; pulseGiftIcon scales relative to the current value.
		giftGroup.setScale(0.4f);

		this.counterLabel = newText("1/10", Color.WHITE, 1, giftGroup.getX(Align.bottom), panel.getY(Align.center) - 80, Align.center, content);

		this.giftButton = UiFactory.createTitledButton(getTextureRegion("btYellow"), "icon_Ad", Translations.get("open_gift"), panel.getX(Align.bottom), nextLevelButton.getY(Align.top) + 40, Align.bottom, content);
		giftButton.setVisible(false);

		WidgetFactory.onClick(giftButton, () -> onGiftClicked());
	}

	/**
	 * Triggers entrance animations for the main banner after fade-in
	 */
	private void showBanner() {
		ParticleEffectActor banner = new ParticleEffectActor(getParticleEffect("banner_win"), this.banner.getX(Align.center), this.banner.getY(Align.center) + 100, content);
		banner.start(true);

		// Grows from the zero scale set in setup and moves up 100, undoing setup's downward
		// offset; the title follows.
		this.banner.addAction(sequence(parallel(scaleTo(1, 1, 0.4f, Interpolation.swingOut), Actions.moveBy(0, 100, 0.4f, Interpolation.swingOut)),
			run(() -> { moveTitle(); })));
	}

	/**
	 * Spawns additional particle effects while the reward icon pulses
	 */
	private void spawnGiftEffect() {
		// Child 1 is the gift image, added after the particle background in createGiftIcon.
		Actor image = giftGroup.getChildren().get(1);
		ParticleEffectActor finalEff = new ParticleEffectActor(getParticleEffect("effect1"),
			image.getX(Align.center), image.getY(Align.center), giftGroup);
		finalEff.setEmitterImage(1, getTextureRegion("close_gift"));
		finalEff.setEmitterBounds(1, image.getWidth(), image.getWidth() * 1.6f, image.getHeight(), image.getHeight() * 1.6f);
		finalEff.getEmitter(0).getSpawnWidth().setHigh(image.getWidth() * 2);
		finalEff.getEmitter(2).setMinParticleCount(0);
		finalEff.start(true);
	}

	/**
	 * Removes flying effect and forwards completion callback
	 */
	private static void removeAndRun(ParticleEffectActor eff, Runnable onDone) {
		eff.remove();
		onDone.run();
	}

	/**
	 * Moves a visual effect along a quadratic curve
	 */
	private void flyItem(Vector2 from, Vector2 to, Runnable onDone) {
		ParticleEffectActor eff = new ParticleEffectActor(getParticleEffect("colors"), from.x, from.y, content);
		eff.start(false);

		Vector2 mid = BezierMath.controlPoint(0, from, to, 0.5f);

		eff.addAction(sequence(BezierAction.create(to.x, to.y, mid.x, mid.y, 0.8f, Interpolation.linear),
			run(() -> {removeAndRun(eff, onDone);})));
	}

	/**
	 * Delegates particle spawning and scaling once a star delivery reaches its destination
	 */
	private void pulseGiftIcon() {
		float scl = giftGroup.getScaleX();
		// With scale 0.4 this pulses to 0.44 and back to 0.4 over 0.2 seconds.
		ScaleToAction incrGift = scaleTo(scl * 1.1f, scl * 1.1f, 0.1f, Interpolation.fade);
		ScaleToAction decrGift = scaleTo(scl * 1f, scl * 1f, 0.1f, Interpolation.fade);

		spawnGiftEffect();
		countedStars++;
		// Clamped so the counter never shows more than the gift star number.
		if (countedStars > Config.getGiftStarNumber()) countedStars = Config.getGiftStarNumber();
		updateCounter();

		giftGroup.addAction( sequence(incrGift, decrGift) );
	}

	/**
	 * @param from flight start position
	 * @param to flight end position
	 */
	private void flyCoin(Vector2 from, Vector2 to) {
		flyItem(from, to, () -> pulseGiftIcon());
	}

	/**
	 * Constructs gift container with particle background
	 */
	private Group createGiftIcon(float x, float y, int align) {
		Group group = newGroupSized(getTextureRegion("close_gift"), x, y, align, content);

		ParticleEffectActor bgEff = new ParticleEffectActor(getParticleEffect("eff_veg"), group.getWidth() / 2,
				group.getHeight() / 2, group);
		bgEff.setScale(1.4f);
		bgEff.start(false);

		newCenteredFittedImage(getTextureRegion("close_gift"), group);

		return group;
	}

	/**
	 * Launches the stars and flies an effect from each star to the gift icon
	 */
	private void flyStars() {
		Vector2 to = new Vector2(giftGroup.getX(Align.center), giftGroup.getY(Align.center));

		Runnable[] runnables = new Runnable[starCount];

		// When countedStars is negative the runnables stay null, so the fireworks launch without
		// flights.
		if (countedStars >= 0) {
			for (int i = 0; i < starCount; i++) {
				Vector2 from = new Vector2(stars.mainImages[i].getX(Align.center), stars.mainImages[i].getY(Align.center));
				// Star positions are converted from the ring's local space to stage coordinates.
				Vector2 finalFrom = stars.localToStageCoordinates(from);
				runnables[i] = () -> flyCoin(finalFrom, to);
			}
		}

		stars.launchFireworks(starCount, runnables);
	}

	/**
	 * Updates the counter label text
	 */
	private void updateCounter() {
		// A negative countedStars shows unspentStars instead.
		int val = countedStars < 0 ? unspentStars : countedStars;

		counterLabel.setText(val + "/" + Config.getGiftStarNumber());
	}

	/**
	 * Scales in the button group after a short delay
	 */
	private void popInNextButton() {
		buttons.addAction(sequence(delay(0.6f), scaleTo(1, 1, 0.2f, Interpolation.swingOut)));
	}

	/**
	 * Awards gift if enough stars were collected
	 */
	private void finishLevel() {
		new GiftRewardScreen().presentPanel(giftGroup);
		// Deducts one gift's worth of stars, lowering unspentStars on the next setup.
		Config.addSpentStars(Config.getGiftStarNumber());
		counterLabel.setVisible(false);
		popInNextButton();
	}

	/**
	 * Shows the gift button if a rewarded ad is available
	 */
	private void checkGiftReady() {
		GameStorage.logDebug(GameController.currentLevel);
		// Needs a ready rewarded ad and a level above 5.
		if (RemoteConfig.platform.isAdReady() && GameController.currentLevel > 5) {
			giftButton.setOrigin(Align.bottom);
			giftButton.setScale(0);
			giftButton.addAction(scaleTo(0.6f, 0.6f, 0.2f, Interpolation.swingOut));
			giftButton.setVisible(true);
		}
	}

	/**
	 * Invoked when the level title animation completes
	 */
	private void onStarsDone() {
		// Launch particles flying to the gift icon
		flyStars();

		// Example: gift star number 10, 12 total stars, none spent and 3 earned give unspentStars
		// 12 and countedStars 9. The counter shows 9/10 and then caps at 10, and finishLevel
		// runs 2.4 seconds later.
		if (unspentStars < Config.getGiftStarNumber()) {
			popInNextButton();
			checkGiftReady();
		} else {
			runAfter(this::finishLevel, 2.4f);
		}
	}

	/**
	 * Animates the title moving with stars
	 */
	private void moveTitle() {
		titleLabel.setVisible(true);
		this.titleLabel.addAction(sequence(
			moveToAligned(intWidth / 2, stars.getY(Align.bottom) - 60, Align.top, 0.6f, Interpolation.fade),
				run(() -> { onStarsDone(); })));
	}

	/**
	 * Plays the entrance animation
	 */
	private void showBannerAction() {
		showBanner();
	}
	
	/**
	 * Shows the gift reward and hides the counter
	 */
	private void openGift() {
		new GiftRewardScreen().presentPanel(giftGroup);
		counterLabel.setVisible(false);
	}

	/**
	 * Handles rewarded ad result
	 */
	private void onAdWatched(Boolean received) {
		if (received) {
			// UI work from the ad callback is posted to the main thread.
			GameStorage.postOnMainThread(() -> openGift());
		}
	}

	/**
	 * Button click handler for the gift button
	 */
	private void onGiftClicked() {
        // Hidden first, so it cannot be clicked again while the ad runs.
        giftButton.setVisible(false);
        RemoteConfig.platform.showRewardedAd(received -> onAdWatched(received));
    }

	@Override
	public void hide() {
		// The ad banner is hidden only on screens up to 1280 high; show() always turns it on.
		if (GameStorage.getScreenHeight() <= 1280) {
			RemoteConfig.platform.setBannerVisible(false);
		}
		super.hide();
	}

	@Override
	protected void prepareFadeIn() {
		super.prepareFadeIn();

		// The banner animation starts only once the fade-in has finished.
		onShown = () -> showBannerAction();
	}

	@Override
	public void show() {
		RemoteConfig.platform.setBannerVisible(true);

		super.show();
	}

	/**
	 * Refreshes UI and parameters before showing the screen
	 */
	public void setup(int level, int stars) {
		SoundManager.playSound("win");
		titleLabel.setText(Translations.get("level") + " " + level);
		// Parked right-aligned at x = -100 and hidden, then moveTitle shows it and slides it to the
		// centre.
		titleLabel.setX(-100, Align.right);
		titleLabel.setVisible(false);
		// As on a new screen, the counter shows and the gift button waits for checkGiftReady.
		counterLabel.setVisible(true);
		giftButton.setVisible(false);

		starCount = stars;
		// Buttons and banner start at zero scale for their pop-in animations.
		buttons.setScale(0);
		this.banner.setOrigin(Align.center);
		this.banner.setScale(0);
		this.banner.setY(this.banner.getY() - 100);

		// With three stars, replay is hidden and next level is centred on the panel.
		if (stars >= 3) {
			replayButton.setVisible(false);
			nextLevelButton.setX(panel.getX(Align.center), Align.center);
		} else {
			replayButton.setVisible(true);
			nextLevelButton.setX(panel.getX(Align.bottom) + 10, Align.bottomLeft);
		}

		// Stars not yet spent on gifts; countedStars then excludes this level's stars.
		unspentStars = Config.totalStars() - Config.getSpentStars();
		this.countedStars = this.unspentStars - stars;
		updateCounter();
		show();
	}
}
