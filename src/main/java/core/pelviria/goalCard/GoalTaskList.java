/*
 * Holds one page of goal tasks, an edit permission and a flag telling whether more tasks follow.
 * The static parse method builds it from a JSON reply, converting each task entry with
 * GoalTask.fromJson.
 */
package core.pelviria.goalCard;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import core.pelviria.utils.PelviriaUtils;

public class GoalTaskList  implements Serializable {

    private ArrayList<GoalTask> tasks;
    private boolean canEdit;
    private boolean hasMore;

    /**
     * Requires a data object, a data.tasks object and a data.tasks.data array. If any of them is
     * missing or the text is not JSON, the error is logged and null is returned. canEdit and more
     * default to false when absent.
     */
    public static GoalTaskList parse(String jsonData) {
        GoalTaskList taskList = new GoalTaskList();
        try {
            JSONObject object = new JSONObject(jsonData);
            JSONObject data = object.getJSONObject("data");
            taskList.setCanEdit(data.optBoolean("canEdit", false));
            JSONObject tasksResponse = data.getJSONObject("tasks");
            taskList.setHasMore(tasksResponse.optBoolean("more",false));
            JSONArray jsonArray = tasksResponse.getJSONArray("data");
            ArrayList<GoalTask> tasks = new ArrayList<>();
            // An empty array produces an empty, non-null task list.
            if (jsonArray != null)
                for (int i = 0; i < jsonArray.length(); i++) {
                    // Tasks are appended in the order the reply lists them.
                    tasks.add(GoalTask.fromJson(jsonArray.getJSONObject(i)));
                }
            taskList.setTasks(tasks);
            return taskList;

        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
        return null;
    }

    public ArrayList<GoalTask> getTasks() {
        return tasks;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setTasks(ArrayList<GoalTask> tasks) {
        this.tasks = tasks;
    }
}
