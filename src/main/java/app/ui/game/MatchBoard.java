/*
 * Runs the tray of picked tiles. addTile places a card next to others of its type in the
 * TileStack, animates the row into slot positions, and stores the match result in the card's
 * onComplete. That callback fires only after the card's queued moves finish (runNextQueued).
 * applyResult then removes the matched tiles and plays one of three match animations chosen by
 * result type. Delayed refreshes re-lay the row, and onComplete or onSettled is raised when the
 * level is cleared or the tray is full and idle. Combo sounds depend on elapsed, which act
 * advances and advanceCombo resets.
 */
package app.ui.game;

import GameLogic.Model.Config;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ParticleEffectActor;
import game.core.SoundManager;
import game.core.WidgetFactory;

import game.stack.BoardLayout;
import game.stack.Tile;
import game.stack.TileStack;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

public class MatchBoard extends Group {

    //卡槽数组
    public TileStack state;

    /**
     * Seconds since the last advanceCombo, compared against comboWindow.
     */
    private float elapsed;

    //游戏结束回调
    public Runnable onComplete;

    /**
     * Runs when the tray is full, holds no triple group and no card is waiting on its onComplete.
     */
    public Runnable onSettled;

    protected float firstMoveDuration=0.3f;

    protected float moveDuration = 0.1f;

    protected BoardLayout layout;

    /**
     * Added before frontGroup, so the holder in backGroup draws under the cards in frontGroup.
     */
    protected Group backGroup;
    protected Group frontGroup;

    protected Image holderImage;


    /**
     * Set by buildHolder to at most 1; both card scale and slot spacing use it.
     */
    protected float scale =1;


    //卡槽边框坐标数组
    protected float[] slotXs;

    //连接消除计数
    private float comboWindow = 3.0f;
    /**
     * Kept between 1 and 6 and appended to the "destroy" sound name.
     */
    private int comboCount = 1;

    protected BoardBase game;


    public MatchBoard(BoardLayout layout, BoardBase game,float x,float y,int align, Group parent) {
        this.state = new TileStack();
        this.game=game;
        this.layout=layout;

        backGroup=new Group();
        frontGroup=new Group();
        addActor(backGroup);
        addActor(frontGroup);

        parent.addActor(this);

        int slotCount = this.state.capacity;
        // Must run before setSize because it computes scale.
        buildHolder("tileHolder",slotCount);

        setSize(layout.scaledWidth*slotCount*scale, layout.scaledHeight*scale);
        setPosition(x,y,align);
    }


    /**
     * Fetches the card for each extra tile, refreshes its covered state and lifts it into
     * frontGroup so it can fly across the board.
     */
    private void spawnTiles(List<Tile> tiles) {
        for (Tile tile : tiles) {
            CardActor card = game.cardFor(tile);
            game.refreshCovered(card);
            moveToFront(card);
        }
    }



    private void checkIdle() {
        if (!state.hasTripleGroup() && isIdle() && state.isFull()) {
            if (onSettled != null) onSettled.run();
        }
    }


    //三个以上卡牌消除
    private void showMatch(CardActor card, List<CardActor> others) {
        int giftType= Config.giftType;

        ParticleEffectActor particleEffectActor= new ParticleEffectActor(AssetManager.getParticleEffect("jiao"),card.getWidth()/2,card.getHeight()/2,card);
        particleEffectActor.setEmitterImage(0, AssetManager.getTextureRegion(""+giftType));
        particleEffectActor.start(true);

        SoundManager.playSound("showhint");

        runDelayed(()->finishSingleDestroy(card),0.3f);

        if (others==null)return;
        for (CardActor other : others) {
            other.toFront();
            other.addAction(Actions.sequence(Actions.moveToAligned(card.getX(Align.center),card.getY(Align.center),Align.center,0.2f, Interpolation.fade), Actions.run(()->{
                other.remove();
            })));
        }
    }

