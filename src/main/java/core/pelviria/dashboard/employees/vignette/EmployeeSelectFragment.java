/*
 * Shows a paged, selectable list of members for one training unit, or for no unit, and leaves all
 * data fetching to an EmployeeSelectListener. On a fresh start it asks the listener for either the
 * unit's members or the no-unit state. The listener answers with setResults for the first page and
 * appendResults for later pages, which it is asked for through onLoadMore with the current row
 * count as offset. showProgress, setResults and appendResults switch between three views: progress
 * bar, list and a message button. Row picks reach the listener through onMemberPicked, and the
 * header and back button call onBack.
 */
package core.pelviria.dashboard.employees.vignette;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EmployeeSelectFragment extends Fragment implements VignetteMemberAdapter.OnMemberSelectedListener {
    private ProgressBar progressBar;
    private Button button;
    private LoadMoreListView listView;
    /**
     * Set by setResults and grown by appendResults, so setResults must run before appendResults;
     * its size is also the offset for the next page request.
     */
    private List<VignetteMember> members;
    private List<VignetteMember> selectedMembers;
    private EmployeeSelectListener listener;
    private Context context;
    private VignetteMemberAdapter adapter;
    /**
     * Last hasMore flag from the listener; when false, a load-more scroll just ends the spinner
     * without asking for more.
     */
    private boolean hasMore;
    private RelativeLayout headerLayout;
    private ImageButton back;
    private TextView tempName;
    private ImageView image;

    /**
     * The instance given to newInstance lives only in a field; onAttach replaces it with the
     * parent fragment when that parent implements this interface, and onDetach clears it.
     */
    public interface EmployeeSelectListener extends Serializable {
        void onBack(EmployeeSelectFragment fragment, int type);

        void onNoUnitSelected(EmployeeSelectFragment fragment);

        void onUnitSelected(EmployeeSelectFragment fragment, TrainingUnit unit, int type);

        void onLoadMore(EmployeeSelectFragment fragment, TrainingUnit unit, int type, int nextN);

        void onMemberPicked(VignetteMember member);
    }

    /**
     * selectedMembers and listener go into fields, not the Bundle, so after recreation the
     * selection comes back only from saved state and the listener only from a parent fragment.
     */
    public static EmployeeSelectFragment newInstance(int columnCount, boolean showHeader, TrainingUnit unit, int type, List<VignetteMember> selectedMembers, boolean singleSelection, EmployeeSelectListener listener) {
        EmployeeSelectFragment fragment = new EmployeeSelectFragment();
        fragment.selectedMembers = selectedMembers;
        fragment.listener = listener;

        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("showHeader", showHeader);
        args.putSerializable("unit", unit);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts the list into view, ends the load-more spinner and adds the page to the shared members
     * list, which the current adapter was built on.
     */
    public void appendResults(List<VignetteMember> members, boolean hasMore) {
        listView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        button.setVisibility(View.GONE);
        this.hasMore = hasMore;
        this.members.addAll(members);
        if (listView != null) {
            this.listView.onLoadMoreComplete();
        }

        // A ListView wraps its adapter in a HeaderViewListAdapter when header or footer views are
        // present, so the direct cast can throw ClassCastException; the catch then notifies the
        // wrapped VignetteMemberAdapter.
        try {
            ((VignetteMemberAdapter) this.listView.getAdapter()).notifyDataSetChanged();
        } catch (Exception e) {
            VignetteMemberAdapter wrappedAdapter = (VignetteMemberAdapter) (((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter());
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the member list with a first page; nouniband only chooses which message the button
     * shows when the page is empty.
     */
    public void setResults(List<VignetteMember> members, boolean hasMore, boolean nouniband) {
        PelviriaUtils.logMessage("setResults");
        this.progressBar.setVisibility(View.GONE);
        this.hasMore = hasMore;
        // An empty page leaves the old adapter in place and shows the message button instead.
        this.members = members;
        if (!members.isEmpty()) {
            if (listView != null) {
                // Each non-empty first page gets a fresh adapter that is given the current
                // selection and this fragment as its pick listener.
                adapter = new VignetteMemberAdapter(this.context, this.members, this.selectedMembers, this);
                this.listView.setAdapter(this.adapter);
                this.listView.setVisibility(View.VISIBLE);
            }

            button.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.GONE);
            button.setVisibility(View.VISIBLE);
            // false gives "No employees found" from three separately translated words; true asks
            // the user to pick a unit or search.
            if (!nouniband) {
                button.setText(PelviriaUtils.translateText(getActivity(), "No") + " "
                        + PelviriaUtils.translateText(getActivity(), "employees")
                        + " " + PelviriaUtils.translateText(getActivity(), "found" ));
            } else {
                button.setText(PelviriaUtils.translateText(getActivity(), "Select unit or use search to find employees" ));
            }
        }
    }

    public void showProgress() {
        this.listView.setVisibility(View.GONE);
        this.button.setVisibility(View.GONE);
        this.progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Each time the hint is queried the adapter is refreshed; here a failed cast is only logged,
     * without the wrapped-adapter fallback that refreshAdapter uses.
     */
    @Override
    public boolean getUserVisibleHint() {
        try {
            if (this.listView != null && this.listView.getAdapter() != null) {
                ((VignetteMemberAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }

        return super.getUserVisibleHint();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is requested only on a fresh start; after a restore no request is made.
        // showHeader decides whether the unit's members or the no-unit state is asked for.
        if (savedInstanceState == null) {
            if (getArguments().getBoolean("showHeader")) {
                listener.onUnitSelected(this, (TrainingUnit) getArguments().getSerializable("unit"), getArguments().getInt("type"));
            } else {
                listener.onNoUnitSelected(this);
            }
        }
    }

    @Override
    public void onAttach(Context aContext) {
        super.onAttach(aContext);
        PelviriaUtils.logMessage("onAttach");
        // Kept for building adapters in setResults and onCreateView.
        context = aContext;

        if (getParentFragment() instanceof EmployeeSelectListener) {
            listener = (EmployeeSelectListener) getParentFragment();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PelviriaUtils.logMessage("onCreate");

        if (savedInstanceState != null) {
            // Restores the selection saved in onSaveInstanceState, because the list passed to
            // newInstance does not survive recreation.
            selectedMembers = (ArrayList) savedInstanceState.getSerializable("selected");
        }

        if (getArguments() != null) {
            int columnCount = getArguments().getInt("column-count");
            boolean singleSelection = getArguments().getBoolean("singleSelection", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        PelviriaUtils.logMessage("onCreateView");

        View view = inflater.inflate(R.layout.fragment_share_with_header_dashboard, container, false);
        headerLayout = (RelativeLayout) view.findViewById(ViewIds.header);
        // The header, its back button and the unit name exist only with showHeader. type 2 shows
        // the job indicator icon and every other type shows the unit icon.
        if (getArguments().getBoolean("showHeader")) {
            headerLayout.setVisibility(View.VISIBLE);
            back = (ImageButton) view.findViewById(ViewIds.back_button);

            tempName = (TextView) view.findViewById(ViewIds.name);
            tempName.setTypeface(PelviriaUtils.typeface);
            tempName.setText(((TrainingUnit) getArguments().getSerializable("unit")).getName());
            image = (ImageView) view.findViewById(ViewIds.decor);
            if (getArguments().getInt("type") == 2) {
                image.setImageResource(R.drawable.job_indicator_phone);
            } else {
                image.setImageResource(R.drawable.unit_indicator_phone);
            }
        } else {
            headerLayout.setVisibility(View.GONE);
        }
        progressBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        button = (Button) view.findViewById(ViewIds.no_members);
        button.setTypeface(PelviriaUtils.typeface);
        this.button.setVisibility(View.GONE);
        // The view starts in the loading state until setResults or the block below changes it.
        this.progressBar.setVisibility(View.VISIBLE);
        this.listView = (LoadMoreListView) view.findViewById(ViewIds.list);
        this.listView.setVisibility(View.GONE);
        this.listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // The offset is the number of rows already held: with 20 members loaded, the
                    // listener is asked for the page starting at 20. Here type defaults to -1 if
                    // it is absent.
                    listener.onLoadMore(EmployeeSelectFragment.this,
                            (TrainingUnit) EmployeeSelectFragment.this.getArguments().getSerializable("unit"),
                            EmployeeSelectFragment.this.getArguments().getInt("type", -1),
                            members.size());
                } else {
                    EmployeeSelectFragment.this.listView.onLoadMoreComplete();
                }
            }
        });

        // When members already holds a page, for example when the view is rebuilt while this
        // fragment instance survives, the list is rebuilt from it without a new request.
        if (members != null && !members.isEmpty()) {
            this.adapter = new VignetteMemberAdapter(this.context, this.members, this.selectedMembers, this);
            this.listView.setAdapter(this.adapter);
            this.listView.setVisibility(View.VISIBLE);
            this.progressBar.setVisibility(View.GONE);
            this.button.setVisibility(View.GONE);
        } else if (members != null && members.isEmpty()) {
            this.progressBar.setVisibility(View.GONE);
            this.button.setVisibility(View.VISIBLE);
            this.listView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Any listener call after this, such as a late click or load-more, would hit null.
        listener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The cast needs the list's runtime class to be Serializable, as ArrayList is; onCreate
        // casts it back to ArrayList.
        outState.putSerializable("selected", ((Serializable) selectedMembers));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both the whole header and the back button report onBack with the same type. back is only
        // looked up when showHeader is set, hence the null check.
        if (headerLayout != null) {
            headerLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBack(EmployeeSelectFragment.this, EmployeeSelectFragment.this.getArguments().getInt("type"));
                }
            });
        }

        if (this.back != null) {
            this.back.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    PelviriaUtils.logMessage("pressed");
                    listener.onBack(EmployeeSelectFragment.this, EmployeeSelectFragment.this.getArguments().getInt("type"));
                }
            });
        }
    }

    @Override
    public void onMemberPicked(VignetteMember member) {
        listener.onMemberPicked(member);
    }

    /**
     * Same direct-then-wrapped notify as appendResults, but skipped when the view or the adapter
     * is not there yet.
     */
    public void refreshAdapter() {
        if (this.listView != null && this.listView.getAdapter() != null) {
            try {
                ((VignetteMemberAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            } catch (Exception e) {
                VignetteMemberAdapter wrappedAdapter = (VignetteMemberAdapter) (((HeaderViewListAdapter) this.listView.getAdapter()).getWrappedAdapter());
                wrappedAdapter.notifyDataSetChanged();
            }

        }
    }

    public void removeSelf() {
        // Any failure, such as having no fragment manager after detach, is logged instead of
        // thrown.
        try {
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            ft.remove(this);
            ft.commit();
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
