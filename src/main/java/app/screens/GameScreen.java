/*
 * Runs the in-game HUD as a Popup whose content holds two groups: backgroundLayer for the level
 * background, and uiLayer for the level label, progress bar, star ring, pause and tutorial
 * buttons, and the hint, redo and shuffle slots. The constructor must run in order: it loads the
 * Game assets, picks the block set, creates the layers and then builds widgets into them. The
 * static fields instance, backgroundLayer and uiLayer are shared with other code. fadeOutThen and
 * LoseDialog reach this screen through them. setLevel resets the HUD for each level, and
 * animateProgress and refreshBoosterCounts update it during play.
 */
package app.screens;

import GameLogic.Model.Config;

import common.NumberTween;
import common.ProgressBar;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.GameStorage;
import game.core.Popup;
import game.core.SoundManager;
import game.core.WidgetFactory;
import game.core2.GameController;
import game.core2.LevelManager;

import app.ui.game.BubbleRing;
import app.ui.game.ItemSlot;

import i18n.Translations;

import services.RemoteConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class GameScreen extends Popup {

    /**
     * Set by the constructor, so each new GameScreen replaces the previous one. fadeOutThen and
     * LoseDialog need it to be non-null.
     */
    public static GameScreen instance;
    /**
     * Both layer groups are recreated by createLayers on every construction, so references held
     * from an earlier screen go stale.
     */
    public static Group backgroundLayer;
    public static Group uiLayer;

    /**
     * setLevel swaps this image's texture for each level.
     */
    private Image background;

    private Label levelLabel;
    private BubbleRing starBar;
    private ProgressBar progressBar;

    private ItemSlot hintButton;
    private ItemSlot redoButton;
    private ItemSlot shuffleButton;

    private Group tutorialButton;

    public GameScreen(){

        instance = this;

        // Loads the Game assets before buildUi's getTextureRegion calls need them.
        AssetManager.instance.load(null, "Game");

        // Adds one to the remote value, so the default of 1 selects "Blocks2", and a remote value
        // of 0 selects "Blocks1".
        int themeID = RemoteConfig.platform.getRemoteInt("themeID", 1) + 1;

        Config.blockSet.select("Blocks" + themeID);

        // Must come before buildUi, because every widget built there is parented to
        // backgroundLayer or uiLayer.
        createLayers();

        buildUi();
    }

    //--------------------------------------------------
    // UI BUILD
    //--------------------------------------------------

    private void updateBoosterUnlocks(int points){

        // For each of the three boosters: an already unlocked item unlocks its slot now, and a
        // locked one is only checked against points. This method never calls unlock on a slot in
        // that same pass, so a newly earned item shows as unlocked on a later call.
        if(Config.isItemUnlocked(Config.Item.Hint)) {
            hintButton.unlock();
        } else {
            Config.checkItemUnlock(points, Config.Item.Hint);
        }

        if(Config.isItemUnlocked(Config.Item.Redo)) {
            redoButton.unlock();
        } else {
            Config.checkItemUnlock(points, Config.Item.Redo);
        }

        if(Config.isItemUnlocked(Config.Item.Shuffle)) {
            shuffleButton.unlock();
        } else {
            Config.checkItemUnlock(points, Config.Item.Shuffle);
        }
    }

    private void buildUi(){

        // createBackground centres the image on screen and scales it about its centre.
        background = UiFactory.createBackground(
            AssetManager.getTextureRegion(Config.backgroundId),
            backgroundLayer
        );

        background.setOrigin(Align.center);
        background.setScale(GameStage.uniformScale);

        // Shows "level 1" until setLevel replaces the text. The label is centred horizontally,
        // with its top edge at the background's top.
        levelLabel = WidgetFactory.newText(
            Translations.get("level") + " 1",
            Color.WHITE,
            1.2f,
            GameStage.intWidth / 2,
            background.getY(Align.top),
            Align.top,
            uiLayer
        );

        // The progress bar backing hangs from the label's bottom centre. The bar, the star ring
        // and both round buttons are placed relative to this actor.
        Actor bg = WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion("progressBar_bg"),
            levelLabel.getX(Align.bottom),
            levelLabel.getY(Align.bottom),
            Align.top,
            uiLayer
        );

        progressBar = new ProgressBar(
            AssetManager.getTextureRegion("progressBar_full"),
            bg.getX(Align.center),
            bg.getY(Align.center),
            Align.center,
            uiLayer
        );

        // Centred on the same point as the bar, so the stars overlay it.
        starBar = new BubbleRing(
            "star2",
            "grayStar2",
            50,
            bg.getX(Align.center),
            bg.getY(Align.center),
            Align.center,
            uiLayer
        );

        // Right edge 10 units left of the bar backing, vertically level with its centre, 100 by
        // 100.
        Group pauseButton = WidgetFactory.newIconGroup(
            AssetManager.getTextureRegion("btGreenCircle"),
            AssetManager.getTextureRegion("icon_Pause"),
            bg.getX(Align.left) - 10,
            bg.getY(Align.left),
            Align.right,
            100,100,
            uiLayer
        );

        // Each click builds a fresh PauseDialog, the same as onClose.
        pauseButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                SoundManager.playSound("pop");
                new PauseDialog().show();
            }
        });

        // Mirrors the pause button on the right side of the bar backing, touching its right edge.
        tutorialButton = WidgetFactory.newIconGroup(
            AssetManager.getTextureRegion("btYellowCircle"),
            AssetManager.getTextureRegion("icon_Tutorial"),
            bg.getX(Align.right),
            bg.getY(Align.right),
            Align.left,
            100,100,
            uiLayer
        );

        tutorialButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                SoundManager.playSound("pop");
                new TutorialDialog().show();
            }
        });

        // The three slots sit 20 units above the bottom. Hint is centred; redo and shuffle sit 100
        // units in from the left and right edges.
        hintButton = new ItemSlot("icon_Hint", GameStage.intWidth / 2, 20, Align.bottom, uiLayer);
        hintButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Locked slots ignore clicks. The last trackUseItem argument tells boosters
                // apart: 0 redo, 1 hint, 2 shuffle.
                if(!hintButton.unlocked) return;
                LevelManager.instance.useHint();
                RemoteConfig.platform.trackUseItem(GameController.currentLevel,1);
            }
        });

        redoButton = new ItemSlot("icon_Redo", 100, 20, Align.bottomLeft, uiLayer);
        redoButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Any exception thrown by redo or by tracking is caught and ignored, so the
                // listener returns normally.
                try {
                    if(!redoButton.unlocked) return;
                    LevelManager.instance.redo();

                    RemoteConfig.platform.trackUseItem(GameController.currentLevel, 0);
                } catch (Exception e){

                }
            }
        });

        shuffleButton = new ItemSlot("icon_Shuffle", GameStage.intWidth - 100, 20, Align.bottomRight, uiLayer);
        shuffleButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                // Plays the sound before the lock check, so a locked shuffle slot still clicks
                // audibly.
                SoundManager.playSound("pop");
                if(!shuffleButton.unlocked) return;
                LevelManager.instance.shuffle();

                RemoteConfig.platform.trackUseItem(GameController.currentLevel, 2);
            }
        });
    }

    private void createLayers(){

        // Both groups go into content in this order, so scene2d draws backgroundLayer first and
        // uiLayer over it.
        backgroundLayer = new Group();
        uiLayer = new Group();

        content.addActor(backgroundLayer);
        content.addActor(uiLayer);
    }

    //--------------------------------------------------
    // STATIC API
    //--------------------------------------------------

    public static void fadeOutThen(float time, Runnable after){

        // Adds a full-screen white image with alpha 0 as the last child of uiLayer, so it sits
        // above the other HUD widgets for time seconds. Then removeAndRun takes it away. A
        // GameScreen must already exist, since both uiLayer and instance are used.
        Image fade = WidgetFactory.newColorImage(
            new Color(1,1,1,0),
            0,0,
            Align.bottomLeft,
            GameStage.intWidth,
            GameStage.intHeight,
            uiLayer
        );

        instance.runAfter(() -> removeAndRun(fade,after), time);
    }

    private static void removeAndRun(Image fade, Runnable after){

        // Removes the overlay before the callback runs. A null callback only removes it.
        fade.remove();

        if(after != null)
            after.run();
    }

    //--------------------------------------------------
    // POPUP OVERRIDES
    //--------------------------------------------------

    @Override
    public void hide(){

        // Dialogs above this screen are closed first, while this screen is still in openPopups,
        // because closeAllDialogs returns early otherwise. Removing it from openPopups has to come
        // last.
        closeAllDialogs();

        onHidden.run();

        openPopups.remove(this);
    }

    @Override
    public void onClose(){
        // Closing the game screen opens the pause dialog instead of leaving.
        SoundManager.playSound("pop");
        new PauseDialog().show();
    }

    @Override
    public void show(){

        // Hides the banner on screens 1280 or less tall: 1280 hides it, 1920 leaves it as it is.
        // The content is then reset straight to full alpha and scale 1, with no animation.
        if(GameStorage.getScreenHeight()<=1280)
            RemoteConfig.platform.setBannerVisible(false);

        openPopups.add(this);

        content.setColor(1,1,1,1);
        setVisible(true);
        content.setScale(1);
    }

    public void closeAllDialogs(){

        if(!openPopups.contains(this))
            return;

        // Hides whatever popup is current until this screen is the top one. The loop ends only
        // once those hide calls bring this screen to the top.
        while(!isTop()){

            current().hide();
        }
    }

    //--------------------------------------------------
    // UI POSITION HELPERS
    //--------------------------------------------------

    public float getHintY(){
        // Returns a y 20 units above the top edge of the hint slot.
        return hintButton.getY(Align.top) + 20;
    }

    public float getProgressBarY(){
        // Returns a y 60 units below the bar's bottom-right corner.
        return progressBar.getY(Align.bottomRight) - 60;
    }

    public Vector2 getTutorialPosition(){
        // Returns a new vector each call, in uiLayer coordinates, since getX and getY with an
        // align are relative to the parent.
        return new Vector2(
            tutorialButton.getX(Align.center),
            tutorialButton.getY(Align.center)
        );
    }

    //--------------------------------------------------
    // GAME STATE
    //--------------------------------------------------

    public void setLevel(int level){

        // A background region must exist for every value MathUtils.random(0, 4) can return.
        String bgId = "bg" + MathUtils.random(0, 4);

        // Both bounds of MathUtils.random(0, 4) are inclusive, so each call picks one of five ids,
        // bg0 to bg4, whatever the level.
        WidgetFactory.setRegion(background, AssetManager.getTextureRegion(bgId));

        levelLabel.setText(Translations.get("level") + " " + level);

        progressBar.setProgress(0);

        starBar.clearEffects();

        // The level number is what is passed as points for unlock checks.
        updateBoosterUnlocks(level);

        refreshBoosterCounts();
    }

    public void animateProgress(float target, int stars){

        // Stars appear at once. The bar value is tweened from its current value to target, with
        // each step fed to updateProgress. The tween is parented to GameStage.backgroundLayer, not
        // this screen's layer.
        starBar.showBubbles(stars,true);

        new NumberTween(
            progressBar.getProgress(),
            target,
            0.4f,
            0.02f,
            this::updateProgress,
            GameStage.backgroundLayer
        );
    }

    private void updateProgress(Float value){
        progressBar.setProgress(value);
    }

    //--------------------------------------------------
    // ITEMS
    //--------------------------------------------------

    public void refreshBoosterCounts(){

        // Reads the stored counts from Config; call again whenever item counts change.
        hintButton.setCount(Config.getItemCount(Config.Item.Hint));
        redoButton.setCount(Config.getItemCount(Config.Item.Redo));
        shuffleButton.setCount(Config.getItemCount(Config.Item.Shuffle));
    }
}
