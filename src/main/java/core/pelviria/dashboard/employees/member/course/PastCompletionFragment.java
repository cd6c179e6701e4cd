/*
 * newInstance stores the member, course and member type as arguments. onCreateView reads them,
 * shows the spinner and starts CoursePastCompletionsTask for the current academy. On success, the
 * completions go into a PastCompletionAdapter with this fragment as its save listener. When a row
 * asks to save, onSaveExternalId starts SaveExternalIdTask, and the answer's message or a network
 * error is then shown. memberId and courseId are kept in fields because the save step reuses them
 * after loading.
 */
package core.pelviria.dashboard.employees.member.course;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.ApiResponse;
import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.dashboard.employees.member.MemberTasks;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

/**
 * Loads one member's past completions of a course and shows them, each with its external id,
 * which the admin can change and save.
 */
public class PastCompletionFragment extends Fragment implements PastCompletionAdapter.SaveExternalIdListener {

    private long memberId;
    private int courseId;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private RelativeLayout emptyState;

    public static PastCompletionFragment newInstance(long memberId, int courseId, int memberType) {
        PastCompletionFragment fragment = new PastCompletionFragment();
        Bundle arguments = new Bundle();
        // The values go into arguments rather than fields so they survive when the system
        // re-creates the fragment through its no-argument constructor.
        arguments.putLong("memberId", memberId);
        arguments.putInt("courseId", courseId);
        arguments.putInt("memberType", memberType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_members_dashboard_past_completion, container, false);
        // The member type is read only once for the load, while member and course are kept for
        // later saves.
        memberId = getArguments().getLong("memberId");
        courseId = getArguments().getInt("courseId");

        recyclerView = rootView.findViewById(ViewIds.recycler_view);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);
        emptyState = rootView.findViewById(ViewIds.empty_state);
        Button noLecturesButton = rootView.findViewById(ViewIds.no_lectures);
        noLecturesButton.setText(PelviriaUtils.translateText(getActivity(), "No past completions to show"));
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The spinner is shown before the task starts, and both the failure and success callbacks
        // hide it.
        loadingBar.setVisibility(View.VISIBLE);
        // The task runs every time the view is created, so a view rebuilt from the back stack
        // loads the list again.
        new MemberTasks.CoursePastCompletionsTask(Application_Pelviria.getInstance().getCurrentAcademy().getId(), getArguments().getInt("memberType"), memberId, courseId, completionsCallback).execute();
        return rootView;
    }

    @Override
    public void onSaveExternalId(MemberCompletion completion, int position, String externalId) {
        // The academy is read at save time, while the member and course come from the fields set
        // in onCreateView.
        new MemberTasks.SaveExternalIdTask(saveCallback, Application_Pelviria.getInstance().getCurrentAcademy().getId(), memberId, courseId, completion.getId(), externalId).execute();
    }

    private MemberTasks.ListCallback<List<MemberCompletion>, Object> completionsCallback = new MemberTasks.ListCallback<List<MemberCompletion>, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object error) {
            // The task can finish after the fragment has left its activity. Without this guard,
            // the views and the error message would be used with no activity.
            if (getActivity() == null)
                return;
            loadingBar.setVisibility(View.GONE);
            PelviriaUtils.showNetworkError(getActivity());
        }

        @Override
        public void onCancelled(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, List<MemberCompletion> completions) {
            if (getActivity() == null)
                return;
            loadingBar.setVisibility(View.GONE);
            // The empty state and the list are both set on every result, so exactly one of them
            // shows. An empty list still gets an adapter.
            emptyState.setVisibility(completions.isEmpty() ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(completions.isEmpty() ? View.GONE : View.VISIBLE);
            // A new adapter is made per result, with this fragment passed as the listener its rows
            // call to save an external id.
            recyclerView.setAdapter(new PastCompletionAdapter(getActivity(), completions, PastCompletionFragment.this));
        }
    };

    private MemberTasks.StatusCallback<ApiResponse, Object> saveCallback = new MemberTasks.StatusCallback<ApiResponse, Object>() {
        @Override
        public void onStart(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, ApiResponse response) {
            if (getActivity() != null)
                PelviriaUtils.showMessage(getActivity(), PelviriaUtils.translateSafe(response.getMessage()));
        }

        @Override
        public void onError(AsyncTask task, Object error) {
            if (getActivity() != null)
                PelviriaUtils.showNetworkError(getActivity());
        }
    };
}
