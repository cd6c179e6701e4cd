/*
 * Shows one inbox message thread, lets the user reply within it, and opens its attachments.
 * onCreateView restores the thread id, read flag and subject, then starts a LoadMessagesTask in
 * "first" mode. That run fills the shared messages list, installs the adapter and enables the
 * Reply button. Pull-to-refresh and a successful reply start further LoadMessagesTask runs in
 * "refresh" and "reload" modes, which merge into the same list. An unread thread is marked read on
 * the server by MarkReadTask, which then updates the app's unread flags. An attachment tap goes
 * through a dialog and a permission check before the file is downloaded.
 */
package core.pelviria.inbox;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import core.pelviria.Academy;
import core.pelviria.HomeNavigator;
import core.pelviria.ViewIds;
import core.pelviria.R;
import core.pelviria.announcements.Attachment;
import core.pelviria.announcements.AttachmentsDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.LibraryBaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The adapter built in LoadMessagesTask receives this fragment as its attachment listener, so
 * attachment taps in list rows arrive at onAttachmentsClick.
 */
public class MessageDetailFragment extends LibraryBaseFragment implements InboxMessageAdapter.AttachmentListener, AttachmentsDialog.AttachmentDialogListener {
    /** The top-level layout view of this fragment. */
    View rootView;
    /** Progress indicator shown while the thread is loading. */
    private ProgressBar loadingBar;
    /** API response parser for Inbox data. */
    private ApiResponseParser parser;
    /** Scrollable list of inbox messages in this thread. */
    private LoadMoreListView messageList;
    /** Pull-to-refresh layout wrapping the message list. */
    private SwipeRefreshLayout swipeRefresh;
    /** Button shown when the message list is empty. */
    private Button noMessageButton;
    /** Text input for composing a reply within the thread view. */
    private EditText replyInput;
    /** Button that the user taps to send the reply. */
    private Button postButton;
    /** Displays the subject line of the message thread. */
    TextView subjectView;
    /** The currently loaded list of messages in the thread. */
    private ArrayList<InboxMessage> messages;
    /** The ID of this message thread. */
    private int messageId;
    /** Whether the parent message has been read. */
    boolean read;
    /** The subject line of the message thread. */
    String subject;
    /** Attachment selected by the user, opened once the permission is granted. */
    private Attachment pendingAttachment;

    /**
     * Downloads the file from the attachment's stored path under its original name. It is reached
     * only after the permission check passes, either directly or from the permission result.
     */
    private void showAttachment(Attachment attachment) {
        PelviriaUtils.downloadFile(getContext(), attachment.getFilePath(), attachment.getOriginalName(), null, true);
    }

    @Override
    public void onAttachmentsClick(ArrayList<Attachment> attachments) {
        // Lists every attachment of the tapped message, and picking one is handled by
        // onAttachmentSelected.
        AttachmentsDialog dialog = AttachmentsDialog.newInstance(attachments);
        showDialog(dialog);
    }

