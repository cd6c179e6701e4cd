/*
 * Parses the server's reply to a lecture completion into the new course and lecture progress
 * values and tags the result with the progress type the caller passed in. CourseStepsFragment
 * broadcasts getProgressCourse and passes the whole result to the lecture adapter.
 */
package core.pelviria.dashboard.employees.course_steps;

import org.json.JSONException;
import org.json.JSONObject;

public class LectureProgressResult {

        /**
         * Each progress value is kept as the text of its JSON field, so a number such as 45 is
         * read by optString as "45". Each stays null when its key is absent.
         */
        private String progressCourse, progressLecture;
        /**
         * Set from the parseResult argument and never from the JSON.
         */
        private int progressType;

        public LectureProgressResult() {
        }

        // JSON parsing
        public static LectureProgressResult parseResult(String json, int progressType) {

            LectureProgressResult data = new LectureProgressResult();

            // Null input gives null, which LectureCompleteTask reports as a failure.
            if (json == null)
                return null;

            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("status"))
                    data.setStatus(jsonObject.optInt("status"));

                if (jsonObject.has("message") && jsonObject.optString("message") != null)
                    data.setMessage(jsonObject.optString("message"));

                if (jsonObject.has("progressLecture") && jsonObject.optString("progressLecture") != null)
                    data.setProgressLecture(jsonObject.optString("progressLecture"));

                if (jsonObject.has("progressCourse") && jsonObject.optString("progressCourse") != null)
                    data.setProgressCourse(jsonObject.optString("progressCourse"));

                if (jsonObject.has("progressTP"))
                    data.setProgressTP(jsonObject.optInt("progressTP"));

                // This is the last step and runs only when the JSON parsed without error.
                data.setProgressType(progressType);

            } catch (JSONException e) {
                e.printStackTrace();
                // A reply that is not a JSON object is logged and gives null rather than a partly
                // filled result.
                return null;
            }
            return data;
        }

        // Getters
        public int getProgressType() {
            return progressType;
        }

        public String getProgressCourse() {
            return progressCourse;
        }

        public String getProgressLecture() {
            return progressLecture;
        }

        // Setters
        public void setProgressType(int progressType) {
            this.progressType = progressType;
        }

        public void setProgressCourse(String progressCourse) {
            this.progressCourse = progressCourse;
        }

        public void setProgressLecture(String progressLecture) {
            this.progressLecture = progressLecture;
        }

        public void setMessage(String message) {

        }

        public void setStatus(int status) {

        }

        public void setProgressTP(int progressTP) {

        }
}
