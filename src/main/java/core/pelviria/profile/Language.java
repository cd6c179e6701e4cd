/*
 * Serializable bean for one language entry: its name, numeric id, code, flag image URL, a count,
 * and selected and hidden flags. Because it is Serializable, lists of it can go into a Bundle, as
 * LanguagesBadgeDialog does with putSerializable.
 */
package core.pelviria.profile;

import java.io.Serializable;

@SuppressWarnings("unused")
public class Language implements Serializable {

    private String name;
    private int id;
    private String flagUrl;

    private String code;
    private int count;

    private boolean selected;
    private boolean hidden;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public String getFlagUrl() {
        return flagUrl;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean getSelected() {
        return selected;
    }

    /**
     * Accepts a placeholder value but stores nothing, so calling it has no effect on this object.
     */
    public void setPlaceholder(String placeholder){}

    public void setCode(String code) {
        this.code = code;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlagUrl(String flagUrl) {
        this.flagUrl = flagUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean getHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }
}
