/*
 * Holds one page of curricula plus a more flag that says whether another page exists, built by
 * parse from a response whose data object must hold a boolean more; the list itself comes from
 * Curriculum.parseList on the same text.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import core.pelviria.utils.PelviriaUtils;

import java.util.List;

import org.json.JSONObject;

public class CurriculumPage {
    private List<Curriculum> curricula;
    private boolean more;

    /**
     * Parses the json response into a page of curricula, or returns null on failure.
     */
    public static CurriculumPage parse(String response) {
        CurriculumPage page = new CurriculumPage();
        try {
            // getJSONObject and getBoolean throw when data or more is missing or of the wrong
            // type, so either case returns null rather than a page with more defaulted to false.
            JSONObject data = new JSONObject(response).getJSONObject("data");
            page.setCurricula(Curriculum.parseList(response));
            page.setMore(data.getBoolean("more"));
        } catch (Exception ex) {
            PelviriaUtils.logException(ex);
            page = null;
        }
        return page;
    }

    public List<Curriculum> getCurricula() {
        return curricula;
    }

    public void setCurricula(List<Curriculum> curricula) {
        this.curricula = curricula;
    }

    public boolean isMore() {
        return more;
    }

    public void setMore(boolean more) {
        this.more = more;
    }

}
