/*
 * Shows a searchable, paged list of employees for performance reviews and loads each page from the
 * server on a background task. onCreateView reads the arguments and sets up the adapter. It also
 * adds a scroll listener that asks for the next page and a search box that restarts from the first
 * page, then starts the first load. Each EmployeesLoadTask fixes its search text and offset when
 * it is created, posts them, and hands the parsed page to onEmployeesLoaded, which replaces or
 * extends the shared employees list. hasMore and the adapter's loading flag together decide
 * whether another page may be requested.
 */
package core.pelviria.dashboard.performance_reviews.reviewByEmployees;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.performance_reviews.reviewCard.Activity_PerformanceReviewsReviewCard;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lists the employees under review, page by page with search: those of one review cycle when a
 * review profile id is given, otherwise all of them. An employee opens the review card of the
 * cycle, or, without a cycle, the pick of the job whose review cycles to show.
 */
public class EmployeesFragment extends Fragment implements EmployeeReviewsAdapter.OnEmployeeClickListener {

    private String title, reviewProfileCycleDate;
    /**
     * 0 means no review cycle, which is also what getInt gives when the argument is absent;
     * onEmployeeClick branches on this value.
     */
    private int reviewProfileId;
    private EmployeeReviewsAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private LinearLayout emptyContentLayout;
    /**
     * This is the list handed to the adapter. A first page replaces it and later pages are
     * appended to it.
     */
    private ArrayList<ReviewEmployee> employees = new ArrayList<>();
    /**
     * The background task writes this from the reply's "more" flag and the scroll listener reads
     * it. A failed load sets it false, so paging stops until the next successful reply.
     */
    private boolean hasMore;
    /**
     * Each task reads this when it is created, so it sends the text typed up to that moment.
     */
    private String searchValue = "";

