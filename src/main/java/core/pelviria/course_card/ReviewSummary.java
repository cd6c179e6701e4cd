/*
 * Parses a rating summary response into a serializable object. fromJson turns each "allReviews"
 * entry into a ReviewItem, reads the caller's own rating from "myRating", and copies the average
 * and the counts. A malformed JSON string makes it print the stack trace and return null. The
 * constructor creates the reviews list, so getReviews never returns null and fromJson appends
 * straight into it.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewSummary implements Serializable{

    // rating, ratingAVG, ratingCount, reviewCount, allReviews

    private int userRating;
    /**
     * Read from "ratingAVG"; optDouble leaves NaN here when the key is missing.
     */
    private double ratingAvg;
    private int ratingCount;
    private int reviewCount;
    private ArrayList<ReviewItem> reviews;
    private boolean hasReviewed;

    public static ReviewSummary fromJson(String json) {
        try{

            ReviewSummary reviewSummary = new ReviewSummary();

            JSONObject jsonObject = new JSONObject(json);
            // A missing "allReviews" array leaves the list empty instead of failing the parse.
            JSONArray reviewsArray = jsonObject.optJSONArray("allReviews");

            if(reviewsArray != null){
                for (int i = 0; i < reviewsArray.length(); i++){
                    // Each element is read as a string and parsed again by ReviewItem.fromJson; a
                    // JSONException raised while reading any element ends the whole parse with
                    // null.
                    ReviewItem reviewItem = ReviewItem.fromJson(reviewsArray.getString(i));
                    reviewSummary.getReviews().add(reviewItem);
                }
            }

            JSONObject myRatingObject = jsonObject.optJSONObject("myRating");

            // Without a "myRating" object, hasReviewed stays false and userRating stays 0. With
            // one, a missing "hasReviewed" key counts as true.
            if(myRatingObject != null){
                reviewSummary.setHasReviewed(myRatingObject.optBoolean("hasReviewed", true));
                reviewSummary.setUserRating(myRatingObject.optInt("rating"));
            }

            reviewSummary.setRatingAvg(jsonObject.optDouble("ratingAVG"));
            // optInt yields 0 for a missing count.
            reviewSummary.setReviewCount(jsonObject.optInt("reviewCount"));
            reviewSummary.setRatingCount(jsonObject.optInt("ratingCount"));

            return reviewSummary;

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public ArrayList<ReviewItem> getReviews() {
        return reviews;
    }

    public int getUserRating() {
        return userRating;
    }

    public double getRatingAvg() {
        return ratingAvg;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public int getReviewCount() {
        return reviewCount;
    }

    public boolean getHasReviewed() {
        return hasReviewed;
    }

    public void setHasReviewed(boolean hasReviewed) {
        this.hasReviewed = hasReviewed;
    }

    public void setUserRating(int userRating) {
        this.userRating = userRating;
    }

    public void setRatingAvg(double ratingAvg) {
        this.ratingAvg = ratingAvg;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public void setReviewCount(int reviewCount) {
        this.reviewCount = reviewCount;
    }

    public ReviewSummary() {
        this.reviews = new ArrayList<>();
    }

}
