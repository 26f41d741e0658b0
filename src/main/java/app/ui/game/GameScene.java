/*
 * Connects the tray scene (MatchBoard) to a GameBoard: every clear counts as a move, and the new
 * progress and stars go to the game screen. Queued tiles can be sent back to the board one at a
 * time with an animation (popNext), or all at once (flushQueue), which drops the cards at the
 * screen centre and reshuffles. The boardBase passed in must be a GameBoard, or the cast in the
 * constructor throws ClassCastException.
 */
package app.ui.game;

import game.core.GameStage;
import game.core.SoundManager;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;

import game.stack.BoardLayout;
import game.stack.Tile;

import app.screens.GameScreen;

import java.util.List;

public class GameScene extends MatchBoard{

 private GameBoard gameBoard;

	public GameScene(BoardLayout layout, BoardBase boardBase, float startX, float startY, int z, Group boardStage) {
  		super(layout, boardBase, startX, startY, z, boardStage);
  		gameBoard = (GameBoard) boardBase;
		}
	
	/**
	 * Every clear is one move: progress updates after the base handling of each clear.
	 */
	@Override
	protected void destroyTile(CardActor card) {
		super.destroyTile(card);
		gameBoard.recordMove();
		float progress = gameBoard.getProgress();
		int starCount = gameBoard.getStarCount();
		GameScreen.instance.animateProgress(progress, starCount);
	}

 @Override
 protected void destroyList(List<CardActor> cards) {
  super.destroyList(cards);
  gameBoard.recordMove();
  float progress = gameBoard.getProgress();
  int starCount = gameBoard.getStarCount();
  GameScreen.instance.animateProgress(progress,starCount);
 }

	public void flushQueue() {
		CardActor generatedCard;
		// The loop ends when the queue size reaches 0; the rebuild and shuffle run once, after the
		// last tile leaves.
		while (state.size() > 0) {
			Tile tile = state.findRemovableTile();
			state.removeTile(tile);
			gameBoard.model.addTile(tile);
			generatedCard = gameBoard.cardFor(tile);

			Vector2 center = new Vector2(GameStage.intWidth / 2, GameStage.intHeight / 2);
			generatedCard.setPosition(center.x , center.y);
			// Running actions are cleared so the card stays at the centre until shuffleBoard moves
			// it.
			generatedCard.clearActions();
            
			// Once the queue is empty, rebuild all layers and reshuffle the board.
			if (state.isEmpty()) {
				gameBoard.rebuildAllLayers();
				gameBoard.shuffleBoard();
			}

		}
	}

	/**
	 * Returns the next queued card to the board.
	 */
	public void popNext(boolean playSound, Runnable runnable) {
		Tile tile = state.findRemovableTile();
		if (tile == null)
			return;

		if ( playSound ){
			SoundManager.playSound("bubble");
		}

		state.removeTile(tile);
		gameBoard.model.addTile(tile);


		CardActor generatedCard = gameBoard.cardFor(tile);
		// Clearing actions first keeps any running animation from competing with the return move.
		generatedCard.clearActions();
		gameBoard.returnCard(generatedCard, runnable);

	}
}
