/*
 * Groups a curriculum's sections with its language flags and group progress as one Serializable
 * value; the fragment logs it through toString and sorts and displays the list from getSections.
 */
package core.pelviria.dashboard.employees.curricula_steps;

import java.io.Serializable;
import java.util.List;

public class CurriculaAllSectionsResponse implements Serializable {
    private List<CurriculumSection> sectionList;
    private boolean isMultiLanguage;
    private boolean language;
    private int groupProgress;

    public CurriculaAllSectionsResponse(List<CurriculumSection> sections, boolean isMultiLanguage, boolean language, int groupProgress) {
        this.sectionList = sections;
        this.isMultiLanguage = isMultiLanguage;
        this.language = language;
        this.groupProgress = groupProgress;
    }

    /**
     * Inserts before the current last element, so that element stays last. Example: [A, B, C] plus
     * X gives [A, B, X, C]. A null or empty list silently drops the section, and the list must be
     * mutable.
     */
    public void addSection(CurriculumSection section) {
        if ((sectionList != null) && !sectionList.isEmpty())  {
            sectionList.add(sectionList.size()-1, section);
        }
    }
    public List<CurriculumSection> getSections() {
        return sectionList;
    }

    @Override
    public String toString() {
        return "Response_CurriculaAllSections{" +
                "sectionList=" + sectionList +
                ", isMultiLanguage=" + isMultiLanguage +
                ", language=" + language +
                ", groupProgress=" + groupProgress +
                '}';
    }
}
