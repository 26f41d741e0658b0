/*
 * Shows a gift chest reward as a Popup. presentPanel slides the caller's group to the centre,
 * afterEntry starts a bounce and a pulsing tap hint, and a tap runs finishReward. That shakes and
 * opens the chest, reveals the reward and, one second later, shows the claim buttons. The reward
 * field is picked once in the constructor and shared by every claim path: Collect, the back action
 * via onClose, or a rewarded ad that doubles it. The chest group must hold a removable actor at
 * child index 0 and an Image chest at index 1.
 */
package app.screens;

import GameLogic.Model.Config;
import GameLogic.Model.ItemCount;

import i18n.Translations;

import common.Pulse;
import common.WeightedPicker;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ParticleEffectActor;
import game.core.Popup;
import game.core.SoundManager;
import game.core.WidgetFactory;

import services.RemoteConfig;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

public class GiftRewardScreen extends Popup {

    /**
     * setupRewards overwrites both fields during construction.
     */
    private ItemCount reward = new ItemCount(Config.Item.Redo, 1);

    private Group collectButton;
    private Group adButton;
    private Label tapLabel;

    //--------------------------------------------------
    // INIT
    //--------------------------------------------------

    public GiftRewardScreen(){

        // Darkens the screen behind the chest more than a plain shade.
        shade.getColor().a = 0.8f;

        // Collect ends 20 units left of centre and the ad button starts 20 units right of it,
        // leaving a 40-unit gap at y 200.
        collectButton = WidgetFactory.newTextButton(
            Translations.get("collect"),
            Color.WHITE, 1.2f,
            AssetManager.getTextureRegion("btGreen"),
            GameStage.intWidth/2 - 20, 200, Align.bottomRight,
            250, 100, content
        );

        // This button starts 20 units right of the screen centre.
        adButton = UiFactory.createGreenButton(
            "icon_Ad",
            Translations.get("x2video"),
            GameStage.intWidth/2 + 20, 200, Align.bottomLeft,
            content
        );

        // Both buttons stay hidden until showPrompt runs after the chest opens, so nothing can be
        // claimed early; onClose checks collectButton visibility for the same reason.
        adButton.setVisible(false);
        collectButton.setVisible(false);

        // The reward is fixed here, before anything is shown, so every claim path grants the same
        // item.
        setupRewards();

        WidgetFactory.onClick(collectButton, () -> closeReward());
        WidgetFactory.onClick(adButton, () -> onAdClicked());

        tapLabel = WidgetFactory.newText(
            Translations.get("tap_to_open"),
            Color.WHITE, 1,
            GameStage.intWidth/2,
            collectButton.getY(Align.bottom),
            Align.bottom,
            content
        );

        // Invisible until fadeTapLabel starts after the entry animation.
        tapLabel.getColor().a = 0;
    }

    //--------------------------------------------------
    // EFFECTS
    //--------------------------------------------------

    // Hops up stretched, lands, pauses and starts over.
    private void bounce(Actor actor){

        // With the origin at the top, the 1.2 vertical scale stretches downward while the actor
        // rises 100 units. One cycle takes 1.2 s: 0.4 up, 0.4 down, 0.4 pause. It repeats until
        // something clears the actor's actions.
        actor.setOrigin(Align.top);

        Interpolation i = Interpolation.smoother;

        actor.addAction(Actions.sequence(

            Actions.parallel(
                Actions.scaleTo(1, 1.2f, 0.4f, i),
                Actions.moveBy(0, 100, 0.4f, i)
            ),

            Actions.parallel(
                Actions.scaleTo(1, 1, 0.4f, i),
                Actions.moveBy(0, -100, 0.4f, i)
            ),

            Actions.delay(0.4f),

            Actions.run(() -> repeatBounce(actor))
        ));
    }

    //--------------------------------------------------
    // REWARD LOGIC
    //--------------------------------------------------

    // Redo is weighted higher than the other unlocked items; small counts are far more likely.
    private void setupRewards(){

        WeightedPicker<Config.Item> itemWeighted = new WeightedPicker<>();
        WeightedPicker<Integer> itemCountWeighted = new WeightedPicker<>();

        for(Config.Item id : Config.Item.values()){

            // Only unlocked items enter the pool. With Hint, Redo and Shuffle unlocked, the
            // weights are 10, 40 and 10, so Redo holds 40 of 60.
            if(!Config.isItemUnlocked(id)) continue;

            itemWeighted.add(
                (id == Config.Item.Redo) ? 40 : 10,
                id
            );
        }

        // The count weights total 310: count 1 holds 200 of them, count 5 only 2.
        itemCountWeighted.add(200,1);
        itemCountWeighted.add(80,2);
        itemCountWeighted.add(20,3);
        itemCountWeighted.add(8,4);
        itemCountWeighted.add(2,5);

        reward.item = itemWeighted.pick();
        reward.count = itemCountWeighted.pick();
    }

