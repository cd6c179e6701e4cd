/*
 * Serializable id and name pair for one level choice; a list of them reaches the languages editor
 * as an intent extra.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * One language level: id and name.
 */
public class LanguageLevel implements Serializable {

    private int id;
    private String name;

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
