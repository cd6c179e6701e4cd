/*
 * Parses vignette JSON into objects that keep a name, an image URL and a nested general block of
 * completed, pass and score. parseList walks data.vignettes.list and runs fromJson on each
 * element, dropping any element that fails. Both fromJson methods read a key only when it is
 * present, so absent keys leave false or null. They return null for null input and for any parsing
 * exception instead of throwing.
 */
package core.pelviria.dashboard.employees.member.vignette;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Vignette {

  private String name, imageUrl;
  private VignetteGeneral general;

  /**
   * Nested result block; completed and pass stay false and score stays null unless the JSON
   * supplies them.
   */
  public static class VignetteGeneral {

    private boolean completed, pass;
    private String score;

    public static VignetteGeneral fromJson(String json) {

      VignetteGeneral general = new VignetteGeneral();
      // A null string yields null rather than an empty block.
      if (json == null) return null;

      try {

        JSONObject object = new JSONObject(json);

        if (object.has("completed")) {
          general.setCompleted(object.optBoolean("completed"));
        }

        if (object.has("pass")) {
          general.setPass(object.optBoolean("pass"));
        }

        if (object.has("score") && object.optString("score") != null) {
          general.setScore(object.optString("score"));
        }

      } catch (Exception e) {
        // Any parsing failure, including malformed JSON, makes the whole block null.
        return null;
      }

      return general;
    }

    public void setCompleted(boolean completed) {
      this.completed = completed;
    }

    public void setPass(boolean pass) {
      this.pass = pass;
    }

    public void setScore(String score) {
      this.score = score;
    }

    public String getScore() {
      return score;
    }

    public boolean isCompleted() {
      return completed;
    }

    public boolean isPass() {
      return pass;
    }
  }

  public static Vignette fromJson(String json) {

    Vignette vignette = new Vignette();
    // Null input gives null, which parseList treats as a skipped element.
    if (json == null) return null;

    try {
      JSONObject object = new JSONObject(json);

      if (object.has("id") && object.optString("id") != null) {
        vignette.setId(object.optString("id"));
      }

      if (object.has("archived")) {
        vignette.setArchived(object.optBoolean("archived"));
      }

      if (object.has("name") && object.optString("name") != null) {
        vignette.setName(object.optString("name"));
      }

      if (object.has("image") && object.optString("image") != null) {
        vignette.setImageUrl(object.optString("image"));
      }

      if (object.has("course_title") && object.optString("course_title") != null) {
        vignette.setCourseTitle(object.optString("course_title"));
      }

      if (object.has("showScore")) {
        vignette.setShowScore(object.optBoolean("showScore"));
      }

      if (object.has("details") && object.optString("details") != null) {
        vignette.setDetails(object.optString("details"));
      }

      if (object.has("general")) {
        // getJSONObject throws when "general" is not an object, for example a string. The catch
        // below then turns the whole vignette into null, not just the general block.
        vignette.setGeneral(VignetteGeneral.fromJson(object.getJSONObject("general").toString()));
      }

    } catch (Exception e) {
      return null;
    }

    return vignette;
  }

  /**
   * Returns an empty list, never null, when the response lacks data, vignettes or list, or when
   * the response itself is malformed JSON.
   */
  public static List<Vignette> parseList(String response) {
    List<Vignette> vignettes = new ArrayList<>();

    try {

      // A missing "data" object leaves vignettesJSONObject null, so an empty list is returned.
      JSONObject dataJSONObject = new JSONObject(response).optJSONObject("data");
      JSONObject vignettesJSONObject = dataJSONObject != null ? dataJSONObject.optJSONObject("vignettes") : null;

      if (vignettesJSONObject != null) {

        JSONArray vignettesListJSONArray = vignettesJSONObject.optJSONArray("list");

        if (vignettesListJSONArray != null) {

          // Elements that fail fromJson are dropped, so the result can be shorter than the array.
          // For example, three elements with one whose "general" is a string give two vignettes.
          for (int i = 0; i < vignettesListJSONArray.length(); i++) {

            Vignette vignette = Vignette.fromJson(vignettesListJSONArray.get(i).toString());
            if (vignette != null) vignettes.add(vignette);
          }
        }
      }
    } catch (JSONException e) {
      // A malformed response yields a fresh empty list and drops any vignettes already collected.
      return new ArrayList<>();
    }

    return vignettes;
  }

  public String getName() {
    return name;
  }

  public String getImageUrl() {
    return imageUrl;
  }

  public VignetteGeneral getGeneral() {
    return general;
  }


  public void setName(String name) {
    this.name = name;
  }

  public void setImageUrl(String imageUrl) {
    this.imageUrl = imageUrl;
  }

  public void setId(String id) {
  }

  public void setArchived(boolean archived) {
  }

  public void setCourseTitle(String course_title) {
  }

  public void setShowScore(boolean showScore) {
  }

  public void setDetails(String details) {
  }

  public void setGeneral(Vignette.VignetteGeneral general) {
    this.general = general;
  }
}
