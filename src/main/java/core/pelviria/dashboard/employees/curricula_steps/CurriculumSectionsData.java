/*
 * Parses a curriculum sections JSON object into the section list, the two language flags and the
 * group progress. Keys that are missing keep their defaults, a missing section list becomes an
 * empty one, and a null input or any parse failure returns null after logging the exception.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CurriculumSectionsData implements Serializable {
    /**
     * Replaced during parse, so a successful parse never leaves this list null.
     */
    private List<CurriculumSection> sections =  new ArrayList();

    //#fields
    private boolean isMultiLanguage;
    private boolean language;
    private int groupProgress;


    public static CurriculumSectionsData parse(final String json) {
        final CurriculumSectionsData response = new CurriculumSectionsData();

        // The object created above is dropped here; callers receive null for null input.
        if (json == null) return null;
        try {
            final JSONObject jObj = new JSONObject(json);

            // The flag is accepted under either spelling of the key, "isMultiLanguage" or
            // "isMultilanguage".
            if (jObj.has("isMultilanguage") || jObj.has("isMultiLanguage")){
                // When both spellings are present, "isMultiLanguage" wins; the other spelling
                // serves only as the fallback. Example: {"isMultilanguage":true} gives
                // optBoolean("isMultiLanguage", true), which is true.
                response.setMultiLanguage(jObj.optBoolean("isMultiLanguage", jObj.optBoolean("isMultilanguage")));

            }
            // A missing "language" leaves it false, and a missing "groupProgress" leaves it 0.
            if (jObj.has("language")){
                response.setLanguage(jObj.optBoolean("language"));

            }
            if (jObj.has("groupProgress")){
                response.setGroupProgress(jObj.optInt("groupProgress"));

            }
            if (jObj.has("sections")) {
                // If "sections" exists but is not an array, optJSONArray returns null and toString
                // throws, so the catch below makes the whole parse return null.
                response.setSections(CurriculumSection.parseList(jObj.optJSONArray("sections").toString()));

            } else {
                // A missing "sections" key yields an empty list, so the sections of a parsed
                // object are never null.
                response.setSections(new ArrayList<CurriculumSection>());
            }


        } catch (Exception e) {
            PelviriaUtils.logException(e);
            return null;
        }
        return response;
    }

    public int getGroupProgress() {
        return groupProgress;
    }

    public List<CurriculumSection> getSections() {
        return sections;
    }

    public boolean isLanguage() {
        return language;
    }

    public boolean isMultiLanguage() {
        return isMultiLanguage;
    }

    //setters
    public void setGroupProgress(int groupProgress) {
        this.groupProgress = groupProgress;
    }

    public void setLanguage(boolean language) {
        this.language = language;
    }

    public void setMultiLanguage(boolean multiLanguage) {
        isMultiLanguage = multiLanguage;
    }

    public void setSections(List<CurriculumSection> sections) {
        this.sections = sections;
    }
}
