/*
 * Reads the polls list from JSON through the shared CardListSection parsing, which calls parseItem
 * for each entry to build a serializable Poll for the fragment's cards.
 */
package core.pelviria.home_page.polls;

import core.pelviria.home_page.CardListSection;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The academy's open polls on the home page, plus an optional "view more" link.
 */
public class PollsSection extends CardListSection<PollsSection.Poll> {

    public static PollsSection parse(String json) {
        return parse(json, new PollsSection());
    }

    @Override
    protected Poll parseItem(JSONObject item) {
        // Missing keys do not throw: title and image fall back to "" and questions to 0.
        return new Poll(item.optString("title"), item.optString("image"), item.optInt("questions"));
    }

    /**
     * One poll: its title, picture and number of questions.
     */
    public static class Poll implements Serializable {
        final String title;
        final String image;
        final int questions;

        Poll(String title, String image, int questions) {
            this.title = title;
            this.image = image;
            this.questions = questions;
        }
    }
}
