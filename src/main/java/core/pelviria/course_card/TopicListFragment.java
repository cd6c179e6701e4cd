/*
 * Shows a paged list of discussion topics for a course, or for a group when the group id is
 * positive, and lets the user open, create and delete topics. onCreateView reads the arguments and
 * prepares an empty list and adapter, and onActivityCreated fetches the first page. onLoadMore
 * appends further pages, using the current list size as the offset. Opening a topic launches the
 * comments screen and stores that topic in the arguments, so onStart later refetches its info and
 * swaps the refreshed item in. Each network call runs in an AsyncTask whose onPostExecute edits
 * the shared topics list on the main thread and then notifies topicAdapter.
 */
package core.pelviria.course_card;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.discussion.Activity_Comments;
import core.pelviria.discussion.DiscussionItem;
import core.pelviria.discussion.DiscussionJsonParser;
import core.pelviria.discussion.NewTopicDialog;
import core.pelviria.discussion.TopicListAdapter;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicListFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener, TopicListAdapter.TopicActionListener, NewTopicDialog.TopicCreatedListener {

    private int courseId;
    private int groupId;
    private LinearLayout archivedLayout;
    private Button noTopicsButton;
    private ProgressBar loadingBar;
    private RecyclerView recycler;
    /**
     * The same list object is passed to every TopicListAdapter built here. The tasks and callbacks
     * change it in place and then notify the adapter.
     */
    private ArrayList<DiscussionItem> topics;
    private boolean canCreateDiscussion;
    private TopicListAdapter topicAdapter;
    private boolean isArchived;
    private FloatingActionButton newMessageButton;
    
    /**
     * Plain entry point: canCreateDiscussion is passed as false, so the new-topic button stays
     * hidden.
     */
    public static TopicListFragment newInstance(int courseId, int groupId, boolean isArchived) {
        return newInstanceWithArchived(courseId, groupId, false, isArchived);
    }

    public static TopicListFragment newInstanceWithArchived(int courseId, int groupId, boolean canCreateDiscussion, boolean isArchived) {

        TopicListFragment fragment = new TopicListFragment();

        Bundle b = new Bundle();
        b.putInt("courseId", courseId);
        b.putInt("groupId", groupId);
        b.putBoolean("groupCanCreateDiscussion", canCreateDiscussion);
        b.putBoolean("isArchived", isArchived);
        fragment.setArguments(b);

        return fragment;
    }

    private View.OnClickListener newMessageListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The dialog reports the new topic back through onTopicCreated, because this fragment
            // is passed as its listener.
            NewTopicDialog.newInstance(getActivity(), TopicListFragment.this, courseId, groupId).show(getFragmentManager(), "new Dialog");
        }
    };

    @Override
    public void onTopicOpened(int index) {
        Intent intent = new Intent(getContext(), Activity_Comments.class);
        Bundle b = new Bundle();
        b.putInt("courseId", getArguments().getInt("courseId"));
        b.putInt("lectureId", topics.get(index).getSourceId());
        b.putInt("groupId", groupId);
        b.putInt("discussionId", topics.get(index).getDiscussionId());
        b.putString("topicTitle", topics.get(index).getTitle());
        b.putString("topicInfo", topics.get(index).getDateRange());
        b.putBoolean("readOnly", topics.get(index).isReadOnly());
        intent.putExtras(b);
        getContext().startActivity(intent);

        getArguments().putSerializable("updateTopic", topics.get(index));
    }

    @Override
    public void onTopicCreated(DiscussionItem discussionItem) {
        // A new topic is inserted before the first topic whose source id is 0; for example, source
        // ids [5, 7, 0, 0] put it at index 2. If there is no such topic, it is appended and the
        // list takes the place of the empty-state button.
        for(int i = 0; i < topics.size(); i++){
            if(topics.get(i).getSourceId() == 0 ){
                topics.add(i, discussionItem);
                topicAdapter.notifyDataSetChanged();
                return;
            }
        }

        topics.add(topics.size(), discussionItem);
        topicAdapter.notifyDataSetChanged();
        recycler.setVisibility(View.VISIBLE);
        noTopicsButton.setVisibility(View.GONE);

    }

    @Override
    public void onLoadMore() {
        // The offset is the number of topics already loaded; for example, 20 rows give offset=20.
        // Group requests send the groupId and no course id.
        int cId = getArguments().getInt("courseId");
        String url = groupId > 0
                ? PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?offset="+ topics.size() +"&action=get_topics_group&groupId="+ groupId
                : PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?offset="+ topics.size() +"&courseId="+ cId +"&action=get_topics";

        new LoadTopicsTask().execute(url, "loadMore");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        // A positive group id selects the group endpoints.
        int groupId = getArguments().getInt("groupId");
        String url = groupId > 0
                ? PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?offset=0&action=get_topics_group&groupId="+ getArguments().getInt("groupId")
                : PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?offset=0&courseId="+ getArguments().getInt("courseId") +"&action=get_topics";

        // The "first" mode makes LoadTopicsTask replace the list contents instead of appending.
        new LoadTopicsTask().execute(url, "first");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        // Inflated without a parent. The list starts hidden behind the progress bar until the
        // first page arrives.
        View view = inflater.inflate(R.layout.topic_list, null);

        // These casts unbox the values that newInstanceWithArchived puts in the bundle, so all
        // four keys are expected in the arguments.
        courseId = (Integer) getArguments().get("courseId");
        groupId = (Integer) getArguments().get("groupId");
        canCreateDiscussion = (Boolean) getArguments().get("groupCanCreateDiscussion");
        isArchived = (Boolean) getArguments().get("isArchived");

        recycler = (RecyclerView) view.findViewById(ViewIds.recycler);

        newMessageButton = (FloatingActionButton) view.findViewById(ViewIds.btn_new_message);
        newMessageButton.setOnClickListener(newMessageListener);
        newMessageButton.setVisibility(canCreateDiscussion ? View.VISIBLE : View.GONE);

        loadingBar = (ProgressBar) view.findViewById(ViewIds.loading_bar);
        recycler.setVisibility(View.GONE);
        recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        loadingBar.setVisibility(View.VISIBLE);
        noTopicsButton = (Button) view.findViewById(ViewIds.no_topics);
        noTopicsButton.setText(PelviriaUtils.translateSafe("No Discussions to show"));
        noTopicsButton.setTypeface(PelviriaUtils.typeface);
        noTopicsButton.setVisibility(View.GONE);

        topics = new ArrayList<>();

        archivedLayout = (LinearLayout) view.findViewById(ViewIds.disable_archived_layout);
        // Consumes clicks so they don't reach the list underneath
        archivedLayout.setClickable(true);
        archivedLayout.setVisibility(isArchived ? View.VISIBLE : View.GONE);


        // A placeholder adapter over the empty list; the first non-empty load builds a new one.
        // Both trailing flags are true only for course boards, not group boards.
        topicAdapter = new TopicListAdapter(getContext(), recycler, topics, this, this, groupId > 0 ? false : true, groupId > 0 ? false : true);

        return view;
    }

    @Override
    public void onStart(){
        super.onStart();
        // On the first start nothing is stored under "updateTopic", so this runs only after a
        // topic has been opened.
        if (getArguments().getSerializable("updateTopic") != null){
            final DiscussionItem d = (DiscussionItem) getArguments().getSerializable("updateTopic");

            // Group topics are looked up by discussion id. Course topics are looked up by lecture
            // id when the source id is positive, and otherwise by discussion id.
            String url = groupId > 0
                    ? PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info_group&groupId=" + groupId + "&discussionId=" + d.getDiscussionId()
                    : d.getSourceId() > 0
                        ? PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info&courseId=" + courseId + "&lectureId=" + d.getSourceId()
                        : PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php?action=get_topic_info&courseId=" + courseId + "&discussionId=" + d.getDiscussionId();

            new TopicInfoTask(d).execute(url);
        }
    }

    @Override
    public void onTopicDeleted(final int pos){

        // Deletion needs confirmation. setCancelable(false) keeps back presses and outside taps
        // from closing the dialog, so only OK or Cancel ends it.
        new AlertDialog.Builder(getContext())
                .setMessage(PelviriaUtils.translateSafe("Are you sure you want to delete topic?"))
                .setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String url = PelviriaUtils.mobileBaseUrl + "mobile/discussionBoard.php";
                        JSONObject params = new JSONObject();
                        String paramsString = "";
                        try {
                            // Group boards send the groupId; course boards send the courseId. Both
                            // send the topic's discussion id.
                            if (groupId > 0){
                                params.put("action", "delete_topic_group");
                                params.put("groupId", groupId);
                                params.put("discussionId", topics.get(pos).getDiscussionId());
                            } else {
                                params.put("action", "delete_topic");
                                params.put("courseId", getArguments().getInt("courseId"));
                                params.put("discussionId", topics.get(pos).getDiscussionId());
                            }
                            paramsString = params.toString();
                        } catch (JSONException e){
                            PelviriaUtils.logException(e);
                            return;
                        }
                        // The discussion id travels as a string, so the task can find the row by
                        // id once the server answers, even if positions have shifted.
                        new DeleteTopicTask().execute(url, paramsString, Integer.toString(topics.get(pos).getDiscussionId()));
                    }
                })
                .setNegativeButton(PelviriaUtils.translateSafe("Cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(false)
                .show();
    }

    /**
     * Posts the delete body. On a "success" result it removes the topic with the matching
     * discussion id, tells "updateGroupCard" receivers to refresh, and shows the empty-state
     * button if the list is now empty. A null response or an unparsable body shows a network
     * error.
     */
    protected class DeleteTopicTask extends AsyncTask<String, String, String> {

        private int topicId;

        @Override
        protected String doInBackground(String... params) {
            // Parsed here because onPostExecute, which runs afterwards on the main thread, matches
            // it against the list.
            topicId = Integer.parseInt(params[2]);
            return ApiClient.INSTANCE.post(getActivity(), params[0], 0, null, params[1], true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            PelviriaUtils.logMessage(s);
            if (s == null){
                PelviriaUtils.showNetworkError(getActivity());
                return;
            }
            try {
                JSONObject jo = new JSONObject(s);
                if (jo.has("result") && jo.getString("result").equals("success")){
                    for (int i = 0; i < topics.size(); i++){
                        if (topics.get(i).getDiscussionId() == topicId){
                            LocalBroadcastManager
                                    .getInstance(getActivity())
                                    .sendBroadcast(new Intent("updateGroupCard"));
                            topics.remove(i);
                            topicAdapter.notifyDataSetChanged();
                            if (topics.size() == 0){
                                recycler.setVisibility(View.GONE);
                                noTopicsButton.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }catch (JSONException e){
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Fetches one topic's info and replaces each list item with the same source id and discussion
     * id by the parsed "info" object, keeping its position. Any failure while parsing is logged
     * and shown as a network error.
     */
    protected class TopicInfoTask extends AsyncTask<String, String, String> {

        TopicInfoTask(DiscussionItem topic){

        }
        @Override
        protected String doInBackground(String... params) {
            return ApiClient.INSTANCE.get(getActivity(), params[0], true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null){
                PelviriaUtils.showNetworkError(getActivity());
            }
            try {
                JSONObject jo = new JSONObject(s);

                DiscussionItem d = DiscussionJsonParser.parseItem(jo.getJSONObject("info"));
                for(int i = 0; i < topics.size(); i++){
                    if(topics.get(i).getSourceId() == d.getSourceId() && topics.get(i).getDiscussionId() == d.getDiscussionId()){
                        topics.remove(i);
                        topics.add(i, d);
                    }
                }
                topicAdapter.notifyDataSetChanged();

            } catch (Exception e){
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

    /**
     * Loads one page of topics. mode, taken from the second execute argument, decides whether the
     * result replaces the list ("first") or is appended to it (any other value).
     */
    protected class LoadTopicsTask extends AsyncTask<String, String, String> {

        String mode;

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            // Kept in a field because onPostExecute receives only the response.
            mode = params[1];
            return ApiClient.INSTANCE.get(getActivity(), url, true);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            if (s == null){
                PelviriaUtils.showNetworkError(getActivity());
                return;
            }

            if(mode.equals("first")){
                ArrayList<DiscussionItem> topicsResult = DiscussionJsonParser.parseItems(s);
                // A null parse is treated as a network error and an empty first page as no
                // discussions. In both cases the empty-state button replaces the list and the
                // spinner.
                if (topicsResult == null) {
                    PelviriaUtils.showNetworkError(getActivity());
                    recycler.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    noTopicsButton.setVisibility(View.VISIBLE);
                } else if (topicsResult.isEmpty()) {
                    recycler.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    noTopicsButton.setVisibility(View.VISIBLE);
                } else {
                    // The contents are swapped inside the existing list, so the same object keeps
                    // backing the adapter, and a new adapter is set on the recycler.
                    topics.clear();
                    topics.addAll(topicsResult);

                    topicAdapter = new TopicListAdapter(getContext(), recycler, topics, TopicListFragment.this, TopicListFragment.this, groupId > 0 ? false : true, groupId > 0 ? false : true);
                    recycler.setAdapter(topicAdapter);
                    loadingBar.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                    noTopicsButton.setVisibility(View.GONE);
                }
            } else {
                // Runs on every non-null load-more response, whether or not new topics came back.
                topicAdapter.setLoaded();
                ArrayList<DiscussionItem> topicsResult = DiscussionJsonParser.parseItems(s);

                // New topics are appended and the view refreshed; a null or empty page calls
                // setNoMoreItems instead.
                if(topicsResult != null && topicsResult.size() > 0){
                    topics.addAll(topicsResult);
                    topicAdapter.notifyDataSetChanged();
                    if(topicsResult.size() == 0){
                        topicAdapter.setNoMoreItems();
                    }
                } else {
                    topicAdapter.setNoMoreItems();
                }
            }
        }
    }
}
