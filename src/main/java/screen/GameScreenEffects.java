package screen;

import app.screens.GameScreen;
import app.ui.game.CardActor;

import game.core.GameStage;
import game.core.SoundManager;

import java.util.List;

/**
 * Shows cards that were taken off the board vanish where they stood.
 */
public class GameScreenEffects {

    public void animateMatch(List<CardActor> cards) {
        SoundManager.playSound("destroy1");
        for (CardActor card : cards) {
            GameStage.moveActorToGroup(card, GameScreen.backgroundLayer);
            card.destroy();
        }
    }
}
