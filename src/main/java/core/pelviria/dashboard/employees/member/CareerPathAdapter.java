/*
 * Shows career paths as a RecyclerView list that can be searched and sorted. The caller's list is
 * the search source, and a separate copy, visibleCareerPaths, is what rows bind to and what clicks
 * index into. filter builds a new matching list on a worker thread and swaps it in on the UI
 * thread. sort reorders the visible copy on a worker thread and waits for it before returning. The
 * context must be an Activity, because both background paths cast it to post their refresh to the
 * UI thread.
 */
package core.pelviria.dashboard.employees.member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.dashboard.employees.Career;
import core.pelviria.dashboard.employees.career_path.Activity_CareerPathsDashboard;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CareerPathAdapter extends RecyclerView.Adapter<CareerPathAdapter.CareerPathViewHolder> {

    /**
     * Held by reference, not copied, and only read, by filter. Edits made to the caller's list
     * show up in the next search.
     */
    private List<Career> allCareerPaths;
    /**
     * Rows and clicks index this list. filter replaces it with a new list, and sort reorders it in
     * place.
     */
    private List<Career> visibleCareerPaths;
    private boolean showFooter;
    private Context context;
    private CareerPathListener listener;
    /**
     * Each filter call increments this counter. A worker's result is applied only if its captured
     * number still equals this value.
     */
    private int filterGeneration;
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // The tag is the adapter position stored in onBindViewHolder, so it indexes
            // visibleCareerPaths as it was when the row was bound.
            int tag = (Integer) view.getTag();
            if (listener != null) {
                listener.onCareerPathSelected(visibleCareerPaths.get(tag));
            } else {
                // With no listener, a tap opens the career paths dashboard with empty extras
                // instead of reporting the tapped item.
                Intent intent = new Intent(context, Activity_CareerPathsDashboard.class);
                Bundle extras = new Bundle();
                intent.putExtras(extras);
                context.startActivity(intent);
            }
        }
    };

    public CareerPathAdapter(Context context, List<Career> careerPaths, boolean showFooter) {
        super();
        this.context = context;
        this.allCareerPaths = careerPaths;
        this.showFooter = showFooter;
        // The copy lets sort reorder the visible rows without changing the order of the caller's
        // list.
        this.visibleCareerPaths = new ArrayList<>(careerPaths);
    }

    public CareerPathAdapter(Context context, List<Career> careerPaths, boolean showFooter, final CareerPathListener listener) {
        super();
        this.context = context;
        this.allCareerPaths = careerPaths;
        this.showFooter = showFooter;
        this.listener = listener;
        this.visibleCareerPaths = new ArrayList<>(careerPaths);
    }

    /**
     * Matching lowercases and trims both sides, then tests for a substring, so "  Dev" matches
     * "Senior developer". Names shorter than the untrimmed query are skipped before the test. An
     * empty query matches every name and restores the full list.
     */
    public void filter(final String text) {
        final int length = text.length();
        final List<Career> filteredCareerPaths = new ArrayList<>();
        // Captured before the thread starts, so each worker knows which call it belongs to.
        final int generation = ++filterGeneration;

        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < allCareerPaths.size(); i++) {
                    if (length <= allCareerPaths.get(i).getName().length()) {
                        if (allCareerPaths.get(i).getName().toLowerCase().trim().contains(text.toLowerCase().trim())) {
                            filteredCareerPaths.add(allCareerPaths.get(i));
                        }
                    }
                }

                // Swapped in as a new list on the UI thread, and only for the latest query, so
                // the data changes together with the notify and an older search cannot win.
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: typing "d" then "de" gives generations 1 and 2. If the worker
                        // for 1 finishes second, its result is dropped here.
                        if (generation != filterGeneration) {
                            return;
                        }
                        visibleCareerPaths = new ArrayList<>(filteredCareerPaths);
                        // The listener hears whether the result is empty or not before the rows
                        // are refreshed.
                        if (listener != null) {
                            if (visibleCareerPaths.isEmpty()) {
                                listener.onEmptyResult();
                            } else {
                                listener.onResultsFound();
                            }
                        }

                        notifyDataSetChanged();
                    }
                });
            }
        });

        t.start();
    }

    @Override
    public void onBindViewHolder(CareerPathViewHolder holder, int position) {
        holder.nameText.setTypeface(PelviriaUtils.typeface);
        holder.nameText.setText(visibleCareerPaths.get(position).getName());

        // The header section is always hidden in this list.
        holder.headerLayout.setVisibility(View.GONE);

        // The footer appears only on the last visible row. With 5 results it shows on position 4,
        // and with no results no row shows it.
        if (showFooter && position == visibleCareerPaths.size() - 1) {
            holder.footerLayout.setVisibility(View.VISIBLE);
        } else {
            holder.footerLayout.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(clickListener);
        // The position is stored so clickListener can look up the tapped career path.
        holder.itemView.setTag(position);
    }

    @Override
    public CareerPathViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.careers_dashboard_row, parent, false);
        CareerPathViewHolder vh = new CareerPathViewHolder(layout);
        return vh;
    }

    public interface CareerPathListener {
        void onCareerPathSelected(Career career);

        void onResultsFound();

        void onEmptyResult();
    }

    /**
     * Sorted lists by this param
     *
     * @param sorting S_Sorting object containing the sorting parameters
     */
    public void sort(final S_Sorting sorting) {
        // Only the key "name" is handled: a value of 1 sorts descending and any other value
        // ascending. An unknown key leaves the order unchanged but still refreshes the rows.
        Thread t = new Thread(new Runnable() {

            @Override
            public void run() {
                switch (sorting.getKey()) {
                    case "name":
                        if (sorting.getValue() == 1) {
                            Collections.sort(visibleCareerPaths, Career.NAME_DESCENDING);
                        } else {
                            Collections.sort(visibleCareerPaths, Career.NAME_ASCENDING);
                        }
                        break;
                }

                ((Activity) context).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
        });
        t.start();
        try {
            // join blocks the caller until the sort finishes, so the list is ordered when this
            // method returns. The posted refresh runs afterwards. If the wait is interrupted, the
            // exception is logged and the worker thread is interrupted.
            t.join();
        } catch (InterruptedException e) {
            PelviriaUtils.logException(e);
            t.interrupt();
        }
    }

    @Override
    public int getItemCount() {
        return visibleCareerPaths.size();
    }

    /**
     * ViewHolder containing all UI views for a row item.
     */
    public class CareerPathViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;
        LinearLayout headerLayout;
        LinearLayout footerLayout;

        public CareerPathViewHolder(View v) {
            super(v);

            // The row views are looked up once per holder and reused on every bind.
            nameText = v.findViewById(ViewIds.career_name);
            headerLayout = v.findViewById(ViewIds.header);
            footerLayout = v.findViewById(ViewIds.footer);
        }

    }
}