    /**
     * The fragment has to be created here, since onCreateView reads all three values from its
     * arguments.
     */
    public static EmployeesFragment newInstance(String title, int reviewProfileId, String reviewProfileCycleDate) {
        EmployeesFragment fragment = new EmployeesFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("reviewProfileId", reviewProfileId);
        args.putString("reviewProfileCycleDate", reviewProfileCycleDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_performance_reviews_by_cycles, container, false);
        title = getArguments().getString("title");
        reviewProfileId = getArguments().getInt("reviewProfileId");
        reviewProfileCycleDate = getArguments().getString("reviewProfileCycleDate");
        adapter = new EmployeeReviewsAdapter();
        adapter.setOnEmployeeClickListener(this);

        progressBar = v.findViewById(ViewIds.loading_bar);
        emptyContentLayout = v.findViewById(ViewIds.empty_state_container);
        ((TextView) v.findViewById(ViewIds.empty_state_text_view)).setText(PelviriaUtils.translateSafe("No employees available"));
        v.findViewById(ViewIds.sorting_toggle).setVisibility(View.GONE);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = v.findViewById(ViewIds.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // the next page is asked for within five rows of the end
                int total = layoutManager.getItemCount();
                // For example, with 20 rows and row 15 the last one visible, 20 <= 20, so a task
                // asks for offset 20. The adapter's loading flag blocks a second request while
                // that one runs.
                if (total <= layoutManager.findLastVisibleItemPosition() + 5 && hasMore && !adapter.isLoading()) {
                    // The adapter shows its loading state at once, and onEmployeesLoaded clears it
                    // whether or not the page arrived.
                    adapter.setLoading(true);
                    adapter.notifyDataSetChanged();
                    new EmployeesLoadTask(total).execute();
                }
            }
        });
        EditText search = v.findViewById(ViewIds.search);
        search.setHint(PelviriaUtils.translateSafe("Search"));
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit starts a new first-page request with the whole search text, and the
                // list stays hidden behind the progress bar until a reply arrives.
                searchValue = s.toString();
                setLoading(true);
                new EmployeesLoadTask(0).execute();
            }
        });
        setLoading(true);
        new EmployeesLoadTask(0).execute();
        return v;
    }

    /**
     * Only switches between the progress bar and the list. The empty state is always hidden here,
     * and onEmployeesLoaded shows it again when the result is empty.
     */
    private void setLoading(boolean loading) {
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(loading ? View.GONE : View.VISIBLE);
        emptyContentLayout.setVisibility(View.GONE);
    }

    /**
     * Offset 0 replaces the list, a later page is appended.
     */
    private void onEmployeesLoaded(ArrayList<ReviewEmployee> page, int offset) {
        // The task can finish after the fragment has left its activity, and in that case nothing
        // is touched.
        if (getActivity() == null)
            return;
        setLoading(false);
        adapter.setLoading(false);
        if (page == null) {
            // A failed or unreadable reply keeps the current list and shows a network error.
            PelviriaUtils.showNetworkError(getActivity());
            hasMore = false;
            adapter.notifyDataSetChanged();
            return;
        }
        // Offset 0 takes the page object itself as the list, so later pages are appended into that
        // same object.
        if (offset == 0)
            employees = page;
        else
            employees.addAll(page);
        adapter.setEmployees(employees);
        // The empty state and the list take turns: an empty result, such as a search with no
        // match, shows the empty text instead of the list.
        emptyContentLayout.setVisibility(employees.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(employees.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onEmployeeClick(ReviewEmployee employee) {
        Intent intent;
        // With a cycle, the review card opens directly with the employee's jobs; without one, the
        // job picker comes first.
        if (reviewProfileId != 0) {
            intent = new Intent(getActivity(), Activity_PerformanceReviewsReviewCard.class);
            intent.putExtra("reviewProfileId", reviewProfileId);
            intent.putExtra("reviewProfileCycleDate", reviewProfileCycleDate);
            intent.putExtra("employeeJobsList", employee.getJobs());
        } else {
            intent = new Intent(getActivity(), Activity_PerformanceReviewsSelectJob.class);
            intent.putExtra("employeeJobs", employee.getJobs());
        }
        intent.putExtra("title", title);
        intent.putExtra("employeeId", employee.getId());
        intent.putExtra("employeePhoto", employee.getPhoto());
        intent.putExtra("employeeName", employee.getName());
        startActivity(intent);
    }

    private class EmployeesLoadTask extends AsyncTask<Void, Void, ArrayList<ReviewEmployee>> {
        private final int offset;
        private final HashMap<String, String> params = new HashMap<>();

        EmployeesLoadTask(int offset) {
            this.offset = offset;
            // The parameters are built in the constructor, on the UI thread, which fixes the
            // academy, cycle, search text and offset for this request.
            params.put("academyId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
            params.put("reviewProfileId", String.valueOf(reviewProfileId));
            params.put("search", searchValue);
            params.put("offset", String.valueOf(offset));
        }

        @Override
        protected ArrayList<ReviewEmployee> doInBackground(Void... voids) {
            String url = PelviriaUtils.mobileBaseUrl + "mobile/performance_reviews.php?action=getEmployees";
            // A null response returns null, so onEmployeesLoaded shows the network error.
            String response = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), url, 1, params, null, true);
            if (response == null)
                return null;
            try {
                // The reply must contain data.employees.list. A missing level throws, is logged
                // and gives null, just like a network failure.
                JSONObject jEmployees = new JSONObject(response).getJSONObject("data").getJSONObject("employees");
                hasMore = jEmployees.optBoolean("more", false);
                JSONArray list = jEmployees.getJSONArray("list");
                ArrayList<ReviewEmployee> page = new ArrayList<>();
                for (int i = 0; i < list.length(); i++)
                    page.add(ReviewEmployee.fromJson(list.getJSONObject(i)));
                return page;
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<ReviewEmployee> page) {
            // Runs on the UI thread and passes this task's offset, so the page either replaces the
            // list or is appended to it.
            onEmployeesLoaded(page, offset);
        }
    }
}
