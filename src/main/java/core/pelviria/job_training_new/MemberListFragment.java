/*
 * Shows one tab of units or jobs from which a job training's members are picked. newInstance keeps
 * the column count, tab type and single-selection flag in the arguments, and the listener and
 * callback in fields, which are null after a recreation. onCreateView builds the list and reports
 * the tab to the listener; the host then feeds in units and members through setItems or
 * setFilteredItems. Selecting a unit hides the list and adds a ShareMembersFragment for it into
 * R.id.frame, and onMembersPageClosed shows the list again.
 */
package core.pelviria.job_training_new;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.content_library.ShareUnitAdapter;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The units (type 1) or jobs (type 2) tab of a job training's members. Picking one opens its
 * members (ShareMembersFragment) over the list until the host closes that page.
 */
public class MemberListFragment extends Fragment implements ShareUnitAdapter.UnitSelectionListener {

    public interface TabFragmentListener {
        void onTabCreated(MemberListFragment sender, int tabType);

        void onFragmentAttached(TrainingUnit unit, int tabType, ShareMembersFragment shareMembersFragment);
    }

    private TabFragmentListener listener;
    private ShareMembersFragment.ShareMembersCallback callback;
    /**
     * Starts empty, so until setItems runs the list shows the empty-state text.
     */
    private ArrayList<TrainingUnit> units = new ArrayList<>();
    /**
     * Null until setItems runs; this is the list handed to every members page that opens.
     */
    private List<Member> members;
    private RecyclerView list;
    private TextView emptyText;

    public static MemberListFragment newInstance(int columnCount, int type, boolean singleSelection, TabFragmentListener listener, ShareMembersFragment.ShareMembersCallback callback) {
        MemberListFragment fragment = new MemberListFragment();
        Bundle args = new Bundle();
        args.putInt("column-count", columnCount);
        args.putInt("type", type);
        args.putBoolean("singleSelection", singleSelection);
        fragment.setArguments(args);
        fragment.listener = listener;
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jt_unit_list, container, false);
        list = (RecyclerView) view.findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        emptyText = (TextView) view.findViewById(R.id.empty_state_text);
        showUnits();
        // This call comes after the list is set up, so a setItems call made by the listener is
        // shown at once.
        if (listener != null) {
            listener.onTabCreated(this, getArguments().getInt("type"));
        }
        return view;
    }

    private void showUnits() {
        // Before onCreateView the list is null, so setItems only stores the data and the next
        // onCreateView shows it.
        if (list == null) return;
        list.setAdapter(new ShareUnitAdapter(units, this, getArguments().getInt("type")));
        // Type 2 gives "No jobs"; any other type, including 1, gives "No units".
        emptyText.setText(PelviriaUtils.translateSafe(getArguments().getInt("type") == 2 ? "No jobs" : "No units"));
        emptyText.setVisibility(units.isEmpty() ? View.VISIBLE : View.GONE);
    }

    public void setItems(ArrayList<TrainingUnit> units, List<Member> members, boolean searchActive) {
        this.units = units;
        this.members = members;
        showUnits();
    }

    /**
     * Shows the units whose name contains the search text, ignoring case.
     */
    public void setFilteredItems(ArrayList<TrainingUnit> units, List<Member> members, String searchText, boolean searchActive) {
        ArrayList<TrainingUnit> filtered = new ArrayList<>();
        for (TrainingUnit unit : units) {
            // The search text is trimmed and both sides are lowercased, e.g. " kit" matches
            // "Kitchen"; a blank search matches every unit.
            if (unit.getName().toLowerCase().contains(searchText.trim().toLowerCase())) {
                filtered.add(unit);
            }
        }
        setItems(filtered, members, searchActive);
    }

    @Override
    public void onUnitSelected(TrainingUnit unit, int level, int position) {
        // Each selection adds another members page on top of the list; nothing in this class
        // removes one.
        list.setVisibility(View.GONE);
        // The page gets the members from the last setItems call, which are null if none has run.
        ShareMembersFragment membersPage = ShareMembersFragment.newInstance(1, true, unit, getArguments().getInt("type"), members, getArguments().getBoolean("singleSelection"), callback);
        getChildFragmentManager().beginTransaction().add(R.id.frame, membersPage).commit();
        if (listener != null) {
            listener.onFragmentAttached(unit, getArguments().getInt("type"), membersPage);
        }
    }

    /**
     * The host has removed the members page; the list shows again.
     */
    public void onMembersPageClosed() {
        list.setVisibility(View.VISIBLE);
    }
}
