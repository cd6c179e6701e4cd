package core.pelviria.push_notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import core.pelviria.R;
import core.pelviria.HomeNavigator;
import core.pelviria.emails.Activity_EmailAcademyBadges;
import core.pelviria.emails.Activity_EmailCourseCard;
import core.pelviria.emails.Activity_EmailCurriculum;
import core.pelviria.emails.Activity_EmailDiscussion;
import core.pelviria.emails.Activity_EmailEvent;
import core.pelviria.emails.Activity_EmailGroupCard;
import core.pelviria.emails.Activity_EmailJoinAcademy;
import core.pelviria.emails.Activity_EmailPoll;
import core.pelviria.emails.Activity_EmailSingleContent;
import core.pelviria.emails.Activity_EmailSingleThread;
import core.pelviria.emails.Activity_EmailWallPost;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard;
import core.pelviria.leaderboard.Activity_LeaderboardDashboard.DashboardState;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.ApiClient;

import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.ArrayUtils;
import org.json.JSONObject;

public class MyFcmListenerService extends FirebaseMessagingService {
    private NotificationManagerCompat notificationManager;
    private static int notificationId = 0;

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        String version = "0";
        try {
            PackageInfo pInfo = Application_Pelviria.getInstance().getPackageManager().getPackageInfo(Application_Pelviria.getInstance().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String oldToken = PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).getString("push_ftoken", "");
        String oldVersion = PelviriaUtils.getAuthPrefs(Application_Pelviria.getInstance()).getString("push_version", "");
        if ((token != null && !token.equals(oldToken)) || !version.equals(oldVersion)) {
            PelviriaUtils.logMessage("TOKEN ON REGISTERED");
            PushRegistrar pushRegistrar = new PushRegistrar(Application_Pelviria.getInstance());
            pushRegistrar.register(token);
        } else {
            PelviriaUtils.logMessage("I've skipped register: /n" +
                    " OLD VERSION:" + oldVersion + "/n" +
                    "NEW VERSION:" + version + "/n" +
                    "OLD TOKEN:" + oldToken + "/n" +
                    "NEW TOKEN:" + token);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        int icon = R.drawable.ic_status_bar_comment;
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        notificationId++;
        notificationManager = NotificationManagerCompat.from(getBaseContext());
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), "Deleted Messages")
                .setSmallIcon(icon).setContentTitle(PelviriaUtils.getAppLabel(getApplicationContext()))
                .setContentText(PelviriaUtils.translateSafe("You missed some notifications while you're offline. Please check the notifications in the app"))
                .setSound(notificationSound).setColor(Color.parseColor("#5BAF16"));
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText("Missed Notifications");
        notificationBuilder.setStyle(bigTextStyle);
        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        PelviriaUtils.logMessage("message received");
        String from = message.getFrom();
        PelviriaUtils.logMessage("from:" + from);
        final Map data = message.getData();
        for (Object key : data.keySet()) {
            PelviriaUtils.logMessage(key + ":" + data.get(key));
        }

