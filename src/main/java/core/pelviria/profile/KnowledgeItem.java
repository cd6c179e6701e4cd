/*
 * Serializable record of one chart slice: a label, a double percentage and an integer point value.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * One item of a knowledge chart: label, share in percent and points.
 */
public class KnowledgeItem implements Serializable {

    private String label;
    /**
     * A double, so fractional shares such as 12.5 keep their decimals.
     */
    private double percentage;
    private int value;

    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public double getPercentage() { return percentage; }
    public void setPercentage(double percentage) { this.percentage = percentage; }
    public int getValue() { return value; }
    public void setValue(int value) { this.value = value; }
}
