/*
 * Receives playback events from Service_Player_Audio. Every hook is empty except onUnavailable,
 * which each subclass must supply.
 */
package core.pelviria.players;

/**
 * What the playback service tells the player screen. States: 0 playing, 1 paused, 2 reset,
 * 3 completed, 4 stopped.
 */
public abstract class PlaybackCallback {

    public static final int PLAYING = 0;
    public static final int PAUSED = 1;
    public static final int RESET = 2;
    public static final int COMPLETED = 3;
    public static final int STOPPED = 4;

    /**
     * Turns a state constant into its name; any value outside 0 to 4 gives "N/A".
     */
    public static String stateToString(int state) {
        switch (state) {
            case PLAYING:
                return "PLAYING";
            case PAUSED:
                return "PAUSED";
            case RESET:
                return "RESET";
            case COMPLETED:
                return "COMPLETED";
            case STOPPED:
                return "STOPPED";
            default:
                return "N/A";
        }
    }

    /**
     * Called about once a second while playing, and also after a load, a seek or completion.
     */
    public void onPositionChanged(int currentPositionMs) {
    }

    public void onDurationSet(int durationMs) {
    }

    /** The media could not be loaded. */
    abstract void onUnavailable();

    public void onReset() {
    }

    public void onStateChanged(int state) {
    }
}
