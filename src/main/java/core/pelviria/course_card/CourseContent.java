/*
 * Turns a JSON course-content response into a serializable object that holds the ordered lecture
 * steps, an optional visibility block and three integer settings. The static parse builds the
 * whole object in one pass. Each step goes to LectureElement.parse and the visibility block goes
 * to LectureVisibility.parse, each given its sub-object serialized back to a string. Callers get
 * either a filled object or null.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseContent implements Serializable {

    private int downloadDocs;
    private int seek;
    private int sequence;
    /**
     * Starts empty and is filled in place through getSteps() while parsing. getSteps returns this
     * same list, so anything a caller adds to it changes the object.
     */
    private ArrayList<LectureElement> steps = new ArrayList<>();
    private LectureVisibility visibility;

    /**
     * Returns null for null input, malformed JSON, or a response that lacks the "elements" object
     * or its "steps" array. The three integer keys fall back to 0 when absent. Steps whose parse
     * gives null are skipped, so three steps with one failing yield a list of two, in their
     * original order.
     */
    public static CourseContent parse(String jsonResponseString) {
        if (jsonResponseString == null) {
            return null;
        }

        CourseContent content = null;

        try {
            content = new CourseContent();
            JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
            // Visibility is optional: when the key is missing or its parse gives null, the field
            // stays null.
            final JSONObject visibilityObject = jsonResponseObject.optJSONObject("visibility");
            if(visibilityObject != null){
                LectureVisibility visibility = LectureVisibility.parse(visibilityObject.toString());
                if (visibility != null) {
                    content.setVisibility(visibility);
                }
            }
            JSONArray elementsStepsArray = jsonResponseObject
                    .getJSONObject("elements")
                    .getJSONArray("steps");
            for (int i = 0; i < elementsStepsArray.length(); i++) {
                LectureElement element = LectureElement.parse(elementsStepsArray.getJSONObject(i).toString());
                if (element != null) {
                    content.getSteps().add(element);
                }
            }

            content.setDownloadDocs(jsonResponseObject.optInt("downloadDocs"));
            content.setSeek(jsonResponseObject.optInt("seek"));
            content.setSequence(jsonResponseObject.optInt("sequence"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return content;
    }

    public int getDownloadDocs() {
        return downloadDocs;
    }

    public ArrayList<LectureElement> getSteps() {
        return steps;
    }

    public int getSeek() {
        return seek;
    }

    public int getSequence() {
        return sequence;
    }

    public LectureVisibility getVisibility() {return  visibility;}

    public void setDownloadDocs(int downloadDocs) {
        this.downloadDocs = downloadDocs;
    }

    public void setSeek(int seek) {
        this.seek = seek;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public void setVisibility(LectureVisibility visibility) {
        this.visibility = visibility;
    }


}