    /**
     * Runs only when the model has no tiles left, the tray is non-empty and no card is still
     * animating. It then clears the whole tray at once. The copy is needed because removing from
     * state changes state.tiles.
     */
    private void collectRemaining() {
        if(game.model.getTileCount()>0 || state.isEmpty())return;
        if(!isIdle())return;

        List<Tile> buffer=new ArrayList<>();
        buffer.addAll(state.tiles);
        state.removeGroup(buffer);
        state.removeTiles(buffer);

        List<CardActor> cards=game.getCards(buffer);
        for (CardActor card : cards) {
            card.destroy();
        }

        checkLevelComplete();
    }



    /**
     * The second source is the gathering point, so sources needs at least two cards. Each source,
     * the target included, moves to the target's centre, and onArrived decides what happens on
     * arrival.
     */
    private void mergeInto(List<CardActor> sources, List<CardActor> targets) {
        CardActor target = sources.get(1);

        for (CardActor source : sources) {
            source.toFront();
            source.addAction(Actions.sequence(Actions.moveToAligned(target.getX(Align.center), target.getY(Align.center), Align.center, 0.2f, Interpolation.fade), Actions.run(()->{onArrived(source,target,targets);})));
        }

    }


    /**
     * comboCount has already been advanced by destroyList, so the sound reflects this destroy.
     */
    private void destroyGroup(int type, List<CardActor> buffer) {
        SoundManager.playSound("destroy"+comboCount);

        //如果是出现三个鹦鹉后玩加分特殊效果
        if(Config.isBonusType(type)){
            playParrotEffect(buffer);
        }
        else{
            for(CardActor card : buffer){
                card.destroy();
            }
        }

    }


    private CardActor tileAt(int slot) {
        Tile tile=state.tileAt(slot);
        return game.cardFor(tile);
    }


    /**
     * Example: scaledWidth 100 with 7 slots gives w=700. A stage width of 620 gives scale
     * 600/700≈0.857, while 720 or more caps scale at 1. The holder is 20*scale wider and 18*scale
     * taller than the row, leaving 10*scale on each side, and it is centred on the row.
     */
    private void buildHolder(String pic,int slotCount){
        float w=layout.scaledWidth*slotCount;

        // shrink the holder so that it fits the stage width
        scale=(GameStage.intWidth-20)/w;
        if (scale>1){
            scale=1;
        }

        float h=layout.scaledHeight*scale;

        holderImage= WidgetFactory.newImage(AssetManager.getTextureRegion(pic),w*scale/2,h/2,Align.center,(w+20)*scale,(layout.scaledHeight+18)*scale,backGroup);


        slotXs = new float[slotCount];

        for (int i = 0; i < slotCount; i++) {
            slotXs[i] = i * layout.scaledWidth*scale;
        }
    }


    /**
     * Needs at least three cards. All three fly to a point 1.2 board heights above the middle
     * card; when the middle one arrives, showMergeEffect removes them and plays the burst there.
     * MathUtils.random(1,2) is inclusive, so either sound variant can play.
     */
    private void playParrotEffect(List<CardActor> buffer){


        SoundManager.playSound("parrot"+ MathUtils.random(1,2));

        CardActor destActor=buffer.get(1);
        TextureRegion region= AssetManager.getTextureRegion(destActor.tile.value+"");
        Vector2 posDest = new Vector2(destActor.getX(Align.center),destActor.getY(Align.center));
        posDest.y+=getHeight()*1.2f;

        MoveToAction moveAction1 = Actions.moveToAligned(posDest.x,posDest.y, Align.center, 0.2f);
        MoveToAction moveAction2 = Actions.moveToAligned(posDest.x,posDest.y, Align.center, 0.2f);
        MoveToAction moveAction3 = Actions.moveToAligned(posDest.x,posDest.y, Align.center, 0.2f);



        Action effectAction=Actions.run(()->showMergeEffect(buffer,posDest, region, destActor));

        buffer.get(0).addAction(moveAction1);
        buffer.get(1).addAction(Actions.sequence(moveAction2, effectAction));
        buffer.get(2).addAction(moveAction3);
    }

    private void refreshAfterPlay(){
        refreshSlots();
    }

    private void refreshAfterDestroy(){
        refreshSlots();
    }


