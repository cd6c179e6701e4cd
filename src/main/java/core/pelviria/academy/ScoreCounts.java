/*
 * Reads three integer counts, manual, automated and average, from a JSON object into a
 * serializable holder. A missing or non-numeric key gives zero, because optInt falls back to 0.
 */
package core.pelviria.academy;

import java.io.Serializable;

import org.json.JSONObject;

public class ScoreCounts implements Serializable {
    private int manual;
    private int automated;
    private int average;

    public static ScoreCounts fromJson(JSONObject jsonObject) {
        ScoreCounts counts = new ScoreCounts();

        counts.manual = jsonObject.optInt("manual");
        counts.automated = jsonObject.optInt("automated");
        counts.average = jsonObject.optInt("average");

        return counts;
    }

    public int getAutomated() {
        return automated;
    }

    public int getAverage() {
        return average;
    }

    public int getManual() {
        return manual;
    }
}
