/*
 * Shows the user's notifications, loads them from the server in pages, and opens a screen chosen
 * by each tapped notification's numeric type. onCreateView starts a "first" LoadNotificationsTask.
 * Each load-more event starts a "loadmore" task whose offset is the current list size, and its
 * onPostExecute appends to the shared notifications list and refreshes the wrapped adapter.
 * Tapping an unread item runs MarkReadTask, which also refreshes the notification and inbox unread
 * flags. The mark-all menu item shows a confirmation dialog, and its OK answer runs
 * MarkAllReadTask, which on success flags every loaded item read locally.
 */
package core.pelviria.push_notifications;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import core.pelviria.Academy;
import core.pelviria.Activity_Home;
import core.pelviria.HomeNavigator;
import core.pelviria.LayoutMenuIds;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.emails.Activity_EmailCurriculum;
import core.pelviria.emails.Activity_EmailDiscussion;
import core.pelviria.emails.Activity_EmailEvent;
import core.pelviria.emails.Activity_EmailGroupCard;
import core.pelviria.emails.Activity_EmailPoll;
import core.pelviria.emails.Activity_EmailSingleContent;
import core.pelviria.emails.Activity_EmailSingleThread;
import core.pelviria.emails.Activity_EmailWallPost;
import core.pelviria.emails.Activity_JoinAcademy;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.profile.Activity_SystemBadges;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NotificationsFragment extends Fragment implements AdapterView.OnItemClickListener, AlertDialogFragment.OnAlertButtonListener {
    /**
     * Every loaded notification, in the order the pages arrived. It stays null until a first page
     * with at least one item arrives. That page then replaces it, and each later load-more page is
     * appended. onItemClick uses the clicked position as an index into this list.
     */
    private ArrayList<NotificationItem> notifications;
    private LoadMoreListView listView;
    private ProgressBar loadingBar;
    private Button noNotificationButton;
    /**
     * Created in onCreateView before the first load starts. LoadNotificationsTask uses it on its
     * background thread to turn the reply JSON into a NotificationResult.
     */
    private ApiResponseParser responseParser;


    /**
     * Sets the read flag on each loaded item, then installs a new adapter over the same list so
     * every row is redrawn. Does nothing when no non-empty page has been loaded yet.
     */
    private void markAllNotificationsReadLocally() {
        if (notifications != null) {
            // set all as read
            for (NotificationItem notification : notifications) {
                notification.setRead(true);
            }
            listView.setAdapter(new NotificationAdapter(getActivity(), 0, notifications));
        }
    }

    @Override
    public void onAlertButtonClicked(String id, boolean okClicked, Serializable data) {
        switch(id) {
            case "PelviriaAlertDialogFragment":
                if (okClicked) {
                    ((PelviriaActivity) getActivity()).addTask(new MarkAllReadTask().execute());
                }
                break;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked, so
        // the mark-all item would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(LayoutMenuIds.fragment_notifications_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View root = inflater.inflate(R.layout.notification_list, container, false);

        listView = root.findViewById(android.R.id.list);

        listView.setVisibility(View.GONE);

        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The offset is the number of items already loaded. For example, after two pages
                // of 20 items the request asks for offset=40.
                new LoadNotificationsTask().execute(PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=get_notifications&version=3&offset=" + notifications.size(), "loadmore");
            }
        });
        listView.setOnItemClickListener(this);

        loadingBar = root.findViewById(ViewIds.loading_bar);
        noNotificationButton = root.findViewById(ViewIds.no_notification_image);

        // Until the first load finishes, only the progress bar shows; onPostExecute then reveals
        // either the list or the no-notification button.
        loadingBar.setVisibility(View.VISIBLE);
        noNotificationButton.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        // Must be assigned before the task below starts, because that task's background step calls
        // it.
        responseParser = new ApiResponseParser(getActivity());

        getActivity().getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);
        // The "first" mode tells onPostExecute to replace the list rather than append to it, and
        // to show the empty state or an error message instead of ending a load-more.
        new LoadNotificationsTask().execute(PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=get_notifications&version=3", "first");

        return root;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "social", "notifications", "open");
        NotificationItem notification = notifications.get(position);
        Bundle bundle = notification.getData();
        Intent intent;

        boolean notifRead = notification.isRead();

        // Only unread items trigger the server call. The local flag is set immediately, so the row
        // shows as read when onResume redraws the list after the opened screen closes.
        if (!notifRead) {
            new MarkReadTask().execute(PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=mark_notified_new&version=3&notification_id=" + notification.getNotificationId() + "&recipient_id=" + notification.getRecipientId());
            notification.setRead(true);
        }
        int type = notification.getType();

        // Falls back to -1 when the data bundle has no int "acadId" or reading it throws. Most
        // branches below pass this value on to the target screen.
        int acadID;
        try {
            acadID = bundle.getInt("acadId", -1);
        } catch (Throwable e) {
            acadID = -1;
            e.printStackTrace();
        }

        // Each branch maps a group of type codes to a target screen and copies the ids that screen
        // reads into a fresh extras Bundle. The wall-post branch instead forwards the
        // notification's own data bundle with two keys added. Any type not listed returns without
        // opening anything.
        if (type == 2 || type == 6 || type == 29 || type == 44 || type == 27) {
            intent = new Intent(getActivity(), Activity_EmailCourseCard.class);
            Bundle extra = new Bundle();
            extra.putInt("courseid", bundle.getInt("courseid"));
            extra.putInt("acadId", acadID);
            extra.putBoolean("fromPush", false);
            intent.putExtras(extra);
        } else if (type == 3 || type == 113 || type == 25) {
            intent = new Intent(getActivity(), Activity_EmailWallPost.class);
            bundle.putInt("acadId", acadID);
            bundle.putBoolean("showProgress", true);
            intent.putExtras(bundle);
        } else if (type == 7) {
            // Without a "linker" string, the user goes to the home screen with the matching
            // academy's name. With one, they go to the join-academy screen, which receives the
            // academy id and the linker as strings.
            if (bundle.getString("linker") == null) {
                intent = new Intent(getActivity(), Activity_Home.class);
                Bundle extra = new Bundle();

                // get academy name
                List<Academy> acads = Application_Pelviria.getInstance().getAcademies();
                // Used when no loaded academy has an id equal to acadID, which includes the case
                // where acadID is -1.
                String acadName = "Non Corporate Courses";
                for (int i = 0; i < acads.size(); i++) {
                    if (acads.get(i).getId() == acadID) {
                        acadName = acads.get(i).getName();
                        break;
                    }
                }

                extra.putString("academyname", acadName);
                extra.putString("previousactivity", "normal");
                intent.putExtras(extra);
            } else {
                intent = new Intent(getActivity(), Activity_JoinAcademy.class);
                Bundle extra = new Bundle();
                extra.putString("acad_id", bundle.getString("acadId"));
                extra.putString("linker", bundle.getString("linker"));
                intent.putExtras(extra);
            }
        } else if (type == 8) {
            // Types 8 and 14 build identical extras for the single-content screen.
            intent = new Intent(getActivity(), Activity_EmailSingleContent.class);
            Bundle extra = new Bundle();
            extra.putInt("id", bundle.getInt("contentId"));
            extra.putInt("acadId", acadID);
            intent.putExtras(extra);
        } else if (type == 14) {
            intent = new Intent(getActivity(), Activity_EmailSingleContent.class);
            Bundle extra = new Bundle();
            extra.putInt("id", bundle.getInt("contentId"));
            extra.putInt("acadId", acadID);
            intent.putExtras(extra);
        } else if (type == 28 || type == 96) {
            intent = new Intent(getActivity(), Activity_EmailCurriculum.class);
            Bundle extra = new Bundle();
            // These ids arrive as strings and are parsed without a guard, so a missing or
            // non-numeric value throws NumberFormatException here and no screen opens.
            extra.putInt("tpId", Integer.parseInt(bundle.getString("tpId")));
            extra.putInt("acadId", Integer.parseInt(bundle.getString("acadId")));
            intent.putExtras(extra);
        } else if (type == 31 || type == 32 || type == 33 || type == 35 || type == 36 || type == 37 || type == 38 || type == 40 || type == 45 || type == 46 || type == 48 || type == 56 || type == 57 || type == 58 || type == 59 || type == 41 || type == 47 || type == 117 || type == 122 || type == 49) {
            // An event_type of "vc_type" is passed on as 1 and any other string as 0. If
            // event_type is absent, equals is called on null and throws.
            boolean vc = bundle.getString("event_type").equals("vc_type");
            boolean isBundle = bundle.getBoolean("is_bundle", false);
            intent = new Intent(getActivity(), Activity_EmailEvent.class);
            Bundle extra = new Bundle();
            extra.putInt("id", Integer.parseInt(bundle.getString("eventId")));
            extra.putInt("acadId", acadID);
            extra.putInt("event_type", vc ? 1 : 0);
            extra.putBoolean("is_bundle", isBundle);
            extra.putString("from", "email");
            intent.putExtras(extra);
        } else if (type == 4 || type == 9 || type == 17 || type == 18 || type == 19 || type == 21 || type == 15 || type == 114 || type == 115) {
            intent = new Intent(getActivity(), Activity_EmailGroupCard.class);
            Bundle extra = new Bundle();

            // A missing or unparseable group or discussion id is passed as 0, while a bad stream
            // value leaves the "stream" key out entirely.
            try {
                extra.putInt("group_id", Integer.parseInt(bundle.getString("group_id")));
            } catch (Exception e) {
                extra.putInt("group_id", 0);
            }

            extra.putInt("acadId", acadID);

            try {
                extra.putInt("discussionId", Integer.parseInt(bundle.getString("discussionId")));
            } catch (Exception e) {
                extra.putInt("discussionId", 0);
            }

            try {
                extra.putInt("stream", Integer.parseInt(bundle.getString("stream")));
            } catch (Exception e) {
            }
            intent.putExtras(extra);
        } else if (type == 20) {
            intent = new Intent(getActivity(), Activity_EmailSingleThread.class);
            Bundle extra = new Bundle();
            extra.putInt("messageId", bundle.getInt("messageId"));
            extra.putInt("acadId", acadID);
            intent.putExtras(extra);
        } else if (type == 12 || type == 13) {
            intent = new Intent(getActivity(), Activity_EmailDiscussion.class);
            Bundle extra = new Bundle();
            // The course and discussion ids are required parses that throw on bad input. The
            // lecture id below is optional and is omitted if it is missing or not a number.
            extra.putInt("course_id", Integer.parseInt(bundle.getString("courseId")));
            extra.putInt("discussion_id", Integer.parseInt(bundle.getString("discussionId")));

            try {
                extra.putInt("lecture_id", Integer.parseInt(bundle.getString("lectureId")));
            } catch (Exception e) {
            }

            intent.putExtras(extra);
        } else if (type == 66) {
            intent = new Intent(getActivity(), Activity_EmailPoll.class);
            Bundle extra = new Bundle();
            extra.putInt("pollId", bundle.getInt("pollId"));
            extra.putInt("acadId", acadID);

            intent.putExtras(extra);
        } else if (type == 102 || type == 103 || type == 104 || type == 105 || type == 106 || type == 107 || type == 108 || type == 109 || type == 110 || type == 112) {
            // The application's user id is narrowed to int. It becomes the dashboard's group id,
            // or is widened back to long for the badges screen.
            int userId = (int) Application_Pelviria.getInstance().getUserId();
            long lId = -1;

            try {
                // getLong returns -1 when the key is absent, so the badges branch runs when no
                // leaderboard id is given or an exception leaves lId at -1.
                lId = bundle.getLong("leaderboardId", -1);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            // A leaderboard id of 0 or more opens the dashboard, filtered to the notification's
            // academy and the current learner. Otherwise the user's badges for that academy are
            // shown.
            if (lId > -1) {
                intent = new Intent(getActivity(), Activity_LeaderboardDashboard.class);
                Activity_LeaderboardDashboard.DashboardState state = new Activity_LeaderboardDashboard.DashboardState();
                state.filterId = notification.getAcademyId();
                state.groupId = userId;
                state.filterName = "learner";
                // The dashboard state goes in as its own extra, and putExtras below adds the
                // leaderboard id alongside it.
                intent.putExtra(Activity_LeaderboardDashboard.STATE_KEY, state);
                Bundle extra = new Bundle();
                extra.putLong("leaderboardId", lId);
                intent.putExtras(extra);
            } else {
                intent = new Intent(getActivity(), Activity_SystemBadges.class);
                Bundle extra = new Bundle();
                extra.putLong("userId", userId);
                extra.putLong("acadId", notification.getAcademyId());
                extra.putBoolean("games", true);
                intent.putExtras(extra);
            }
        } else {
            return;
        }
        // Reached only when one of the branches above has built an intent.
        getActivity().startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The dialog id set here must match the case in onAlertButtonClicked. Other menu items go
        // straight to the superclass.
        if (item.getItemId() == ViewIds.mark_all_as_read) {
            PelviriaActivity activity = (PelviriaActivity) getActivity();
            AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
            builder.setId("PelviriaAlertDialogFragment");
            builder.setOkText(PelviriaUtils.translateText(activity, "OK"));
            builder.setCancelText(PelviriaUtils.translateText(activity, "Cancel"));
            builder.setMessage(PelviriaUtils.translateText(activity, "Mark all as read?"));
            AlertDialogFragment alertDialogFragment = builder.build();
            alertDialogFragment.show(getChildFragmentManager(), "PelviriaAlertDialogFragment");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the existing rows when the fragment returns, so read flags set in onItemClick
        // become visible. The cast assumes the list view wraps a NotificationAdapter in a
        // HeaderViewListAdapter. Nothing happens before the first page has been loaded.
        if (listView.getAdapter() != null) {
            if (listView.getAdapter().getCount() > 0) {
                NotificationAdapter adapter = (NotificationAdapter) ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                adapter.notifyDataSetChanged();
            }
        }
    }


    private class MarkAllReadTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // A failed request returns null. In onPostExecute the JSONObject constructor then
            // throws, which shows the network error.
            try {
                String url = PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=mark_all_as_read&version=3";
                return ApiClient.INSTANCE.get(getActivity(), url, true);
            } catch (Throwable e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String json) {
            try {
                JSONObject reply = new JSONObject(json);
                // Only an explicit true "success" marks items locally. A missing flag or false
                // shows the network error instead.
                boolean success = reply.optBoolean("success", false);

                if (success) {
                    // mark all as read locally
                    markAllNotificationsReadLocally();

                } else {
                    PelviriaUtils.showNetworkError(getActivity());
                }

            } catch (Exception e) {
                PelviriaUtils.showNetworkError(getActivity());
            }
        }

    }


    /**
     * Sends the single mark-read request, then refreshes two unread indicators from separate
     * endpoints. Each refresh fails on its own and is only logged, leaving that indicator
     * unchanged. The first request's reply is returned only so it can be logged.
     */
    private class MarkReadTask extends AsyncTask<String, Void, String> {
        private String url;

        @Override
        protected String doInBackground(String... params) {
            url = params[0];
            PelviriaUtils.logMessage(url);

            String json = ApiClient.INSTANCE.get(getActivity(), url, true);

            String u = PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=get_unread&version=3";

            Activity context = getActivity();

            try {
                String unreadJson = ApiClient.INSTANCE.get(getActivity(), u, true);

                JSONObject reply = new JSONObject(unreadJson);

                // getBoolean throws if the key is absent. The catch then logs the error and leaves
                // the navigation badge as it was.
                HomeNavigator.setHasUnreadNotifications(context, reply.getBoolean("hasUnreadNotifications"));

            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            u = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_unread&version=3";

            try {
                String inboxJson = ApiClient.INSTANCE.get(getActivity(), u, true);

                JSONObject reply = new JSONObject(inboxJson);

                // The inbox reply is read under the same key, "hasUnreadNotifications", and the
                // result is stored on the current academy.
                Application_Pelviria.getInstance().getCurrentAcademy().setHasUnreadInbox(reply.getBoolean("hasUnreadNotifications"));

            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            return json;
        }

        @Override
        protected void onPostExecute(String json) {
            PelviriaUtils.logMessage("response on mark read: " + json);
        }

    }

    /**
     * Takes two params, the url and a mode of "first" or "loadmore". It returns null when the
     * request gives no body; otherwise it returns the parsed page.
     */
    private class LoadNotificationsTask extends AsyncTask<String, Void, NotificationResult> {
        private String mode;
        private String url;

        @Override
        protected NotificationResult doInBackground(String... params) {
            url = params[0];
            mode = params[1];
            PelviriaUtils.logMessage(url);

            String json = ApiClient.INSTANCE.get(getActivity(), url, true);

            if (json != null) {
                NotificationResult result = responseParser.parseNotifications(json);
                return result;
            } else {
                return null;
            }
        }

        @Override
        protected void onPostExecute(NotificationResult result) {
            // There are three outcomes: a non-empty page, an empty page, or no result. In
            // "loadmore" mode each outcome calls onLoadMoreComplete so the list can ask again. In
            // "first" mode an empty page shows the no-notification button, and a missing result
            // shows a network or unexpected-error message while the progress bar stays visible.
            if (result != null && result.getNotifications().size() > 0) {
                if (mode.equalsIgnoreCase("loadmore")) {
                    listView.onLoadMoreComplete();
                    // Appends to the same list the adapter was built on, then hands that list to
                    // updateItems.
                    notifications.addAll(result.getNotifications());
                    NotificationAdapter adapter = (NotificationAdapter) ((android.widget.HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
                    adapter.updateItems(notifications);
                } else if (mode.equalsIgnoreCase("first")) {
                    notifications = result.getNotifications();
                    // The adapter is skipped if the fragment is no longer attached, but the
                    // visibility changes below still run.
                    if (getActivity() != null) {
                        listView.setAdapter(new NotificationAdapter(getActivity(), 0, notifications));
                    }
                }

                listView.setVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.GONE);
                noNotificationButton.setVisibility(View.GONE);

            } else if (result != null && result.getNotifications().size() == 0) {
                if (mode.equalsIgnoreCase("first")) {
                    listView.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    noNotificationButton.setVisibility(View.VISIBLE);
                } else {
                    listView.onLoadMoreComplete();
                }
            } else {
                if (mode.equalsIgnoreCase("first")) {
                    if (!PelviriaUtils.isNetworkAvailable(getActivity())) {
                        PelviriaUtils.showMessageRes(getActivity(), R.string.message_network_error);
                    } else {
                        PelviriaUtils.showMessageRes(getActivity(), R.string.message_something_unexpected);
                    }
                } else {
                    listView.onLoadMoreComplete();
                }
            }
        }

    }
}
