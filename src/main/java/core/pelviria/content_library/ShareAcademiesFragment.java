/*
 * Shows a list of academies the user can select, one or several depending on allowMultiple, and
 * reports the current selection to the host. onAttach takes the host activity as the
 * AcademySelectionListener, and onActivityCreated registers this fragment with it. After that, the
 * host supplies data through setAcademies or filterAcademies and can call showLoading while it
 * fetches. The selectedAcademies list comes from the caller and is the same object given to
 * SharePersonAdapter. Select and deselect callbacks change it in place before reporting its size
 * and contents.
 */
package core.pelviria.content_library;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class ShareAcademiesFragment extends Fragment implements SharePersonAdapter.PersonSelectionListener {
    private RecyclerView academyList;
    private ShareAcademiesFragment.AcademySelectionListener listener;
    private View rootView;
    private ProgressBar loadingBar;
    private Button noAcademiesButton;
    /**
     * Holds the rows currently displayed. filterAcademies clears and refills this list in place.
     */
    private ArrayList<Academy> academies;
    private ArrayList<Academy> selectedAcademies;
    private boolean allowMultiple;


    public interface AcademySelectionListener {
        void registerFragment(ShareAcademiesFragment fragment);
        void onSelectionChanged(int numberOfSelected, ArrayList<Academy> selected);
    }

    /**
     * allowMultiple is also kept in the fragment arguments, so it is restored when the system
     * recreates the fragment.
     */
    public static ShareAcademiesFragment newInstance(boolean multiple) {
        ShareAcademiesFragment fragment = new ShareAcademiesFragment();
        fragment.allowMultiple = multiple;
        Bundle args = new Bundle();
        args.putBoolean("allowMultiple", multiple);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onPersonSelected(Academy academy, int position) {
        selectedAcademies.add(academy);
        if (listener != null) {
            // The list passed on is the shared instance, so the listener also sees any later
            // changes made to it.
            listener.onSelectionChanged(selectedAcademies.size(), this.selectedAcademies);
        }
    }

    @Override
    public void onPersonDeselected(Academy academy) {
        // Matches by id rather than by object identity, so an academy from another list instance
        // is still found. Only the first match is removed, and nothing is reported when no id
        // matches.
        for (int i=0; i<selectedAcademies.size(); i++) {
            if (selectedAcademies.get(i).getId() == academy.getId()) {
                selectedAcademies.remove(i);
                if (listener != null) {
                    listener.onSelectionChanged(selectedAcademies.size(), this.selectedAcademies);
                }
                return;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration lets the host call setAcademies, filterAcademies and showLoading on this
        // instance.
        listener.registerFragment(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            // Restores the flag after recreation. The field value set by newInstance is the
            // fallback when the argument is absent.
            allowMultiple = getArguments().getBoolean("allowMultiple", allowMultiple);
        }
        if (context instanceof AcademySelectionListener) {
            listener = (AcademySelectionListener) context;
            return;
        }

        // A host that does not implement AcademySelectionListener fails at attach time.
        throw new RuntimeException(context.toString() + " must implement OnListFragmentInteractionListener");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.share_academies, container, false);
        loadingBar = rootView.findViewById(ViewIds.loading_bar);

        noAcademiesButton = rootView.findViewById(ViewIds.no_academies);
        noAcademiesButton.setText(PelviriaUtils.translateText(getActivity(), "No academies found"));
        noAcademiesButton.setTypeface(PelviriaUtils.typeface);

        // Both start hidden, so until data arrives the list is simply empty.
        loadingBar.setVisibility(View.GONE);
        noAcademiesButton.setVisibility(View.GONE);

        academyList = (RecyclerView) rootView.findViewById(ViewIds.list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        academyList.setLayoutManager(linearLayoutManager);

        // Rebuilds the adapter when data was set before this view was created. With null
        // academies, the view is left without an adapter.
        if (academies != null && academies.size() > 0) {
            loadingBar.setVisibility(View.GONE);
            academyList.setAdapter(new SharePersonAdapter(getContext(), this.academies, this, selectedAcademies, allowMultiple));
        } else if (academies != null && academies.size() == 0) {
            loadingBar.setVisibility(View.GONE);
            academyList.setVisibility(View.GONE);
            noAcademiesButton.setVisibility(View.VISIBLE);
        }

        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // After detach, the null checks in the selection callbacks skip reporting.
        listener = null;
    }

    /**
     * Requires onCreateView to have run, because academyList, loadingBar and noAcademiesButton are
     * used directly. An empty list shows the "No academies found" button instead of the list.
     */
    public void setAcademies(ArrayList<Academy> academies, ArrayList<Academy> selectedAcademies) {
        this.academies = academies;
        this.selectedAcademies = selectedAcademies;

        academyList.setAdapter(new SharePersonAdapter(getContext(), this.academies, this, selectedAcademies, allowMultiple));
        loadingBar.setVisibility(View.GONE);
        if (academies.size() > 0) {
            academyList.setVisibility(View.VISIBLE);
            noAcademiesButton.setVisibility(View.GONE);
        } else {
            academyList.setVisibility(View.GONE);
            noAcademiesButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the visible list from the full list passed in, keeping only academies whose name
     * matches the search word. selectedAcademies is left untouched, so selections survive
     * filtering.
     */
    public void filterAcademies(ArrayList<Academy> academies, String searchWord) {
        this.academies.clear();

        // The search word is lowercased and trimmed; names are compared in lowercase.
        searchWord = searchWord.toLowerCase().trim();
        // For example, "  Art " becomes "art" and matches "Martial Arts". An empty word keeps
        // every academy, since every string contains "".
        for (Academy academy : academies) {
            String name = academy.getName();
            if (name.toLowerCase().contains(searchWord)) {
                this.academies.add(academy);
            }
        }
        loadingBar.setVisibility(View.GONE);
        if (this.academies.size() > 0) {
            academyList.setAdapter(new SharePersonAdapter(getContext(), this.academies, this, selectedAcademies, allowMultiple));

            academyList.setVisibility(View.VISIBLE);
            noAcademiesButton.setVisibility(View.GONE);
        } else {
            academyList.setVisibility(View.GONE);
            noAcademiesButton.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        // Before onCreateView the view fields are null. The resulting exception is caught, so the
        // call then has no effect.
        try {
            loadingBar.setVisibility(View.VISIBLE);
            academyList.setVisibility(View.GONE);
            noAcademiesButton.setVisibility(View.GONE);
        } catch (Exception e) {

        }
    }

}
