/*
 * Dialog that collects a title and first comment for a new discussion topic and creates the topic
 * on the server. The create button is enabled only while both fields contain text. Tapping it
 * disables the button, builds a JSON request for either a group or a course, and posts it on a
 * background AsyncTask. On a success response, the parsed topic goes to the listener, a local
 * "updateGroupCard" broadcast is sent and the dialog closes. A failed request or an unexpected
 * response shows a network error and leaves the dialog open with the button enabled again.
 */
package core.pelviria.discussion;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTopicDialog extends AppCompatDialogFragment {

    private EditText titleInput;
    private EditText messageInput;
    private Button createButton;
    /**
     * onPostExecute checks this for null because it is not restored from the arguments.
     */
    private TopicCreatedListener topicListener;
    private int courseId;
    /**
     * A groupId above 0 selects a group topic; otherwise courseId is used.
     */
    private int groupId;

    public interface TopicCreatedListener {
        void onTopicCreated(DiscussionItem topic);
    }

    /**
     * The listener is set directly, not through arguments, so it is lost if the system recreates the
     * fragment. courseId and groupId are also kept in the arguments and restored from them.
     */
    public static NewTopicDialog newInstance(Context context, TopicCreatedListener listener, final int courseId, final int groupId) {

        NewTopicDialog f = new NewTopicDialog();

        f.topicListener = listener;
        f.courseId = courseId;
        f.groupId = groupId;

        Bundle args = new Bundle();
        args.putInt("courseId", courseId);
        args.putInt("groupId", groupId);
        f.setArguments(args);

        return f;
    }

    /**
     * Attached to both inputs, so a change in either one re-checks that both are non-empty; e.g.
     * title "Intro" with an empty message keeps the button disabled.
     */
    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            if(titleInput.getText().length() > 0 && messageInput.getText().length() > 0) {
                createButton.setEnabled(true);
            } else {
                createButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.new_topic, container);
        // Restores the ids from the arguments, which covers an instance recreated without the
        // fields that newInstance set directly.
        if (getArguments() != null) {
            courseId = getArguments().getInt("courseId");
            groupId = getArguments().getInt("groupId");
        }


        titleInput = (EditText)view.findViewById(ViewIds.title);
        titleInput.setTypeface(PelviriaUtils.typeface);
        titleInput.addTextChangedListener(textWatcher);
        titleInput.setHint(PelviriaUtils.translateText(getContext(),"Add Title"));

        messageInput = (EditText)view.findViewById(ViewIds.message);
        messageInput.setTypeface(PelviriaUtils.typeface);
        messageInput.setHint(PelviriaUtils.translateText(getContext(),"Add here the first comment"));
        messageInput.addTextChangedListener(textWatcher);

        createButton = (Button)view.findViewById(ViewIds.save);
        createButton.setTypeface(PelviriaUtils.typeface);
        createButton.setText(PelviriaUtils.translateText(getContext(),"Create"));


        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled at once so repeated taps cannot send a second request while this one
                // runs; onPostExecute enables it again.
                createButton.setEnabled(false);
                String apiUrl = PelviriaUtils.mobileBaseUrl +"mobile/discussionBoard.php";

                JSONObject params = new JSONObject();
                try {
                    // Example: groupId 0 and courseId 12 send action "create_topic" with courseId
                    // 12, while groupId 5 sends "create_topic_group" with groupId 5 and no
                    // courseId.
                    if(groupId > 0) {
                        // group discussions
                        params.put("action", "create_topic_group");
                        params.put("title", titleInput.getText().toString());
                        params.put("comment", messageInput.getText().toString());
                        params.put("groupId", groupId);
                    } else {
                        // course discussions
                        params.put("action", "create_topic");
                        params.put("title", titleInput.getText().toString());
                        params.put("comment", messageInput.getText().toString());
                        params.put("courseId", courseId);
                    }
                } catch (Exception e) {
                    // If the JSON cannot be built, no request is sent and the button stays
                    // disabled.
                    PelviriaUtils.logException(e);
                    return;
                }
                // The URL goes in as the first task parameter and the JSON body as the second.
                new CreateTopicTask().execute(apiUrl, params.toString());
            }
        });
        createButton.setEnabled(false);

        return view;
    }





    /**
     * Posts off the main thread and handles the reply on it. It reads the dialog's views and
     * activity, so it relies on the dialog still being attached when the result arrives.
     */
    protected class CreateTopicTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            // A null result is treated by onPostExecute as a network failure.
            return  ApiClient.INSTANCE.post(getActivity(),params[0],0, null,params[1],true );
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            PelviriaUtils.logMessage(result);

            // Enabled again before the result is checked, so the user can retry after any error.
            createButton.setEnabled(true);

            if(result == null) {
                PelviriaUtils.showNetworkError(getActivity());
                return;
            }

            try{
                JSONObject response = new JSONObject(result);
                // Only a "result" field equal to "success" counts; a missing field or any other
                // value shows the network error.
                if(response.has("result") && response.getString("result").equals("success")) {
                    JSONObject jTopic = response.getJSONObject("data");
                    DiscussionItem topic = DiscussionJsonParser.parseItem(jTopic);
                    if (topicListener != null) {
                        topicListener.onTopicCreated(topic);
                    }

                    // update side card if any
                    LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).sendBroadcast(new Intent("updateGroupCard"));

                    // close dialog
                    dismiss();
                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }
            }catch (JSONException ignored) {
                // Malformed JSON, or a success reply without a "data" object, ends here with the
                // same error as a failed request.
                PelviriaUtils.showNetworkError(getActivity());

            }

        }
    }

}
