/*
 * Parses the totals reply into a list of Training objects plus a result counter, a loadMore flag
 * and a backgroundReport flag. All values are read from a data object under the top-level JSON.
 * parse returns null when the body is null or that structure cannot be read, and TotalsTask
 * reports a null result as an error.
 */
package core.pelviria.dashboard.employees.job_training;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TrainingsResponse {
    /**
     * getTrainings returns an empty list when the reply has no trainings key.
     */
    private List<Training> trainings = new ArrayList<>();

    private boolean loadMore;
    private int counter;
    private boolean backgroundReport;

    public static TrainingsResponse parse(String trainingsResponseJson) {
        TrainingsResponse trainingsResponse = new TrainingsResponse();

        if (trainingsResponseJson == null) {
            return null;
        }
        try {
            // getJSONObject throws when data is missing or is not an object, which sends control
            // to the catch and a null result. For example, {"data":{"counter":12,"loadMore":true}}
            // yields counter 12, loadMore true, backgroundReport false and no trainings.
            JSONObject trainingsObj = new JSONObject(trainingsResponseJson).getJSONObject("data");
            if (trainingsObj.has("counter")) {
                trainingsResponse.setCounter(trainingsObj.optInt("counter"));
            }
            if (trainingsObj.has("loadMore")) {
                trainingsResponse.setLoadMore(trainingsObj.optBoolean("loadMore"));
            }
            if (trainingsObj.has("backgroundReport")) {
                trainingsResponse.setBackgroundReport(trainingsObj.optBoolean("backgroundReport"));

            }
            if (trainingsObj.has("trainings")) {
            // The value goes back to text for Training.parseList. A value that is not an array
            // gives an empty list there rather than a null response.
            trainingsResponse.setTrainings(Training.parseList(trainingsObj.get("trainings").toString()));

            }

        } catch (Exception ignored) {
            return null;
        }

        return trainingsResponse;
    }

    public int getCounter() {
        return counter;
    }

    public List<Training> getTrainings() {
        return trainings;
    }

    public boolean isBackgroundReport() {
        return backgroundReport;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setBackgroundReport(boolean backgroundReport) {
        this.backgroundReport = backgroundReport;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public void setTrainings(List<Training> trainings) {
        this.trainings = trainings;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
