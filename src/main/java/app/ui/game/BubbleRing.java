/*
 * Shows three digit images in a row and can lay a bubble image over any of the first few of them,
 * either at once or as a staggered firework burst. The constructor builds the row, and mainImages
 * holds the positions, rotations and scales that the bubbles later copy. showBubbles and
 * launchFireworks fill effectImages by slot index, and clearEffects removes every bubble and
 * resets the array.
 */
package app.ui.game;

import game.core.AssetManager;
import game.core.ParticleEffectActor;
import game.core.SoundManager;
import game.core.WidgetFactory;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RotateToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

public class BubbleRing extends Group {

    public Image[] mainImages;

    public Image[] effectImages;

    private TextureRegion bubbleRegion;


    /**
     * Sizes the group to one digit region. The middle image goes at the group's bottom-centre, and
     * the outer images sit idelta away from its left and right edges. They can extend past the
     * group bounds, and their vertical centres match the middle image.
     */
    public BubbleRing(String bubblePic, String digitPic, float idelta, float x, float y, int align, Group parent) {
        mainImages =new Image[3];
        effectImages=new Image[3];

        TextureRegion digit = AssetManager.getTextureRegion(digitPic);

        bubbleRegion=AssetManager.getTextureRegion(bubblePic);

        setSize(digit.getRegionWidth(), digit.getRegionHeight());
        setOrigin(Align.center);
        setPosition(x,y,align);
        parent.addActor(this);

        mainImages[1]=WidgetFactory.newFittedImage(digit,getWidth()/2,0,Align.bottom,this);
        mainImages[0]=WidgetFactory.newFittedImage(digit,mainImages[1].getX(Align.left)-idelta,mainImages[1].getY(Align.left),Align.right,this);
        mainImages[2]=WidgetFactory.newFittedImage(digit,mainImages[1].getX(Align.right)+idelta,mainImages[1].getY(Align.right),Align.left,this);

        for (Image image : mainImages) {
            image.setOrigin(Align.center);
        }
    }


    /**
     * The caller's callback runs before the particle effect starts and the sound plays; a null
     * callback is skipped.
     */
    private static void finishBubble(Runnable onComplete, ParticleEffectActor effectActor){
        if (onComplete != null) onComplete.run();
        effectActor.start(true);
        SoundManager.playSound("bubble");
    }

    /**
     * The bubble starts hidden (scale 0) on the target's centre. After idelay it fires
     * finishBubble, grows to 2x over 0.2s, then rotates and shrinks to the target's rotation and
     * scale together. The particle actor is created now but started only when the delay ends.
     */
    private void launchFirework(Actor image, Actor lastImage, float idelay, Runnable onComplete) {
        image.setPosition(lastImage.getX(Align.center),lastImage.getY(Align.center),Align.center);
        image.setOrigin(Align.center);
        image.setScale(0);
        image.setRotation(0);

        DelayAction delayAction=Actions.delay(idelay);
        RotateToAction rotateTo=Actions.rotateTo(lastImage.getRotation(),0.2f);
        ScaleToAction scaleTo=Actions.scaleTo(2,2,0.2f,Interpolation.linear);
        ScaleToAction scaleTo2=Actions.scaleTo(lastImage.getScaleX(),lastImage.getScaleY(),0.2f,Interpolation.fade);
        ParticleEffectActor effectActor=new ParticleEffectActor(AssetManager.getParticleEffect("fireworks2"), lastImage.getX(Align.center), lastImage.getY(Align.center), this);
        Action seq=Actions.sequence(delayAction
                ,Actions.run(()->finishBubble(onComplete,effectActor))
                ,scaleTo,Actions.parallel(rotateTo,scaleTo2)
        );
        image.addAction(seq);
    }


    public void clearEffects(){
        for (Image image : effectImages) {
            if (image!=null){
                image.remove();
            }
        }
        // A fresh array, so showBubbles will rebuild all slots on its next call.
        effectImages=new Image[3];
    }


    /**
     * count must not exceed 3 (the array length). Slots that already hold a bubble are skipped, so
     * repeated calls only add missing ones. With action, a new bubble pops from 0 to 2x and
     * settles to its digit's scale, taking 0.4s in total.
     */
    public void showBubbles(int count,boolean action){
        for (int i = 0; i < count; i++) {
            if (effectImages[i]==null){
                Image image=WidgetFactory.newFittedImage(bubbleRegion, mainImages[i].getX(Align.center),mainImages[i].getY(Align.center),Align.center,this);
                image.setOrigin(Align.center);
                image.setRotation(mainImages[i].getRotation());
                image.setScale(mainImages[i].getScaleX());
                effectImages[i]=image;

                if (action){
                    image.setScale(0);

                    ScaleToAction scaleTo1=Actions.scaleTo(2,2,0.2f,Interpolation.fade);
                    ScaleToAction scaleTo2=Actions.scaleTo(mainImages[i].getScaleX(),mainImages[i].getScaleY(),0.2f,Interpolation.fade);
                    Action action2= Actions.sequence(scaleTo1,scaleTo2);
                    image.addAction(action2);
                }
            }
        }
    }


    /**
     * Delays are i*0.4s, so three bubbles start at 0, 0.4 and 0.8s. onComplete needs at least
     * count entries, and null entries are allowed. Each new image replaces the slot's reference
     * without removing an earlier one.
     */
    public void launchFireworks(int count, Runnable[] onComplete){
        for (int i = 0; i < count; i++) {
            Image image=WidgetFactory.newFittedImage(bubbleRegion,0,-100,Align.center,this);
            effectImages[i]=image;
            launchFirework(image,mainImages[i],i*0.4f,onComplete[i]);
        }
    }




}
