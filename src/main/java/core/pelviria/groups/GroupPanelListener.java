/*
 * Callbacks for a Badge2 being picked, the panel closing, and a refresh.
 */
package core.pelviria.groups;

/**
 * Screen told about the badge tasks' results: a badge opened, awarded or revoked.
 */
interface GroupPanelListener {

    void onGroupSelected(Badge2 badge);

    void onGroupClosed();

    void onGroupRefresh();
}
