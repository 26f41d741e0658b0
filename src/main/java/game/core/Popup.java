package game.core;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple popup: full-screen dimming backdrop and a content group, fading in
 * when shown and back out (then detached) when hidden. {@link #hideCurrent()}
 * calls {@link #onClose()} on the topmost open popup.
 */
public class Popup extends Group {
	protected Image shade;
	protected Group content;
	protected Action fadeAction;

	protected Runnable onHidden;
	protected Runnable onShown;

	/**
	 * Shared stack of open popups: show pushes, hide removes, and the last entry is the current
	 * popup.
	 */
	public static List<Popup> openPopups = new ArrayList<Popup>();

	public Popup() {
		initView();
		initContent(GameStage.intWidth, GameStage.intHeight);
	}

	/**
	 * Does nothing when no popup is open; otherwise it only calls onClose, which is empty here, so
	 * each subclass decides what closing means.
	 */
	public static void hideCurrent() {
		Popup c = current();
		if (c == null) return;
		c.onClose();
	}

	public static Popup current() {
		if (openPopups.size() <= 0) {
			return null;
		}
		return openPopups.get(openPopups.size() - 1);
	}

	private void initContent(float width, float height) {
		content = new Group();

		layoutContent(width, height);

		addActor(content);
	}

	private void initView() {
		shade = WidgetFactory.newColorImage(new Color(0f, 0f, 0f, 0.5f), 0f, 0f, Align.bottomLeft,
				GameStage.intWidth, GameStage.intHeight, this);
		// Detaching runs only after the fade-out action, so removing earlier would cut the fade
		// short.
		onHidden = () -> finishHide();
		onShown = () -> {};
		setVisible(false);
		GameStage.uiLayer.addActor(this);
	}

	private void finishHide() {
		setVisible(false);
		remove();
	}

	public void hide() {
		prepareFadeOut();
		// Input is disabled first so clicks during the fade-out cannot reach the popup.
		setTouchable(Touchable.disabled);
		// Clearing cancels a running fade-in so the two fades never run together.
		content.clearActions();
		content.addAction(Actions.sequence(fadeAction, Actions.run(onHidden)));
		// So we can default back to last open popup.
		openPopups.remove(this);
	}

	public boolean isTop() {
		return equals(current());
	}

	public void onClose() {
	}

	protected void prepareFadeOut() {
		fadeAction = Actions.fadeOut(0.4f, Interpolation.fade);
	}

	protected void prepareFadeIn() {
		// Starting from alpha 0 makes the fade-in visible even after an interrupted fade-out.
		content.setColor(1f, 1f, 1f, 0f);
		fadeAction = Actions.fadeIn(0.4f, Interpolation.fade);
	}

	public Action runAfter(Runnable action, float delay) {
		SequenceAction sa = Actions.sequence(Actions.delay(delay), Actions.run(action));
		addAction(sa);
		return sa;
	}

	protected void layoutContent(float width, float height) {
		content.setSize(width, height);
		// Scaling and rotation pivot on the content's centre.
		content.setOrigin(Align.center);
		content.setPosition(GameStage.intWidth / 2, GameStage.intHeight / 2, Align.center);
	}

	public void show() {
		// A popup hidden before was detached by finishHide, so it goes back on the UI layer.
		if (getParent() == null) GameStage.uiLayer.addActor(this);
		openPopups.add(this);
		prepareFadeIn();
		setTouchable(Touchable.enabled);
		setVisible(true);
		content.clearActions();
		content.addAction(Actions.sequence(fadeAction, Actions.run(onShown)));
	}
}