    //三个以上卡牌消除，消除后回调
    private void finishSingleDestroy(CardActor card){
        // Refreshes right away; destroyTile also schedules a second refresh 0.2s later.
        destroyTile(card);
        refreshSlots();
    }

    /**
     * Only the target's arrival triggers showMatch; the other sources just disappear.
     */
    private void onArrived(CardActor source, CardActor target, List<CardActor> others) {

        if (!source.equals(target)) {
            source.remove();
            return;
        }
        showMatch(target,others);
    }

    /**
     * Pending moves run first, in FIFO order. Only when none remain does the stored onComplete
     * run. It is cleared before it runs, so the result is applied once and isIdle sees the card as
     * settled.
     */
    private static void runNextQueued(CardActor card) {
        if (card.pendingActions.size()>0){
            Runnable r=card.pendingActions.get(0);
            card.pendingActions.remove(r);
            r.run();
            return;
        }

        Runnable r=card. onComplete;
        card. onComplete= null;
        if (r != null){
            r.run();
        }
    }

    private static void queueSequence(CardActor card, Action move, Action onComplete) {
        Action seq = Actions.sequence(move, onComplete);
        card.addAction(seq);
    }


    private void onResultReady(TileStack.Match result) {
        applyResult(result);
    }


    /**
     * Removes the gathered cards, then passes the merged tile's texture to emitter 1 together with
     * the card's width and height and 1.6 times each.
     */
    private void showMergeEffect(List<CardActor> list, Vector2 posDest, TextureRegion region, CardActor destActor){
        for (CardActor actor : list) {
            actor.remove();
        }

        ParticleEffectActor particleEffectActor = new ParticleEffectActor(AssetManager.getParticleEffect("effect1"),posDest.x,posDest.y,this);
        particleEffectActor.setEmitterImage(1, region);
        particleEffectActor.setEmitterBounds(1, destActor.getWidth(), destActor.getWidth()*1.6f, destActor.getHeight(), destActor.getHeight()*1.6f);
        particleEffectActor.start(true);

    }



    public void moveToFront(CardActor child){
        child.setTint(Color.WHITE);
        GameStage.moveActorToGroup(child,frontGroup);
    }

    /**
     * After the capacity grows, buildHolder recomputes scale and slotXs, and the group is
     * re-anchored at its old bottom-centre. The new holder stays invisible for 0.6s, then widens
     * from zero width with a bounce over 0.4s.
     */
    public void animateExtend(){
        // The bottom-centre point stays fixed while the row widens.
        float x=getX(Align.bottom);
        float y=getY(Align.bottom);
        state.increaseCapacity();
        int slotCount=state.capacity;
        holderImage.remove();
        buildHolder("extendHolder",slotCount);
        setSize(layout.scaledWidth*slotCount*scale, layout.scaledHeight*scale);
        setPosition(x, y,Align.bottom);

        holderImage.setOrigin(Align.bottom);
        holderImage.setScale(0,1);

        DelayAction delayAction=Actions.delay(0.6f);
        ScaleToAction scaleToAction=Actions.scaleTo(1,1,0.4f,Interpolation.bounceOut);
        Action action=Actions.sequence(delayAction,scaleToAction);
        holderImage.addAction(action);
    }

    /**
     * A card whose onComplete is still set has a match result waiting on its animation.
     */
    protected boolean isIdle() {
        List<CardActor> cards=game.getCards(state.tiles);
        for (CardActor card : cards) {
            if( card.onComplete!= null){
                return false;
            }
        }
        return true;
    }

    /**
     * Example: destroys at 0s and 2s give elapsed 2 ≤ 3, so comboCount becomes 2. A destroy 4s
     * later resets it to 1.
     */
    public void advanceCombo(){
        if (elapsed <= comboWindow) {
            comboCount++;
            if (comboCount>6)comboCount=6;
        }
        else {
            comboCount=1;
        }
        elapsed=0;
    }

    public void checkLevelComplete(){
        if (state.isEmpty() && game.getTileCount()<=0){
            if (onComplete!=null)
                onComplete.run();
        }
    }

    protected void destroyTile(CardActor card){
        advanceCombo();

        SoundManager.playSound("destroy"+comboCount);

        card.destroy();

        runDelayed(this::refreshAfterDestroy,0.2f);
    }


