/*
 * Builds the level-failed dialog: a centred panel, a banner with a fitted title, and Home and
 * Retry buttons. Retry reloads the level through GameController, hides this dialog and then shows
 * an interstitial. Home and onClose both go to goToMenu, which hides this dialog and the game
 * screen before showing a new menu. show turns the banner ad on and plays the lose sound, while
 * hide turns the banner off again only on short screens.
 */
package app.screens;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.GameStorage;
import game.core.ScaleTransition;
import game.core.SoundManager;
import game.core.WidgetFactory;
import game.core2.GameController;

import i18n.Translations;

import services.RemoteConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

public class LoseDialog extends ScaleTransition {

    //--------------------------------------------------
    // INIT
    //--------------------------------------------------

    public LoseDialog(){

        Actor panel = WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion("panel_sc"),
            GameStage.intWidth/2,
            GameStage.intHeight/2,
            Align.center,
            content
        );

        // The banner group is sized to its region, with its top 80 units below the panel's top.
        Group banner = WidgetFactory.newGroupSized(
            AssetManager.getTextureRegion("banner_Failed"),
            GameStage.intWidth/2,
            panel.getY(Align.top) - 80,
            Align.top,
            content
        );

        Actor bannerBg = WidgetFactory.newCenteredFittedImage(
            AssetManager.getTextureRegion("banner_Failed"),
            banner
        );

        // The title is boxed to 80% of the banner's width and 60% of its height, raised 20 units
        // above centre.
        Label title = WidgetFactory.newCenteredText(
            Translations.get("title_lose"),
            Color.WHITE,
            2,
            bannerBg.getX(Align.center),
            bannerBg.getY(Align.center) + 20,
            Align.center,
            bannerBg.getWidth() * 0.8f,
            bannerBg.getHeight() * 0.6f,
            banner
        );

        WidgetFactory.fitText(title,Translations.get("title_lose"),2,false);

        // Home sits 40 units above the panel bottom. Retry is stacked 20 units above Home's top,
        // and both are 300 by 120.
        Group btnMenu = WidgetFactory.newIconGroup(
            AssetManager.getTextureRegion("btYellow"),
            AssetManager.getTextureRegion("icon_Home"),
            panel.getX(Align.bottom),
            panel.getY(Align.bottom) + 40,
            Align.bottom,
            300, 120,
            content
        );

        Group btnRetry = WidgetFactory.newIconGroup(
            AssetManager.getTextureRegion("btGreen"),
            AssetManager.getTextureRegion("icon_Replay"),
            btnMenu.getX(Align.top),
            btnMenu.getY(Align.top) + 20,
            Align.bottom,
            300, 120,
            content
        );

        WidgetFactory.onClick(btnMenu, this::onHomeClicked);

        btnRetry.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){

                SoundManager.playSound("pop");

                // The level is refreshed before this dialog hides; the interstitial runs last.
                GameController.instance.refreshLevel();

                hide();

                RemoteConfig.platform.showInterstitial();
            }
        });

        // The content begins collapsed to scale 0 but fully opaque.
        content.setScale(0);
        content.getColor().a = 1;
    }

    private void onHomeClicked(){
       goToMenu();
    }

    private void goToMenu() {
        SoundManager.playSound("pop");
        // GameScreen.instance must exist. Its hide closes any dialogs still above it before the
        // new MenuScreen shows.
        hide();
        GameScreen.instance.hide();
        new MenuScreen().show();
    }

    //--------------------------------------------------
    // OVERRIDES
    //--------------------------------------------------
    @Override
    public void hide() {
        // Only screens 1280 or less tall lose the banner here; on taller ones this override leaves
        // it showing.
        if(GameStorage.getScreenHeight()<=1280)
            RemoteConfig.platform.setBannerVisible(false);
        super.hide();
    }

    @Override
    public void onClose(){
        goToMenu();
    }

    @Override
    public void show() {
        // The banner is shown whatever the screen height, before the sound and the base show.
        RemoteConfig.platform.setBannerVisible(true);
        SoundManager.playSound("lose");
        super.show();
    }
}
