/*
 * Holds one subtitle track's language code, language name and source; it has no constructor
 * arguments, so a track is filled in through the setters one field at a time.
 */
package core.pelviria.course_card;

import java.io.Serializable;

/**
 * One subtitle track of a video lecture.
 */
public class Subtitle implements Serializable {

    private String langCode;
    private String language;
    private String src;

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
