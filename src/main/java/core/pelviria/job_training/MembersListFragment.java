/*
 * Shows the members of one training as a paged list loaded from the server, and acts as the first
 * tab of TrainingTabsFragment. onCreateView reads the request url, training id, title and
 * evaluation flag, and onStart starts a "first" load and sets a load-more listener that asks for
 * the next page by rewriting the "&all=" offset. Each MembersLoadTask fetches JSON in the
 * background, then parses trainees into the shared members list and updates the adapter. Results
 * fetched without a search are forwarded to the parent, which fills the unit and job tabs from
 * them, and are kept as cachedMembers. setCurrentTask cancels the previous task whenever a new
 * load starts, and the parent calls applySearch and showCachedMembers as its search text changes.
 */
package core.pelviria.job_training;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MembersListFragment extends Fragment {
    private ProgressBar progressBar;
    private LoadMoreListView listView;
    private String url;
    private Context context;
    /**
     * All records loaded so far. It is created on the first non-empty result, and its size is the
     * offset used to request the next page.
     */
    private ArrayList<TrainingRecord> members;
    private Fragment parentFragment;
    private View rootView;
    /**
     * A copy of members taken after each load made without a search parameter. showCachedMembers
     * puts it back when the search text is cleared.
     */
    private ArrayList<TrainingRecord> cachedMembers;
    private SharedPreferences prefs;
    private Button emptyButton;
    private boolean canSeeEvaluation;
    private int trainingId;
    private String trainingTitle;
    private ApiResponseParser parser;
    private AdapterView.OnItemClickListener memberClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // A position equal to the member count lies past the last record, so the tap is
            // ignored rather than read out of range.
            if(position == members.size()){
                return;
            }
            TrainingRecord record = members.get(position);
            Bundle bundle = new Bundle();
            // The user's own record is matched against the "userid" stored in the "pelviriaAuth"
            // preferences. Only in that case is the evaluation flag passed on; any other member
            // opens with traineeRole false.
            if(record.getId() == Long.parseLong(prefs.getString("userid",""))) {
                bundle.putBoolean("traineeRole", true);
                bundle.putBoolean("canseeevaluation",canSeeEvaluation);
            }
            else
                bundle.putBoolean("traineeRole", false);
            bundle.putInt("trainingId", trainingId);
            bundle.putString("trainingTitle", trainingTitle);
            bundle.putSerializable("member", record);
            // The current action bar title is handed to the next screen. This cast needs the host
            // to be an AppCompatActivity with a support action bar.
            bundle.putString("action_bar_title", ((AppCompatActivity)getActivity()).getSupportActionBar().getTitle().toString());
            Intent intent = new Intent(getActivity(), Activity_Tasks.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };
    /**
     * The load most recently started; it is only replaced through setCurrentTask.
     */
    private AsyncTask currentTask;

    public MembersListFragment() {
    }

    /**
     * Passes the raw response to the parent so the unit and job tabs are filled from the same
     * JSON. Any exception, including a failed cast when the parent is another type, is logged and
     * not rethrown.
     */
    private void forwardToParent(JSONObject object){
        try{
            ((TrainingTabsFragment)(parentFragment)).distributeResults(object);
        }catch(Exception e){
            PelviriaUtils.logException(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // On first creation the values come from the arguments, and after recreation from the keys
        // written in onSaveInstanceState.
        if(savedInstanceState == null){
            url = getArguments().getString("url");
            trainingId = getArguments().getInt("trainingid");
            trainingTitle = getArguments().getString("training");
            canSeeEvaluation = getArguments().getBoolean("canseeevaluation");
        }else{
            url = savedInstanceState.getString("url");
            trainingId = savedInstanceState.getInt("trainingid");
            trainingTitle = savedInstanceState.getString("training");
            canSeeEvaluation = savedInstanceState.getBoolean("canseeevaluation");
        }
        context = getActivity();
        prefs = getActivity().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        rootView = inflater.inflate(R.layout.fragment_acad_members, container, false);
        parentFragment = getParentFragment();
        emptyButton = (Button)rootView.findViewById(ViewIds.no_members);
        emptyButton.setText(PelviriaUtils.translateText(context,"No members found"));
        progressBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        listView = (LoadMoreListView) rootView.findViewById(android.R.id.list);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("url",url);
        outState.putInt("trainingid",trainingId );
        outState.putString("training",trainingTitle );
        outState.putBoolean("canseeevaluation",canSeeEvaluation);
    }

    @Override
    public void onStart() {
        super.onStart();
        if(listView == null){
            listView = (LoadMoreListView)rootView.findViewById(android.R.id.list);
        }
        listView.setOnItemClickListener(memberClickListener);
        emptyButton.setVisibility(View.GONE);
        emptyButton.setText(PelviriaUtils.translateText(context,"No members found"));
        // The parser is created before the first task starts, because onPostExecute uses it.
        parser = new ApiResponseParser(getActivity());
        MembersLoadTask membersLoadTask = new MembersLoadTask();
        membersLoadTask.setMode("first");
        // Every onStart begins a fresh first-page load, and any earlier task still running is
        // cancelled.
        setCurrentTask( membersLoadTask.execute(url));
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of members already loaded. For example, a url ending
                // "&all=0" with 10 members loaded becomes "&all=10". A url without "&all=0" is
                // sent unchanged.
                String urlNext = url.replace("&all=0","&all="+members.size());
                MembersLoadTask membersLoadTask = new MembersLoadTask();
                membersLoadTask.setMode("loadmore");
                setCurrentTask(membersLoadTask.execute(urlNext));
            }
        });
    }

    /**
     * The mode decides how a result is used. "first" hides the list behind the progress bar and
     * replaces members; "loadmore" leaves the list visible and appends. setMode must be called
     * before execute, since onPreExecute reads the mode.
     */
    private class MembersLoadTask extends AsyncTask<String, Void, String>{
        private String mode;
        private String requestUrl;

        @Override
        protected String doInBackground(String... urls) {
            // The url is kept so onPostExecute can tell a first page from a later one and a search
            // from a plain load.
            requestUrl = urls[0];
            String response = ApiClient.INSTANCE.get(Application_Pelviria.getInstance(),
                    urls[0], true);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            // This is called before parsing, so the load-more state ends even when parsing fails
            // or the page is empty.
            listView.onLoadMoreComplete();
            try {
                // A null response becomes an empty string. JSONObject rejects that with a
                // JSONException, which is logged below, and the views stay as they were.
                JSONObject object = new JSONObject(response == null ? "" : response);
                ArrayList<TrainingRecord> newMembers = parser.parseTrainees(object);
                if(newMembers != null && newMembers.size() > 0){
                    if(members == null){
                        members = new ArrayList<>();
                    }
                    // A first-mode load replaces the list, so a reload or a new search does not
                    // stack onto old results.
                    if(mode.equals("first")){
                        members.clear();
                    }
                    members.addAll(newMembers);
                    // When the list already has an adapter wrapped in a HeaderViewListAdapter, the
                    // wrapped MemberListAdapter is given the whole members list and refreshed.
                    // Otherwise a new adapter is built over members itself.
                    if( listView.getAdapter() != null && ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter() != null ){
                        if(listView.getAdapter() instanceof ArrayAdapter) {
                            ((MemberListAdapter) listView.getAdapter()).addAll(newMembers);
                        }else if (listView.getAdapter() instanceof HeaderViewListAdapter){
                            ((MemberListAdapter) ((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).setMembers(members);
                            ((MemberListAdapter)((HeaderViewListAdapter)listView.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                        }
                    } else {
                        listView.setAdapter(new MemberListAdapter(context, R.layout.jt_person_row_button, members));
                    }
                    if(listView.getAdapter().getCount() > 0) {
                        listView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        emptyButton.setVisibility(View.GONE);
                        // a full first page: request the next one right away
                        if ( requestUrl.contains("&all=0") && members.size() == 10) {
                            // For example, a request ending "&all=0" that returns exactly 10
                            // records leads at once to a "loadmore" request ending "&all=10". A
                            // first page of any other size starts no follow-up here.
                            String urlNext = requestUrl.replace("&all=0", "&all=" + members.size());
                            MembersLoadTask membersLoadTask = new MembersLoadTask();
                            membersLoadTask.setMode("loadmore");
                            setCurrentTask(membersLoadTask.execute(urlNext));
                        }
                    }
                    // Search results are neither forwarded nor cached. The unit and job tabs and
                    // cachedMembers therefore always reflect the unsearched member list.
                    if(!requestUrl.contains("&search=")){
                        forwardToParent(object);
                        // A shallow copy: it holds the same record objects but is a separate list,
                        // so later clear and addAll calls on members leave it intact.
                        cachedMembers = (ArrayList<TrainingRecord>) members.clone();
                    }
                }else if((newMembers == null || newMembers.size() == 0) && mode.equals("first")){
                    progressBar.setVisibility(View.GONE);
                    emptyButton.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e){
                PelviriaUtils.logException(e);
            }

        }

        /**
         * Returns the task so calls can be chained. onPreExecute and onPostExecute call equals on
         * the mode, so it must be set before execute.
         */
        protected MembersLoadTask setMode(String mode) {
            this.mode = mode;
            return this;
        }

        @Override
        protected void onPreExecute() {
            // A load-more keeps the current rows on screen and shows no progress bar.
            if(!mode.equals("loadmore")){
            listView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            emptyButton.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called by the parent when the search text becomes empty. It shows the cached unsearched
     * members at once, cancels any running search, then strips the search from the url and reloads
     * the first page through applySearch.
     */
    public void showCachedMembers() {
        try{
            if(listView.getAdapter() != null){
                ((MemberListAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).clear();
                ((MemberListAdapter)(((HeaderViewListAdapter)(listView.getAdapter())).getWrappedAdapter())).addAll(cachedMembers);
            }else{
                listView.setAdapter(new MemberListAdapter(getActivity(),R.layout.jt_person_row_button ,cachedMembers));
            }
            listView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            emptyButton.setVisibility(View.GONE);
            setCurrentTask(null);
            applySearch("");
        }catch (Exception e){
            PelviriaUtils.logException(e);
        }

    }

    // rewrites the search parameter of the url and reloads the first page
    protected void applySearch(String search) {
        // For example, "...&all=0" with "abc" becomes "...&all=0&search=abc". A later "abcd"
        // replaces everything after "&search=", and an empty search cuts the url back to just
        // before "&search=". A null url starts no load.
        if(url != null) {
            if (search.length() == 0) {
                url = url.substring(0,url.indexOf("&search="));
            } else if (url != null && url.contains("&search")) {
                url = url.substring(0,url.indexOf("&search=") + "&search=".length()) + search;
            } else {
                url += ("&search=" + search);
            }
            MembersLoadTask membersLoadTask = new MembersLoadTask();
            membersLoadTask.setMode("first");
            setCurrentTask( membersLoadTask.execute(url));
        }
    }

    /**
     * An AsyncTask that is cancelled runs onCancelled instead of onPostExecute. A superseded
     * request therefore cannot overwrite the results of the newer one.
     */
    private void setCurrentTask(AsyncTask task){
        if(currentTask != null){
            currentTask.cancel(true);
        }
        currentTask = task;
    }

}
