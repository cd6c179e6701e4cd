/*
 * Builds serializable supplemental material records from JSON, singly through fromJson or per
 * array through listFromJson. The isLecture flag picks which nested object supplies the display
 * name: "lecture" fills lectureName, and otherwise "course" fills courseName. In a parsed record
 * the other name stays null. The getters expose title, description, url, download, thumb and the
 * two names.
 */
package core.pelviria.supplemental_materials;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SupplementalMaterial implements Serializable {
    private String title;
    private String description;
    private String url;
    private String download;
    private String thumb;
    private String courseName;
    private String lectureName;

    public String getCourseName() {
        return courseName;
    }

    public String getDescription() {
        return description;
    }

    public String getDownload() {
        return download;
    }

    public String getLectureName() {
        return lectureName;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setCourseId(String courseId) {
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseUrl(String courseUrl) {
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setLectureId(String lectureId) {
    }

    public void setLectureName(String lectureName) {
        this.lectureName = lectureName;
    }

    public void setLectureUrl(String lectureUrl) {
    }

    public void setProvider(String provider) {
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Top-level keys that are missing become empty strings. The nested object is read only when
     * its key exists, so with isLecture true and only a "course" object present, both names stay
     * null. A nested key holding something other than an object makes getJSONObject throw; the
     * exception is logged and null is returned instead of a partly filled record.
     */
    public static SupplementalMaterial fromJson(JSONObject jsonObject, boolean isLecture) {
        SupplementalMaterial material = new SupplementalMaterial();

        try {
            material.setTitle(jsonObject.optString("title", ""));
            material.setDescription(jsonObject.optString("description", ""));
            material.setDownload(jsonObject.optString("download", ""));
            material.setProvider(jsonObject.optString("provider", ""));
            material.setThumb(jsonObject.optString("thumb", ""));
            material.setType(jsonObject.optString("type", ""));
            material.setUrl(jsonObject.optString("url", ""));

            if (isLecture) {
                if (jsonObject.has("lecture")) {
                    material.setLectureId(jsonObject.getJSONObject("lecture").optString("id", ""));
                    material.setLectureName(jsonObject.getJSONObject("lecture").optString("name", ""));
                    material.setLectureUrl(jsonObject.getJSONObject("lecture").optString("url", ""));
                }
            } else {
                if (jsonObject.has("course")) {
                    material.setCourseId(jsonObject.getJSONObject("course").optString("id", ""));
                    material.setCourseName(jsonObject.getJSONObject("course").optString("name", ""));
                    material.setCourseUrl(jsonObject.getJSONObject("course").optString("url", ""));
                }
            }

            return material;
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    /**
     * A null array yields an empty list. Each element goes through fromJson with the same
     * isLecture flag. An element that is not a JSON object aborts the whole parse and returns
     * null, and a null returned by fromJson is added to the list as it is.
     */
    public static ArrayList<SupplementalMaterial> listFromJson(JSONArray jsonArray, boolean isLecture) {
        ArrayList<SupplementalMaterial> supplementalMaterials = new ArrayList<>();

        if (jsonArray != null) {
            try {
                for (int i = 0; i < jsonArray.length(); i++) {
                    supplementalMaterials.add(fromJson(jsonArray.getJSONObject(i), isLecture));
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        return supplementalMaterials;
    }
}
