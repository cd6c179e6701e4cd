/*
 * A language choice built from JSON and Serializable, holding only an id and a name.
 */
package core.pelviria.login;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Language implements Serializable {
    private int id;
    private String name;

    private static Language fromJson(JSONObject json) {
        Language language = new Language();

        // optInt and optString never throw: a missing id becomes 0 and a missing name an empty
        // string.
        language.setId(json.optInt("id"));
        language.setName(json.optString("name"));
        language.setAbbreviation(json.optString("abbr"));
        language.setFlagUrl(json.optString("flag"));

        return language;
    }

    static ArrayList<Language> parseList(JSONArray json) {
        final ArrayList<Language> list = new ArrayList<>();

        // A non-object element stops the loop, and the languages parsed before it are returned.
        try {
            for (int i = 0; i < json.length(); i++) {
                list.add(fromJson(json.getJSONObject(i)));
            }
        } catch (JSONException e) {
            return list;
        }

        return list;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAbbreviation(String abbreviation) {

    }

    public void setFlagUrl(String flagUrl) {

    }
}
