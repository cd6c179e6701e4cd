/*
 * Single callback with the outcome, the action code and parsed group data.
 */
package core.pelviria.groups;

/**
 * Told the result of joining, requesting to join or cancelling a request.
 */
interface GroupUpdateListener {

    void onGroupUpdated(boolean success, int action, GroupDataParser data);
}
