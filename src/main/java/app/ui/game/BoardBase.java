/*
 * Builds a scene2d view of a tile board model, with one child Group per layer and one CardActor
 * per tile kept in cardMap. Construction creates the layer groups first and then the cards layer
 * by layer; each rebuildLayer call re-adds that layer's cards in draw order. Selecting a card
 * removes its tile from the model, hands the actor to the MatchBoard scene, and refreshes the
 * tiles below so their tint follows the new covering. The public scene field must be set before
 * selectCard or trySelect runs.
 */
package app.ui.game;

import game.core.SoundManager;
import game.core.GameStorage;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;

import game.stack.Board;
import game.stack.BoardLayout;
import game.stack.Tile;
import game.stack.Layer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class BoardBase extends Group {
	/**
	 * Filled in the constructor with one actor for each non-null tile on any layer; later lookups
	 * by tile return those same actors.
	 */
	protected Map<Tile, CardActor> cardMap = new HashMap<>();
	protected Board model;
	protected BoardLayout layout;
	public MatchBoard scene;

	public BoardBase(Board boardModel ,BoardLayout layout, Group boardStage) {
		boardStage.addActor(this);
		this.layout = layout;
		this.model = boardModel;

		// Layer groups must exist before createCards, because rebuildLayer finds a layer's group
		// by its child index z.
		createLayers(this, model.layers.size());
		cardMap.clear();

		for ( Layer layer : boardModel.layers ){
			createCards(layer);
		}

	}
	
	public List<CardActor> getCards(List<Tile> tiles) {
		List<CardActor> list = new ArrayList<>();
		for (Tile tile : tiles) {
			CardActor card = cardFor(tile);
			list.add(card);
		}

		return list;
	}

	public int getTileCount(){
		return model.getTileCount();
	}


	/**
	 * 创建单层，便于实现 不同层，不同位置显示
	 * @param layers
	 */
	protected void createLayers(Group group, int layers) {
		// Clearing first keeps child index z equal to layer z, which rebuildLayer and
		// GameBoard.returnCard rely on.
		group.clear();
		for (int z = 0; z < layers; z++) {
			Group cardLayer = new Group();
			// Odd layers are shifted by half a card, for example layer 1 sits at (scaledWidth/2,
			// scaledHeight/2) relative to layer 0, so its cards straddle the cells beneath.
			if (z % 2 == 1) {
				cardLayer.setPosition(layout.scaledWidth / 2.0f, layout.scaledHeight / 2.0f);
			}
			group.addActor(cardLayer);
		}
	}

	public void setOnCardClick(GameStorage.ValueCallback<CardActor> callback) {
		for (CardActor card : cardMap.values()) {
			// touchDown fires the callback as soon as the press starts; returning true keeps the
			// touch for this listener.
			card.addListener(new ClickListener(){
				@Override
				public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
					callback.onValue(card);
					return true;
				}
			});
		}
	}


	/** 更新被覆盖的card */
	public void refreshCovered(CardActor card) {
		// Each tile the model reports below the removed one is refreshed so its tint follows its
		// new selected state; cardMap must hold an actor for every such tile.
		java.util.List<Tile> tiles = model.getTilesBelow(card.tile);
		for (Tile tile : tiles) {
			CardActor myCard = cardMap.get(tile);
			myCard.refresh();
		}
	}

	/**
	 * Rows are added from the top row (height - 1) down to 0, so cards in lower rows are added
	 * later and drawn over the rows above them.
	 */
	protected void rebuildLayer(int z) {
		Group group = (Group) getChildren().get(z);
		group.clearChildren();
		for (int row = model.level.height - 1; row >= 0; row--) {
			for (int col = 0; col < model.level.width; col++) {
				var tile = model.getTile(z, col, row);
				if ( tile != null){
					CardActor myCard = cardMap.get(tile);
					myCard.refresh();
					group.addActor(myCard);
				}
			}
		}
	}

	protected void rebuildAllLayers(){
		for (int layer = 0; layer < model.layers.size(); layer++) {
			rebuildLayer(layer);
		}
	}

	protected void runDelayed(Runnable runnable, float delay) {
		addAction(sequence(delay(delay),
				run(runnable)));
	}


	/**
	 * Refused while the tray is full or when the tile is already off the board. The
	 * tile leaves the model before the scene takes it, then tiles below are refreshed so their
	 * tint updates.
	 */
	public boolean selectCard(CardActor card) {
		if (scene.state.isFull())
			return false;

		if (!model.containsTile(card.tile)) {
			return false;
		}
		SoundManager.playSound("select");
		model.removeTile(card.tile);
		scene.addTile(card);
		refreshCovered(card);
		return true;
	}

	public void trySelect(CardActor card){
		// Tiles not flagged selected are ignored; the vibration runs whether or not selectCard
		// accepts the card.
		if (!card.tile.selected)
			return;
		selectCard(card);
		SoundManager.vibrate();
	}

	protected void createCards(Layer layerModel) {
			// Each card is placed at the layout position of its tile, aligned bottom-left inside
			// the layer group; rebuildLayer then adds this layer's cards to that group.
			for (int col = 0; col < model.level.width; col++) {
				for (int row = 0; row< model.level.height; row++) {
					Tile tile = layerModel.getTileAt(col, row);
					if (tile != null){
						var vector = layout.getPosition(tile.x,tile.y);
						CardActor card = new CardActor(layout, vector.x, vector.y, Align.bottomLeft, tile);
						cardMap.put(card.tile, card);
					}
				}
			}
		rebuildLayer(layerModel.layerIndex);
	}

	/**
	 * Returns null for a tile that had no card when the board was built.
	 */
	public CardActor cardFor(Tile tile) {
		return cardMap.get(tile);
	}
}
