/*
 * Displays a member's past completions for one curriculum. The member id, curriculum id and member
 * type arrive as fragment arguments. On each view creation the fragment finds its views and
 * subscribes to a CurriculumListViewModel's result code, loading flag and items, then asks the
 * view model to load data for the current academy. The loading flag switches between the progress
 * bar and the content. An empty list shows the empty-state panel, and a non-empty list gets a
 * fresh PastCompletionAdapter. Without a valid member id nothing is loaded and the empty state
 * appears at once.
 */
package core.pelviria.dashboard.employees.member.curriculum;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.MemberCompletion;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class PastCompletionsFragment extends Fragment {

    private CurriculumListViewModel viewModel;

    private long memberId;
    private int curriculumId;
    private int memberType;
    private Application_Pelviria app;
    private View rootView;
    private RecyclerView recyclerView;
    private PastCompletionAdapter adapter;
    private ProgressBar loadingBar;
    private RelativeLayout contentRoot;
    private RelativeLayout emptyState;
    private Button noLecturesButton;

    /**
     * The boxed parameters are unboxed when they are put into the bundle, so a null argument
     * throws here.
     */
    public static PastCompletionsFragment newInstance(Long memberId, Integer curriculumId, Integer memberType) {
        PastCompletionsFragment fragment = new PastCompletionsFragment();

        Bundle arguments = new Bundle();
        arguments.putLong("memberId", memberId);
        arguments.putInt("curriculumId", curriculumId);
        arguments.putInt("memberType", memberType);

        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        PelviriaUtils.logMessage("onAttach");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_members_dashboard_past_completion, container, false);

        if (getArguments() != null) {
            memberId = getArguments().getLong("memberId");
            curriculumId = getArguments().getInt("curriculumId");
            memberType = getArguments().getInt("memberType");
        }

        recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler_view);
        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        contentRoot = (RelativeLayout) rootView.findViewById(ViewIds.root);
        emptyState = (RelativeLayout) rootView.findViewById(ViewIds.empty_state);
        noLecturesButton = (Button) rootView.findViewById(ViewIds.no_lectures);

        // The empty-state button serves only as a label for the empty message here; no click
        // handler is set on it.
        noLecturesButton.setText(PelviriaUtils.translateText(getActivity(), "No past completions to show"));

        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        recyclerView.setLayoutManager(manager);

        // The cast requires the application class to be Application_Pelviria, which supplies the
        // current academy id for the load.
        app = (Application_Pelviria)getActivity().getApplication();

        // The observers are bound to the view's lifecycle and registered again each time the
        // view is created.
        viewModel = ViewModelProviders.of(this).get(CurriculumListViewModel.class);
        // Any posted result code, whatever its value, shows the network error.
        viewModel.resultCode.observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer resultCode) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        });

        // While loading, the content root is hidden completely and only the progress bar is shown.
        viewModel.loading.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isLoading) {
                loadingBar.setVisibility(isLoading ? View.VISIBLE : View.GONE);
                contentRoot.setVisibility(isLoading ? View.GONE : View.VISIBLE);
            }
        });

        viewModel.items.observe(getViewLifecycleOwner(), new Observer<List<MemberCompletion>>() {
            @Override
            public void onChanged(List<MemberCompletion> items) {
                // The empty state is hidden first, so a non-empty list that follows an empty one
                // displays correctly.
                emptyState.setVisibility(View.GONE);
                if (!items.isEmpty()) {
                    recyclerView.setVisibility(View.VISIBLE);
                    showCompletions(items);
                } else {
                    emptyState.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }
        });

        // -1 is the marker for a missing member id. In that case the progress bar is hidden here
        // directly, because no load will post a loading state.
        if (memberId != -1) {
            viewModel.loadCurriculum(app.getCurrentAcademy().getId(), memberId, curriculumId, memberType);
        } else {
            loadingBar.setVisibility(View.GONE);
            emptyState.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    private void showCompletions(List<MemberCompletion> completions) {
        // Each delivered list gets a new adapter, which replaces the previous one.
        adapter = new PastCompletionAdapter(completions);
        recyclerView.setAdapter(adapter);
    }
}
