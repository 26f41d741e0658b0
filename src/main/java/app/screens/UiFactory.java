/*
 * Holds static helpers that build composite widgets from texture regions and return them.
 * createBackground, createTitledButton and createGreenButton attach their result to the given
 * parent. createItemIcon only returns its group, so the caller must add it. createGreenButton is
 * createTitledButton with the btGreen texture.
 */
package app.screens;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.WidgetFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class UiFactory {

    //--------------------------------------------------
    // BACKGROUND
    //--------------------------------------------------

    public static Image createBackground(TextureRegion region, Group parent){

        // Centres the image on screen and scales it about its own centre by the stage's uniform
        // scale.
        Image icon = WidgetFactory.newFittedImage(
            region,
            GameStage.intWidth / 2,
            GameStage.intHeight / 2,
            Align.center,
            parent
        );

        icon.setOrigin(Align.center);
        icon.setScale(GameStage.uniformScale);

        return icon;
    }

    //--------------------------------------------------
    // TITLED BUTTONS
    //--------------------------------------------------

    public static Group createTitledButton(
        TextureRegion bgRegion,
        String iconId,
        String text,
        float x, float y, int align,
        Group parent
    ){

        Group group = new Group();

        // Always 250 by 100, whatever the region's size. The position is applied with align before
        // any child is laid out.
        group.setSize(250, 100);
        group.setPosition(x, y, align);

        Actor bg = WidgetFactory.newCenteredImage(
            bgRegion,
            group.getWidth(),
            group.getHeight(),
            group
        );

        WidgetFactory.addHoverTint(bg);

        // The icon's right edge is at 40% of the width plus 20, which is 120 units in. With
        // touches disabled, hits fall through to the tinted background.
        Image icon = WidgetFactory.newFittedImage(
            AssetManager.getTextureRegion(iconId),
            group.getWidth() * 0.4f + 20,
            bg.getY(Align.center),
            Align.right,
            group
        );

        icon.setTouchable(Touchable.disabled);

        // The text starts at 100 units, 40% of the width, and is fitted to a 150 by 70 box: 60% of
        // the width and the height minus 30.
        WidgetFactory.newCenteredText(
            text,
            Color.WHITE,
            1.2f,
            group.getWidth() * 0.4f,
            bg.getY(Align.center),
            Align.left,
            group.getWidth() * 0.6f,
            group.getHeight() - 30,
            group
        );

        parent.addActor(group);

        return group;
    }

    public static Group createGreenButton(
        String iconId,
        String text,
        float x, float y, int align,
        Group parent
    ){

        TextureRegion bg =
            AssetManager.getTextureRegion("btGreen");

        return createTitledButton(
            bg,
            iconId,
            text,
            x, y, align,
            parent
        );
    }

    //--------------------------------------------------
    // ITEM ICON
    //--------------------------------------------------

    public static Group createItemIcon(int count, String iconId){

        TextureRegion region =
            AssetManager.getTextureRegion("item_Button");

        Group group = new Group();

        // The group is sized to the item_Button region, while the images inside are forced to
        // fixed sizes.
        group.setSize(region.getRegionWidth(), region.getRegionHeight());

        // An 80 by 80 button image with its left edge at the group centre. A 50 by 50 icon is
        // centred on it, and "+count" ends 10 units to its left.
        Actor bg = WidgetFactory.newImage(
            region,
            group.getWidth() / 2,
            group.getHeight() / 2,
            Align.left,
            80, 80,
            group
        );

        WidgetFactory.newImage(
            AssetManager.getTextureRegion(iconId),
            bg.getX(Align.center),
            bg.getY(Align.center),
            Align.center,
            50, 50,
            group
        );

        WidgetFactory.newText(
            "+" + count,
            Color.WHITE,
            2,
            bg.getX(Align.left) - 10,
            bg.getY(Align.left),
            Align.right,
            group
        );

        // Not added to any parent, so the caller must attach it.
        return group;
    }
}
