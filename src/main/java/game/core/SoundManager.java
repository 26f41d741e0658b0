/*
 * Holds static music, effect and vibration switches and applies them to playback. The constructor
 * reads the saved "muteM" and "vibrate" values and starts the music at path unless it is muted.
 * Each toggle flips a switch and pushes the new value to every listener registered under a name.
 * Music and vibration toggles also save their value. On WebGL audio goes through H5 by url, and
 * elsewhere it goes through assets loaded by AssetManager.
 */
package game.core;

import GameGDX.H5;

import com.badlogic.gdx.audio.Music;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {

    public static GameStorage.ValueCallback<Integer> vibrationCallback;
    private static boolean musicMuted;
    private static boolean effectsMuted;
    private static boolean vibrationEnabled;

    public static SoundManager instance;

    private static boolean webGl;
    private static String soundPath;
    /**
     * Adding a listener under an existing name replaces the old one. Each add calls every listener
     * in that map with the current value.
     */
    private static Map<String, GameStorage.ValueCallback<Boolean>> effectsMutedListeners = new HashMap<>();
    private static Map<String, GameStorage.ValueCallback<Boolean>> musicMutedListeners = new HashMap<>();
    private static Map<String, GameStorage.ValueCallback<Boolean>> vibrationListeners = new HashMap<>();

    public static void addMusicMutedListener(String name, GameStorage.ValueCallback<Boolean> listener) {
        musicMutedListeners.put(name, listener);
        notifyMusicMutedListeners();
    }

    public static void addEffectsMutedListener(String name, GameStorage.ValueCallback<Boolean> listener) {
        effectsMutedListeners.put(name, listener);
        notifyEffectsMutedListeners();
    }

    public static void addVibrationListener(String name, GameStorage.ValueCallback<Boolean> listener) {
        vibrationListeners.put(name, listener);
        notifyVibrationListeners();
    }

    public static void vibrate() {
        if (!vibrationEnabled) {
            return;
        }
        // Sends 30 here, while toggleVibration sends 100 when it switches vibration on.
        if (vibrationCallback != null)
            vibrationCallback.onValue(30);
    }

    public static void muteMusic() {
        if (instance == null) {
            return;
        }
        // muteMusic and unmuteMusic do nothing while the saved "muteM" is true, and neither saves
        // nor notifies listeners.
        if (GameStorage.getBoolean("muteM", false)) {
            return;
        }
        musicMuted = true;
        updateMusic();
    }

    public static void unmuteMusic() {
        if (instance == null) {
            return;
        }
        if (GameStorage.getBoolean("muteM", false)) {
            return;
        }
        musicMuted = false;
        updateMusic();
    }

    private static void updateMusic() {
        if (soundPath == null) {
            return;
        }
        if (webGl) {
            if (musicMuted) {
                H5.StopSound_H5(soundPath);
            } else {
                H5.PlaySound_H5(soundPath);
            }
        } else {
            // soundPath serves as an asset name here, so it must be registered and loaded. The
            // music loops, and stop followed by play starts it again from the beginning.
            Music m = AssetManager.getMusic(soundPath);
            m.setLooping(true);
            if (musicMuted) {
                m.stop();
            } else {
                m.play();
            }
        }
    }

    public static void playSound(String soundName) {
        // Muting only blocks new sounds, so sounds already playing go on.
        if (effectsMuted) {
            return;
        }
        if (webGl) {
            H5.PlaySound_H5(soundName);
        } else {
            AssetManager.getSound(soundName).play();
        }
    }

    private static void notifyMusicMutedListeners() {
        for (GameStorage.ValueCallback<Boolean> consumer : musicMutedListeners.values()) {
            consumer.onValue(musicMuted);
        }
    }

    private static void notifyEffectsMutedListeners() {
        for (GameStorage.ValueCallback<Boolean> consumer : effectsMutedListeners.values()) {
            consumer.onValue(effectsMuted);
        }
    }

    private static void notifyVibrationListeners() {
        for (GameStorage.ValueCallback<Boolean> consumer : vibrationListeners.values()) {
            consumer.onValue(vibrationEnabled);
        }
    }

    public static void toggleMusicMuted() {
        musicMuted = !musicMuted;
        // Saved before the music is updated, so the next launch starts in the same state.
        GameStorage.saveBoolean("muteM", musicMuted);
        updateMusic();
        notifyMusicMutedListeners();
    }

    public static void toggleEffectsMuted() {
        // Not saved, so effectsMuted starts false on each launch.
        effectsMuted = !effectsMuted;
        notifyEffectsMutedListeners();
    }

    public static void toggleVibration() {
        vibrationEnabled = !vibrationEnabled;
        GameStorage.saveBoolean("vibrate", vibrationEnabled);
        if (vibrationEnabled && vibrationCallback != null) {
            vibrationCallback.onValue(100);
        }
        notifyVibrationListeners();
    }

    public SoundManager(String path) {
        instance = this;
        soundPath = path;
        webGl = GameStorage.isWebGL();
        // Vibration is on by default when no value has been saved.
        musicMuted = GameStorage.getBoolean("muteM", false);
        vibrationEnabled = GameStorage.getBoolean("vibrate", true);
        if (!musicMuted) {
            updateMusic();
        }
    }


}
