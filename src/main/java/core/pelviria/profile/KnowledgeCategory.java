/*
 * Pairs a chart type string with its list of KnowledgeItem objects; both are set through setters.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.List;

/**
 * One knowledge chart of the profile: its type and its items.
 */
public class KnowledgeCategory implements Serializable {

    private String type;
    /**
     * Null until setItems is called, so readers must check it.
     */
    private List<KnowledgeItem> items;

    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public List<KnowledgeItem> getItems() { return items; }
    public void setItems(List<KnowledgeItem> items) { this.items = items; }
}
