/*
 * Parses the home-page JSON into a status, a message and a HomeBlocksData that holds a list of
 * LibrarySection entries and an optional HomeRestriction. LibraryRepository calls parse on the raw
 * body. LibraryHomeViewModel then reads the status, the sections and whether a restriction is
 * present to choose between an error, the empty state and showing the page.
 */
package core.pelviria.content_library.home;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeBlocksResponse {
    private int status;
    private String message;
    private HomeBlocksData data;

    public HomeBlocksData getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }

    public void setData(HomeBlocksData data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * A missing "status" gives 0 and a missing "message" gives the generic text, so the view
     * model, which accepts only 200, treats a body without "status" as a failure. getData is never
     * null after parsing.
     */
    public static HomeBlocksResponse parse(JSONObject json) {
        HomeBlocksResponse response = new HomeBlocksResponse();
        response.setStatus(json.optInt("status", 0));
        response.setMessage(json.optString("message", "Something unexpected happened"));

        JSONObject dataObj = json.optJSONObject("data");
        HomeBlocksData data = new HomeBlocksData();
        response.setData(data);
        if (dataObj != null) {
            JSONArray sections = dataObj.optJSONArray("sections");
            // Once "data" exists, a missing "sections" array gives null here and the list stays empty.
            // Both "data" and "sections" are checked.
            for (int i = 0; sections != null && i < sections.length(); i++) {
                data.getSections().add(LibrarySection.parse(sections.optJSONObject(i)));
            }

            // The restriction is attached only when a "restrict" object exists and stays null
            // otherwise; the view model counts a null restriction with no sections as empty.
            // Missing inner keys give "" for the strings and false for the flag, following
            // org.json's opt methods.
            JSONObject restrict = dataObj.optJSONObject("restrict");
            if (restrict != null) {
                HomeRestriction restriction = new HomeRestriction();
                restriction.setMessage(restrict.optString("message"));
                restriction.setLink(restrict.optString("link"));
                restriction.setRestrict(restrict.optBoolean("restrict"));
                response.getData().setRestriction(restriction);
            }
        }

        return response;
    }

    public static class HomeRestriction {
        private String link;
        private String message;

        public void setLink(String link) {
            this.link = link;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public void setRestrict(boolean restrict) {
            this.restrict = restrict;
        }

        public boolean isRestrict() {
            return restrict;
        }

        public String getLink() {
            return link;
        }

        public String getMessage() {
            return message;
        }

        private boolean restrict;
    }

    public static class HomeBlocksData {
        /**
         * Starts as an empty list that parse appends to, so getSections is non-null for both
         * parsed and newly built data.
         */
        private List<LibrarySection> sections = new ArrayList<>();
        private HomeRestriction restriction;

        public HomeRestriction getRestriction() {
            return restriction;
        }

        public List<LibrarySection> getSections() {
            return sections;
        }

        public void setRestriction(HomeRestriction restriction) {
            this.restriction = restriction;
        }
    }
}
