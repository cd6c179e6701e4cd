/*
 * Turns a JSON response into Member rows for the member-selection screens: parseList walks the
 * "members" array and reads, for each entry, an id, rank, score, average score, photo, a display
 * name and an optional chart series. Members are Serializable, so lists of them can be put into a
 * Bundle, as the selection fragments do.
 */
package core.pelviria.skillsAndJobsPerformance.selectMember;

import core.pelviria.skillsUserPerformance.ChartSeries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Member implements Serializable {


    public final long memberId;
    public final String name;
    public final String photoUrl;
    public final int rank;
    private final int score;
    private final double avgScore;
    public final ChartSeries chartSeries;


    public Member(long id, String name, String photo, int rank, int score, double avgScore, ChartSeries chartSeries) {
        this.memberId = id;
        this.name = name;
        this.photoUrl = photo;
        this.rank = rank;
        this.score = score;
        this.avgScore = avgScore;
        this.chartSeries = chartSeries;
    }


    /**
     * Rank arrives as a string and falls back to 0 when it is absent or not a number. Score and
     * avgScore default to -1 when absent. A JSONException while reading the chart leaves the
     * series null instead of dropping the member.
     */
    public static ArrayList<Member> parseList(JSONObject response) {
        JSONArray list = response.optJSONArray("members");
        ArrayList<Member> members = new ArrayList<>();
        JSONObject mR;

        int rank;

        for (int i = 0, size = list.length(); i < size; i++) {
            mR = list.optJSONObject(i);

            rank = 0;
            try {
                rank = Integer.valueOf(mR.optString("rank", "0"));
            } catch (Throwable e) {

            }
            int score = mR.optInt("score", -1);
            double avgScore = mR.optDouble("avgScore", -1);
            ChartSeries series = null;
            try {
                series = parseChartSeries(mR);
            } catch (JSONException e) {

            }

            // A newline always separates the surname. A middle name is added after the first name
            // only if the key exists and its text is not the literal "null": name A, middlename B
            // and surname C give "A B\nC".
            String name = mR.has("middlename") && mR.optString("middlename") != null && !mR.optString("middlename").equals("null") ? (mR.optString("name", "") + " " + mR.optString("middlename") + "\n" + mR.optString("surname", "")) : mR.optString("name", "") + "\n" + mR.optString("surname", "");

            members.add(new Member(mR.optLong("id", 0), name, mR.optString("photo", ""), rank, score, avgScore,series));
        }

        return members;
    }

    /**
     * Needs a "chartSeries" object with "name" and "data". It reads "categories" from the member
     * object itself, not from chartSeries. Any missing key throws JSONException to parseList.
     */
    private static ChartSeries parseChartSeries(JSONObject response) throws JSONException {
        JSONObject jsonObject = response.getJSONObject("chartSeries");

        String name = jsonObject.getString("name");


        List<String> categories = new ArrayList<>();
        List<Double> data = new ArrayList<>();

        JSONArray dataJsonArray = jsonObject.getJSONArray("data");
        for (int j = 0; j < dataJsonArray.length(); j++) {
            data.add(dataJsonArray.getDouble(j));
        }

        JSONArray categoryArray = response.getJSONArray("categories");
        for (int j = 0; j < categoryArray.length(); j++) {
            categories.add(categoryArray.getString(j));
        }

        return new ChartSeries(name, data, categories);
    }


    public double getAvgScore() {
        return avgScore;
    }


    public int getScore() {
        return score;
    }
}
