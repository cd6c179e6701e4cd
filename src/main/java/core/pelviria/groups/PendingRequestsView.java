/*
 * Callbacks a view implements to receive loaded or refreshed pending group requests and changes in
 * loading state.
 */
package core.pelviria.groups;

import java.util.ArrayList;

interface PendingRequestsView
{

	void onPendingLoaded(ArrayList<GroupInfo> aGroups);

	void onPendingRefreshed(ArrayList<GroupInfo> aGroups);

	void onLoadingChanged(boolean aLoading);

}
