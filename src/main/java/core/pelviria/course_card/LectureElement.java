/*
 * Turns one lecture step from JSON into a serializable object of flags, ids, texts and media
 * links. These objects are collected by course content and passed between dialogs as arguments.
 * parse fills every field through its setter from a single object, URL-decodes the title and
 * description, and starts each element as not completed. Only some fields have getters; toString
 * prints the rest.
 */
package core.pelviria.course_card;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureElement implements Serializable {

    private boolean hasExam;
    private String url;
    private String category;
    private String type;
    private int id;
    private String title;
    private boolean demo;
    private int progress;
    private boolean scormEngine;
    private String thumbnail;
    private String image;
    private boolean mobileCompatible;
    private int time;
    private int orderNumber;
    private boolean visible;
    /**
     * Not read from JSON: parse always sets it to false, and only setCompleted changes it
     * afterwards.
     */
    private boolean completed ;
    private boolean isFile;
    private boolean disabled;
    private String description;

    /**
     * Returns null for null input, malformed JSON, or a title or description that URLDecoder
     * rejects with an IllegalArgumentException, such as a "%" not followed by two hex digits.
     * Missing keys give 0, false or "", so decoding an absent title yields "".
     */
    public static LectureElement parse(String jsonResponseString) {
        if (jsonResponseString == null) {
            return null;
        }

        LectureElement element = null;

        try {
            element = new LectureElement();
            JSONObject jsonResponseObject = new JSONObject(jsonResponseString);
            element.setHasExam(jsonResponseObject.optBoolean("hasExam"));
            element.setUrl(jsonResponseObject.optString("url"));
            element.setCategory(jsonResponseObject.optString("category"));
            element.setType(jsonResponseObject.optString("type"));
            element.setId(jsonResponseObject.optInt("id"));
            element.setDemo(jsonResponseObject.optBoolean("demo"));
            element.setProgress(jsonResponseObject.optInt("progress"));
            element.setScormEngine(jsonResponseObject.optBoolean("scormEngine"));
            element.setThumbnail(jsonResponseObject.optString("image"));
            element.setImage(jsonResponseObject.optString("image"));
            element.setMobileCompatible(jsonResponseObject.optBoolean("mobileCompatible"));
            element.setTime(jsonResponseObject.optInt("time"));
            element.setOrderNumber(jsonResponseObject.optInt("orderNumber"));
            // The JSON key is "isVisible" while the field is named visible. When the key is
            // missing the value is false, so the lecture reads as hidden.
            element.setVisible(jsonResponseObject.optBoolean("isVisible"));
            element.setFile(jsonResponseObject.optBoolean("isFile"));
            element.setDisabled(jsonResponseObject.optBoolean("disabled"));
            // URLDecoder also turns "+" into a space, so a title "Part+1%3A+Intro" becomes "Part
            // 1: Intro".
            element.setTitle(URLDecoder.decode(jsonResponseObject.optString("title"),"UTF-8"));
            element.setDescription(URLDecoder.decode(jsonResponseObject.optString("description"),"UTF-8"));
            element.setCompleted(false);
        } catch (JSONException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return element;

    }
    public void setScormEngine(boolean scormEngine) {
        this.scormEngine = scormEngine;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVisible(boolean visible){this.visible = visible;}

    public String getCategory(){return category;}

    public String getDescription(){return description;}

    /**
     * Returns a Boolean autoboxed from the primitive field, so it is never null.
     */
    public Boolean getCompleted(){return this.completed;}

    public int getId(){return  id;}

    public String getThumbnail(){return  thumbnail;}

    public String getTitle(){return this.title;}

    public boolean isFile(){return this.isFile;}

    public boolean isVisible(){return this.visible;}

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDemo(boolean demo) {
        this.demo = demo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    /**
     * Takes a Boolean and unboxes it into a primitive field, so passing null throws
     * NullPointerException.
     */
    public void setCompleted(Boolean completed) {
        this.completed = completed;
    }

    public void setHasExam(boolean hasExam) {
        this.hasExam = hasExam;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setMobileCompatible(boolean mobileCompatible) {
        this.mobileCompatible = mobileCompatible;
    }

    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Leaves out description and completed. The labels "isVisible" and "isFile" follow the JSON
     * key names rather than the field names.
     */
    @Override
    public String toString() {
        return "S_Element{" +
                "hasExam=" + hasExam +
                ", url='" + url + '\'' +
                ", category='" + category + '\'' +
                ", type='" + type + '\'' +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", demo=" + demo +
                ", progress=" + progress +
                ", scormEngine=" + scormEngine +
                ", thumbnail='" + thumbnail + '\'' +
                ", image='" + image + '\'' +
                ", mobileCompatible=" + mobileCompatible +
                ", time=" + time +
                ", orderNumber=" + orderNumber +
                ", isVisible=" + visible +
                ", isFile=" + isFile +
                ", disabled=" + disabled +
                '}';
    }
}
