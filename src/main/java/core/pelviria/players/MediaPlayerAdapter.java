/*
 * The playback controls that the audio player screen calls on the service; all positions are in
 * milliseconds.
 */
package core.pelviria.players;

/**
 * What the audio player screen asks of the playback service.
 */
public interface MediaPlayerAdapter {

    /** Loads a local path or a URL and moves to positionMs once it is prepared. */
    void loadMedia(String path, int positionMs);

    /** The label and title shown in the playback notification. */
    void setMediaInfo(String label, String title);

    boolean isPlaying();

    void play();

    void pause();

    void seekTo(int positionMs);

    /**
     * After reset, the media must be loaded again before it can play.
     */
    void reset();
}
