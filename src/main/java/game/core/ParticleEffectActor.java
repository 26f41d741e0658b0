/*
 * Puts a copy of a particle effect into the scene2d tree as an actor. The constructor places the
 * actor, adds it to the parent and copies the prototype, so emitter changes only affect this copy.
 * After start, act moves the effect to the actor's position and advances it, and draw renders it.
 * remove disposes the effect and runs onFinished.
 */
package game.core;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.ParticleEmitter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;

public class ParticleEffectActor extends Actor {
    public Runnable onFinished;
    private boolean started,finished;
    public ParticleEffect effect;
    private void syncEffectPosition(){
        effect.setPosition(getX(),getY());
    }
    public void setEmitterBounds(int i,float widthLow, float widthHigh, float heightLow, float heightHigh){
        // An index past the emitter count throws from Array.get.
        ParticleEmitter emitter=effect.getEmitters().get(i);
        emitter.getSpawnWidth().setHigh(widthHigh);
        emitter.getSpawnWidth().setLow(widthLow);
        emitter.getSpawnHeight().setHigh(heightHigh);
        emitter.getSpawnHeight().setLow(heightLow);
    }
    public void setEmitterImage(int i,TextureRegion image){
        Array<Sprite> regions=new Array<Sprite>();
        // The region is copied into a new sprite that replaces all of the emitter's sprites.
        regions.add(new Sprite( new TextureRegion(image)));
        effect.getEmitters().get(i).setSprites(regions);
    }
    /**
     * Nothing updates before start. With removeOnFinish, act removes the actor once effect.isComplete()
     * returns true.
     */
    public void start(boolean removeOnFinish){
        effect.start();
        // Scales by the actor's x scale at this moment, so a later setScale does not resize the
        // effect.
        effect.scaleEffect(getScaleX());
        started=true;
        finished=removeOnFinish;
    }
    public ParticleEmitter getEmitter(int i){
        return effect.getEmitters().get(i);
    }
    @Override
    public boolean remove() {
        // Runs on every remove, whether act calls it on completion or other code does.
        effect.dispose();
        if(onFinished!=null){
            onFinished.run();
        }
        return super.remove();
    }

    public ParticleEffectActor(ParticleEffect prototype, float x,float y, Group parent){
        setPosition(x,y);
        parent.addActor(this);
        effect=new ParticleEffect(prototype);
    }
    @Override
    public void act(float delta) {
        super.act(delta);
        if(!started){
            return;
        }
        syncEffectPosition();
        effect.update(delta);
        if (finished && effect.isComplete()) {
            remove();
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {

        // parentAlpha and the actor's colour are not applied.
        effect.draw(batch);
    }
}
