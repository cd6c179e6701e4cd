/*
 * Parses the server's reply to a favorite toggle into a FavoriteResponse that holds a
 * FavoriteData. LibraryRepository builds it from the JSON body, and LibraryHomeViewModel passes it
 * on to the home fragment, which reloads the page when it arrives.
 */
package core.pelviria.content_library.home;

import org.json.JSONObject;

public class FavoriteResponse {
    private FavoriteData data;

    public FavoriteData getData() {
        return data;
    }

    public void setData(FavoriteData data) {
        this.data = data;
    }

    /**
     * A FavoriteData is always attached, so getData is non-null after parsing. When "data" is
     * absent or is not an object, the flag keeps its false default. Only isFavorite is read from
     * "data".
     */
    public static FavoriteResponse parse(JSONObject obj) {
        FavoriteResponse response = new FavoriteResponse();

        response.setStatus(obj.optInt("status", 0));
        response.setMessage(obj.optString("message", "Something unexpected happened"));

        JSONObject data = obj.optJSONObject("data");
        FavoriteData favoriteData = new FavoriteData();
        response.setData(favoriteData);
        if (data != null) {
            favoriteData.setFavorite(data.optBoolean("isFavorite", false));
        }

        return response;
    }

    public void setStatus(int i) {
    }

    public static class FavoriteData {
        private boolean favorite;
        private long id;

        public long getId() {
            return id;
        }

        public boolean isFavorite() {
            return favorite;
        }

        public void setFavorite(boolean favorite) {
            this.favorite = favorite;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setTimestamp(long timestamp) {
        }

        // The academy the toggle was sent for, copied from the request.
        private long academyId;

        public void setAcademyId(long academyId) {
            this.academyId = academyId;
        }
    }

    public void setMessage(String unexpected_error) {
    }
}