    protected void destroyList(List<CardActor> buffer) {
        advanceCombo();

        int type=buffer.get(0).tile.value;

        destroyGroup(type,buffer);
        runDelayed(this::refreshAfterPlay,0.2f);
    }



    /**
     * The bottom-left origin keeps the scaled card anchored at its slot x. A card already
     * animating gets the move queued in pendingActions, and runNextQueued starts it after the
     * current sequence.
     */
    protected void moveToSlot(CardActor card, int index,float duration) {
        card.setOrigin(Align.bottomLeft);
        card.setZIndex(index);
        float x = slotXs[index];
        MoveToAction moveTo = Actions.moveTo(x, 10, duration, Interpolation.fade);
        ScaleToAction scaleTo = Actions.scaleTo(this.scale,this.scale,duration);
        Action seq = Actions.parallel(moveTo,scaleTo);

        Action onComplete=Actions.run(()->runNextQueued(card));

        if (card.getActions().size > 0) {
            card.pendingActions.add(() -> queueSequence(card, seq, onComplete));
        } else {
            card.addAction(Actions.sequence(seq, onComplete));
        }
    }


    /**
     * Matched tiles leave state before any animation. Type 0 destroys the cards in place. Type 1
     * flies the remaining matched cards and the spawned extras into the first card. Type 2 gathers
     * the matched cards on their middle card, and the extras then fly in through showMatch. With
     * no match it only checks whether the tray is settled; collectRemaining runs either way.
     */
    protected void applyResult(TileStack.Match result) {
        if (result!=null){

            state.removeTiles(result.tiles);

            if (result.type==0){
                List<CardActor> buffer = game.getCards(result.tiles);
                destroyList(buffer);
            }

            if (result.type==1){
                List<CardActor> buffer = game.getCards(result.tiles);
                CardActor c1 = buffer.get(0);
                buffer.remove(c1);

                spawnTiles(result.extra);
                buffer.addAll(game.getCards(result.extra));

                showMatch(c1,buffer);
            }

            if (result.type==2){
                spawnTiles(result.extra);

                List<CardActor> buffer1 = game.getCards(result.tiles);
                List<CardActor> buffer2 = game.getCards(result.extra);
                mergeInto(buffer1, buffer2);
            }
            checkLevelComplete();
        }
        else {
            checkIdle();
        }

        collectRemaining();
    }


    public void addTile(CardActor card){
        Tile tile=card.tile;
        int type=tile.value;

        moveToFront(card);
        // -1 means no tile of this type is in the tray yet.
        int insertIndex=state.lastIndexOfType(type);

        if (insertIndex==-1){
            // The slot index is read before insertion, so the card takes the next free slot at the
            // end.
            moveToSlot(card, state.size(),firstMoveDuration);
            state.insertTile(insertIndex,tile);
        }
        //有相同组件插入最后一个之后
        else{
            state.insertTile(insertIndex,tile);
            // Every tile from insertIndex onward is laid out again. That slot uses the slower first
            // duration and the tiles after it shift with moveDuration.
            for (int i = insertIndex; i < state.size(); i++) {
                float duration=moveDuration;
                if(i==insertIndex){
                    duration=firstMoveDuration;
                }
                CardActor tile2=tileAt(i);
                moveToSlot(tile2,i,duration);
            }
        }

        // The match is computed now, but it is applied only when this card's queued moves finish.
        TileStack.Match match=state.matchTiles(game.model);

        card.onComplete=()->onResultReady(match);
    }




    protected void refreshSlots() {
        for (int i = 0; i < state.size(); i++) {
            CardActor fruit=tileAt(i);
            moveToSlot(fruit,i,moveDuration);
        }
    }


    /**
     * The delay runs as an action on this group, so it advances only through this group's act.
     */
    protected void runDelayed(Runnable r, float delay) {
        addAction(Actions.sequence(Actions.delay(delay), Actions.run(r)));
    }


    @Override
    public void act(float delta) {
        elapsed+=delta;
        super.act(delta);
    }
}