        showNotification(data);
        if (Application_Pelviria.getInstance().isInForeground())
            sendPopupBroadcast(data);
    }

    private void showNotification(Map data) {
        try {
            if (data.get("type").equals("file_converted")) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("source_id", Integer.parseInt((String) data.get("source_id")));
                bundle.putString("source", (String) data.get("source"));
                intent.putExtras(bundle);
                intent.setAction("send_push_refresh");
                sendBroadcast(intent);
                return;
            }

            if (!PelviriaUtils.isLoggedIn(Application_Pelviria.getInstance())) //Always check if the user is logged in
                return;

            new UnreadSyncTask().execute();

            PendingIntent contentIntent = createContentIntent(data);
            if (contentIntent != null) {
                int icon = getStatusBarIconForType((String) data.get("type"));
                if (icon == 0)
                    return;

                notificationId++;
                notificationManager = NotificationManagerCompat.from(getBaseContext());
                Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                String alert = (String) data.get("alert");
                String channelId = getChannelName((String) data.get("type")).replace(" ", "-");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setSmallIcon(icon).setContentTitle(PelviriaUtils.getAppLabel(getApplicationContext()))
                            .setContentText(alert)
                            .setSound(notificationSound).setColor(Color.parseColor("#5BAF16"));
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(alert);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(contentIntent);
                    Notification notification = notificationBuilder.build();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationManager notificationManager = (NotificationManager) getBaseContext().getSystemService(NOTIFICATION_SERVICE);
                        NotificationChannel channel = new NotificationChannel(channelId, getChannelName((String) data.get("type")), NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setDescription(getChannelName((String) data.get("type")));
                        channel.setShowBadge(true);
                        notificationManager.createNotificationChannel(channel);
                    }
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationId, notification);
                } else {
                    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                            .setLargeIcon(BitmapFactory.decodeResource(getResources(), getSmallIconForType((String) data.get("type"))))
                            .setSmallIcon(icon).setContentTitle(PelviriaUtils.getAppLabel(getApplicationContext()))
                            .setContentText(alert)
                            .setSound(notificationSound);
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(alert);
                    notificationBuilder.setStyle(bigTextStyle);
                    notificationBuilder.setContentIntent(contentIntent);
                    Notification notification = notificationBuilder.build();
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationId, notification);
                }
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    private class UnreadSyncTask extends AsyncTask<Void, String, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            String url = PelviriaUtils.mobileBaseUrl + "mobile/notifications.php?action=get_unread&version=2";
            try {
                JSONObject parentObject = new JSONObject(ApiClient.INSTANCE.get(getApplicationContext(), url, true));
                if (parentObject.getInt("unread") > 0) {
                    HomeNavigator.setHasUnreadNotifications(getApplicationContext(), true);
                } else {
                    HomeNavigator.setHasUnreadNotifications(getApplicationContext(), false);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            url = PelviriaUtils.mobileBaseUrl + "mobile/inbox.php?action=get_unread&version=2";
            try {
                JSONObject parentObject = new JSONObject(ApiClient.INSTANCE.get(getApplicationContext(), url, true));
                if (parentObject.getInt("unread") > 0) {
                    Application_Pelviria.getInstance().getCurrentAcademy().setHasUnreadMessages(true);
                } else {
                    Application_Pelviria.getInstance().getCurrentAcademy().setHasUnreadMessages(false);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }
    }

    private static final String[] eventTypes = {"event_invite", "event_edit", "event_cancel", "event_remider", "event_user_yes", "event_unregister_message", "event_register_message", "event_notify", "event_user_no"};

    private int getStatusBarIconForType(String type) {
        int icon = 0;
        if (type.equalsIgnoreCase("assigned_course") || type.equalsIgnoreCase("assigned_course_enroll"))
            icon = R.drawable.ic_status_bar_assign_course;
        else if (type.equalsIgnoreCase("enroll_course") || type.equalsIgnoreCase("retake_course") || "invite_to_enroll_course".equalsIgnoreCase(type))
            icon = R.drawable.ic_status_bar_enroll_courses;
        else if (type.equalsIgnoreCase("wall_comment_like"))
            icon = R.drawable.ic_status_bar_like;
        else if (type.equalsIgnoreCase("wall_comment") || ("group_new_discussion".equalsIgnoreCase(type)) || ("group_discussion_comment".equalsIgnoreCase(type)) || ("group_discussion_reply".equalsIgnoreCase(type))
                || ("course_new_discussion".equalsIgnoreCase(type)) || ("course_discussion_comment".equalsIgnoreCase(type)) || ("course_discussion_reply".equalsIgnoreCase(type))
                || ("wall_comment".equalsIgnoreCase(type)) || ("group_wall_comment".equalsIgnoreCase(type)) || ("group_wall_post".equalsIgnoreCase(type)))
            icon = R.drawable.ic_status_bar_comment;
        else if (type.equalsIgnoreCase("join_academy"))
            icon = R.drawable.ic_status_bar_invite_to_join_academy;
        else if (type.equalsIgnoreCase("send_academy_announcement") || type.equalsIgnoreCase("send_message"))
            icon = R.drawable.ic_status_bar_new_message;
        else if (type.equalsIgnoreCase("share_single_content") || "group_add_content".equalsIgnoreCase(type))
            icon = R.drawable.ic_status_bar_share_content;
        else if ("group_invite".equalsIgnoreCase(type) || "group_new_member".equalsIgnoreCase(type))
            icon = R.drawable.ic_status_invite_to_join_group_phone;
        else if ("poll_event_invitation".equalsIgnoreCase(type) || "polls_event_notification".equalsIgnoreCase(type) || "polls_event_notification_vc".equalsIgnoreCase(type))
            icon = R.drawable.ic_status_bar_assign_course;
        else if ("tp_assignment".equalsIgnoreCase(type) || "tp_enroll_invite".equalsIgnoreCase(type) || "curriculum_scheduled".equalsIgnoreCase(type))
            icon = R.drawable.curricula_small;
        else if ("gamification_top_leader".equalsIgnoreCase(type) || "gamification_enter_leader".equalsIgnoreCase(type) || "gamification_motivation_enter_leader".equalsIgnoreCase(type)
                || "gamification_motivation_top_leader".equalsIgnoreCase(type) || "gamification_motivation_back_to_top".equalsIgnoreCase(type) || "gamification_back_to_leaderboard".equalsIgnoreCase(type)
                || "gamification_game_level_unlocked".equalsIgnoreCase(type) || "gamification_game_level_unlocked_end".equalsIgnoreCase(type) || "gamification_game_motivation_to_unlock_next".equalsIgnoreCase(type)
                || "gamification_earned_points".equalsIgnoreCase(type))
            icon = R.drawable.ic_status_bar_leaderboard;
        else if (ArrayUtils.contains(eventTypes, type))
            icon = R.drawable.ic_status_bar_assign_course;
        return icon;
    }

    private PendingIntent createContentIntent(Map data) {
        String type = (String) data.get("type");
        Bundle bundle = new Bundle();
        Intent intent = null;
        bundle.putString("notificationId", (String) data.get("notificationId"));
        if (type.equalsIgnoreCase("wall_comment_like") || type.equalsIgnoreCase("wall_comment") || type.equalsIgnoreCase("group_wall_comment")) {
            intent = new Intent(this, Activity_EmailWallPost.class);
            bundle.putInt("stream", data.get("stream_id") != null ? Integer.parseInt((String) data.get("stream_id")) : Integer.parseInt((String) data.get("streamId")));
            bundle.putBoolean("showProgress", false);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("enroll_course") || type.equalsIgnoreCase("assigned_course") || type.equalsIgnoreCase("assigned_course_enroll") || type.equalsIgnoreCase("retake_course") || type.equalsIgnoreCase("invite_to_enroll_course")) {
            intent = new Intent(this, Activity_EmailCourseCard.class);
            bundle.putInt("courseid", Integer.parseInt((String) data.get("course_id")));
            bundle.putBoolean("fromPush", true);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("join_academy")) {
            intent = new Intent(this, Activity_EmailJoinAcademy.class);
            bundle.putString("linker", (String) data.get("linker"));
            bundle.putString("acadId", (String) data.get("academy_id"));
            bundle.putBoolean("yammer", Integer.parseInt((String) data.get("yammer")) == 1);
            bundle.putString("email", (String) data.get("email"));
            bundle.putBoolean("fromPush", true);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("send_message") || type.equalsIgnoreCase("send_academy_announcement")) {
            intent = new Intent(this, Activity_EmailSingleThread.class);
            bundle.putInt("messageId", Integer.parseInt((String) data.get("messageId")));
            bundle.putString("senderName", (String) data.get("senderName"));
            bundle.putString("subject", (String) data.get("subject"));
            bundle.putBoolean("fromPush", true);
            bundle.putBoolean("sendAcademyAnnouncement", true);
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("share_single_content")) {
            intent = new Intent(this, Activity_EmailSingleContent.class);
            bundle.putInt("id", Integer.parseInt((String) data.get("id")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if (ArrayUtils.contains(eventTypes, type)) {
            intent = new Intent(this, Activity_EmailEvent.class);
            bundle.putInt("id", Integer.parseInt((String) data.get("id")));
            bundle.putInt("event_type", ((String) data.get("event_type")).contains("ilt") ? 0 : 1);
            bundle.putString("alert", (String) data.get("alert"));
            bundle.putBoolean("is_bundle", Boolean.parseBoolean((String) data.get("is_bundle")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("polls_event_notification") || type.equalsIgnoreCase("polls_event_notification_vc")) {
            intent = new Intent(this, Activity_EmailEvent.class);
            bundle.putInt("id", Integer.parseInt((String) data.get("event_id")));
            if (type.equalsIgnoreCase("polls_event_notification_vc"))
                bundle.putInt("event_type", 1);
            else
                bundle.putInt("event_type", 0);
            bundle.putString("alert", (String) data.get("alert"));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("group_invite")) {
            intent = new Intent(this, Activity_EmailGroupCard.class);
            bundle.putInt("group_id", Integer.parseInt((String) data.get("groupId")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("group_new_discussion") || type.equalsIgnoreCase("group_discussion_comment") || type.equalsIgnoreCase("group_discussion_reply")) {
            intent = new Intent(this, Activity_EmailGroupCard.class);
            bundle.putInt("group_id", Integer.parseInt((String) data.get("groupId")));
            bundle.putInt("discussionId", Integer.parseInt((String) data.get("discussionId")));
            try {
                bundle.putInt("commentId", Integer.parseInt((String) data.get("commentId")));
            } catch (Exception e) {
            }
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if ("group_add_content".equalsIgnoreCase(type) || type.equalsIgnoreCase("group_wall_post")) {
            intent = new Intent(this, Activity_EmailGroupCard.class);
            bundle.putInt("group_id", Integer.parseInt((String) data.get("groupId")));
            bundle.putInt("stream", Integer.parseInt((String) data.get("streamId")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if (type.equalsIgnoreCase("group_new_member")) {
            intent = new Intent(this, Activity_EmailGroupCard.class);
            bundle.putInt("group_id", Integer.parseInt((String) data.get("groupId")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if ("course_new_discussion".equalsIgnoreCase(type) || "course_discussion_comment".equalsIgnoreCase(type) || "course_discussion_reply".equalsIgnoreCase(type)) {
            intent = new Intent(this, Activity_EmailDiscussion.class);
            bundle.putInt("course_id", Integer.parseInt((String) data.get("courseId")));
            bundle.putInt("discussion_id", Integer.parseInt((String) data.get("discussionId")));
            try {
                bundle.putInt("lecture_id", Integer.parseInt((String) data.get("sourceId")));
            } catch (Exception e) {
            }
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if ("poll_event_invitation".equalsIgnoreCase(type)) {
            intent = new Intent(this, Activity_EmailPoll.class);
            bundle.putInt("pollId", Integer.parseInt((String) data.get("poll_id")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if ("tp_assignment".equalsIgnoreCase(type) || "tp_enroll_invite".equalsIgnoreCase(type) || "curriculum_scheduled".equalsIgnoreCase(type)) {
            intent = new Intent(this, Activity_EmailCurriculum.class);
            bundle.putInt("acadId", Integer.parseInt((String) data.get("acadId")));
            bundle.putInt("tpId", Integer.parseInt((String) data.get("tpId")));
            bundle.putString("from", "push");
            intent.putExtras(bundle);
        } else if ("gamification_game_level_unlocked".equalsIgnoreCase(type) || "gamification_game_level_unlocked_end".equalsIgnoreCase(type) || "gamification_game_motivation_to_unlock_next".equalsIgnoreCase(type)) {
            intent = new Intent(this, Activity_EmailAcademyBadges.class);
            bundle.putInt("acadId", Integer.parseInt((String) data.get("acadId")));
            intent.putExtras(bundle);
        } else if ("gamification_top_leader".equalsIgnoreCase(type) || "gamification_enter_leader".equalsIgnoreCase(type) || "gamification_motivation_enter_leader".equalsIgnoreCase(type)
                || "gamification_motivation_top_leader".equalsIgnoreCase(type) || "gamification_motivation_back_to_top".equalsIgnoreCase(type) || "gamification_back_to_leaderboard".equalsIgnoreCase(type)) {
            intent = new Intent(this, Activity_LeaderboardDashboard.class);
            DashboardState dashboardState = new DashboardState();
            dashboardState.filterId = Integer.parseInt(Objects.requireNonNull((String) data.get("acadId")));
            dashboardState.groupId = Application_Pelviria.getInstance().getUserId();
            dashboardState.filterName = "learner";
            bundle.putSerializable(Activity_LeaderboardDashboard.STATE_KEY, dashboardState);
            bundle.putLong("leaderboardId", Long.parseLong((String) data.get("gameId")));
            intent.putExtras(bundle);
        } else if ("gamification_earned_points".equalsIgnoreCase(type)) {
            if ("leaderboard".equalsIgnoreCase((String) data.get("points_type"))) {
                intent = new Intent(this, Activity_LeaderboardDashboard.class);
                DashboardState dashboardState = new DashboardState();
                dashboardState.filterId = Integer.parseInt((String) Objects.requireNonNull(data.get("acadId")));
                dashboardState.groupId = Application_Pelviria.getInstance().getUserId();
                dashboardState.filterName = "learner";
                bundle.putSerializable(Activity_LeaderboardDashboard.STATE_KEY, dashboardState);
                bundle.putLong("leaderboardId", Long.parseLong((String) data.get("gameId")));
                intent.putExtras(bundle);
            } else {
                intent = new Intent(this, Activity_EmailAcademyBadges.class);
                bundle.putInt("acadId", Integer.parseInt((String) data.get("acadId")));
                intent.putExtras(bundle);
            }
        }

        if (intent != null)
            return PendingIntent.getActivity(this, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return null;
    }

    private String getChannelName(String type) {
        String channelName = "Default Channel";
        if (type == null)
            return channelName;
        if (type.equalsIgnoreCase("assigned_course") || type.equalsIgnoreCase("assigned_course_enroll") || type.equalsIgnoreCase("enroll_course") || type.equalsIgnoreCase("retake_course") || "invite_to_enroll_course".equalsIgnoreCase(type))
            channelName = "Course enrollments";
        else if (type.equalsIgnoreCase("wall_comment_like") || type.equalsIgnoreCase("wall_comment") || ("group_new_discussion".equalsIgnoreCase(type)) || ("group_discussion_comment".equalsIgnoreCase(type)) || ("group_discussion_reply".equalsIgnoreCase(type))
                || ("course_new_discussion".equalsIgnoreCase(type)) || ("course_discussion_comment".equalsIgnoreCase(type)) || ("course_discussion_reply".equalsIgnoreCase(type))
                || ("wall_comment".equalsIgnoreCase(type)) || ("group_wall_comment".equalsIgnoreCase(type)) || ("group_wall_post".equalsIgnoreCase(type)))
            channelName = "Wall and Discussions";
        else if (type.equalsIgnoreCase("join_academy"))
            channelName = "Academy";
        else if (type.equalsIgnoreCase("send_academy_announcement") || type.equalsIgnoreCase("send_message"))
            channelName = "Announcement";
        else if (type.equalsIgnoreCase("share_single_content") || "group_add_content".equalsIgnoreCase(type))
            channelName = "Library";
        else if (ArrayUtils.contains(eventTypes, type) || "poll_event_invitation".equalsIgnoreCase(type) || "polls_event_notification".equalsIgnoreCase(type) || "polls_event_notification_vc".equalsIgnoreCase(type))
            channelName = "Events";
        else if ("group_invite".equalsIgnoreCase(type) || "group_new_member".equalsIgnoreCase(type))
            channelName = "Groups";
        else if ("tp_assignment".equalsIgnoreCase(type) || "tp_enroll_invite".equalsIgnoreCase(type) || "curriculum_scheduled".equalsIgnoreCase(type))
            channelName = "Curricula";
        else if ("gamification_top_leader".equalsIgnoreCase(type) || "gamification_enter_leader".equalsIgnoreCase(type) || "gamification_motivation_enter_leader".equalsIgnoreCase(type)
                || "gamification_motivation_top_leader".equalsIgnoreCase(type) || "gamification_motivation_back_to_top".equalsIgnoreCase(type) || "gamification_back_to_leaderboard".equalsIgnoreCase(type)
                || "gamification_game_level_unlocked".equalsIgnoreCase(type) || "gamification_game_level_unlocked_end".equalsIgnoreCase(type) || "gamification_game_motivation_to_unlock_next".equalsIgnoreCase(type)
                || "gamification_earned_points".equalsIgnoreCase(type))
            channelName = "Leaderboard and Games";
        return channelName;
    }

    private int getSmallIconForType(String type) {
        int icon = 0;
        if (type.equalsIgnoreCase("assigned_course") || type.equalsIgnoreCase("assigned_course_enroll"))
            icon = R.drawable.ic_notification_assign_course_phone;
        else if (type.equalsIgnoreCase("enroll_course") || type.equalsIgnoreCase("retake_course") || "invite_to_enroll_course".equalsIgnoreCase(type))
            icon = R.drawable.ic_notification_enroll_courses_phone;
        else if (type.equalsIgnoreCase("wall_comment_like"))
            icon = R.drawable.ic_notification_like_phone;
        else if (type.equalsIgnoreCase("wall_comment") || ("group_new_discussion".equalsIgnoreCase(type)) || ("group_discussion_comment".equalsIgnoreCase(type)) || ("group_discussion_reply".equalsIgnoreCase(type))
                || ("course_new_discussion".equalsIgnoreCase(type)) || ("course_discussion_comment".equalsIgnoreCase(type)) || ("course_discussion_reply".equalsIgnoreCase(type))
                || ("wall_comment".equalsIgnoreCase(type)) || ("group_add_content".equalsIgnoreCase(type)) || ("group_wall_comment".equalsIgnoreCase(type)) || ("group_wall_post".equalsIgnoreCase(type)))
            icon = R.drawable.ic_notification_comment_phone;
        else if (type.equalsIgnoreCase("join_academy"))
            icon = R.drawable.ic_notification_invite_to_join_academy_phone;
        else if (type.equalsIgnoreCase("send_academy_announcement") || type.equalsIgnoreCase("send_message"))
            icon = R.drawable.ic_notification_new_message_phone;
        else if (type.equalsIgnoreCase("share_single_content"))
            icon = R.drawable.ic_notification_share_content_phone;
        else if ("group_invite".equalsIgnoreCase(type) || "group_new_member".equalsIgnoreCase(type))
            icon = R.drawable.ic_notification_invite_to_join_group_phone;
        else if ("poll_event_invitation".equalsIgnoreCase(type) || "polls_event_notification".equalsIgnoreCase(type) || "polls_event_notification_vc".equalsIgnoreCase(type))
            icon = R.drawable.ic_notification_assign_course_phone;
        else if ("tp_assignment".equalsIgnoreCase(type) || "tp_enroll_invite".equalsIgnoreCase(type) || "curriculum_scheduled".equalsIgnoreCase(type))
            icon = R.drawable.curiccula;
        else if ("gamification_top_leader".equalsIgnoreCase(type) || "gamification_enter_leader".equalsIgnoreCase(type) || "gamification_motivation_enter_leader".equalsIgnoreCase(type)
                || "gamification_motivation_top_leader".equalsIgnoreCase(type) || "gamification_motivation_back_to_top".equalsIgnoreCase(type) || "gamification_back_to_leaderboard".equalsIgnoreCase(type)
                || "gamification_game_level_unlocked".equalsIgnoreCase(type) || "gamification_game_level_unlocked_end".equalsIgnoreCase(type) || "gamification_game_motivation_to_unlock_next".equalsIgnoreCase(type)
                || "gamification_earned_points".equalsIgnoreCase(type))
            icon = R.drawable.ic_notification_leaderboard;
        else if (ArrayUtils.contains(eventTypes, type))
            icon = R.drawable.ic_notification_assign_course_phone;
        return icon;
    }

    private void sendPopupBroadcast(Map data) {
        try {
            String type = (String) data.get("type");
            if ("gamification_top_leader".equalsIgnoreCase(type) || "gamification_enter_leader".equalsIgnoreCase(type) || "gamification_motivation_enter_leader".equalsIgnoreCase(type)
                    || "gamification_motivation_top_leader".equalsIgnoreCase(type) || "gamification_motivation_back_to_top".equalsIgnoreCase(type) || "gamification_back_to_leaderboard".equalsIgnoreCase(type)
                    || "gamification_game_level_unlocked".equalsIgnoreCase(type) || "gamification_game_level_unlocked_end".equalsIgnoreCase(type) || "gamification_game_motivation_to_unlock_next".equalsIgnoreCase(type)) {
                Intent intent = new Intent("openPopupNotification");
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("message", (String) data.get("alert"));
                bundle.putLong("academy_id", Long.parseLong((String) data.get("acadId")));
                bundle.putLong("gameId", Long.parseLong((String) data.get("gameId")));
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

            } else if ("gamification_earned_points".equalsIgnoreCase(type)) {
                Intent intent = new Intent("openPopupNotification");
                Bundle bundle = new Bundle();
                bundle.putString("type", type);
                bundle.putString("message", (String) data.get("alert"));
                bundle.putLong("academy_id", Long.parseLong((String) data.get("acadId")));
                bundle.putLong("gameId", Long.parseLong((String) data.get("gameId")));
                bundle.putString("points_type", (String) data.get("points_type"));
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
