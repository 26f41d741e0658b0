/*
 * Drives level flow through static state shared across screens: maxLevel, currentLevel and
 * playing. The constructor shows a loading screen and loads asset packs asynchronously; once they
 * load, it requests an app-open ad, and LoadCallback finishes setup when that request completes.
 * Levels start through refreshLevel, while finishLevel and failLevel are called back from the
 * board that LevelManager wires up.
 */
package game.core2;

import GameLogic.Model.Config;

import i18n.LocaleMatcher;
import i18n.Translations;

import app.screens.ContinueDialog;
import app.screens.LoadingScreen;
import app.screens.LoseDialog;
import app.screens.RateDialog;
import app.screens.WinScreen;
import app.screens.GameScreen;
import app.screens.UiFactory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.GameStorage;
import game.core.WidgetFactory;

import services.RemoteConfig;

import java.util.Locale;

public class GameController {
    public static GameController instance;
    public static int maxLevel = 1;
    public static int currentLevel = 1;
    public static boolean playing;
    /**
     * Set by markStarted and cleared once a ContinueDialog is shown, so each level load offers at
     * most one continue.
     */
    private boolean canContinue;

    private static void openWinScreen(int stars) {
        new WinScreen().setup(currentLevel, stars);
    }

    private static void showRateDialog() {
        new RateDialog().show();
    }

    public GameController() {
        instance = this;

        Image logo = UiFactory.createBackground(AssetManager.getTextureRegion("bg0"), GameStage.uiLayer);
        LoadingScreen loadingPage = new LoadingScreen();
        loadingPage.show();
        AssetManager.instance.loadAsync(
                progress -> updateProgress(loadingPage, progress),
                () -> loadAssets(logo, loadingPage),
                "",
                "General",
                "Menu",
                "Particles"
        );
    }

    /**
     * Russian and Thai get their own fonts; every other language, and the case where Translations
     * does not exist yet, use the default font.
     */
    private BitmapFont selectFont() {
        if (Translations.instance == null) return AssetManager.getBitmapFont("font");

        String locale = Translations.getLanguage();
        if (locale.equals("ru"))
            return AssetManager.getBitmapFont("font_russian");
        else if (locale.equals("th"))
            return AssetManager.getBitmapFont("font_thai");
        return AssetManager.getBitmapFont("font");
    }

    /**
     * An empty stored locale means none has been chosen yet: the matcher picks one from the device
     * locale, such as "pt_BR" built from language and country, and it is saved so later launches
     * skip matching. On iOS the platform's language is used instead.
     */
    final void setupTranslations() {
        String translationJson = GameStorage.readText(AssetManager.getNode("translate").url);
        Translations translations = new Translations(GameStorage.parseJson(translationJson));

        LocaleMatcher matcher = new LocaleMatcher(
                new String[]{
                        "en_US",
                        "pt_BR",
                        "vi_VN",
                        "in_ID",
                        "th_TH",
                        "ru_RU"
                },
                new String[]{
                        "en_GB",
                        "pt_PT",
                });

        String locale = Config.getLocale();
        String deviceLocale;
        if (Gdx.app.getType() == Application.ApplicationType.iOS)
            deviceLocale = RemoteConfig.platform.getLanguage();
        else
            deviceLocale = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
        matcher.register(deviceLocale);

        if (locale.equals(""))
        {
            locale = matcher.match(deviceLocale);
            Config.setLocale(locale);
        }

        // The font listener is registered before setLanguage so it is already in place when the
        // language is applied.
        Translations.addListener(this::applyFont);
        translations.setLanguage(locale.split("_")[0]);// language part of the locale
    }

    /**
     * All four backgrounds are loaded, and the remote index picks the active one, so index 3 gives
     * "bg3". Indexes 2 and 4 load Theme2, and any other value, including out-of-range ones, loads
     * Theme1.
     */
    final void setupBackgrounds() {
        AssetManager.instance.registerPack("Background");

        for (int i = 1; i <= 4; i++) {
            AssetManager.instance.loadNode(AssetManager.getNode("bg" + i));
        }
        int index = RemoteConfig.platform.getRemoteInt("background_index", 1);
        Config.backgroundId = "bg" + index;

        if (index == 2 || index == 4)
            AssetManager.instance.load(null, "Theme2");
        else
            AssetManager.instance.load(null, "Theme1");
    }

    /**
     * Advances only when the level just won is the highest unlocked one; with currentLevel 5 and
     * maxLevel 5, maxLevel becomes 6, which is saved and submitted, while replaying level 3
     * changes nothing.
     */
    private void unlockNextLevel() {
        if (currentLevel >= maxLevel) {
            maxLevel++;
            Config.setLevel(maxLevel);
            RemoteConfig.platform.submitScore(maxLevel);
        }
    }

    private void markStarted() {
        playing = true;
        canContinue = true;
    }

    private void applyFont() {
        WidgetFactory.defaultFont = selectFont();
    }


    private static void updateProgress(LoadingScreen dialog, Float progress) {
        dialog.setProgress(progress);
    }

    private void loadAssets(Image logo, LoadingScreen loadingPage) {
        RemoteConfig.platform.showAppOpenAd(new LoadCallback(this, logo, loadingPage));
    }


    /**
     * Resumes the current level after a continue: it resets the elapsed timer and flushes the
     * board queue instead of reloading the level.
     */
    public void startLevel() {
        playing = true;
        LevelManager.instance.boardView.elapsed = 0;
        LevelManager.instance.board.flushQueue();
        RemoteConfig.platform.trackLevelContinue(currentLevel);
    }

    public void stopGame() {
        playing = false;
        new LoseDialog().show();
    }

    /**
     * Clearing playing first makes a second completion call return early. The win screen opens
     * after 0.6 s while the interstitial is requested at once, and the rate dialog is marked as
     * shown before it is scheduled so it appears only once.
     */
    public void finishLevel() {
        if (!playing) return;
        playing = false;
        RemoteConfig.platform.trackLevelCompleted(currentLevel);
        unlockNextLevel();

        int starCount = LevelManager.instance.boardView.getStarCount();
        Config.setLevelStars(currentLevel, starCount);
        GameScreen.instance.runAfter(() -> openWinScreen(starCount), 0.6f);
        RemoteConfig.platform.showInterstitial();

        Config.finishLevel(maxLevel, true);
        if (!Config.isRateShown() && Config.winCount > Config.getRateLevel()) {
            Config.markRateShown();
            GameScreen.instance.runAfter(GameController::showRateDialog, 1f);
        }
    }

    public void refreshLevel() {
        Config.startLevel(currentLevel);
        LevelManager.instance.loadLevel(currentLevel);
        markStarted();
    }

    /**
     * The game screen is shown before the level loads because loadLevel reads GameScreen.instance.
     */
    public void selectLevel(int level) {
        new GameScreen().show();
        currentLevel = level;
        refreshLevel();
    }

    public void nextLevel() {
        currentLevel++;
        refreshLevel();
    }

    /**
     * A continue is offered only while canContinue holds and an ad is ready; otherwise the lose
     * dialog opens. The failure is tracked in both cases.
     */
    public void failLevel() {
        Config.finishLevel(maxLevel, false);
        playing = false;
        if (canContinue && RemoteConfig.platform.isAdReady()) {
            new ContinueDialog().show();
            canContinue = false;
        } else //show lose dialog
        {
            stopGame();
        }
        RemoteConfig.platform.trackLevelFailed(currentLevel);
    }

    public void playMaxLevel() {
        new GameScreen().show();
        currentLevel = maxLevel;
        refreshLevel();
    }

}
