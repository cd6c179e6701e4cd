/*
 * Serializable holder for the profile's score, kept as both a number and display text.
 */
package core.pelviria.profile;

import java.io.Serializable;

/**
 * The profile's score, as a number and as its display text.
 */
public class ScoreInfo implements Serializable {

    private int asInt;
    private String asString;

    public int getAsInt() { return asInt; }
    public void setAsInt(int asInt) { this.asInt = asInt; }
    public String getAsString() { return asString; }
    public void setAsString(String asString) { this.asString = asString; }
}
