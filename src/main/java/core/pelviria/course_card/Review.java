/*
 * Builds a serializable review record from a JSON object. fromJson fills the text, image and user
 * name through the setters; if anything throws, it logs the exception and returns null.
 */
package core.pelviria.course_card;

import java.io.Serializable;

import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class Review implements Serializable {

    private String text;
    private String image;
    private String userName;

    public static Review fromJson(JSONObject jsonObject){
        try {
            Review review = new Review();

            // optString gives an empty string rather than null for an absent key, so a partial
            // object still produces a Review.
            review.setText(jsonObject.optString("text"));
            review.setImage(jsonObject.optString("image"));
            review.setUserName(jsonObject.optString("userName"));

            return review;


        } catch (Exception e){

            PelviriaUtils.logException(e);

        }
        return null;
    }

    public String getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public String getUserName() {
        return userName;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
