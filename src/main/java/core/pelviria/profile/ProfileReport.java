/*
 * Parses a report JSON object into a request count, a list of requirements read from "rules", and
 * a list of profile types. ProfileReport.fromJson reads the top-level keys and hands each array
 * element to Requirement.fromJson or ProfileType.fromJson, appending results in array order to
 * lists created with the report. ProfileEvent parses its own object the same way but is not
 * collected by ProfileReport.fromJson. Every value is read with opt readers, so missing keys fall
 * back to defaults instead of throwing.
 */
package core.pelviria.profile;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileReport implements Serializable {


    private int requestsCount;
    /**
     * Both lists exist from construction, so getRules and getTypes never return null; fromJson
     * fills them through those getters, which hand out the live lists.
     */
    private List<Requirement> rules = new ArrayList<>();
    private List<ProfileType> types = new ArrayList<>();


    /**
     * Each nested object (above, category, job, period, completion) is optional, and when one is
     * absent its name fields stay null.
     */
    public static class Requirement implements Serializable{

        private String credits;
        private String  aboveName;
        private String  jobName;
        private String  categoryName;
        private String periodName;
        private String cycle;
        private String completionValue;


        /**
         * For {"credits":"10","job":{"name":"J"}} the result has credits "10" and job name "J",
         * while above, category, period, cycle and completion stay null; a missing "credits" key
         * gives "".
         */
        public static Requirement fromJson(JSONObject requirementJson){
            Requirement  requirement = new Requirement();

            // The id setters store nothing, so only credits, names, cycle and completion value
            // survive parsing.
            requirement.setId(requirementJson.optInt("id",0));
            requirement.setCredits(requirementJson.optString("credits"));

            JSONObject  aboveJo = requirementJson.optJSONObject("above");
            if(aboveJo != null){
                requirement.setAboveId(aboveJo.optInt("id",0));
                requirement.setAboveName(aboveJo.optString("name",""));
            }

            JSONObject categoryJo = requirementJson.optJSONObject("category");
            if(categoryJo != null){
                requirement.setCategoryId(categoryJo.optInt("id",0));
                requirement.setCategoryName(categoryJo.optString("name",""));
            }

            JSONObject jobJo = requirementJson.optJSONObject("job");
            if(jobJo != null){
                requirement.setJobId(jobJo.optInt("id",0));
                requirement.setJobName(jobJo.optString("name",""));
            }

            JSONObject periodJo = requirementJson.optJSONObject("period");
            if(periodJo != null){
                requirement.setPeriodId(periodJo.optInt("id",0));
                requirement.setPeriodName(periodJo.optString("name",""));
                // Cycle is "" when the period object lacks the key, but stays null when there is
                // no period object at all.
                requirement.setCycle(periodJo.optString("cycle",""));
            }

            JSONObject completionJo = requirementJson.optJSONObject("completion");
            if(completionJo != null){
                requirement.setCompletionValue(completionJo.optString("value",""));
            }



            return requirement;
        }

        public String getCredits() {
            return credits;
        }

        public void setCredits(String credits) {
            this.credits = credits;
        }

        public void setId(int id) {

        }

        public String getAboveName() {
            return aboveName;
        }

        public void setAboveName(String aboveName) {
            this.aboveName = aboveName;
        }

        public void setAboveId(int i) {

        }

        public void setJobId(int i) {

        }

        public void setJobName(String name) {
            jobName = name;
        }

        public void setCategoryId(int i) {

        }


        public void setCategoryName(String name) {
            categoryName = name;
        }

        /**
         * With job name "J" and category name "C" this gives "J (C)"; a missing job or category
         * object leaves its field null, which prints as "null", as in "null (C)".
         */
        public String getJobAndCategory(){
            return jobName + " (" + categoryName+")";
        }

        public String getCompletionValue() {
            return completionValue;
        }

        public void setCompletionValue(String completionValue) {
            this.completionValue = completionValue;
        }

        /**
         * optString turns a JSON null into the text "null", which this getter hides.
         */
        public String getCycle() {
            // Treats the literal string "null" as empty
            return cycle.equalsIgnoreCase("null") ? "": cycle;
        }

        public void setCycle(String cycle) {
            this.cycle = cycle;
        }

        public String getPeriodName() {
            return periodName;
        }

        public void setPeriodId(int i) {

        }

        public void setPeriodName(String name) {
            this.periodName = name;
        }
    }

    public static class ProfileType implements Serializable {
        private String id;
        private String name;


        /**
         * The id is kept as text; a missing id or name key gives "".
         */
        public static ProfileType fromJson(JSONObject jo){
            ProfileType type = new ProfileType();
            type.setId(jo.optString("id",""));
            type.setName(jo.optString("name",""));
            return  type;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    public static class ProfileEvent implements Serializable{
        private String id;
        private String source;
        private String type;
        private String date;
        private String points;
        private String download;
        private String key;

        /**
         * Every field defaults to "", so none is null after parsing.
         */
        public static ProfileEvent fromJson(JSONObject jo){
            ProfileEvent event = new ProfileEvent();
            event.setId(jo.optString("id",""));
            event.setSource(jo.optString("source",""));
            event.setType(jo.optString("type",""));
            event.setDate(jo.optString("date",""));
            event.setPoints(jo.optString("points",""));
            event.setDownload(jo.optString("download",""));
            event.setKey(jo.optString("key",""));
            return  event;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String points) {
            this.date = points;
        }

        public String getPoints() {
            return points;
        }

        public void setPoints(String type) {
            this.points = type;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * True unless the value is "false" in any case: a missing key ("") and "true" both give
         * true, while "FALSE" gives false.
         */
        public boolean isDownload() {
            return !"false".equalsIgnoreCase(download);
        }

        public void setDownload(String download) {
            this.download = download;
        }
    }

    public int getRequestsCount() {
        return requestsCount;
    }

    public void setRequestsCount(int requestsCount) {
        this.requestsCount = requestsCount;
    }

    public List<Requirement> getRules() {
        return rules;
    }



    /**
     * The request count defaults to 0, and a missing "rules" or "types" array leaves that list
     * empty.
     */
    public static ProfileReport fromJson(JSONObject reportJO) {
        ProfileReport pr = new ProfileReport();

        int i;
        //requestCounts
        pr.setRequestsCount(reportJO.optInt("requestsCount",0));

        //rules
        JSONArray rulesJA = reportJO.optJSONArray("rules");
        if(rulesJA != null) {
            for (i = 0; i < rulesJA.length(); i++) {
                // Elements are parsed and appended in array order, so list index matches array
                // index.
                Requirement ins = Requirement.fromJson(rulesJA.optJSONObject(i));
                pr.getRules().add(ins);
            }
        }


        //types
        JSONArray typesJA = reportJO.optJSONArray("types");
        if(typesJA != null) {
            for (i = 0; i < typesJA.length(); i++) {
                ProfileType ins = ProfileType.fromJson(typesJA.optJSONObject(i));
                pr.getTypes().add(ins);
            }
        }

        return pr;
    }

    public List<ProfileType> getTypes() {
        return types;
    }
}
