/*
 * Loads the academy's job and skill scores in the background and lists them as text rows: jobs
 * first, then skills. Tapping a row opens Activity_SelectMember for that item. The items list and
 * the adapter rows are filled together in the same order, so a row position indexes items
 * directly. If the load or the parse fails, a network error is shown.
 */
package core.pelviria.skillsAndJobsPerformance;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import core.pelviria.skillsAndJobsPerformance.selectMember.Activity_SelectMember;
import core.pelviria.skillsUserPerformance.PerformanceInfo;
import core.pelviria.skillsUserPerformance.SkillJobRatings;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The academy's jobs and skills (metrics) with their average scores; picking one lists the members
 * scored on it (mode 1 for a job, 0 for a skill).
 */
public class Activity_SkillsAndJobsPerformance extends PelviriaActivity {

    /**
     * Read from the "academyId" extra. It is 0 if the extra is missing, and that value is still
     * sent in the request.
     */
    private long academyId;
    /**
     * Same order as the adapter rows: all jobs, then all skills.
     */
    private final List<PerformanceInfo> items = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        academyId = getIntent().getLongExtra("academyId", 0L);
        ListView listView = new ListView(this);
        setContentView(listView);
        setupActionBar(PelviriaUtils.translateSafe("Skills and Jobs Performance"));
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Valid only because bindRatings fills items and the adapter in the same order.
                PerformanceInfo info = items.get(position);
                Intent intent = new Intent(Activity_SkillsAndJobsPerformance.this, Activity_SelectMember.class);
                intent.putExtra("acadId", academyId);
                // 1 for a job, 0 for a skill.
                intent.putExtra("mode", info.isJob ? 1 : 0);
                intent.putExtra("performanceInfo", info);
                startActivity(intent);
            }
        });
        // The task is started at once and handed to addTask.
        addTask(new LoadScoresTask().execute());
    }

    private void bindRatings(SkillJobRatings ratings) {
        // Both lists are cleared before refilling, so a second load replaces the rows instead of
        // adding to them.
        items.clear();
        items.addAll(ratings.jobs);
        items.addAll(ratings.skills);
        adapter.clear();
        for (PerformanceInfo info : items)
            adapter.add((info.isJob ? PelviriaUtils.translateSafe("Job") : PelviriaUtils.translateSafe("Metric")) + ": " + info.name
                    + (info.value == -1 ? "" : " (" + info.value + (info.isPercentage ? "%" : "") + ")"));
    }

    /**
     * Not static: it reads academyId and calls bindRatings on the activity that created it.
     */
    private class LoadScoresTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            return ApiClient.INSTANCE.get(getApplication(), PelviriaUtils.mobileBaseUrl + "talentManagement/ajax/reports.php?action=getScores&acadId=" + academyId, true);
        }

        @Override
        protected void onPostExecute(String response) {
            // A null or malformed response, or any failure while parsing, ends in the catch below,
            // and the list keeps its earlier rows.
            try {
                bindRatings(SkillJobRatings.parse(new JSONObject(response)));
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_SkillsAndJobsPerformance.this);
            }
        }
    }
}
