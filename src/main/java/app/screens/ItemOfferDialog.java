/*
 * Builds an item offer from the parsed video reward config. Each item gets an icon, and the icons
 * are spread across the stage. The watch button asks the platform for a rewarded ad, and grant
 * runs on the main thread only when the result is rewarded.
 */
package app.screens;

import GameLogic.Model.Config;
import GameLogic.Model.ItemCount;

import game.core.GameStage;
import game.core.GameStorage;

import i18n.Translations;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import services.RemoteConfig;

import java.util.List;

/**
 * Offers the items of the video reward for a rewarded ad; closing it gives nothing.
 */
public class ItemOfferDialog extends MessageDialog {
    private final List<ItemCount> items = Config.parseItemCounts(Config.getVideoRewardConfig());

    public ItemOfferDialog() {
        setTexts(Translations.get("item_offer_title"), Translations.get("item_offer_content"));
        for (int i = 0; i < items.size(); i++) {
            ItemCount item = items.get(i);
            Group icon = UiFactory.createItemIcon(item.count, "icon_" + item.item);
            // Icons sit at (i+1)/(n+1) of the stage width. With two items they are at one third
            // and two thirds, 60 below the panel's center.
            icon.setPosition(GameStage.intWidth * (i + 1f) / (items.size() + 1), panel.getY(Align.center) - 60, Align.center);
            content.addActor(icon);
        }
        addButton("watch_now", "btGreen", GameStage.intWidth / 2 + 10, Align.bottomLeft,
            () -> RemoteConfig.platform.showRewardedAd(rewarded -> {
                // A result that is not rewarded does nothing. grant is posted to the main thread
                // rather than run inside the callback.
                if (rewarded) GameStorage.postOnMainThread(this::grant);
            }));
        addButton("no_thanks", "btRed", GameStage.intWidth / 2 - 10, Align.bottomRight, () -> {});
    }

    private void grant() {
        for (ItemCount item : items) Config.addItem(item);
        GameScreen.instance.refreshBoosterCounts();
        RewardDialog dialog = new RewardDialog();
        // The RewardDialog shows only the first item, so items must not be empty.
        dialog.setReward(items.get(0).count, items.get(0).item);
        dialog.show();
    }
}
