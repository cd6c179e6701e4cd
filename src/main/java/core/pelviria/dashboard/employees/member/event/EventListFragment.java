/*
 * newInstance stores the member's details as arguments. onCreateView fills the header from them,
 * starts LoadEventsTask for that member in the current academy, and the callback hands the events
 * to the adapter. The adapter is made before loading but attached to the list only when events
 * arrive. Until then, only the spinner shows.
 */
package core.pelviria.dashboard.employees.member.event;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.member.MemberTasks;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.RoundedImageView12;

import java.util.List;

/**
 * A member's events tab: the member header and the list of the member's events. It shares the
 * member exams tab's layout.
 */
public class EventListFragment extends Fragment implements EventsAdapter.EventsListener {

    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private RelativeLayout emptyState;
    private EventsAdapter adapter;

    public static EventListFragment newInstance(long memberId, String memberPhoto, String memberName, String memberSurname, String hours, int items, int rate, boolean compact, boolean canMark, boolean canMarkRequired, boolean canShow, boolean myDashboard) {
        EventListFragment fragment = new EventListFragment();
        Bundle bundle = new Bundle();
        // The id is stored under "member" and the event count under "items", and onCreateView
        // reads these keys back.
        bundle.putLong("member", memberId);
        bundle.putString("memberPhoto", memberPhoto);
        bundle.putString("memberName", memberName);
        bundle.putString("memberSurname", memberSurname);
        bundle.putString("hours", hours);
        bundle.putInt("items", items);
        bundle.putBoolean("compact", compact);
        bundle.putBoolean("myDashboard", myDashboard);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is the exams tab's layout, so the event count goes into the view whose id is
        // exams.
        View view = inflater.inflate(R.layout.fragment_members_dashboard_exam, container, false);
        Bundle args = getArguments();

        recyclerView = view.findViewById(ViewIds.recycler_view);
        progressBar = view.findViewById(ViewIds.loading_bar);
        emptyState = view.findViewById(ViewIds.empty_state);
        Button emptyText = view.findViewById(ViewIds.no_lectures);
        emptyText.setText(PelviriaUtils.translateText(getActivity(), "No events to show"));

        // The header shows the member with their hours and event count, unless the list shares a
        // pane with the member's dashboard.
        view.findViewById(ViewIds.header).setVisibility(args.getBoolean("compact") ? View.GONE : View.VISIBLE);
        ((TextView) view.findViewById(ViewIds.name)).setText(args.getString("memberName") + " " + args.getString("memberSurname"));
        ((TextView) view.findViewById(ViewIds.hours)).setText(args.getString("hours"));
        ((TextView) view.findViewById(ViewIds.exams)).setText(String.valueOf(args.getInt("items")));
        RoundedImageView12 avatar = view.findViewById(ViewIds.icon);
        // Picasso loads the photo in the background and shows no_user_image if loading fails.
        Picasso.with(getActivity()).load(args.getString("memberPhoto")).error(R.drawable.no_user_image).into(avatar);

        // The adapter gets this fragment as the listener for events from its rows.
        adapter = new EventsAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        // The spinner is hidden again in both onError and onSuccess.
        progressBar.setVisibility(View.VISIBLE);
        // The myDashboard flag from the arguments goes to the task along with the member and the
        // academy.
        new MemberTasks.LoadEventsTask(Application_Pelviria.getInstance().getCurrentAcademy().getId(), args.getLong("member"), args.getBoolean("myDashboard"), eventsCallback).execute();
        return view;
    }

    private MemberTasks.TaskCallback<List<EventItem>, Object> eventsCallback = new MemberTasks.TaskCallback<List<EventItem>, Object>() {
        @Override
        public void onError(AsyncTask task, Object error) {
            // The load can finish after the fragment has left its activity, so the views are not
            // touched in that case.
            if (getActivity() == null)
                return;
            progressBar.setVisibility(View.GONE);
            PelviriaUtils.showNetworkError(getActivity());
        }

        @Override
        public void onCancelled(AsyncTask task) {
        }

        @Override
        public void onSuccess(AsyncTask task, List<EventItem> events, int offset) {
            if (getActivity() == null)
                return;
            progressBar.setVisibility(View.GONE);
            // Only the empty state is toggled. The list stays visible, and with no items it simply
            // shows no rows.
            emptyState.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
            // The items are set before the adapter is attached, so the first layout pass already
            // has the rows.
            adapter.setItems(events);
            recyclerView.setAdapter(adapter);
        }
    };
}