    private Group addRewardItem(int count,String iconId, Group parent){

        TextureRegion region =
            AssetManager.getTextureRegion(iconId);

        // The group is sized to the icon's region. The button image's left edge is at the group
        // centre, the icon is centred on it, and "+count" ends 10 units left of it.
        Group group = new Group();
        group.setSize(region.getRegionWidth(), region.getRegionHeight());

        Actor bg = WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion("item_Button"),
            group.getWidth()/2f, group.getHeight()/2f,
            Align.left, group
        );

        WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion(iconId),
            bg.getX(Align.center), bg.getY(Align.center),
            Align.center, group
        );

        WidgetFactory.newText(
            "+" + count,
            Color.WHITE, 2.4f,
            bg.getX(Align.left) - 10, bg.getY(Align.left),
            Align.right,
            group
        );

        parent.addActor(group);

        return group;
    }

    //--------------------------------------------------
    // FLOW
    //--------------------------------------------------

    private void finishReward(Group chestGroup){

        // Clearing listeners stops further taps from restarting the opening sequence.
        tapLabel.remove();
        chestGroup.clearListeners();

        showRewardChest(chestGroup);
    }

    private void showRewardChest(Group group){

        // Relies on child order. If index 1 is not an Image, the cast throws ClassCastException.
        Actor left = group.getChildren().get(0);
        Image chest = (Image) group.getChildren().get(1);

        // Stops the repeating bounce so the move below starts from a settled chest.
        chest.clearActions();

        // Returns the chest to the group's bottom centre in 0.2 s, then starts the shake.
        moveToThen(chest, group.getWidth()/2f, 0, Align.bottom,
            () -> shakeChest(chest, group, left));
    }

    private void showRewardItem(Group group, float x, float y){

        group.setPosition(
            x,
            y,
            Align.center
        );

        // Starts invisible at scale 0. Over 1 s it grows to 1.2, fades in and rises 200 units, and
        // the catch sound plays 0.6 s in.
        group.setOrigin(Align.bottom);
        group.setScale(0);
        group.getColor().a = 0;

        group.addAction(Actions.parallel(

            Actions.scaleTo(1.2f,1.2f,1),
            Actions.fadeIn(1),

            Actions.moveBy(0, 200, 1, Interpolation.fade)
        ));

        runAfter(GiftRewardScreen::playCatchSound,0.6f);
    }

    //--------------------------------------------------
    // ANIMATION
    //--------------------------------------------------

    private void moveToThen(Actor actor, float x, float y, int align, Runnable r){

        // Resets the scale to 1 while moving, and runs r only after both finish. r is always run,
        // so callers pass a no-op rather than null.
        actor.addAction(Actions.sequence(

            Actions.parallel(
                Actions.scaleTo(1,1,0.2f),
                Actions.moveToAligned(x, y, align, 0.2f)
            ),

            Actions.run(r)
        ));
    }

    private void repeatBounce(Actor actor){
        // Re-entering bounce after each cycle forms the endless hop loop.
        bounce(actor);
    }

    private void fadeTapLabel(){

        // Fades in over 0.4 s, dims to alpha 0.3 over 0.4 s, then restarts through fadeTapHint.
        tapLabel.addAction(Actions.sequence(

            Actions.fadeIn(0.4f),
            Actions.color(new Color(1,1,1,0.3f), 0.4f),
            Actions.run(this::fadeTapHint)
        ));
    }

    //--------------------------------------------------
    // CHEST
    //--------------------------------------------------

    private void shakeChest(Image chest, Group group, Actor left){

        // Over 1.5 s the chest pulses, grows to 1.1 and rises 14 units, then opens.
        chest.setOrigin(Align.center);

        chest.addAction(Actions.sequence(

            Actions.parallel(
                Pulse.create(1.5f,3,3),
                Actions.scaleTo(1.1f,1.1f,1.5f),
                Actions.moveBy(0,14,1.5f)
            ),

            Actions.run(()->openChest(chest, group, left))
        ));
    }

    private void openChest(Image chest, Group group, Actor left){

        WidgetFactory.setRegion(
            chest,
            AssetManager.getTextureRegion("open_gift")
        );

        // Settles the opened chest back at the bottom centre; nothing follows the move.
        moveToThen(chest, group.getWidth()/2f, 0, Align.bottom,
            GiftRewardScreen::doNothing);

        ParticleEffectActor eff =
            new ParticleEffectActor(
                AssetManager.getParticleEffect("EFF_GBox_Down"),
                chest.getX(Align.center) - 10,
                chest.getY(Align.center),
                group
            );

        eff.setScale(1.4f);
        eff.start(true);

        // Read now, before the 0.2 s move back has advanced, so the reward starts from the chest's
        // current centre.
        Vector2 pos =
            new Vector2(chest.getX(Align.center), chest.getY(Align.center));

        // The icon id comes from reward.item's string form, for example icon_Redo when the item
        // prints as its constant name.
        Group item = addRewardItem(reward.count,"icon_" + reward.item, group);

        // The reward is centred 60 units left of the chest centre, then rises from there.
        showRewardItem(item, pos.x - 60, pos.y);

        ParticleEffectActor eff2 =
            new ParticleEffectActor(
                AssetManager.getParticleEffect("combat_choice"),
                chest.getX(Align.center) - 16,
                chest.getY(Align.center) + 20,
                group
            );

        eff2.setScale(2);
        eff2.start(false);

        // The child at index 0 is removed once the chest is open.
        left.remove();

        // Buttons appear 1 s later, as the 1 s reward rise ends.
        runAfter(this::showPromptLater, 1);

        SoundManager.playSound("bubble");
    }

    //--------------------------------------------------
    // ENTRY
    //--------------------------------------------------

    public void presentPanel(Group chestGroup){

        // show runs at once, so the popup is visible while the group moves to the screen centre
        // and scales to 1 over 0.6 s.
        content.addActor(chestGroup);

        chestGroup.setOrigin(Align.center);

        chestGroup.addAction(Actions.sequence(

            Actions.parallel(
                Actions.moveToAligned(
                    GameStage.intWidth/2,
                    GameStage.intHeight*0.5f,
                    Align.center,
                    0.6f,
                    Interpolation.fade
                ),

                Actions.scaleTo(1,1,0.6f, Interpolation.fade)
            ),

            Actions.run(()->afterEntry(chestGroup))
        ));

        show();
    }

    private static void playCatchSound(){
        SoundManager.playSound("catch");
    }

    private void afterEntry(Group group){

        // Only after entry does the chest bounce and the whole group accept the opening tap.
        bounce(group.getChildren().get(1));

        fadeTapLabel();

        WidgetFactory.onClick(group, () -> finishReward(group));
    }

    //--------------------------------------------------
    // PROMPT / FLOW
    //--------------------------------------------------

    private void showPromptLater(){
        showPrompt();
    }

    private static void doNothing(){}

    private void fadeTapHint(){
        fadeTapLabel();
    }

    private void showPrompt(){

        // Collect always appears. If no ad is ready, the ad button stays hidden and Collect is
        // recentred alone on the screen.
        collectButton.setVisible(true);

        if(RemoteConfig.platform.isAdReady()){
            adButton.setVisible(true);
        } else {
            collectButton.setX(GameStage.intWidth / 2, Align.center);
        }
    }

    //--------------------------------------------------
    // REWARD ACTION
    //--------------------------------------------------

    private void closeReward(){

        SoundManager.playSound("pop");

        // The popup hides first, then the undoubled reward is added.
        hide();

        Config.addItem(reward);
    }

    private void onAdResult(Boolean success){

        if(success) {

            // Doubles before granting: a count of 3 becomes 6. RewardDialog shows the doubled
            // amount. On failure the original count is still granted, since hide and addItem run
            // either way.
            reward.count *= 2;

            RewardDialog d = new RewardDialog();
            d.setReward(reward.count, reward.item);
            d.show();
        }

        hide();

        Config.addItem(reward);
    }

    private void onAdClicked(){

        SoundManager.playSound("pop");

        // The result arrives later through the callback; nothing is granted until onAdResult runs.
        RemoteConfig.platform.showRewardedAd( result -> onAdResult(result));
    }

    //--------------------------------------------------
    // OVERRIDES
    //--------------------------------------------------

    @Override
    public void onClose(){

        // Before showPrompt, Collect is hidden, so back does nothing. Afterwards it grants the
        // reward undoubled, like Collect.
        if(collectButton.isVisible()){

            SoundManager.playSound("pop");

            hide();

            Config.addItem(reward);
        }
    }
}
