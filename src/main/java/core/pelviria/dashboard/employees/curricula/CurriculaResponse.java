/*
 * Holds one page of curricula, the total counter and a flag for whether more pages exist, all
 * built from the server's JSON by fromJson. Keys missing from the reply leave the defaults of
 * zero, false and an empty list.
 */
package core.pelviria.dashboard.employees.curricula;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CurriculaResponse {

    private int counter;
    private boolean loadMore;

    private List<Curriculum> curricula = new ArrayList<>();

    public int getCounter() {
        return counter;
    }

    public List<Curriculum> getCurricula() {
        return curricula;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setCurricula(List<Curriculum> curricula) {
        this.curricula = curricula;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    /**
     * Returns null only for null input or for text that is not a JSON object. A "curricula" value
     * that is not an array gives an empty list through listFromJson instead of a failure.
     */
    public static CurriculaResponse fromJson(String json) {
        CurriculaResponse result = new CurriculaResponse();
        if (json == null) {
            return null;
        }
        try {

            JSONObject jObject = new JSONObject(json);

            if (jObject.has("counter")) {
                result.setCounter(jObject.optInt("counter"));
            }
            if (jObject.has("loadMore")) {
                result.setLoadMore(jObject.optBoolean("loadMore"));
            }
            if (jObject.has("curricula")) {
                // The value is turned back into text with toString and parsed again by
                // Curriculum.listFromJson, which drops entries it cannot read.
                result.setCurricula(Curriculum.listFromJson(jObject.get("curricula").toString()));
            }

            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
