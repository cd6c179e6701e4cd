package core.pelviria.goalListing;

import java.io.Serializable;

import org.json.JSONObject;

public class GoalMaterials implements Serializable {

    public static GoalMaterials fromJson(JSONObject json) {
        GoalMaterials item = new GoalMaterials();
        return item;
    }
}