    @Override
    public void onAttachmentSelected(Attachment attachment) {
        // The attachment is kept in a field because, when permission still has to be granted, it
        // is opened later from onRequestPermissionsResult instead of here.
        pendingAttachment = attachment;
        // Request code 1 must match the check in onRequestPermissionsResult. A true result opens
        // the attachment at once.
        if (PermissionHelper.requestPermissionForFragment(this, 1)) {
            showAttachment(pendingAttachment);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Opens the pending attachment only for request code 1 with the first permission granted.
        // A denial, or an empty result array from an interrupted request, leaves it unopened.
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            showAttachment(pendingAttachment);
        }
    }
    /** Inflates the thread layout, loads the message thread from the server, and sets up the reply UI. */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.inbox_message, container, false);
        parser = new ApiResponseParser(getActivity());
        messageList = (LoadMoreListView) rootView.findViewById(ViewIds.comments_list);

        // A fresh fragment reads the thread from its arguments. After recreation the same three
        // keys come from the bundle written by onSaveInstanceState, so the key names must match in
        // all three places.
        if (savedInstanceState == null) {
            messageId = getArguments().getInt("message");
            read = getArguments().getBoolean("read");
            subject = getArguments().getString("subject");
        } else {
            messageId = savedInstanceState.getInt("message");
            read = savedInstanceState.getBoolean("read");
            subject = savedInstanceState.getString("subject");
        }

        noMessageButton = (Button) rootView.findViewById(ViewIds.no_course_image);
        noMessageButton.setText(PelviriaUtils.translateText(getActivity(), "No message to show"));

        // This list is created empty before any load. Every LoadMessagesTask mutates this same
        // instance and it is handed to the adapter, so it must not be replaced.
        messages = new ArrayList<InboxMessage>();
        //pull down to refresh
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(ViewIds.activity_main_swipe_refresh_layout);
        swipeRefresh.setColorSchemeColors(ContextCompat.getColor(getActivity(), R.color.green));

        // The first load sends the current time in seconds as created_time.
        String url = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_messages&message_id=" + messageId +
                "&created_time=" + System.currentTimeMillis() / 1000;

        new LoadMessagesTask().execute(url, "first");

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // This uses the created time of element 0 as the lower bound. An empty list has no
                // lower bound, so the refresh simply ends.
                if (messages.isEmpty()) {
                    swipeRefresh.setRefreshing(false);
                    return;
                }
                // For example, if element 0 has created time 1500, the request carries
                // created_time=1500, and the results are then prepended by the "refresh" branch.
                String url = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_messages&message_id=" + messageId +
                        "&created_time=" + messages.get(0).getCreatedTime();
                new LoadMessagesTask().execute(url, "refresh");
            }
        });

        // The thread view has no paging.
        messageList.setOnLoadMoreListener(null);

        loadingBar = (ProgressBar) rootView.findViewById(ViewIds.loading_bar);
        // The loading bar shows while the list and the empty-state button stay hidden, until the
        // first load's onPostExecute decides which one to show.
        loadingBar.setVisibility(View.VISIBLE);

        noMessageButton.setVisibility(View.GONE);
        messageList.setVisibility(View.GONE);

        // The thread is marked read only when it arrived unread.
        if (!read) {
            new MarkReadTask().execute(PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=mark_read&message_id=" + messageId);
        }

        replyInput = (EditText) rootView.findViewById(ViewIds.comment);

        replyInput.setHint(PelviriaUtils.translateSafe("Write your message"));

        postButton = (Button) rootView.findViewById(ViewIds.post_button);
        postButton.setText(PelviriaUtils.translateSafe("Reply"));
        // Reply stays disabled and has no click listener until a "first" or "reload" load returns
        // at least one message.
        postButton.setEnabled(false);

        subjectView = (TextView) rootView.findViewById(ViewIds.subject);

        PelviriaUtils.setLinkedHtml(subjectView, subject);

        Academy acad = Application_Pelviria.getInstance().getCurrentAcademy();

        // Hides the whole reply area when the current academy has messaging disabled, and the
        // thread itself still loads.
        rootView.findViewById(ViewIds.textfield_relative).setVisibility(!acad.isMessagingEnabled() ? View.GONE : View.VISIBLE);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("message", messageId);
        outState.putBoolean("read", read);
        outState.putString("subject", subject);
    }

    // ===================== Network tasks =====================

    /**
     * Background task that fetches a page of messages from the server and delivers
     * the parsed results back to {@link MessageDetailFragment} on the UI thread.
     */
    private class LoadMessagesTask extends AsyncTask<String, Void, ArrayList<InboxMessage>> {
        /** The URL that was used for this request.*/
        private String url;
        /** How this page of results should be merged with the existing list (e.g. "first" or "refresh"). */
        private String loadType;

        @Override
        protected ArrayList<InboxMessage> doInBackground(String... params) {
            // The parameters are the URL and then the load type. Both are kept in fields because
            // onPostExecute reads the load type.
            url = params[0];
            loadType = params[1];
            PelviriaUtils.logMessage(System.currentTimeMillis() / 1000 + "sec");
            String result = ApiClient.INSTANCE.get(MessageDetailFragment.this.getActivity(), url, true);
            PelviriaUtils.logMessage(result);
            // A null response yields null, which onPostExecute handles like an empty result.
            if (result != null) {
                return parser.parseInboxMessages(result);
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(ArrayList<InboxMessage> tempMessages) {
            // The refresh spinner is stopped whatever the outcome.
            swipeRefresh.setRefreshing(false);

            if (tempMessages != null && tempMessages.size() > 0) {
                // Each fetched message goes to index 0, so the batch lands reversed ahead of the
                // existing ones: fetched [a, b, c] onto [x] gives [c, b, a, x]. "refresh" mutates
                // the list in place and notifies the adapter inside the list's header wrapper, so
                // it relies on an adapter installed by an earlier "first" or "reload".
                if (loadType.equalsIgnoreCase("refresh")) {
                    for (int i = 0; i < tempMessages.size(); i++) {
                        messages.add(0, tempMessages.get(i));
                    }
                    ((ArrayAdapter) ((HeaderViewListAdapter) messageList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                } else {
                    // "first" reverses the batch the same way into the empty list and enables
                    // Reply. It builds the adapter only while attached to an activity, then
                    // scrolls to the last item, which is the first message the server returned.
                    if (loadType.equalsIgnoreCase("first")) {
                        for (int i = 0; i < tempMessages.size(); i++) {
                            messages.add(0, tempMessages.get(i));
                        }
                        postButton.setEnabled(true);
                        postButton.setOnClickListener(replyClickListener);
                        if (getActivity() != null) {
                            final InboxMessageAdapter adapter = new InboxMessageAdapter(getActivity(), 0, messages, MessageDetailFragment.this);
                            messageList.setAdapter(adapter);
                        }
                        messageList.setSelection(messages.size() - 1);
                    } else {
                        if (loadType.equalsIgnoreCase("reload")) {

                            // New messages are appended after the current last one, keeping only
                            // those newer than it. Every kept message goes in at the same index,
                            // so later ones push earlier ones down. With lastTime 100 and fetched
                            // times [130, 120, 90], 130 goes to index 3, 120 then takes index 3
                            // and moves 130 to 4, and 90 is dropped, giving [..., 120, 130].
                            int startIndex = messages.size();
                            // This reads the last held message, so this branch expects the list to
                            // be non-empty.
                            long lastTime = messages.get(startIndex - 1).getCreatedTime();

                            for (int i = 0; i < tempMessages.size(); i++) {

                                if (tempMessages.get(i).getCreatedTime() > lastTime) {
                                    messages.add(startIndex, tempMessages.get(i));
                                }
                            }

                            postButton.setEnabled(true);
                            postButton.setOnClickListener(replyClickListener);

                            // While attached, the adapter is rebuilt over the merged list instead
                            // of being notified.
                            if (getActivity() != null) {
                                final InboxMessageAdapter adapter = new InboxMessageAdapter(getActivity(), 0, messages, MessageDetailFragment.this);
                                messageList.setAdapter(adapter);
                            } else {
                                ((ArrayAdapter) ((HeaderViewListAdapter) messageList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                            }
                            messageList.setSelection(messages.size() - 1);
                        }
                    }
                }
                // Any non-empty result, in every mode, shows the list and hides the loading bar
                // and the empty-state button.
                messageList.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                messageList.onLoadMoreComplete();
                noMessageButton.setVisibility(View.GONE);
            } else {
                // An empty or failed result changes the screen only for "first": the empty-state
                // button replaces the list, and a toast tells a network outage apart from any
                // other failure. For "refresh" and "reload" the current list stays unchanged.
                if (loadType.equalsIgnoreCase("first")) {
                    noMessageButton.setVisibility(View.VISIBLE);
                    messageList.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    if (!PelviriaUtils.isNetworkAvailable(getActivity())) {
                        PelviriaUtils.showMessageRes(getActivity(), R.string.message_network_error);
                    } else {
                        PelviriaUtils.showMessageRes(getActivity(), R.string.message_something_unexpected);
                    }
                }
            }
        }

    }

    /** Background task that sends the reply content to the server. */
    private class ReplySendTask extends AsyncTask<String, Void, String> {
        /** The URL that was used for this request.*/
        private String url;

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            PelviriaUtils.logMessage(System.currentTimeMillis() / 1000 + "sec");
            String result = ApiClient.INSTANCE.get(MessageDetailFragment.this.getActivity(), url, true);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            PelviriaUtils.logMessage(result);
            // Success is judged only by the response text containing "success". The input is then
            // cleared and, 2000 ms later, a "reload" fetch using the current time as created_time
            // picks up the new reply.
            if (result != null && result.contains("success")) {
                replyInput.setText("");
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        String url = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_messages&message_id=" + messageId +
                                "&created_time=" + System.currentTimeMillis() / 1000;

                        new LoadMessagesTask().execute(url, "reload");
                    }
                }, 2000);
            }
            // Reply is re-enabled whether sending succeeded or not, and after a failure the text
            // stays in the box for another try.
            postButton.setEnabled(true);
            try {
                messageList.requestFocus();
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
        }
    }

    /** Background task that marks this message as read on the server and refreshes the unread flags. */
    private class MarkReadTask extends AsyncTask<String, Void, Void> {
        String url;

        @Override
        protected Void doInBackground(String... params) {
            // The message is marked read first, then the two unread counts are fetched. Each count
            // has its own try block, so a failed or malformed notifications response still lets
            // the inbox flag update.
            url = params[0];
            ApiClient.INSTANCE.get(MessageDetailFragment.this.getActivity(), url, true);

            // Refresh the unread notifications flag.
            Activity activity = getActivity();
            String notificationsUrl = PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=get_unread&version=2";
            try {
                String jsonResponse = ApiClient.INSTANCE.get(MessageDetailFragment.this.getActivity(), notificationsUrl, true);
                JSONObject json = new JSONObject(jsonResponse);
                final int unread = json.getInt("unread");
                // The flag is true only for a positive count, so a count of 0 clears it.
                HomeNavigator.setHasUnreadNotifications(MessageDetailFragment.this.getActivity(), unread > 0);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            // Refresh the unread inbox flag of the current academy.
            String inboxUrl = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_unread&version=2";
            try {
                String jsonResponse = ApiClient.INSTANCE.get(MessageDetailFragment.this.getActivity(), inboxUrl, true);
                JSONObject json = new JSONObject(jsonResponse);
                final int unread = json.getInt("unread");
                // Updates the unread flag of the current academy only, from the inbox count.
                Application_Pelviria.getInstance().getCurrentAcademy().setHasUnreadMessages(unread > 0);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }
    }
    /** Sends the current reply text to the server via {@link ReplySendTask} when the Reply button is tapped. */
    private View.OnClickListener replyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "inbox", "reply message");
            String reply = replyInput.getText().toString();
            Button button = (Button) v;
            // The tapped button is disabled at once so repeated taps do not send the reply twice
            // while the request runs, and ReplySendTask enables it again.
            button.setEnabled(false);
            try {
                // The text is encoded as UTF-8 for the query string, so "hi there" becomes
                // "hi+there". If encoding threw, the unencoded text would be sent.
                reply = URLEncoder.encode(reply, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                PelviriaUtils.logException(e);
            }

            // The message id, the encoded reply and the current academy id all travel as query
            // parameters.
            String url = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=reply&message_id=" + messageId + "&reply=" + reply + "&acadId=" + Application_Pelviria.getInstance().getCurrentAcademy().getId();

            new ReplySendTask().execute(url);

            //Hide the keyboard
            InputMethodManager imm = (InputMethodManager) getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    };

}
