package core.pelviria.groups;

import core.pelviria.content_library.Category;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class with static methods that parse the get groups response
 *
 */
class GroupJsonParser {

    /**
     * Get if the Group has items
     *
     * @param jsonArray Json array that holds to Group data
     * @return True if it has items, false otherwise
     */
    static boolean hasItems(JSONArray jsonArray) {
        return jsonArray.length() > 0;
    }

    /**
     * Get the ribbon image
     *
     * @param jsonObject Json object that holds the ribbon image data
     * @return Ribbon image name
     * @throws JSONException if json parse exception occurs
     */
    static String getRibbonImage(JSONObject jsonObject) throws JSONException {

        // getString throws when "ribbonImage" is missing, and the caller must handle that.
        String image = jsonObject.getString("ribbonImage");

        return image;
    }

    /**
     * Get if the user can or not to create a group
     *
     * @param jsonObject Json object that holds the create flag
     * @return True if the user can create a group, false otherwise
     */
    public static boolean shouldCreate(JSONObject jsonObject) {

        // A missing flag means the user cannot create a group.
        boolean create = jsonObject.optBoolean("create", false);

        return create;
    }

    /**
     * Get list with the content categories of the response
     *
     * @param response   Response data
     * @return List with categories
     */
    static ArrayList<Category> parseCategories(String response) {

        ArrayList<Category> categories = new ArrayList<>();

        // On any parse error the categories parsed so far are returned, so a partial list may come
        // back instead of an exception.
        try {

            JSONObject objSuper = new JSONObject(response);
            JSONArray categoriesArray = objSuper.getJSONArray("categories");

            for (int i = 0; i < categoriesArray.length(); i++) {
                JSONObject category = (JSONObject) categoriesArray.get(i);
                Category parsedCategory = ApiResponseParser.parseContentCategory(category, "", -1);
                categories.add(parsedCategory);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        return categories;
    }

    /**
     * Get list with job trainings for groups create
     *
     * @param jobTrainingsArray   Json array that holds the data
     * @return List with Job Trainings
     */
    static ArrayList<TrainingRecord> parseJobTrainings(JSONArray jobTrainingsArray) {

        ArrayList<TrainingRecord> jobTrainings = new ArrayList<>();

        for (int i = 0; i < jobTrainingsArray.length(); i++) {

            // optJSONObject gives null for an item that is not an object, and the next lines then
            // throw a NullPointerException.
            JSONObject tempMember = jobTrainingsArray.optJSONObject(i);

            TrainingRecord job = new TrainingRecord();
            // The id must be a numeric string; a missing id reads as "" and throws a
            // NumberFormatException.
            job.setId(Long.parseLong(tempMember.optString("id")));
            job.setPhoto(tempMember.optString("photo", ""));
            job.setName(tempMember.optString("name", ""));
            jobTrainings.add(job);
        }

        return jobTrainings;
    }

    /**
     * Get list with the members of the group
     *
     * @param membersArray   Json array that holds data for all the members of a group
     * @return List with members
     */
    static ArrayList<GroupMember> parseMembers(JSONArray membersArray) {

        ArrayList<GroupMember> members = new ArrayList<>();

        for (int i = 0; i < membersArray.length(); i++) {

            JSONObject tempMember = membersArray.optJSONObject(i);

            GroupMember member = GroupMember.fromJson(tempMember);

            members.add(member);
        }

        return members;
    }

    /**
     * Get list with all user's groups
     *
     * @param groupsArray   Json array that holds data for all the user's groups
     * @return List with groups
     */
    static ArrayList<GroupInfo> parseGroups(JSONArray groupsArray) {

        ArrayList<GroupInfo> groups = new ArrayList<>();

        for (int i = 0; i < groupsArray.length(); i++) {
            JSONObject tempGroup = groupsArray.optJSONObject(i);
            GroupInfo group = GroupInfo.fromJson(tempGroup);
            groups.add(group);
        }
        return groups;
    }

    /**
     * Check if there are more groups to load
     *
     * @param jsonObject Json object that holds the flag
     * @return True if there are more groups to load, false otherwise
     */
    static boolean hasMorePages(JSONObject jsonObject) {
        // A missing "more" flag means there are no more pages.
        boolean more = jsonObject.optBoolean("more",false);

        return more;
    }
}
