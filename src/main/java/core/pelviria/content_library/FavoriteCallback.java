/*
 * Receives the FavoriteResponse once a favorite toggle request has finished.
 */
package core.pelviria.content_library;

import core.pelviria.content_library.home.FavoriteResponse;

public interface FavoriteCallback {
    void onFavoriteToggled(FavoriteResponse response);
}
