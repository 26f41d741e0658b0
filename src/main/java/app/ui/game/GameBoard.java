/*
 * Adds play-time behaviour to the board view: an intro where every card flies in from an
 * off-screen top corner, a move timer that feeds star scoring, hints that select tiles one after
 * another, shuffling, returning a queued card to its cell, and removing a random tile type. The
 * timer advances in act only while the game is playing and the game screen is on top. recordMove
 * counts a move as fast when it came before Config.getCountStarTime, then resets the timer.
 * Progress is fast moves divided by a third of model.cellCount, mapped to 0 to 3 stars.
 */
package app.ui.game;

import GameLogic.Model.Config;

import game.core.GameStage;
import game.core.SoundManager;
import game.core.GameStorage;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Align;

import game.core2.GameController;

import game.stack.Board;
import game.stack.BoardLayout;
import game.stack.Tile;
import game.stack.Layer;

import app.screens.GameScreen;
import screen.GameScreenEffects;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class GameBoard extends BoardBase {
	public float elapsed = 0;
	private int moveCount = 0;


	public GameBoard(Board boardModel, BoardLayout layout, Group boardStage) {
		super(boardModel, layout, boardStage);

		// Keeps the longest fly-in delay, which is passed to GameScreen.fadeOutThen once all cards
		// are scheduled.
		float delay = 0;

		Vector2 left = new Vector2(0, GameStage.intHeight);
		Vector2 right = new Vector2(GameStage.intWidth, GameStage.intHeight);

		for ( Layer layer : boardModel.layers) {
			int i = 0;
			for (Tile tile : layer.tiles) {
				CardActor card = cardMap.get(tile);
				// even and odd layers start off-screen at opposite top corners
				if ( layer.layerIndex % 2 == 0 ){
					card.setPosition(left.x, left.y, Align.bottomRight);
				}else{
					card.setPosition(right.x, right.y, Align.bottomLeft);
				}

				// The delay grows by 0.03 s per tile within a layer and restarts at 0 for each
				// layer, so all layers fly in together; the 11th tile of a layer waits 0.3 s.
				float celay = i * 0.03f;
				if (celay > delay)
					delay = celay;

				i++;

				card.flyIn(celay);
			}
		}

		GameScreen.fadeOutThen(delay, null);
	}


	private void updateTimer(float delta){
		if (GameController.playing && GameScreen.instance.isTop()){
			elapsed += delta;
		}
	}

	/**
	 * Runs when the return animation ends: the card gets its layer-local position, tiles below are
	 * refreshed, and rebuildLayer re-adds the card to its layer group in draw order. The callback
	 * is posted to the main thread instead of being run directly.
	 */
	private void onCardReturned(CardActor card,Vector2 newPosition, Runnable runnable){
		card.setPosition(newPosition.x, newPosition.y);
		refreshCovered(card);
		rebuildLayer(card.tile.layer);
		if (runnable != null){
			GameStorage.postOnMainThread(runnable);
		}
	}

	private void selectTile(Tile tile) {
		CardActor card = cardMap.get(tile);
		selectCard(card);
	}

	/**
	 * Runs once the trigger card has reached the centre: model.shuffleTiles changes tile
	 * positions, and every card then refreshes and slides to its new cell.
	 */
	private void finishShuffle(CardActor triggerCard,List<CardActor> cards){
		SoundManager.playSound("makenew");
		model.shuffleTiles();
		triggerCard.refresh();
		triggerCard.moveToBoardPosition();

		for (CardActor card : cards) {
			card.refresh();
			card.moveToBoardPosition();
		}
	}

	public void recordMove(){
		// Only moves made within the time limit count, and the timer resets either way.
		if (elapsed < Config.getCountStarTime()){
			moveCount++;
		}
		elapsed = 0;
	}

	public float getProgress(){
		// Integer division: 30 cells give 10, so 8 fast moves yield 0.8. With fewer than 3 cells
		// the divisor is 0, and the float division gives Infinity, or NaN when no move counted.
		int i = model.cellCount / 3;
		float progress = moveCount * 1f / i;
		return progress;
	}

	public int getStarCount(){
		float progress = getProgress();

		// Thresholds are strict: exactly 0.75 gives 2 stars, 0.8 gives 3.
		if (progress > 0.75f)
			return 3;
		if (progress > 0.5f)
			return 2;
		if (progress > 0.25f)
			return 1;

		return 0;
	}

	public boolean showHints(){
		// When pickHint returns null this returns false and nothing plays.
		return applyHints(scene.state.pickHint(model));
	}

	public void returnCard(CardActor card, Runnable runnable){
		// The target cell is taken from the layer group, converted through stage coordinates into
		// the scene's space where the card moves, and later reapplied in layer-local form by
		// onCardReturned.
		Group boardGroup = (Group) getChildren().get(card.tile.layer);
		Vector2 newPosition = layout.getPosition(card.tile.x, card.tile.y);
		Vector2 stagePosition = boardGroup.localToStageCoordinates(new Vector2(newPosition));
		Vector2 newPositionRelativeToCell = scene.stageToLocalCoordinates(stagePosition);
		card.addAction(sequence(
				parallel(moveTo(newPositionRelativeToCell.x, newPositionRelativeToCell.y, 0.2f),scaleTo(1, 1, 0.2f)),
				run(() -> onCardReturned(card, newPosition, runnable))));
	}

	public boolean applyHints(List<Tile> hints) {
		if (hints == null)
			return false;

		SoundManager.playSound("showhint");
		int row = 0;
		for (Tile tile : hints) {
			// Each hinted tile is selected 0.2 s after the previous one, the first at once; going
			// through selectCard means a full tray or an already removed tile is skipped.
			runDelayed(() -> {
				selectTile(tile);
			},row++ * 0.2f);
		}

		return true;
	}

	public void shuffleBoard(){
		List<CardActor> boardCards = new ArrayList<>();
		for (Tile tile :
				model.cells) {
			boardCards.add(cardMap.get(tile));
		}
		if (boardCards.size() <= 0)
			return;
		// The first card drives the timing, since its action sequence ends with finishShuffle; it
		// is taken out of the list so finishShuffle does not handle it twice.
		var triggerCard = boardCards.get(0);
		boardCards.remove(triggerCard);
		Vector2 newPosition = new Vector2( GameStage.intWidth / 2, GameStage.intHeight / 2);
		newPosition = triggerCard.getParent().stageToLocalCoordinates(newPosition);

		triggerCard.addAction(sequence(
				moveToAligned(
						newPosition.x, newPosition.y, Align.center, 0.2f,
						Interpolation.swingIn
				),
				delay(0.2f),
				run(()->finishShuffle(triggerCard, boardCards))));

		for (CardActor card : boardCards) {
			card.moveToCenter();
		}
	}

	public void removeRandomType(){
		java.util.List<CardActor> listRemove = new ArrayList<>();
		// Tiles leave the model first, so rebuildAllLayers drops their cards from the layer groups
		// before the match animation runs on them.
		for (Tile tile: model.getRandomTypeTiles()) {
			CardActor card = cardMap.get(tile);
			listRemove.add(card);
			model.removeTile(tile);
		}
		rebuildAllLayers();
		new GameScreenEffects().animateMatch(listRemove);
	}

	@Override
	public void act(float delta) {
		// The timer is updated before the child actions run each frame.
		updateTimer(delta);
		super.act(delta);
	}

}
