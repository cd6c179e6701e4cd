/*
 * Holds the six lists shown on the course steps screen (lectures, exams, job trainings, events,
 * polls and vignettes) and fills them from the JSON object the server returns. fromJson passes
 * each array, as JSON text, to the matching type's parseList. CourseStepsFragment then reads the
 * lists through the getters and shows a section for each list that is not empty.
 */
package core.pelviria.dashboard.employees.course_steps;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CourseSteps {

        /**
         * Every list starts empty, so a key missing from the JSON leaves an empty list rather than
         * null, and the fragment's isEmpty checks and toString still work.
         */
        private List<Lecture> lectures = new ArrayList<>();

        private List<CourseStepExam> exams = new ArrayList<>();

        private List<JobTraining> jobTrainings = new ArrayList<>();

        private List<CourseEvent> events = new ArrayList<>();

        private List<Poll> polls = new ArrayList<>();

        private List<Vignette> vignettes = new ArrayList<>();

        // Constructors
        public CourseSteps() {

        }

        // JSON parsing
        public static CourseSteps fromJson(String json) {

            CourseSteps data = new CourseSteps();

            // Null text gives null, which CourseStepsLoadTask reports to its callback as a
            // failure.
            if (json == null)
                return null;

            try {
                JSONObject jsonObject = new JSONObject(json);
                // Lectures are read from the "courses" key, not a "lectures" key. Each array found
                // under a key is written back to text so that the matching parseList can parse it.
                if (jsonObject.has("courses") && jsonObject.optJSONArray("courses") != null)
                    data.setLectures(Lecture.parseList(jsonObject.optJSONArray("courses").toString()));

                if (jsonObject.has("exams") && jsonObject.optJSONArray("exams") != null)
                    data.setExams(CourseStepExam.parseList(jsonObject.optJSONArray("exams").toString()));

                if (jsonObject.has("jobTrainings") && jsonObject.optJSONArray("jobTrainings") != null)
                    data.setJobTrainings(JobTraining.parseList(jsonObject.optJSONArray("jobTrainings").toString()));


                if (jsonObject.has("events") && jsonObject.optJSONArray("events") != null)
                    data.setEvents(CourseEvent.parseList(jsonObject.optJSONArray("events").toString()));

                if (jsonObject.has("polls") && jsonObject.optJSONArray("polls") != null)
                    data.setPolls(Poll.parseList(jsonObject.optJSONArray("polls").toString()));

                if (jsonObject.has("vignettes") && jsonObject.optJSONArray("vignettes") != null)
                    data.setVignettes(Vignette.parseList(jsonObject.optJSONArray("vignettes").toString()));


            } catch (JSONException e) {
                e.printStackTrace();
                // Malformed JSON discards whatever was parsed so far and returns null, which the
                // load task also reports as a failure.
                return null;
            }
            return data;
        }

        // Getters
        public List<CourseEvent> getEvents() {
            return events;
        }

        public List<CourseStepExam> getExams() {
            return exams;
        }

        public List<JobTraining> getJobTrainings() {
            return jobTrainings;
        }

        public List<Lecture> getLectures() {
            return lectures;
        }

        public List<Poll> getPolls() {
            return polls;
        }

        public List<Vignette> getVignettes() {
            return vignettes;
        }

        // Setters
        public void setEvents(List<CourseEvent> events) {
            // Like the other setters, this stores the list reference it is given. showCourseSteps
            // and toString call isEmpty and size on these lists, so callers should pass a list,
            // not null.
            this.events = events;
        }

        public void setExams(List<CourseStepExam> exams) {
            this.exams = exams;
        }

        public void setJobTrainings(List<JobTraining> jobTrainings) {
            this.jobTrainings = jobTrainings;
        }

        public void setLectures(List<Lecture> lectures) {
            this.lectures = lectures;
        }

        public void setPolls(List<Poll> polls) {
            this.polls = polls;
        }

        public void setVignettes(List<Vignette> vignettes) {
            this.vignettes = vignettes;
        }

        @Override
        public String toString() {
            // Reports only the size of each list. For example, three lectures, one job training,
            // two vignettes and nothing else give "S_CourseSteps{lectureList=3, examList=0,
            // jtList=1, eventList=0, pollList=0, vignetteList=2}". The fragment logs this text
            // each time it fills the view.
            return "S_CourseSteps{" +
                    "lectureList=" + lectures.size() +
                    ", examList=" + exams.size() +
                    ", jtList=" + jobTrainings.size() +
                    ", eventList=" + events.size() +
                    ", pollList=" + polls.size() +
                    ", vignetteList=" + vignettes.size() +
                    '}';
        }

}
