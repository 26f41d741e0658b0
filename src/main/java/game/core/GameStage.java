/*
 * Builds the scene2d stage that the game draws into and publishes its layers and size figures as
 * statics. The constructor records the design size, stacks four layer groups on an ExtendViewport,
 * routes input to the stage and derives scale factors from the viewport. act, draw and resize pass
 * straight through to the stage.
 */
package game.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.badlogic.gdx.utils.viewport.Viewport;

public class GameStage {

    public static float viewportWidth, viewportHeight;
    public static float scaleX, scaleY, uniformScale;
    public static int intWidth, intHeight;
    public static GameStage instance;

    private Stage stage;
    /** The one white texture behind every colour image of this stage, made on first use. */
    Texture whiteTexture;

    public static Group backgroundLayer, uiLayer, overlayLayer, gameLayer;

    public GameStage(float width, float height) {
        instance = this;
        viewportWidth = width;
        viewportHeight = height;
        initStage();
        computeScale();
    }

    private void initStage() {
        backgroundLayer = new Group();
        gameLayer = new Group();
        // gameLayer starts with two empty child groups, so its children at index 0 and 1 are those
        // groups.
        gameLayer.addActor(new Group());
        gameLayer.addActor(new Group());
        uiLayer = new Group();
        overlayLayer = new Group();
        Viewport viewport = new ExtendViewport(viewportWidth, viewportHeight);
        stage = new Stage(viewport);

        // Actors added later draw on top, so backgroundLayer draws first and overlayLayer last.
        stage.addActor(backgroundLayer);
        stage.addActor(gameLayer);
        stage.addActor(uiLayer);
        stage.addActor(overlayLayer);

        Gdx.input.setInputProcessor(stage);
        // Catching the back key stops the platform from handling BACK itself, so the listener
        // below can close the popup.
        Gdx.input.setCatchBackKey(true);

        stage.addListener(new InputListener() {
            @Override
            public boolean keyDown(InputEvent event, int keycode) {
                if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
                    // escape or back closes the current popup
                    Popup.hideCurrent();

                }
                // The superclass returns false, which leaves the event unhandled for other
                // listeners.
                return super.keyDown(event, keycode);
            }
        });
    }

    private void computeScale() {
        Viewport viewport = stage.getViewport();
        // The world size is cut to whole units before the ratio is taken. For example, a world
        // width of 960.4 against a design width of 720 gives 960/720 ≈ 1.333. uniformScale is the
        // larger axis factor, and resize does not recompute these values.
        intWidth = (int) viewport.getWorldWidth();
        intHeight = (int) viewport.getWorldHeight();
        scaleX = intWidth / viewportWidth;
        scaleY = intHeight / viewportHeight;
        uniformScale = Math.max(scaleX, scaleY);
    }

    public void act() {
        stage.act(Gdx.graphics.getDeltaTime());
    }

    public void draw() {
        stage.draw();
    }

    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
    }

    public static void moveActorToGroup(Actor actor, Group group) {
        // The actor's origin goes from stage coordinates into the target group's space, so it
        // stays at the same stage position after addActor moves it to the new parent.
        Vector2 worldPos = actor.localToStageCoordinates(new Vector2(0, 0));
        Vector2 localPosInNewParent = group.stageToLocalCoordinates(worldPos);
        actor.setPosition(localPosInNewParent.x, localPosInNewParent.y);
        group.addActor(actor);
    }
}
