/*
 * Draws one board tile as a group holding a single image sized from the layout, and animates it:
 * flying in on a Bezier curve, sliding to the screen centre or back to its cell, and shrinking
 * away with a particle burst. refresh re-reads the tile's texture key, selected flag and alpha, so
 * it must be called after any model change that affects the tile. Movement targets come from
 * layout.getPosition(tile.x, tile.y) in the parent's coordinates.
 */
package app.ui.game;

import GameLogic.Model.Config;

import tools.BezierAction;
import tools.BezierMath;

import game.core.AssetManager;
import game.core.GameStage;
import game.core.ParticleEffectActor;
import game.core.WidgetFactory;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;

import game.stack.BoardLayout;
import game.stack.Tile;

import java.util.ArrayList;
import java.util.List;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.delay;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveToAligned;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

public class CardActor extends Group {
	private Image image;
	public Tile tile;
	private BoardLayout layout;
	public java.util.List<Runnable> pendingActions = new ArrayList<>();
	public Runnable onComplete;

	public CardActor(BoardLayout layout, float x, float y, int align, Tile tile) {
		setSize(layout.scaledWidth, layout.scaledHeight);
		setOrigin(Align.center);
		setPosition(x, y, align);
		// The image is anchored at the actor's top-left and is larger by the layout offsets, so
		// the extra width and height extend to the right and below the actor's bounds.
		image = WidgetFactory.newImage(
				AssetManager.getTextureRegion("" + tile.value),
				0, getHeight(),
				Align.topLeft,
				layout.scaledWidth + layout.scaledOffsetX,
				layout.scaledHeight + layout.scaledOffsetY,
				this);
		this.tile = tile;
		this.layout = layout;
	}

	private void vanish() {
		// The particle burst is placed at the card's centre in parent coordinates; the card then
		// shrinks to scale 0 over 0.2 s before removing itself.
		new ParticleEffectActor(AssetManager.getParticleEffect("effect3"), getX(Align.center), getY(Align.center), getParent()).start(true);
		setOrigin(Align.center);
		addAction(sequence(
				scaleTo(0, 0, 0.2f),
				run(()->removeSelf())
		));
	}

	private void removeSelf() {
		remove();
	}

	private void snapTo(Vector2 vector) {
		setPosition(vector.x, vector.y);
	}

	public void destroy(){
		// Listeners are cleared right away, so touches during the 0.2 s shrink no longer reach any
		// click handler.
		vanish();
		clearListeners();
	}

	public void moveToCenter(){
		// The stage centre is converted into parent space because moveToAligned works in the
		// parent's coordinates; the card must have a parent.
		Vector2 vector = new Vector2(GameStage.intWidth / 2, GameStage.intHeight / 2);
		vector = getParent().stageToLocalCoordinates(vector);
		addAction(moveToAligned(
						vector.x, vector.y, Align.center, 0.2f,
						Interpolation.swingIn
				));
	}
	public void moveToBoardPosition() {
		Vector2 vector = layout.getPosition(tile.x, tile.y);
		addAction(moveTo(vector.x, vector.y, 0.2f, Interpolation.swingOut));
	}

	public void flyIn(float startDelay){
		Vector2 startPosition = new Vector2(getX(), getY());
		Vector2 endPosition = layout.getPosition(tile.x, tile.y);

		// Cards starting right of the screen centre get side 0 and all others side 1, the value
		// passed to BezierMath.controlPoint with factor 0.4.
		int side = startPosition.x > (GameStage.intWidth / 2)? 0 : 1;
		Vector2 controlPoint = BezierMath.controlPoint(side, startPosition, endPosition, 0.4f);

		// After the start delay the card follows the curve for 0.3 s, is set exactly on its cell,
		// then rotates back to 0 over 0.1 s.
		addAction(sequence(
				delay(startDelay),
				BezierAction.create(endPosition.x, endPosition.y, controlPoint.x, controlPoint.y, 0.3f, Interpolation.linear),
				run(() -> snapTo(endPosition)),
				rotateTo(0, 0.1f)
		));
	}

	public void refresh(){
		TextureRegion region = Config.blockSet.region("" + tile.value);
		image.setDrawable(new TextureRegionDrawable(region));

		float alpha = tile.alpha;
		// Selected tiles show in full white; others are greyed by alpha, for example alpha 0.6
		// gives colour (0.6, 0.6, 0.6, 1), so they stay fully opaque.
		if (tile.selected) {
			setTint(Color.WHITE);
		} else {
			setTint(new Color(alpha, alpha, alpha,1));
		}
	}

	public void setTint(Color color){
		image.setColor(color);
	}
}
