/*
 * Callbacks a view implements to receive loaded or refreshed group members and changes in loading
 * state.
 */
package core.pelviria.groups;

import java.util.ArrayList;

interface GroupMembersView
{

	void onMembersLoaded(ArrayList<GroupMember> aMembers);

	void onMembersRefreshed(ArrayList<GroupMember> aMembers);

	void onLoadingChanged(boolean aLoading);

}
