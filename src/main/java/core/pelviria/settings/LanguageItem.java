/*
 * Plain holder for one language choice: its title, code and whether it is the selected one.
 */
package core.pelviria.settings;

/**
 * A language the app can switch to; selected marks the one currently chosen.
 */
public class LanguageItem {
    private String title, code;
    /**
     * False by default. LanguageAdapter reads it to set each row's radio mark.
     */
    private boolean selected;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
