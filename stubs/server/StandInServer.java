package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stands in for the app's backend, which cannot be had here: an HTTP server on 127.0.0.1 that
 * keeps an in-memory store seeded from one JSON file (users with their password, academies) and
 * answers what the app calls, as its own code sends and parses it:
 * <ul>
 * <li>POST v1/token: ApiClient's log-in, a form with "loginWay" and the stored credential
 * (email and password for 0, a provider token or code for 1 to 6), or "refresh"; answers
 * {"access", "refresh"}, or 401 with {"detail"}.</li>
 * <li>GET mobile/login.php?action=get_academy&amp;acadId=: Activity_LoggingIn's load of the user
 * and the academy (acadId -1 is the user's default), with the JWT of the log-in as bearer.</li>
 * <li>GET mobile/login.php?action=accept_terms / accept_myschoox_terms,
 * login/resendconfirmation_ssl.php and login/changelanguagescript.php?lang=: the answers to the
 * log-in's error branches, which clear the user's pending "loginResponse" entry or change the
 * user's language.</li>
 * <li>GET mobile/homepage.php?action=getHomePage&amp;acadId=: the home page of the academy, its
 * entry in the store's "homePages" ({"upperVisible", "data": [sections]}), the items of its course, curricula, content, group, poll, announcement, message, news feed, job training, leaderboard, training totals, gamification, certificates, onboarding and team sections from those stores.</li>
 * <li>GET sso/login.php?email= and hsapi/hotschedules_login.php?email=: the SSO and HotSchedules providers'
 * side, which send the browser to the app's callback with a one-time token or code.</li>
 * <li>GET academies/career/actions.php?action=getCareerPaths, setJob, previewPath, getCareerPath,
 * viewCourseSkills, unfollowPath and career/path.php?follow=true: the user's career paths from the store's "careerPaths".</li>
 * <li>POST mobile/goals.php?action=initView and ajax/goals/actions.php (getGoalItems, getGoal, getTasks, saveTask,
 * toggleTask, deleteTask, getChatMessages, postChatMessage, saveGoalCurrentValue, addLink, attachFiles, deleteAttachment, deleteGoal, getCourses),
 * mobile/goals.php?action=getPillars and common/upload/saveimages.php (source=goalImage): goals, tasks, chat, materials, pillars and images of the store's "goals".</li>
 * <li>POST academies/panel/organize/actions.php?action=getMain&amp;page=members (and type=request_assessment) and GET
 * talentManagement/ajax/reports.php (getScores, getUserJobTimeline, getUserSkillTimeline): members and scores of the store's "skills", a member's timeline from the member's assessments.</li>
 * <li>talentManagement/ajax/manual.php?action=requestAssessment, getTrackRequests and getRequestGroups: the assessment requests of the store's "skills";
 * getUser_v2 and newSkillAssessment_v2: a member's metrics with their assessments, and a new one.</li>
 * <li>POST ajax/ojt/actions.php (getJobTrainingUsers, getJobTrainingUserTasks, postMarkTaskAsStudent, postMarkTaskAsTrainer,
 * saveComment, setScore, setPerformance, saveFree, save/delete of HomeAssignment, RevisedHomeAssignment and EvaluationDocument,
 * getUserPastHomeAssignments): the on-the-job training of the store's "ojt", each member's progress (marks, comments, scores,
 * performances, answers and files) in "progress".</li>
 * <li>POST common/upload/savefiles.php: a job training's file uploaded to S3, kept in "ojt" "files" with its address at the S3 stand-in.</li>
 * <li>POST academies/panel/event/live/get_event_elements.php, GET/POST mobile/events.php (get_landing_page,
 * get_bundle_landing_page, register, unregister), POST academies/panel/organize/actions.php?page=individual
 * (getMain, postAssign, postUnAssign): the store's "events", their attendees and the members to pick.</li>
 * <li>GET/POST mobile/polls.php (getStandAlonePolls2, getEventPolls, getPollQuestions, getPollInfo, submitPoll, getStats) and
 * POST Polls/actions.php (deleteAnswer): the store's "polls", their questions and the members' answers.</li>
 * <li>POST academies/panel/organize/actions.php?action=getExamHistory, mobile/exams2.php?action=dashboard_get_exam_attempt and
 * exams/panel/actions/actions.php (deleteExamAttempt, editExamAttemptPoints, restoreExamAttemptByAdmin,
 * newExamAttemptByAdmin): a member's exam attempts in the store's "exams", as an admin sees and changes them.</li>
 * <li>mobile/course_card.php (card, reviews, replies, end_step_attempt, certifications, wait_enroll_list), course enroll and removeRating, mobile/prerequisites.php, organize/actions.php (page=courseWaitEnrollList, page=individual for type=course), mobile/course_edit.php, course/card/actions/actions.php and academies/tp/ajax/actions.php (materials): the courses of "courseCatalog"."cards", each user's progress on one in its "progressBy".</li>
 * <li>mobile/tp.php (get_curricula, get_curriculum_card_2) and academies/tp/ajax/actions.php?action=enroll: the "courseCatalog"."curricula".</li>
 * <li>GET mobile/login.php?action=get_academy_administration_menu, mobile/dashboard.php?action=get_general_dashboard:
 * the admin menu's flags of the store's "adminDashboards", and the general dashboard's totals counted from the stores.</li>
 * <li>POST academies/panel/organize/actions.php?action=getAcademyCourses / getCourse: the dashboard's courses (by "search") and a course's members (sorted by name, "sorting_type" -1 descending) with the unit and job drop-downs.</li>
 * <li>POST actions.php?action=getMemberCourse / updateMemberCourse / changeMemberCourseStatus: a member's course tools; "toolAction" 1 completes, 2 resets to retake, 6 and 7 unassign.</li>
 * <li>GET mobile/dashboard.php?action=get_course_steps_dashboard and actions.php?action=completeLectureByAdmin: a member's lectures of a course, with the course's job trainings; completing a lecture sets it and the course progress.</li>
 * <li>POST actions.php?action=getCurricula / getCurriculum / getMemberCurriculum / unassignMemberCurriculum and GET mobile/dashboard.php?action=get_curriculum_steps_dashboard: the same for the dashboard's curricula.</li>
 * <li>POST mobile/course_card.php?action=sync_offline_progress: a player's offline progress on a lecture, applied to the user's progress of the lecture and the course.</li>
 * <li>POST actions.php?action=getMembers, GET mobile/dashboard.php?action=get_member_general_dashboard and get_member_* (courses, curricula, events, exams, job trainings, vignettes, past completions): the members dashboard's members (by unit and job), a member's summary and lists, from that member's records.</li>
 * <li>GET mobile/inbox.php?action=get_inbox / get_sent_messages / get_archived_messages / get_trash_messages, get_messages, get_unread, reply, mark_read, archive_message, ...: the user's threads of the store's "inbox".</li>
 * <li>GET mailbox/include/autocomplete_new.php?acadId=&amp;q= and POST mailbox/include/submit_compose.php: the academy's members found by name, and a new thread to each receiver.</li>
 * <li>GET mobile/notifications.php?action=get_notifications / get_unread / mark_notified_new / mark_all_as_read: the user's entries of the store's "notifications".</li>
 * <li>GET login/mobile_registration.php?action=register / unregister&amp;registrationId=: the device's push id kept on the user.</li>
 * <li>GET mobile/confirm.php, mobile/dashboard.php?action=check_permission_*, mobile.php?action=verify_join_invitation, course/training/actions.php?action=list_trainings_mob: what the e-mail links check before their screen, from the users, "dashboardAccess", "invitations" and "courseTrainings".</li>
 * <li>GET mobile/profile.php (get_profile, check_viewing_permission, get_badges_system / get_badges_games, get_*_certifications, add_friend, get_edit_permissions, get_countries, POST save_basic_info / save_languages), mobile/friendships.php (get_requests, accept_request, decline_cancel_request), profile/ajax/actions.php?action=acceptFriendship, academies/ajax/friends.php and members.php: the store's "profiles" and "friendships". POST common/upload/saveimages.php (source=user): the user's uploaded photo becomes the profile's "photo".</li>
 * <li>POST academies/panel/organize/actions.php with a form "action" (getAssignSettings, getMain, postAssign): the assign and announce forms, by the store's "assignSettings" and "assignments"; an announcement joins "academyAnnouncements".</li>
 * <li>mobile/announcements.php?action=get_announcements, POST action=delete_announcement: the store's "academyAnnouncements".</li>
 * <li>stream/wall.php (getPosts two a page, approved or pending, getPost, POST type=status with a link and images uploaded to S3, likePost, insertComment, deleteStream): the posts of the store's "wall", per wall and id;
 * api/v1/bookmark/parse?url=: a link's preview, titled by the URL's last part.</li>
 * <li>groups/ajax/get_elements.php, mobile/groups.php (get_group_card, get_group_members, invite, get_group_editing_info, create_group, edit_group) and groups/actions/actions.php
 * (removePerson, setAdmin): the store's "groups" with their members, the card's latest post, library item and discussion. POST common/upload/saveimages.php (source=groups): a group's new logo or cover.</li>
 * <li>mobile/discussionBoard.php (get_topics_group, get_topics of a course, get_topic_info_group, create_topic_group, get_comments_group, post_comment_group,
 * get_replies_group, vote, delete_comment_group, delete_topic_group, and the same without "_group" for a course): the topics of the store's "discussions" with comments, replies and votes.</li>
 * <li>POST mobile/settings.php (set_birthdate, set_landing_page): the birthdate on the privacy settings, the user's landing (default) academy.</li>
 * <li>POST organize/actions.php?page=dashboard (getExams, getExam, getAcademyEvents, getAcademyMasterEvents, getEvent, getCareerPaths, getCareer) and academies/vignette/actions/dashboards.php:
 * the exams, events, career paths and vignettes dashboards, from the exam attempts, the events' attendees, the paths' followers and the vignette attempts.</li>
 * <li>POST academies/panel/onboarding/actions.php: the onboarding dashboards from the profiles of "onboarding"; organize/dropdowns.php: the units and jobs of "adminDashboards"."dropdowns";
 * organize/actions.php (getMainStats, getAcademyCourses with complianceDashboard=1): the compliance courses' members of a unit; course/training/actions.php?action=totals,
 * ajax/ojt/actions.php (getOnTheJobTrainingUsers, getMatrixViewUsers, exportMatrixViewCsv as CSV): the trainings of "ojt" with their tasks and sign-offs;
 * common/exports/exportsHandler.php (getAcademyCourses, getAcademyTrainings): the dashboard's courses or job trainings as a spreadsheet.</li>
 * <li>POST mobile/performance_reviews.php (getReviewCycles, getEmployeeReviewCycles, getEmployees, getReviewCard, postComment, deleteComment, getPerformanceAreas, savePerformanceAreaRating, getGoals, saveGoalRating, getGeneralComment, saveGeneralComment): the review cycles and the review card of each employee's job from "reportingDashboards"."reviews", the saves kept by cycle, employee and job.</li>
 * <li>categorization/ajax/get_categories.php (page=dashboard: the categories of the type in "adminDashboards"."categories"), library/ajax/v2/ (get_elements, actions.php?action=toggleFavorite / getAllBlocks, set_rating,
 * toggle_public, delete_elements, get_comments, add_comment, delete_comment) and mobile/library.php (getUploadStatus, fetchUrl, saveUrl, saveFile):
 * the blocks and items of the store's "library", per academy, category or group.</li>
 * <li>GET mobile/convertion.php?action=notifyConvertion and mobile/library.php?action=getPendingFilesAcademy / Group / Personal: a file uploaded to S3, kept in "library"."pendingFiles" ready to save.</li>
 * <li>badges/ajax/list.php?action=getBadges, badge.php?action=openBadge, award.php?action=awardBadge and
 * revoke.php?action=revokeBadge: the academy's badges of the store's "badges" and the users awarded each.</li>
 * <li>POST tools/selection/actions.php?action=getList and sharing/share2.php?id=: the academy's people to share a library item
 * with (found by "key"; for data1 0 the user's friends, with the user's academies in "lists"[2]), and the item shared with the picked ones and academies.</li>
 * <li>gamification/actions/index.php?action=credits: a game's ways to earn credits (gameId), and a member's credit requests of "credits" (sub=list, accept, decline). The units and jobs of "credits.groups" (sub=units) and a unit's or job's members with their request counts (sub=members).</li>
 * <li>course/card/actions/actions.php (getMaterialFilters, getMaterials by "lid") and mobile/course_edit.php (save_course_lectures, get/save_steps_configuration): a course's material filter, its lectures added from the library and its steps' days.</li>
 * <li>mobile/exams2.php (get_info, start_exam, send_attempt) and mobile/course_card.php?action=get_progress_exam: an exam of "exams"."list" as the user takes it, its attempts kept in "exams"."attempts"; exams/actions/json/actions.php?action=addTime adds the seconds spent to the attempt's "time".</li>
 * <li>POST academies/vignette/actions/attempts.php (attempt_init, attempt_start / resume / restart / retake, get_section, save_progress, attempt_finish, get_report): a member's attempts of a vignette of "vignetteAttempts", its answers kept and scored.</li>
 * </ul>
 * The app is pointed at it with the system property "pelviria.server" set to {@link #url()}.
 * <p>
 * Uploads and offline files go through the AWS SDK to S3, with Cognito identity credentials; a
 * second listener, over TLS, stands in for both: the SDK reaches it through the regions file of
 * {@link #awsRegionsFile()}, and trusts it through {@link #tls()}. Objects may be seeded in "s3", by path ({server} for {@link #url()}).
 */
public class StandInServer {

    private final HttpServer http;
    /** the app's side of {@link #http}, see {@link #relay(Socket)} */
    private final ServerSocket front;
    private final JSONObject seed;
    private final Map<Long, JSONObject> users = new HashMap<>();
    private final Map<Integer, JSONObject> academies = new HashMap<>();
    /** access tokens, refresh tokens and one-time provider codes, each to its user id */
    private final Map<String, Long> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<String, Long> providerCodes = new HashMap<>();
    private final HttpsServer aws;
    private final SSLContext tls;
    /** S3 objects by their path, "/bucket/key" */
    private final Map<String, byte[]> objects = new HashMap<>();
    /** the year that the seed's first event falls in, see {@link #moveEventsAhead()} */
    private final int eventsYear;

    private StandInServer(int port, JSONObject seed) throws IOException, JSONException {
        this.seed = seed;
        JSONArray seedUsers = seed.getJSONArray("users");
        for (int i = 0; i < seedUsers.length(); i++) {
            JSONObject user = seedUsers.getJSONObject(i);
            users.put(user.getLong("id"), user);
        }
        JSONArray seedAcademies = seed.getJSONArray("academies");
        for (int i = 0; i < seedAcademies.length(); i++) {
            JSONObject academy = seedAcademies.getJSONObject(i);
            academies.put(academy.getInt("id"), academy);
        }
        eventsYear = moveEventsAhead();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        front = new ServerSocket(port, 0, InetAddress.getByName("127.0.0.1"));
        JSONObject seedObjects = seed.getJSONObject("s3");
        for (Iterator<String> paths = seedObjects.keys(); paths.hasNext(); ) {
            String path = paths.next();
            objects.put(path.replace("{server}", url()), seedObjects.getString(path).getBytes(StandardCharsets.UTF_8));
        }
        tls = selfSignedTls();
        aws = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        aws.setHttpsConfigurator(new HttpsConfigurator(tls));
        aws.createContext("/", this::handleAws);
    }

    /**
     * Moves the times of the seed's events (the store's "events", their sessions, and
     * "calendarEvents") ahead by whole years, the same for all, until the first of them starts after
     * now, so that they keep their days and are still to come. Returns the year of that first event.
     */
    private int moveEventsAhead() throws JSONException {
        java.util.List<JSONObject> timed = new java.util.ArrayList<>();
        JSONArray list = seed.getJSONObject("events").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            timed.add(list.getJSONObject(i).getJSONObject("timeData"));
            JSONArray sessions = list.getJSONObject(i).optJSONArray("sessions");
            for (int j = 0; sessions != null && j < sessions.length(); j++)
                timed.add(sessions.getJSONObject(j));
        }
        JSONObject calendar = seed.optJSONObject("calendarEvents");
        for (Iterator<String> academyIds = calendar == null ? null : calendar.keys(); academyIds != null && academyIds.hasNext(); ) {
            JSONArray entries = calendar.getJSONArray(academyIds.next());
            for (int i = 0; i < entries.length(); i++)
                timed.add(entries.getJSONObject(i));
        }
        long first = Long.MAX_VALUE;
        for (JSONObject time : timed)
            first = Math.min(first, time.getLong("startTime"));
        java.time.ZonedDateTime start = java.time.Instant.ofEpochSecond(first).atZone(java.time.ZoneOffset.UTC);
        int years = 0;
        while (start.plusYears(years).toEpochSecond() <= System.currentTimeMillis() / 1000)
            years++;
        for (JSONObject time : timed)
            for (String key : new String[]{"startTime", "endTime"})
                time.put(key, java.time.Instant.ofEpochSecond(time.getLong(key)).atZone(java.time.ZoneOffset.UTC).plusYears(years).toEpochSecond());
        return start.plusYears(years).getYear();
    }

    /** The year that the seed's events, moved ahead to be still to come, start in. */
    public int eventsYear() {
        return eventsYear;
    }

    /**
     * Starts a server on the port (0 for a free one) with the store seeded from the file.
     */
    public static StandInServer start(int port, File seedFile) throws IOException, JSONException {
        String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
        StandInServer server = new StandInServer(port, new JSONObject(text));
        server.http.start();
        server.aws.start();
        Thread accept = new Thread(() -> {
            while (!server.front.isClosed()) {
                try {
                    Socket app = server.front.accept();
                    new Thread(() -> server.relay(app)).start();
                } catch (IOException closed) {
                    // stopped
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public void stop() throws IOException {
        front.close();
        http.stop(0);
        aws.stop(0);
    }

    /**
     * Passes a connection of the app on to {@link #http}, whose URI parse refuses characters that a
     * web server takes in a request line (the bare { } of a query): they go on percent-encoded, and
     * both sides are told "Connection: close", so that the connection carries this one request only.
     */
    private void relay(Socket app) {
        try (Socket back = new Socket("127.0.0.1", http.getAddress().getPort()); Socket closing = app) {
            new Thread(() -> pass(app, back)).start();
            pass(back, app);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Copies the first line, with the characters {@link #relay} names percent-encoded and "Connection: close" after it, then the rest. */
    private static void pass(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            StringBuilder line = new StringBuilder();
            for (int b = in.read(); b != '\n' && b != -1; b = in.read())
                line.append("{}|\\^`\"<>".indexOf(b) < 0 ? String.valueOf((char) b) : String.format("%%%02X", b));
            to.getOutputStream().write((line + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            in.transferTo(to.getOutputStream());
        } catch (IOException closed) {
            // the other side has closed the connection
        }
    }

    /**
     * The AWS SDK's regions file (system property com.amazonaws.regions.RegionUtils.fileOverride):
     * S3 and Cognito identity of us-east-1, the region the app uses, at this server's TLS listener.
     */
    public File awsRegionsFile() throws IOException {
        StringBuilder xml = new StringBuilder("<XmlFile><Regions><Region><Name>us-east-1</Name><Domain>amazonaws.com</Domain>");
        for (String service : new String[] {"s3", "cognito-identity"})
            xml.append("<Endpoint><ServiceName>").append(service).append("</ServiceName><Http>false</Http><Https>true</Https><Hostname>")
                    .append(awsHost()).append("</Hostname></Endpoint>");
        File file = File.createTempFile("aws-regions", ".xml");
        Files.write(file.toPath(), xml.append("</Region></Regions></XmlFile>").toString().getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** The AWS listener's host and port, as the regions file and the stored objects' addresses name it. */
    private String awsHost() {
        return "127.0.0.1:" + aws.getAddress().getPort();
    }

    /** The TLS of the AWS listener, with the certificate made for 127.0.0.1 at start, for a client to trust. */
    public SSLContext tls() {
        return tls;
    }

    private static SSLContext selfSignedTls() throws IOException {
        File store = new File(Files.createTempDirectory("stand-in").toFile(), "tls.p12");
        char[] password = "stand-in".toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "stand-in",
                "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1", "-validity", "30", "-storetype", "PKCS12",
                "-keystore", store.getPath(), "-storepass", new String(password)).inheritIO().start();
        try (InputStream in = keytool.waitFor() == 0 ? new FileInputStream(store) : null) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, password);
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, password);
            TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagers.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * Cognito identity (GetId, GetCredentialsForIdentity: an identity and keys, which nothing here
     * checks) and S3, path-style: PUT keeps an object, GET and HEAD give it back, with its MD5 as ETag.
     */
    private synchronized void handleAws(HttpExchange exchange) throws IOException {
        try {
            String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
            String path = exchange.getRequestURI().getPath();
            System.err.println("stand-in AWS: " + exchange.getRequestMethod() + " " + path + " " + target);
            if (target.endsWith(".GetId")) {
                send(exchange, 200, "application/x-amz-json-1.1", new JSONObject().put("IdentityId", "us-east-1:" + UUID.randomUUID()).toString());
            } else if (target.endsWith(".GetCredentialsForIdentity")) {
                send(exchange, 200, "application/x-amz-json-1.1", new JSONObject().put("IdentityId", new JSONObject(readBody(exchange)).getString("IdentityId"))
                        .put("Credentials", new JSONObject().put("AccessKeyId", "stand-in").put("SecretKey", UUID.randomUUID())
                                .put("SessionToken", UUID.randomUUID()).put("Expiration", System.currentTimeMillis() / 1000 + 3600)).toString());
            } else if (exchange.getRequestMethod().equals("PUT")) {
                byte[] body = readBytes(exchange);
                boolean chunked = String.valueOf(exchange.getRequestHeaders().getFirst("x-amz-content-sha256")).startsWith("STREAMING-");
                objects.put(path, chunked ? unchunk(body) : body);
                exchange.getResponseHeaders().add("ETag", "\"" + md5(objects.get(path)) + "\"");
                exchange.sendResponseHeaders(200, -1);
            } else if (objects.containsKey(path)) {
                byte[] body = objects.get(path);
                boolean head = exchange.getRequestMethod().equals("HEAD");
                exchange.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
                exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
                exchange.sendResponseHeaders(200, head ? -1 : body.length);
                exchange.getResponseBody().write(head ? new byte[0] : body);
            } else {
                send(exchange, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Message>" + path + "</Message></Error>");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    /** The payload of an "aws-chunked" body: chunks of "size in hex;chunk-signature=...\r\n", the data and "\r\n", up to size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (true) {
            int end = at;
            while (body[end] != '\r')
                end++;
            int size = Integer.parseInt(new String(body, at, end - at, StandardCharsets.US_ASCII).split(";")[0], 16);
            if (size == 0)
                return out.toByteArray();
            out.write(body, end + 2, size);
            at = end + 2 + size + 2;
        }
    }

    private static String md5(byte[] bytes) throws GeneralSecurityException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes))
            hex.append(String.format("%02x", b));
        return hex.toString();
    }

    /**
     * Usage: StandInServer SEED_FILE [PORT]. Prints the URL to give the app as "pelviria.server".
     */
    public static void main(String[] args) throws Exception {
        StandInServer server = start(args.length > 1 ? Integer.parseInt(args[1]) : 0, new File(args[0]));
        System.out.println(server.url());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
            System.err.println("stand-in server: " + exchange.getRequestMethod() + " " + path);
            if (path.equals("/v1/token") || path.equals("/v1/token/")) {
                token(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/login.php") && "get_academy".equals(query.get("action"))) {
                getAcademy(exchange, query);
            } else if (path.equals("/mobile/login.php") && "accept_terms".equals(query.get("action"))) {
                answerLoginStep(exchange, "terms", null);
            } else if (path.equals("/mobile/login.php") && "accept_myschoox_terms".equals(query.get("action"))) {
                answerLoginStep(exchange, "myschooxterms", null);
            } else if (path.equals("/login/resendconfirmation_ssl.php")) {
                answerLoginStep(exchange, "confirm_email", null);
            } else if (path.equals("/login/changelanguagescript.php")) {
                answerLoginStep(exchange, "forceChangeLanguage", query.get("lang"));
            } else if (path.equals("/mobile/homepage.php") && "getHomePage".equals(query.get("action"))) {
                homePage(exchange, query);
            } else if (path.equals("/mobile/language.php") && "get_languages".equals(query.get("action"))) {
                sendJson(exchange, 200, new JSONObject().put("languages", seed.getJSONObject("settings").getJSONArray("languages")));
            } else if (path.equals("/mobile/language.php") && "set_language".equals(query.get("action"))) {
                authorizedUser(exchange).put("language_code", query.get("language_code"));
                sendJson(exchange, 200, new JSONObject().put("language_code", query.get("language_code")));
            } else if (path.equals("/user/settings/ajax/actions.php")) {
                privacySettings(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/settings.php")) {
                settings(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/help.php") || path.equals("/mobile/terms.php")) {
                // the help page ("page") or the terms of a "type" (open: the licences) as a plain page from the store's "settings"."pages"
                String page = seed.getJSONObject("settings").getJSONObject("pages").optString(path.endsWith("help.php") ? query.get("page") : query.get("type"), null);
                send(exchange, page == null ? 404 : 200, "text/html", page == null ? "not found" : "<html><body>" + page + "</body></html>");
            } else if (path.equals("/ajax/questions/actions.php") && "getPasswordRecoveryQuestions".equals(query.get("action"))) {
                JSONObject user = authorizedUser(exchange);
                sendJson(exchange, 200, new JSONObject().put("data", new JSONObject()
                        .put("pool", seed.getJSONObject("settings").getJSONArray("recoveryQuestions"))
                        .put("selected", recoveryQuestions(user.has("recoveryAnswers") ? user.getJSONArray("recoveryAnswers")
                                : seed.getJSONObject("settings").getJSONArray("recoveryAnswers")))));
            } else if (path.equals("/ajax/questions/actions.php") && "saveUserPasswordRecoveryAnswers".equals(query.get("action"))) {
                saveRecoveryAnswers(exchange, new JSONObject(readBody(exchange)));
            } else if (path.equals("/academies/getCalEvents.php") && "getCalEvents".equals(query.get("action"))) {
                calendarEvents(exchange, query);
            } else if (path.equals("/gamification/actions/actions.php") && "getLeaderBoardGadget".equals(query.get("action"))) {
                leaderboardGadget(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/filters.php")) {
                Map<String, String> form = parseForm(readBody(exchange));
                String type = form.get("type");
                boolean events = "events".equals(type);
                sendJson(exchange, 200, events ? seed.getJSONObject("events").getJSONObject("filters") : "curricula".equals(type)
                        ? seed.getJSONObject("courseCatalog").getJSONObject("curriculaFilters") : listFilters(type, form, authorizedUser(exchange)));
            } else if (path.equals("/academies/panel/course/live/get_course_elements.php")) {
                Map<String, String> form = parseForm(readBody(exchange));
                sendJson(exchange, 200, new JSONObject().put("items", courses(form)));
            } else if (path.equals("/gamification/actions/index.php") && !"credits".equals(query.get("action"))) {
                leaderboard(exchange, authorizedUser(exchange), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getMain".equals(query.get("action")) && !"individual".equals(query.get("page")) && !"members".equals(query.get("page"))) {
                sendJson(exchange, 200, new JSONObject().put("dropDowns", seed.getJSONObject("leaderboardDropDowns")));
            } else if (path.equals("/academies/career/actions.php") || path.equals("/academies/career/path.php")) {
                careerPaths(exchange, path.endsWith("path.php") ? "follow" : query.get("action"), query);
            } else if (path.equals("/mobile/goals.php") && "initView".equals(query.get("action"))) {
                sendJson(exchange, 200, seed.getJSONObject("goals").getJSONObject("initView"));
            } else if (path.equals("/mobile/goals.php") && "getPillars".equals(query.get("action"))) {
                JSONArray pillars = new JSONArray().put(new JSONObject().put("id", 0).put("name", "All Pillars"));
                for (int i = 0; i < seed.getJSONObject("goals").getJSONArray("pillars").length(); i++) {
                    JSONObject pillar = seed.getJSONObject("goals").getJSONArray("pillars").getJSONObject(i);
                    pillars.put(new JSONObject(pillar.toString()).put("web_id", String.valueOf(pillar.getLong("id"))));
                }
                sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("blocks", new JSONArray()
                        .put(new JSONObject().put("id", 1).put("name", "Pillars").put("type", "goals").put("categories", pillars)))));
            } else if (path.equals("/ajax/goals/actions.php")) {
                String body = readBody(exchange);
                // the JSON of the lists and the card, or a form (addAttachedCourses) that names its action
                JSONObject form = body.isEmpty() ? new JSONObject(query) : body.startsWith("{") ? new JSONObject(body) : new JSONObject(parseForm(body));
                goals(exchange, query.getOrDefault("action", form.optString("action")), form);
            } else if (path.equals("/academies/panel/organize/actions.php") && ("members".equals(query.get("page")) || "request_assessment".equals(peekForm(exchange).get("type")))) {
                skillMembers(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/talentManagement/ajax/reports.php")) {
                skillReports(exchange, query);
            } else if (path.equals("/talentManagement/ajax/manual.php")) {
                skillRequests(exchange, query, parseForm(readBody(exchange)));
            } else if (path.equals("/ajax/ojt/actions.php") && query.getOrDefault("action", "").matches("getJobTrainingUsers|getJobTrainingUserTasks|postMarkTaskAs(Student|Trainer)|saveComment|setScore|setPerformance|setActualTimeSpent|saveFree|(save|delete)(Home|RevisedHome)Assignment|(save|delete)EvaluationDocument|getUserPastHomeAssignments")) {
                String body = readBody(exchange);
                jobTraining(exchange, query.get("action"), body.startsWith("{") ? toForm(new JSONObject(body)) : parseForm(body));
            } else if (path.equals("/common/upload/savefiles.php")) {
                savedFile(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/onboarding/actions.php")) {
                onboarding(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/dropdowns.php")) {
                sendJson(exchange, 200, new JSONObject().put("dropdowns", organisation()));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getMainStats".equals(query.get("action"))) {
                compliance(exchange, "getMainStats", parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getAcademyCourses".equals(query.get("action"))
                    && "1".equals(peekForm(exchange).get("complianceDashboard"))) {
                compliance(exchange, "getAcademyCourses", parseForm(readBody(exchange)));
            } else if (path.equals("/course/training/actions.php") && "totals".equals(query.get("action"))) {
                trainingDashboard(exchange, "totals", query);
            } else if (path.equals("/ajax/ojt/actions.php") && "exportMatrixViewCsv".equals(query.get("action"))) {
                trainingDashboard(exchange, "exportMatrixViewCsv", query);
            } else if (path.equals("/ajax/ojt/actions.php") && (!query.containsKey("action") || "getOnTheJobTrainingUsers".equals(query.get("action")))) {
                Map<String, String> form = parseForm(readBody(exchange));
                form.putAll(query);
                trainingDashboard(exchange, form.get("action"), form);
            } else if (path.equals("/common/exports/exportsHandler.php")) {
                export(exchange, query);
            } else if (path.equals("/academies/panel/organize/actions.php") && "dashboard".equals(query.get("page"))
                    && query.getOrDefault("action", "").matches("getExams?|getAcademyEvents|getAcademyMasterEvents|getEvent|getCareerPaths|getCareer")) {
                Map<String, String> form = parseForm(readBody(exchange));
                form.putAll(query);
                dashboard(exchange, query.get("action"), form);
            } else if (path.equals("/academies/vignette/actions/dashboards.php")) {
                vignetteDashboard(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/performance_reviews.php")) {
                reviews(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/event/live/get_event_elements.php")) {
                eventElements(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/events.php")) {
                events(exchange, query);
            } else if (path.equals("/academies/panel/organize/actions.php") && "individual".equals(query.get("page"))
                    && peekForm(exchange).getOrDefault("type", "").matches("(event|virtual)_.*")) {
                eventMembers(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/polls.php")) {
                polls(exchange, query);
            } else if (path.equals("/Polls/actions.php")) {
                pollAction(exchange, new JSONObject(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getExamHistory".equals(query.get("action"))
                    || path.equals("/exams/panel/actions/actions.php") || path.equals("/mobile/exams2.php") && "dashboard_get_exam_attempt".equals(query.get("action"))) {
                examAttempts(exchange, query.get("action"), new JSONObject(readBody(exchange)));
            } else if (path.equals("/mobile/course_card.php") && !"sync_offline_progress".equals(query.get("action")) && !"get_progress_exam".equals(query.get("action"))) {
                courseCardAction(exchange, query);
            } else if (path.equals("/course/ajax/actions.php") && "enroll".equals(query.get("action"))) {
                JSONObject card = courseCard(query.get("courseId"));
                long userId = authorizedUser(exchange).getLong("id");
                // A course whose enrollments need approval keeps the user's request waiting.
                if (card.optBoolean("enrollApproval"))
                    card.append("enrollRequests", new JSONObject().put("id", userId).put("firstname", users.get(userId).getString("firstname"))
                            .put("lastname", users.get(userId).getString("lastname")).put("fullname", person(userId).getString("name")).put("photo", person(userId).getString("image")));
                else
                    card.append("enrolled", userId);
                sendJson(exchange, 200, new JSONObject().put("result", card.optBoolean("enrollApproval") ? 1 : 0));
            } else if (path.equals("/course/panel/actions/actions.php") && "removeRating".equals(query.get("action"))) {
                JSONObject card = courseCard(query.get("cid"));
                card.getJSONObject("ratings").remove(authorizedUser(exchange).getString("id"));
                JSONObject data = ratingData(card, authorizedUser(exchange));
                sendJson(exchange, 200, new JSONObject().put("myRating", 0).put("avgRating", data.getDouble("ratingAVG")).put("nrOfRatings", data.getInt("ratingCount")));
            } else if (path.equals("/mobile/prerequisites.php") && "get_prerequisites".equals(query.get("action"))) {
                // A curriculum's prerequisites come under its id as "courseId" too.
                JSONObject card = courseCard(query.get("courseId")) != null ? courseCard(query.get("courseId"))
                        : seed.getJSONObject("courseCatalog").getJSONObject("curricula").getJSONObject(query.get("courseId"));
                long userId = authorizedUser(exchange).getLong("id");
                sendJson(exchange, 200, new JSONObject().put("status", 0).put("data", new JSONObject().put("allCompleted", prerequisitesDone(card, userId))
                        .put("list", new JSONObject().put("prerequisites", prerequisites(card, userId)).put("more", false))));
            } else if (path.equals("/mobile/tp.php")) {
                curricula(exchange, query);
            } else if (path.equals("/academies/tp/ajax/actions.php") && "enroll".equals(query.get("action"))) {
                seed.getJSONObject("courseCatalog").getJSONObject("curricula").getJSONObject(query.get("tpId")).append("enrolled", authorizedUser(exchange).getLong("id"));
                sendJson(exchange, 200, new JSONObject().put("status", 0));
            } else if (path.equals("/academies/panel/organize/actions.php") && "courseWaitEnrollList".equals(peekForm(exchange).get("page"))) {
                Map<String, String> form = parseForm(readBody(exchange));
                JSONArray requests = courseCard(form.get("courseId")).getJSONArray("enrollRequests");
                for (int i = requests.length() - 1; i >= 0; i--) {
                    if (String.valueOf(requests.getJSONObject(i).getLong("id")).equals(form.get("userId")))
                        requests.remove(i);
                }
                if ("acceptUserEnrollRequest".equals(form.get("action")))
                    courseCard(form.get("courseId")).append("enrolled", Long.parseLong(form.get("userId")));
                sendJson(exchange, 200, new JSONObject().put("status", 0));
            } else if (path.equals("/academies/panel/organize/actions.php") && "individual".equals(query.get("page"))) {
                courseAssign(exchange, query.get("action"), "1".equals(query.get("only_assigned")), parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/course_edit.php")) {
                courseEdit(exchange, query);
            } else if (path.equals("/course/card/actions/actions.php") || path.equals("/academies/tp/ajax/actions.php")) {
                materials(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/login.php") && "get_academy_administration_menu".equals(query.get("action"))) {
                sendJson(exchange, 200, new JSONObject().put("status", 1).put("data", new JSONObject().put("adminMenuData", admin().getJSONObject("menu"))));
            } else if (path.equals("/mobile/dashboard.php") && "get_general_dashboard".equals(query.get("action"))) {
                sendJson(exchange, 200, generalDashboard());
            } else if (path.equals("/academies/panel/organize/actions.php") && "getAcademyCourses".equals(query.get("action"))) {
                dashboardCourses(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getCourse".equals(query.get("action"))) {
                dashboardMembers(exchange, dashboardItem("courses", query.get("courseId")), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getCurricula".equals(query.get("action"))) {
                dashboardList(exchange, "curricula", new String[]{"id", "name", "photo", "courseCount", "general"}, parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getCurriculum".equals(query.get("action"))) {
                Map<String, String> form = parseForm(readBody(exchange));
                dashboardMembers(exchange, dashboardItem("curricula", form.get("curriculumId")), form);
            } else if (path.equals("/mobile/dashboard.php") && "get_curriculum_steps_dashboard".equals(query.get("action"))) {
                sendJson(exchange, 200, itemMember("curricula", query.get("curriculumId"), query.get("userId")).getJSONObject("steps"));
            } else if (path.equals("/academies/panel/organize/actions.php") && query.getOrDefault("action", "").matches("getMemberCurriculum|unassignMemberCurriculum|saveMemberCurriculumCompletion|obligeMemberCurriculumRetake")) {
                memberCurriculumTool(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && query.getOrDefault("action", "").matches("getMemberCourse|updateMemberCourse|changeMemberCourseStatus|saveMemberCourseCompletion|resetMemberCourse|saveCompletionExternalId")) {
                memberCourseTool(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/academies/panel/organize/actions.php") && "getMembers".equals(query.get("action"))) {
                dashboardMembers(exchange, academyMembers(), parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/dashboard.php") && "mark_member_completed".equals(query.get("action"))) {
                markCompleted(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/dashboard.php") && "get_member_general_dashboard".equals(query.get("action"))) {
                sendJson(exchange, 200, memberSummary(query.get("userId")));
            } else if (path.equals("/mobile/dashboard.php") && query.getOrDefault("action", "").startsWith("get_member_")) {
                Map<String, String> form = parseForm(readBody(exchange));
                form.putAll(query);
                memberItems(exchange, query.get("action"), form);
            } else if (path.equals("/mobile/course_card.php") && "sync_offline_progress".equals(query.get("action"))) {
                Map<String, String> form = parseForm(readBody(exchange));
                // The lecture's progress kept offline becomes its progress, and the course's as end_step_attempt counts it.
                lectureProgress(courseCard(form.get("courseId")), authorizedUser(exchange).getLong("id"), form.get("lectureId"), (int) Double.parseDouble(form.get("progress")));
                sendJson(exchange, 200, new JSONObject().put("status", 1));
            } else if (path.equals("/mobile/dashboard.php") && "get_course_steps_dashboard".equals(query.get("action"))) {
                // the course's job trainings (of "courseTrainings") are among its steps
                JSONObject trainings = seed.getJSONObject("courseTrainings").optJSONObject(query.get("courseId"));
                JSONArray jobTrainings = new JSONArray();
                for (int i = 0; trainings != null && i < trainings.getJSONArray("trainings").length(); i++) {
                    JSONObject training = trainings.getJSONArray("trainings").getJSONObject(i);
                    jobTrainings.put(new JSONObject().put("id", training.getInt("id")).put("title", training.getString("name")).put("evaluationVisibility", training.getInt("evaluation")));
                }
                sendJson(exchange, 200, new JSONObject(itemMember("courses", query.get("courseId"), query.get("userId")).getJSONObject("steps").toString()).put("jobTrainings", jobTrainings));
            } else if (path.equals("/academies/panel/organize/actions.php") && "completeLectureByAdmin".equals(query.get("action"))) {
                completeLecture(exchange, query);
            } else if (path.equals("/mobile/inbox.php")) {
                inbox(exchange, query);
            } else if (path.equals("/mailbox/include/autocomplete_new.php")) {
                send(exchange, 200, "application/json", members(authorizedUser(exchange), query.get("acadId"), query.get("q")).toString());
            } else if (path.equals("/mailbox/include/submit_compose.php")) {
                compose(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/notifications.php")) {
                notifications(exchange, query);
            } else if (path.equals("/mobile/announcements.php")) {
                announcements(exchange, query.containsKey("action") ? query : parseForm(readBody(exchange)));
            } else if (path.equals("/login/mobile_registration.php")) {
                pushRegistration(exchange, query);
                sendJson(exchange, 200, new JSONObject().put("result", "success"));
            } else if (path.equals("/mobile/confirm.php")) {
                Long confirmed = userWith("email", query.get("email"));
                sendJson(exchange, 200, new JSONObject().put("message", confirmed != null && String.valueOf(confirmed).equals(query.get("userId"))
                        ? "Your e-mail address is confirmed" : "error: unknown user"));
            } else if (path.equals("/mobile/dashboard.php") && query.getOrDefault("action", "").startsWith("check_permission_")) {
                dashboardPermission(exchange, query);
            } else if (path.equals("/course/training/actions.php") && "list_trainings_mob".equals(query.get("action"))) {
                sendJson(exchange, 200, new JSONObject().put("status", 0).put("data", seed.getJSONObject("courseTrainings").getJSONObject(query.get("course_id"))));
            } else if (path.equals("/mobile.php") && "verify_join_invitation".equals(query.get("action"))) {
                joinInvitation(exchange, query);
            } else if (path.equals("/mobile.php") && query.getOrDefault("action", "").matches("get_academy_info|join_academy")) {
                joinAcademy(exchange, query.get("action"), authorizedUser(exchange), query);
            } else if (path.equals("/mobile/profile.php")) {
                profile(exchange, authorizedUser(exchange).getLong("id"), query.containsKey("action") ? query : parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/friendships.php")) {
                friendships(exchange, authorizedUser(exchange).getLong("id"), query);
            } else if (path.equals("/profile/ajax/actions.php") && "acceptFriendship".equals(query.get("action"))) {
                JSONObject request = friendRequest(Long.parseLong(query.get("userId")), authorizedUser(exchange).getLong("id"));
                friendships(exchange, authorizedUser(exchange).getLong("id"), Map.of("action", "accept_request", "requestId", String.valueOf(request.getLong("id"))));
            } else if (path.equals("/academies/ajax/friends.php") || path.equals("/academies/ajax/members.php")) {
                academyPeople(exchange, query, path.endsWith("friends.php"));
            } else if (path.equals("/common/upload/saveimages.php") && "user".equals(peekForm(exchange).get("source"))) {
                Map<String, String> form = parseForm(readBody(exchange));
                JSONObject basicInfo = storedProfile(Long.parseLong(form.get("sourceId"))).getJSONObject("basicInfo");
                sendJson(exchange, 200, new JSONObject().put("url", basicInfo.put("photo", url() + "user/images/" + form.get("file")).getString("photo")));
            } else if (path.equals("/academies/panel/organize/actions.php") && !query.containsKey("action")) {
                assignments(exchange, authorizedUser(exchange), parseForm(readBody(exchange)));
            } else if (path.equals("/stream/wall.php")) {
                wall(exchange, query.containsKey("type") ? query : parseForm(readBody(exchange)));
            } else if (path.equals("/api/v1/bookmark/parse")) {
                // the page is not fetched: its title is the URL's last part
                String link = query.get("url");
                sendJson(exchange, 200, new JSONObject().put("host", new java.net.URI(link).getHost()).put("link", link).put("provider", "website")
                        .put("title", link.replaceAll("/+$", "").substring(link.replaceAll("/+$", "").lastIndexOf('/') + 1))
                        .put("description", link).put("photos", new JSONArray()));
            } else if (path.equals("/groups/ajax/get_elements.php")) {
                groupsList(exchange, parseForm(readBody(exchange)));
            } else if (path.equals("/mobile/groups.php") || path.equals("/groups/actions/actions.php")) {
                String body = query.containsKey("action") ? "" : readBody(exchange);
                groups(exchange, query.containsKey("action") ? query : body.startsWith("{") ? jsonForm(new JSONObject(body)) : parseForm(body));
            } else if (path.matches("/groups/actions/(join|request_to_join|delete_group_request)\\.php") || path.equals("/groups/image.php")) {
                // a group's join, join request and its withdrawal (the action named by the file), and its image's removal
                query.putIfAbsent("action", path.substring(path.lastIndexOf('/') + 1, path.length() - ".php".length()));
                groups(exchange, query);
            } else if (path.equals("/categorization/ajax/get_categories.php") && "dashboard".equals(query.get("page"))) {
                // the dashboards' filters: the academy's categories of the type (event, exam, jt)
                sendJson(exchange, 200, new JSONObject().put("allCategories", admin().getJSONObject("categories").getJSONArray(query.get("type"))));
            } else if (path.equals("/categorization/ajax/get_categories.php")) {
                sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("blocks", seed.getJSONObject("library").getJSONArray("blocks"))));
            } else if (path.equals("/tools/selection/actions.php") || path.equals("/sharing/share2.php")) {
                share(exchange, path, query, parseForm(readBody(exchange)));
            } else if (path.startsWith("/library/ajax/v2/") || path.equals("/mobile/library.php") || path.equals("/mobile/convertion.php")) {
                library(exchange, path.substring(path.lastIndexOf('/') + 1), query, parseForm(readBody(exchange)));
            } else if (path.equals("/academies/ajax/actions.php") && peekForm(exchange).getOrDefault("action", "").matches("approveItem|accept_library_terms")
                    || path.equals("/tools/bookmark/save.php") || path.equals("/uploader/ajax/save.php")) {
                // the library's approvals and terms (the action in the form), and an item saved in the personal library
                Map<String, String> form = parseForm(readBody(exchange));
                library(exchange, path, form, form);
            } else if (path.startsWith("/badges/ajax/")) {
                badges(exchange, query);
            } else if (path.equals("/mobile/discussionBoard.php")) {
                discussionBoard(exchange, query.containsKey("action") ? new JSONObject(query) : new JSONObject(readBody(exchange)));
            } else if (path.equals("/gamification/actions/index.php")) {
                credits(exchange, query);
            } else if (path.equals("/mobile/exams2.php") && query.getOrDefault("action", "").matches("get_info|start_exam|send_attempt")
                    || path.equals("/mobile/course_card.php") && "get_progress_exam".equals(query.get("action"))) {
                takeExam(exchange, query);
            } else if (path.equals("/exams/actions/json/actions.php") && "addTime".equals(query.get("action"))) {
                JSONArray attempts = seed.getJSONObject("exams").getJSONArray("attempts");
                for (int i = 0; i < attempts.length(); i++) {
                    if (String.valueOf(attempts.getJSONObject(i).getLong("attempt_id")).equals(query.get("attempt")))
                        attempts.getJSONObject(i).put("time", attempts.getJSONObject(i).optLong("time") + Long.parseLong(query.get("timeAdded")));
                }
                sendJson(exchange, 200, new JSONObject().put("status", "success"));
            } else if (path.equals("/academies/vignette/actions/attempts.php")) {
                vignetteAttempt(exchange, query.get("action"), parseForm(readBody(exchange)));
            } else if (path.equals("/common/upload/saveimages.php") && "groups".equals(peekForm(exchange).get("source"))) {
                // a group's uploaded logo (type 12) or cover (type 24)
                Map<String, String> form = parseForm(readBody(exchange));
                boolean cover = "24".equals(form.get("type"));
                group(form.get("sourceId")).put(cover ? "cover" : "image", url() + "groups/images/" + form.get("file"));
                sendJson(exchange, 200, new JSONObject().put(cover ? "url" : "file", cover ? group(form.get("sourceId")).getString("cover") : form.get("file")));
            } else if (path.equals("/common/upload/saveimages.php") && "goalImage".equals(peekForm(exchange).get("source"))) {
                Map<String, String> form = parseForm(readBody(exchange));
                JSONObject goal = withId(seed.getJSONObject("goals").getJSONArray("items"), form.get("sourceId"));
                sendJson(exchange, 200, new JSONObject().put("src", goal.put("image", url() + "goals/images/" + new File(form.get("file")).getName()).getString("image")));
            } else if (path.equals("/sso/login.php")) {
                providerLogin(exchange, query, url() + "sso/api.php?token=");
            } else if (path.equals("/hsapi/hotschedules_login.php")) {
                providerLogin(exchange, query, "https://www.pelviria.com/hsapi/hs_oauth_login.php?code=");
            } else {
                send(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    private void token(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        Long userId = null;
        if (form.containsKey("refresh")) {
            userId = refreshTokens.get(form.get("refresh"));
        } else {
            switch (form.containsKey("loginWay") ? Integer.parseInt(form.get("loginWay")) : -1) {
                case 0:
                    for (JSONObject user : users.values()) {
                        if (user.getString("email").equalsIgnoreCase(form.get("email"))
                                && user.getString("password").equals(form.get("password")))
                            userId = user.getLong("id");
                    }
                    break;
                case 1:
                    userId = providerCodes.remove(form.get("ssotoken"));
                    break;
                case 2:
                    userId = providerCodes.remove(form.get("hs_code"));
                    break;
                case 3:
                    userId = userWith("facebooktoken", form.get("facebooktoken"));
                    break;
                case 4:
                    userId = providerCodes.remove(form.get("autossotoken"));
                    break;
                case 5:
                    userId = providerCodes.remove(form.get("autosamltoken"));
                    break;
                case 6:
                    userId = userWith("googletoken", form.get("googletoken"));
                    break;
            }
        }
        if (userId == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", seed.optString("wrongCredentialsMessage", "Wrong username or password")));
            return;
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        sendJson(exchange, 200, new JSONObject().put("access", access).put("refresh", refresh));
    }

    private Long userWith(String key, String value) throws JSONException {
        if (value == null)
            return null;
        for (JSONObject user : users.values()) {
            if (value.equals(user.optString(key, null)))
                return user.getLong("id");
        }
        return null;
    }

    /** The academy the log-in signs the user in to when it asks for none: the user's default, else the first. */
    private static int signedInAcademy(JSONObject user) throws JSONException {
        return user.optInt("defaultAcademy", user.getJSONArray("academies").getInt(0));
    }

    /**
     * The user's academy as Activity_LoggingIn stores it. The keys of the user's "loginResponse"
     * entry, if the seed or a test gives one, are laid over the answer: an error the log-in must
     * handle first ("error": change_password, terms, confirm_email, ...; "url"; "data") or
     * "forceChangeLanguage".
     */
    private void getAcademy(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONArray userAcademies = user.getJSONArray("academies");
        int academyId = query.containsKey("acadId") ? Integer.parseInt(query.get("acadId")) : -1;
        if (academyId == -1)
            academyId = signedInAcademy(user);

        JSONArray list = new JSONArray();
        JSONObject current = null;
        for (int i = 0; i < userAcademies.length(); i++) {
            JSONObject academy = new JSONObject(academies.get(userAcademies.getInt(i)).toString());
            academy.put("userId", user.getLong("id"));
            if (academy.has("photo"))
                academy.put("photo", url() + academy.getString("photo"));
            list.put(academy);
            if (academy.getInt("id") == academyId)
                current = academy;
        }
        if (current == null) {
            sendJson(exchange, 200, new JSONObject().put("error", "no_access"));
            return;
        }

        JSONObject profile = new JSONObject();
        for (String key : new String[]{"id", "firstname", "lastname", "landingpage", "image", "jobs", "GUID"}) {
            if (user.has(key))
                profile.put(key, user.get(key));
        }
        // The app reads "jobs" always: empty for a user who has none.
        if (!profile.has("jobs"))
            profile.put("jobs", new JSONArray());
        JSONObject image = profile.optJSONObject("image");
        if (image != null)
            profile.put("image", new JSONObject().put("profile", url() + image.getString("profile")).put("thumbnail", url() + image.getString("thumbnail")));
        JSONObject response = new JSONObject();
        response.put("language_code", user.optString("language_code", "en_US"));
        response.put("timezone", user.optString("timezone", ""));
        response.put("hasUnreadNotifications", user.optBoolean("hasUnreadNotifications"));
        response.put("androidPelviriaLatestBundle", seed.optInt("androidPelviriaLatestBundle", 1));
        response.put("user", profile);
        response.put("academy", current);
        response.put("academiesList", list);
        JSONObject loginResponse = user.optJSONObject("loginResponse");
        if (loginResponse != null) {
            for (java.util.Iterator<String> keys = loginResponse.keys(); keys.hasNext(); ) {
                String key = keys.next();
                response.put(key, loginResponse.get(key));
            }
        }
        sendJson(exchange, 200, response);
    }

    /**
     * The user has answered a log-in step: it is taken off the "loginResponse" entry (a language
     * choice also becomes the user's language).
     */
    private void answerLoginStep(HttpExchange exchange, String step, String languageId) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONObject loginResponse = user.optJSONObject("loginResponse");
        if (loginResponse != null) {
            if (step.equals(loginResponse.optString("error")))
                loginResponse.remove("error");
            if (step.equals("forceChangeLanguage")) {
                JSONObject force = loginResponse.optJSONObject("forceChangeLanguage");
                JSONArray languages = force == null ? null : force.optJSONArray("languages");
                for (int i = 0; languages != null && i < languages.length(); i++) {
                    JSONObject language = languages.getJSONObject(i);
                    if (String.valueOf(language.optInt("id")).equals(languageId))
                        user.put("language_code", language.optString("abbr"));
                }
                loginResponse.remove("forceChangeLanguage");
            }
        }
        sendJson(exchange, 200, new JSONObject().put("result", "success"));
    }

    /**
     * The academy's home page as the store holds it, with the items of {@link #homeItems}, for a signed-in user of that academy.
     */
    private void homePage(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject academy = query.containsKey("acadId") ? academies.get(Integer.parseInt(query.get("acadId"))) : null;
        if (user == null || academy == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        JSONObject homePages = seed.optJSONObject("homePages");
        JSONObject home = homePages == null ? null : homePages.optJSONObject(query.get("acadId"));
        sendJson(exchange, 200, home != null ? homeItems(new JSONObject(home.toString()), user, query.get("acadId")) : new JSONObject().put("data", new JSONArray()));
    }

    /**
     * The home page's sections with the items of those that list records taken from the stores:
     * the user's enrolled courses of the academy (12), the user's curricula of the academy (11),
     * the academy's latest library items (4), its groups the user is not in (5), the polls the user
     * may take and has not answered (8), its announcements (1), the user's threads with their read state (13), its wall's posts newest
     * first (14), the job trainings of its courses (26), the user's standing on the section's board (30),
     * the totals of the user's courses of the academy as My Courses counts them, with the hours and due courses of its dashboard courses (9), the badges (31) and
     * certificates (10) of the user's profile, the user's activities of the "onboarding" profiles (28),
     * and the hours and completion of the courses of the user's team, the dashboards' members of the academy in the user's unit (18).
     */
    private JSONObject homeItems(JSONObject home, JSONObject me, String academyId) throws JSONException {
        JSONArray sections = home.getJSONArray("data");
        for (int s = 0; s < sections.length(); s++) {
            JSONObject section = sections.getJSONObject(s);
            JSONArray items = new JSONArray();
            if (section.getInt("type") == 12) {
                JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
                for (Iterator<String> ids = cards.keys(); ids.hasNext(); ) {
                    JSONObject card = cards.getJSONObject(ids.next());
                    if (academyId.equals(card.optString("academyId")) && enrolled(card, me.getLong("id")))
                        items.put(courseItem(card, me.getLong("id")));
                }
            } else if (section.getInt("type") == 11) {
                JSONObject all = seed.getJSONObject("courseCatalog").getJSONObject("curricula");
                for (Iterator<String> ids = all.keys(); ids.hasNext(); ) {
                    JSONObject tp = curriculumCard(all.getJSONObject(ids.next()), me.getLong("id"));
                    JSONObject info = tp.getJSONObject("tpInfo");
                    JSONArray tpSections = tp.getJSONObject("tpSections").getJSONArray("sectionData");
                    int completed = 0;
                    JSONObject next = new JSONObject();
                    for (int i = 0; i < tpSections.length(); i++) {
                        for (int c = 0; c < tpSections.getJSONObject(i).getJSONArray("courses").length(); c++) {
                            JSONObject course = tpSections.getJSONObject(i).getJSONArray("courses").getJSONObject(c);
                            completed += course.getInt("progress") == 100 ? 1 : 0;
                            if (course.getInt("progress") < 100 && !next.has("id"))
                                next.put("id", course.getInt("id")).put("title", course.getString("title"));
                        }
                    }
                    String progress = String.valueOf(info.getJSONObject("progressInfo").getInt("progress"));
                    if (info.optBoolean("enrolled") && academyId.equals(info.optString("academyId")))
                        items.put(new JSONObject().put("id", info.getInt("id")).put("name", info.getString("title")).put("photo", info.getString("image"))
                                .put("link", "").put("progress", progress).put("owner", new JSONObject()).put("continue", next).put("courses", new JSONArray())
                                .put("completion", new JSONObject().put("percentage", progress).put("completed", completed).put("total", info.getInt("courses"))));
                }
            } else if (section.getInt("type") == 4) {
                JSONArray library = seed.getJSONObject("library").getJSONArray("items");
                for (int i = library.length() - 1; i >= 0; i--) {
                    JSONObject element = libraryElement(library.getJSONObject(i), me);
                    String kind = element.getString("file_extension");
                    if (academyId.equals(library.getJSONObject(i).optString("academyId")))
                        items.put(element.put("playable", true).put("type", new JSONObject().put("class", kind).put("icon_class", kind).put("name", kind.toUpperCase())));
                }
            } else if (section.getInt("type") == 5) {
                JSONArray groups = seed.getJSONArray("groups");
                for (int i = 0; i < groups.length(); i++) {
                    JSONObject group = groups.getJSONObject(i);
                    JSONObject owner = new JSONObject();
                    for (int m = 0; m < group.getJSONArray("members").length(); m++) {
                        if (group.getJSONArray("members").getJSONObject(m).optBoolean("isOwner"))
                            owner.put("name", userName(group.getJSONArray("members").getJSONObject(m).getLong("user")));
                    }
                    if (academyId.equals(String.valueOf(group.getInt("academyId"))) && groupMember(group, me.getLong("id")) == null)
                        items.put(new JSONObject().put("id", group.getInt("id")).put("name", group.getString("name"))
                                .put("photo", group.optString("image").isEmpty() ? url() + "academies/images/default-academy.png" : group.getString("image")).put("owner", owner).put("members", group.getJSONArray("members").length()));
                }
            } else if (section.getInt("type") == 8) {
                JSONArray polls = seed.getJSONObject("polls").getJSONArray("list");
                for (int i = 0; i < polls.length(); i++) {
                    if (polls.getJSONObject(i).optBoolean("canTakePoll") && !pollFor(polls.getJSONObject(i), me).getBoolean("completed"))
                        items.put(new JSONObject().put("id", polls.getJSONObject(i).getInt("id")).put("title", polls.getJSONObject(i).getString("title"))
                                .put("image", polls.getJSONObject(i).getString("image")).put("questions", polls.getJSONObject(i).getJSONArray("questions").length()));
                }
            } else if (section.getInt("type") == 1) {
                JSONArray stored = seed.getJSONObject("academyAnnouncements").optJSONArray(academyId);
                for (int i = 0; stored != null && i < stored.length(); i++) {
                    JSONObject a = stored.getJSONObject(i);
                    items.put(new JSONObject().put("id", a.getLong("id")).put("announcement", a.optString("title")).put("message", a.getString("message"))
                            .put("date", new java.text.SimpleDateFormat("MMM d", java.util.Locale.US).format(new java.util.Date(a.getLong("timeCreated") * 1000)))
                            .put("url", "").put("priority", false).put("isImportant", a.optBoolean("isImportant")).put("attachments", a.optJSONArray("attachments") == null ? "[]" : a.getJSONArray("attachments").toString()));
                }
            } else if (section.getInt("type") == 13) {
                JSONArray threads = seed.getJSONObject("inbox").getJSONArray("threads");
                for (int i = 0; i < threads.length(); i++) {
                    JSONObject t = threads.getJSONObject(i);
                    if (t.getLong("to") == me.getLong("id") && !t.optBoolean("deleted"))
                        items.put(new JSONObject().put("id", t.getInt("id")).put("subject", t.getString("subject")).put("read", t.optLong("timeread") != 0)
                                .put("from", new JSONObject().put("name", userName(t.getLong("from"))).put("photo", person(t.getLong("from")).getString("image"))));
                }
            } else if (section.getInt("type") == 14) {
                JSONArray posts = seed.getJSONObject("wall").getJSONArray("posts");
                java.util.List<JSONObject> academyPosts = new java.util.ArrayList<>();
                for (int i = 0; i < posts.length(); i++) {
                    if ("academy".equals(posts.getJSONObject(i).getString("wall")) && academyId.equals(String.valueOf(posts.getJSONObject(i).get("theId"))))
                        academyPosts.add(posts.getJSONObject(i));
                }
                academyPosts.sort(new java.util.Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Long.compare(b.optLong("timeAdded"), a.optLong("timeAdded"));
                    }
                });
                for (JSONObject p : academyPosts)
                    items.put(new JSONObject().put("text", p.getString("status"))
                            .put("user", new JSONObject().put("name", userName(p.getLong("user"))).put("photo", person(p.getLong("user")).getString("image"))));
            } else if (section.getInt("type") == 26) {
                JSONArray trainings = seed.getJSONObject("ojt").getJSONArray("trainings");
                JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
                for (int i = 0; i < trainings.length(); i++) {
                    JSONObject training = trainings.getJSONObject(i);
                    JSONObject card = cards.optJSONObject(String.valueOf(training.get("course_id")));
                    if (card != null && academyId.equals(card.optString("academyId")))
                        items.put(new JSONObject().put("id", training.getInt("id")).put("name", training.getString("name")).put("course_title", card.getString("title"))
                                .put("photo", training.getString("thumb")).put("training_id", String.valueOf(training.getInt("id"))));
                }
            } else if (section.getInt("type") == 30) {
                JSONObject data = section.getJSONObject("data");
                JSONObject board = withId(seed.getJSONObject("leaderboardViews").getJSONObject("learner").getJSONArray("boards"), data.getJSONObject("selectedLeaderboard").get("id"));
                JSONObject standings = standings(board.getJSONObject("points"), me.getString("id"), academyId);
                data.put("me", standings.get("me")).putOpt("next", standings.opt("next"));
                continue;
            } else if (section.getInt("type") == 9) {
                JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
                int total = 0, completed = 0;
                for (Iterator<String> ids = cards.keys(); ids.hasNext(); ) {
                    JSONObject card = cards.getJSONObject(ids.next());
                    if (mine(card, me.getLong("id")) && academyId.equals(card.optString("academyId"))) {
                        total++;
                        completed += progressOf(card, me.getLong("id")).getInt("progress") == 100 ? 1 : 0;
                    }
                }
                // the hours and the courses due (with a due date, not completed) of the user's dashboard courses of the academy
                int time = 0, due = 0;
                for (JSONObject[] course : memberships("courses", me.getString("id"))) {
                    JSONObject card = courseCard(String.valueOf(course[0].get("id")));
                    if (card != null && academyId.equals(card.optString("academyId"))) {
                        time += seconds(course[1].getString("time"));
                        due += course[1].optString("due_date").isEmpty() || "100".equals(course[1].getString("progress")) ? 0 : 1;
                    }
                }
                section.put("totalCourses", total).put("Completion", completed).put("CompletionRate", percent(completed, total) + "%").put("totalHours", time / 3600 + "h").put("DueCourses", due);
                continue;
            } else if (section.getInt("type") == 31) {
                JSONObject profile = seed.getJSONObject("profiles").optJSONObject(String.valueOf(me.getLong("id")));
                for (int k = 0; profile != null && k < 2; k++) {
                    JSONArray kind = profile.getJSONObject("badgeList").getJSONArray(k == 0 ? "system" : "games");
                    for (int i = 0; i < kind.length(); i++) {
                        JSONObject badge = kind.getJSONObject(i);
                        items.put(new JSONObject().put("id", badge.optLong(k == 0 ? "role" : "gameId")).put("img", badge.getJSONObject("currentBadge").getString("photo"))
                                .put("title", badge.getString("title")).put("lvl", String.valueOf(badge.getJSONObject("currentBadge").getInt("level"))).put("total", String.valueOf(badge.getInt("currentPoints"))));
                    }
                }
            } else if (section.getInt("type") == 10) {
                JSONObject profile = seed.getJSONObject("profiles").optJSONObject(String.valueOf(me.getLong("id")));
                JSONObject certifications = profile == null ? null : profile.optJSONObject("certifications");
                for (Iterator<String> kinds = certifications == null ? new JSONObject().keys() : certifications.keys(); kinds.hasNext(); ) {
                    JSONArray kind = certifications.getJSONArray(kinds.next());
                    for (int i = 0; i < kind.length(); i++)
                        items.put(new JSONObject().put("title", kind.getJSONObject(i).getString("name")).put("image", kind.getJSONObject(i).optString("image")).put("date", kind.getJSONObject(i).getString("completed")));
                }
            } else if (section.getInt("type") == 28) {
                JSONArray profiles = seed.getJSONObject("onboarding").getJSONArray("profiles");
                int tasks = 0, done = 0, progress = 0;
                for (int p = 0; p < profiles.length(); p++) {
                    JSONArray activities = profiles.getJSONObject(p).getJSONArray("activities");
                    for (int m = 0; m < profiles.getJSONObject(p).getJSONArray("members").length(); m++) {
                        JSONObject member = profiles.getJSONObject(p).getJSONArray("members").getJSONObject(m);
                        for (int a = 0; member.getLong("id") == me.getLong("id") && a < activities.length(); a++) {
                            JSONObject own = member.getJSONObject("activities").optJSONObject(activities.getJSONObject(a).getString("id"));
                            tasks++;
                            done += own != null && own.optInt("progress") >= 100 ? 1 : 0;
                            progress += own == null ? 0 : own.optInt("progress");
                        }
                    }
                }
                section.put("data", new JSONObject().put("totalTasks", tasks).put("completedTasks", done).put("progress", tasks == 0 ? 0 : progress / tasks));
                continue;
            } else if (section.getInt("type") == 18) {
                JSONArray members = admin().getJSONArray("members");
                JSONObject own = withId(members, me.getLong("id"));
                int time = 0, courses = 0, completed = 0, team = 0;
                for (int i = 0; i < members.length(); i++) {
                    String id = members.getJSONObject(i).getString("id");
                    // the user's team: the academy's members of the user's own unit, with their dashboard courses of the academy
                    if (own == null || !own.optString("unit").equals(members.getJSONObject(i).optString("unit")) || !inAcademy(id, academyId))
                        continue;
                    team++;
                    for (JSONObject[] course : memberships("courses", id)) {
                        JSONObject card = courseCard(String.valueOf(course[0].get("id")));
                        if (card == null || !academyId.equals(card.optString("academyId")))
                            continue;
                        time += seconds(course[1].getString("time"));
                        courses++;
                        completed += "100".equals(course[1].getString("progress")) ? 1 : 0;
                    }
                }
                section.getJSONObject("data").put("totalHours", time / 3600 + "h").put("teamMembers", team).put("CompletionRate", courses == 0 ? "-" : completed * 100 / courses + "%");
                continue;
            } else {
                continue;
            }
            section.put("data", items);
        }
        return home;
    }

    /** A course of the store's cards as the course lists read it for the user: enrolled, the enrolment request waiting, the progress on their scale of 0 to 10. */
    private JSONObject courseItem(JSONObject card, long userId) throws JSONException {
        return new JSONObject().put("id", card.getInt("id")).put("title", card.getString("title")).put("image", card.getString("image"))
                .put("steps", card.getJSONArray("elements").length()).put("enrolled", enrolled(card, userId)).put("progress", progressOf(card, userId).getInt("progress") / 10)
                .put("pending", waiting(card, userId))
                .put("instructor", new JSONObject().put("name", card.has("instructor") ? card.getJSONObject("instructor").getString("name") : ""));
    }

    private JSONObject authorizedUser(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.startsWith("Bearer "))
            return null;
        Long userId = accessTokens.get(header.substring("Bearer ".length()));
        return userId == null ? null : users.get(userId);
    }

    /**
     * A provider's sign-in page: with the user's e-mail it issues a one-time token and sends the
     * browser to the callback; without, it shows the form that asks for it.
     */
    private void providerLogin(HttpExchange exchange, Map<String, String> query, String callback) throws IOException, JSONException {
        Long userId = query.containsKey("email") ? userWith("email", query.get("email")) : null;
        if (userId == null) {
            send(exchange, 200, "text/html", "<html><body><form method=\"get\">"
                    + "<input name=\"email\"/><input type=\"submit\" value=\"Sign in\"/></form></body></html>");
            return;
        }
        String code = UUID.randomUUID().toString();
        providerCodes.put(code, userId);
        exchange.getResponseHeaders().add("Location", callback + code);
        send(exchange, 302, "text/plain", "");
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        return new String(readBytes(exchange), StandardCharsets.UTF_8);
    }

    private static byte[] readBytes(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0)
            out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseForm(String text) throws UnsupportedEncodingException {
        Map<String, String> form = new HashMap<>();
        if (text == null || text.isEmpty())
            return form;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0)
                form.put(URLDecoder.decode(pair, "UTF-8"), "");
            else
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json", body.toString());
    }

    private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
        // Image URLs in the seed name this server as {server}, so that no image is fetched from elsewhere.
        byte[] bytes = body.replace("{server}", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The signed-in user's privacy settings, read or changed by "action". */
    private void privacySettings(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject privacy = privacy(authorizedUser(exchange));
        String action = form.get("action");
        if ("saveAnonymous".equals(action)) {
            privacy.put("isanonymous", Boolean.parseBoolean(form.get("val")));
        } else if ("saveLeaderboard".equals(action)) {
            privacy.put("leaderboard", Boolean.parseBoolean(form.get("val")));
        } else if ("saveSetting".equals(action)) {
            JSONArray blocks = privacy.getJSONArray("blocks");
            for (int b = 0; b < blocks.length(); b++) {
                JSONArray groups = blocks.getJSONObject(b).getJSONArray("subBlocks");
                for (int g = 0; g < groups.length(); g++) {
                    JSONArray settings = groups.getJSONObject(g).getJSONArray("settings");
                    for (int i = 0; i < settings.length(); i++) {
                        if (settings.getJSONObject(i).getString("id").equals(form.get("settingId")))
                            settings.getJSONObject(i).put("value", form.get("val"));
                    }
                }
            }
        }
        sendJson(exchange, 200, privacy);
    }

    /** The user's own privacy settings, the seed's "settings"."privacy" until the user keeps others. */
    private JSONObject privacy(JSONObject user) throws JSONException {
        if (!user.has("privacy"))
            user.put("privacy", new JSONObject(seed.getJSONObject("settings").getJSONObject("privacy").toString()));
        return user.getJSONObject("privacy");
    }

    /** The pool's questions the user answered, in the order of the user's answers. */
    private JSONArray recoveryQuestions(JSONArray answers) throws JSONException {
        JSONArray pool = seed.getJSONObject("settings").getJSONArray("recoveryQuestions");
        JSONArray selected = new JSONArray();
        for (int a = 0; a < answers.length(); a++) {
            for (int q = 0; q < pool.length(); q++) {
                if (pool.getJSONObject(q).getInt("id") == answers.getJSONObject(a).getInt("question"))
                    selected.put(pool.getJSONObject(q));
            }
        }
        return selected;
    }

    /** Keeps the user's answers when the password is the user's own. */
    private void saveRecoveryAnswers(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (!user.getString("password").equals(body.getString("password"))) {
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "Your password is not correct"));
            return;
        }
        user.put("recoveryAnswers", body.getJSONArray("questions"));
        sendJson(exchange, 200, new JSONObject().put("status", 0).put("message", "Saved"));
    }

    /**
     * The academy's events of the asked month from the store's "calendarEvents" (a multi-day event
     * falls in every month it spans); with myEvents=true only the events whose stored event (of
     * "events") the user attends.
     */
    private void calendarEvents(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if (user == null) {
            sendJson(exchange, 401, new JSONObject().put("detail", "Not signed in"));
            return;
        }
        java.util.Calendar from = java.util.Calendar.getInstance();
        from.clear();
        from.set(Integer.parseInt(query.get("currentYear")), Integer.parseInt(query.get("currentMonth")) - 1, 1);
        java.util.Calendar to = (java.util.Calendar) from.clone();
        to.add(java.util.Calendar.MONTH, 1);
        JSONObject all = seed.optJSONObject("calendarEvents");
        JSONArray stored = all == null ? null : all.optJSONArray(query.get("academyId"));
        JSONArray events = new JSONArray();
        for (int i = 0; stored != null && i < stored.length(); i++) {
            JSONObject event = stored.getJSONObject(i), attended = "event".equals(event.optString("dateType")) ? storedEvent(String.valueOf(event.get("id"))) : null;
            if (event.getLong("startTime") * 1000 < to.getTimeInMillis() && event.getLong("endTime") * 1000 >= from.getTimeInMillis()
                    && (!"true".equals(query.get("myEvents")) || attended != null && indexOf(attended.getJSONArray("attendeeIds"), user.getLong("id")) >= 0))
                events.put(event);
        }
        sendJson(exchange, 200, new JSONObject().put("events", events));
    }

    /**
     * The user's standing on the asked board of the store's learner "leaderboardViews" and the
     * standing just above it, among the academy's members ("acadId").
     */
    private void leaderboardGadget(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject board = withId(seed.getJSONObject("leaderboardViews").getJSONObject("learner").getJSONArray("boards"), form.get("leaderboardId"));
        if (user == null || board == null) {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such leaderboard"));
            return;
        }
        sendJson(exchange, 200, new JSONObject().put("data", standings(board.getJSONObject("points"), user.getString("id"), form.get("acadId"))));
    }

    /**
     * The user's standing ("me") by the board's points among the academy's members, and ("next")
     * the standing just above it, with what the user needs to reach it, as the home's card reads them.
     */
    private JSONObject standings(JSONObject points, String userId, String academyId) throws JSONException {
        String above = null;
        for (Iterator<String> ids = points.keys(); ids.hasNext(); ) {
            String id = ids.next();
            if (inAcademy(id, academyId) && points.getInt(id) > points.optInt(userId) && (above == null || points.getInt(id) < points.getInt(above)))
                above = id;
        }
        JSONObject data = new JSONObject().put("me", standing(points, userId, academyId));
        if (above != null)
            data.put("next", standing(points, above, academyId)).getJSONObject("me").put("needs", true)
                    .put("needsText", (points.getInt(above) - points.optInt(userId)) + " points to " + data.getJSONObject("next").getString("rank") + data.getJSONObject("next").getString("rankLabel"));
        return data;
    }

    /** A member's standing by the board's points: one rank below each member of the academy with more. */
    private JSONObject standing(JSONObject points, String userId, String academyId) throws JSONException {
        int rank = 1;
        for (Iterator<String> ids = points.keys(); ids.hasNext(); ) {
            String id = ids.next();
            rank += inAcademy(id, academyId) && points.getInt(id) > points.optInt(userId) ? 1 : 0;
        }
        JSONObject user = users.get(Long.parseLong(userId));
        return new JSONObject().put("id", user.getLong("id")).put("photo", person(user.getLong("id")).getString("image")).put("firstname", user.getString("firstname"))
                .put("lastname", user.getString("lastname")).put("rank", String.valueOf(rank)).put("total", String.valueOf(points.optInt(userId)))
                .put("rankLabel", rank % 100 / 10 == 1 || rank % 10 > 3 || rank % 10 == 0 ? "th" : new String[]{"", "st", "nd", "rd"}[rank % 10]);
    }

    /** Whether the user is a member of the academy. */
    private boolean inAcademy(String userId, String academyId) throws JSONException {
        return indexOf(users.get(Long.parseLong(userId)).getJSONArray("academies"), Long.parseLong(academyId)) >= 0;
    }

    /**
     * A view of the store's "leaderboardViews" of the asked "type" (learner without one): the
     * asked board of its "boards" ("leaderboardId", else the first) among those of the
     * asked academy, its points ranked (of the academy's members, with an "academyId"), the
     * signed-in user's own rank and points as "me" and "general", and the boards to choose from.
     */
    private void leaderboard(HttpExchange exchange, JSONObject me, Map<String, String> form) throws IOException, JSONException {
        String type = form.getOrDefault("type", "");
        JSONObject view = new JSONObject(seed.getJSONObject("leaderboardViews").getJSONObject(type.isEmpty() ? "learner" : type).toString());
        JSONArray boards = (JSONArray) view.remove("boards"), titles = new JSONArray();
        String academyId = form.get("academyId");
        java.util.List<JSONObject> academyBoards = new java.util.ArrayList<>();
        JSONObject board = null;
        for (int i = 0; i < boards.length(); i++) {
            JSONObject each = boards.getJSONObject(i);
            if (academyId == null || academyId.equals(String.valueOf(each.getLong("academyId"))))
                academyBoards.add(each);
            if (academyBoards.contains(each) && String.valueOf(each.getLong("id")).equals(form.get("leaderboardId")))
                board = each;
        }
        // none asked (or the default's 0): the academy's first
        if (board == null && !academyBoards.isEmpty())
            board = academyBoards.get(0);
        for (JSONObject each : academyBoards)
            titles.put(new JSONObject().put("id", each.getLong("id")).put("title", each.getString("title")).put("selected", each == board));
        final JSONObject points = board == null ? new JSONObject() : board.getJSONObject("points");
        java.util.List<String> ranked = new java.util.ArrayList<>();
        for (Iterator<String> keys = points.keys(); keys.hasNext(); ) {
            String id = keys.next();
            if (academyId == null || inAcademy(id, academyId))
                ranked.add(id);
        }
        ranked.sort(new java.util.Comparator<String>() {
            public int compare(String a, String b) {
                return Integer.compare(points.optInt(b), points.optInt(a));
            }
        });
        JSONArray rankings = new JSONArray();
        JSONObject mine = null;
        for (int i = 0; i < ranked.size(); i++) {
            JSONObject user = users.get(Long.parseLong(ranked.get(i)));
            rankings.put(new JSONObject().put("id", user.getLong("id")).put("firstname", user.getString("firstname")).put("lastname", user.getString("lastname"))
                    .put("photo", person(user.getLong("id")).getString("image")).put("points", String.valueOf(points.getInt(ranked.get(i)))).put("rank", String.valueOf(i + 1)));
            if (user.getLong("id") == me.getLong("id"))
                mine = rankings.getJSONObject(i);
        }
        if (mine == null)
            mine = new JSONObject().put("id", me.getLong("id")).put("firstname", me.getString("firstname")).put("lastname", me.getString("lastname"))
                    .put("photo", person(me.getLong("id")).getString("image")).put("points", "0").put("rank", "0");
        int top = ranked.isEmpty() ? 0 : points.getInt(ranked.get(0));
        sendJson(exchange, 200, view.put("rankings", rankings).put("me", mine).put("leaderboards", titles).put("general", new JSONObject()
                .put("rank", mine.getString("rank")).put("points", mine.getString("points")).put("pointsToTop", top - Integer.parseInt(mine.getString("points")))));
    }

    /**
     * The courses of the academy ("acad_id", 0 for all the user's) and category ("category_id", 0 for all)
     * among the store's "courseCatalog"."cards" whose title holds "q"; with mine=1 the user's ("user_id") only,
     * those enrolled in or assigned to the user; ten from "start" on.
     */
    private JSONArray courses(Map<String, String> form) throws JSONException {
        JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
        JSONObject user = users.get(Long.parseLong(form.get("user_id")));
        boolean mine = "1".equals(form.get("mine"));
        String category = form.getOrDefault("category_id", "0"), text = form.getOrDefault("q", "").toLowerCase();
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (Iterator<String> ids = cards.keys(); ids.hasNext(); ) {
            JSONObject card = cards.getJSONObject(ids.next());
            if ((!mine || mine(card, user.getLong("id"))) && card.getString("title").toLowerCase().contains(text) && ofAcademy(form.get("acad_id"), user, card.optLong("academyId"))
                    && ("0".equals(category) || card.has("category") && category.equals(card.getJSONObject("category").optString("id"))))
                found.add(courseItem(card, user.getLong("id")).put("enrolled", mine || enrolled(card, user.getLong("id"))));
        }
        JSONArray page = new JSONArray();
        int start = form.containsKey("start") ? Integer.parseInt(form.get("start")) : 0;
        for (int i = start; i < found.size() && i < start + 10; i++)
            page.put(found.get(i));
        return page;
    }

    /** Whether a record's academy is the asked one ("0": one of the user's academies). */
    private static boolean ofAcademy(String asked, JSONObject user, long academyId) throws JSONException {
        return "0".equals(asked) ? indexOf(user.getJSONArray("academies"), academyId) >= 0 : asked.equals(String.valueOf(academyId));
    }

    /**
     * The signed-in user's career paths: the store's "careerPaths" jobs, those in the user's
     * "following" entry being the user's own paths, the one setJob put in "current" first; follow and unfollow change that entry, follow
     * keeping its date in "followedDates" by user and job.
     */
    private void careerPaths(HttpExchange exchange, String action, Map<String, String> query) throws IOException, JSONException {
        JSONObject career = seed.getJSONObject("careerPaths");
        String userKey = String.valueOf(authorizedUser(exchange).getLong("id"));
        JSONArray followed = career.getJSONObject("following").optJSONArray(userKey);
        if (followed == null)
            career.getJSONObject("following").put(userKey, followed = new JSONArray());
        JSONArray jobs = career.getJSONArray("jobs");
        JSONObject job = null;
        java.util.List<JSONObject> mine = new java.util.ArrayList<>();
        JSONArray others = new JSONArray();
        int followedAt = -1;
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject each = careerJob(jobs.getJSONObject(i), userKey, query.get("acadId"));
            if (String.valueOf(each.getLong("id")).equals(query.get("jobId")))
                job = each;
            int at = -1;
            for (int f = 0; f < followed.length(); f++) {
                if (followed.getLong(f) == each.getLong("id"))
                    at = f;
            }
            if (at >= 0)
                mine.add(each);
            else
                others.put(each);
            if (at >= 0 && each == job)
                followedAt = at;
        }
        long current = career.getJSONObject("current").optLong(userKey, -1);
        mine.sort(java.util.Comparator.comparing(each -> each.optLong("id") != current));
        JSONObject answer = new JSONObject();
        if ("getCareerPaths".equals(action)) {
            answer.put("allJobs", others).put("paths", new JSONObject().putOpt("academy", mine.isEmpty() ? null : mine.get(0).get("academy"))
                    .putOpt("stores", mine.isEmpty() ? null : mine.get(0).get("stores")).put("jobs", new JSONArray(mine)));
        } else if ("setJob".equals(action)) {
            career.getJSONObject("current").put(userKey, job.getLong("id"));
            answer = job;
        } else if ("previewPath".equals(action)) {
            answer.put("academy", job.get("academy")).put("stores", job.get("stores"))
                    .put("yourSkill", job.getInt("yourSkill")).put("target", job.getInt("target"));
        } else if ("getCareerPath".equals(action)) {
            answer.put("job", job).put("steps", job.getJSONArray("steps"));
        } else if ("viewCourseSkills".equals(action)) {
            JSONArray steps = job.getJSONArray("steps");
            for (int i = 0; i < steps.length(); i++) {
                if (String.valueOf(steps.getJSONObject(i).getLong("id")).equals(query.get("courseId")))
                    answer.put("skills", steps.getJSONObject(i).getJSONArray("skills"));
            }
        } else if ("follow".equals(action)) {
            if (followedAt < 0)
                followed.put(job.getLong("id"));
            career.getJSONObject("followedDates").put(userKey + "/" + job.getLong("id"), now("MMMM d, yyyy"));
            answer.put("result", "success");
        } else if ("unfollowPath".equals(action)) {
            if (followedAt >= 0)
                followed.remove(followedAt);
            answer.put("result", "success");
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * The job of "careerPaths" as the user stands on it, from the user's scores of "skills": the score (yourSkill) and its
     * sources, the job's skills', whether it is the user's own job, and the user's rank on it in the academy and in their
     * unit (of "adminDashboards") among the members scored on it; the academy is acadId's, or the one the user signs in to
     * where acadId names none (the app sends the user's id).
     */
    private JSONObject careerJob(JSONObject stored, String userId, String acadId) throws JSONException {
        JSONObject job = new JSONObject(stored.toString()), skills = seed.getJSONObject("skills");
        JSONObject me = withId(skills.getJSONArray("members"), userId), member = withId(admin().getJSONArray("members"), userId);
        JSONObject scores = me == null ? new JSONObject() : skillScores(me);
        JSONArray mine = scores.optJSONArray(String.valueOf(job.getLong("id")));
        job.put("myJob", me != null && me.optString("job").equals(String.valueOf(job.getLong("id"))))
                .put("yourSkill", mine == null ? 0 : mine.getInt(0)).put("scores", sources(new JSONObject(), mine));
        for (int s = 0; s < job.getJSONArray("skills").length(); s++) {
            JSONObject skill = job.getJSONArray("skills").getJSONObject(s);
            JSONArray taken = null;
            for (int k = 0; k < skills.getJSONArray("skills").length(); k++) {
                if (skills.getJSONArray("skills").getJSONObject(k).getString("name").equals(skill.getString("name")))
                    taken = scores.optJSONArray(String.valueOf(skills.getJSONArray("skills").getJSONObject(k).getInt("skillId")));
            }
            sources(skill, taken);
        }
        String unit = member == null ? "" : member.optString("unit");
        int academyRank = mine == null ? 0 : 1, unitRank = academyRank;
        for (int m = 0; mine != null && m < skills.getJSONArray("members").length(); m++) {
            JSONArray theirs = skillScores(skills.getJSONArray("members").getJSONObject(m)).optJSONArray(String.valueOf(job.getLong("id")));
            if (theirs != null && theirs.getInt(0) > mine.getInt(0)) {
                academyRank++;
                unitRank += memberOf("unit", unit, skills.getJSONArray("members").getJSONObject(m).getLong("id")) ? 1 : 0;
            }
        }
        JSONObject academy = withId(seed.getJSONArray("academies"), acadId), store = withId(admin().getJSONObject("dropdowns").getJSONArray("unit"), unit);
        if (academy == null)
            academy = academies.get(signedInAcademy(users.get(Long.parseLong(userId))));
        return job.put("academy", new JSONObject().put("name", academy == null ? "" : academy.getString("name")).put("rank", academyRank))
                .put("stores", store == null ? new JSONArray() : new JSONArray().put(new JSONObject().put("id", store.get("id")).put("name", store.getString("name")).put("rank", unitRank)));
    }

    /** A score of skillScores as "average", "automated" and "manual" (0 for none). */
    private static JSONObject sources(JSONObject into, JSONArray score) throws JSONException {
        return into.put("average", score == null ? 0 : score.getInt(0)).put("automated", score == null ? 0 : Math.max(0, score.getInt(1)))
                .put("manual", score == null ? 0 : Math.max(0, score.getInt(2)));
    }

    /**
     * The goals actions on the store's "goals": a page of a goal list or the team, a goal's card
     * and its tasks and chat, and the changes to them.
     */
    private void goals(HttpExchange exchange, String action, JSONObject body) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject store = seed.getJSONObject("goals");
        JSONObject goal = null;
        for (int i = 0; i < store.getJSONArray("items").length(); i++) {
            if (store.getJSONArray("items").getJSONObject(i).getLong("id") == body.optLong("goalId"))
                goal = store.getJSONArray("items").getJSONObject(i);
        }
        JSONArray tasks = goal == null ? null : goal.optJSONArray("tasks");
        if (goal != null && tasks == null)
            goal.put("tasks", tasks = new JSONArray());
        int taskAt = -1;
        for (int i = 0; tasks != null && i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).getString("id").equals(body.optString("id")))
                taskAt = i;
        }
        JSONObject data = new JSONObject();
        if ("getGoalItems".equals(action)) {
            String view = body.optString("viewType");
            String pillar = "";
            for (int i = 0; i < store.getJSONArray("pillars").length(); i++) {
                if (String.valueOf(store.getJSONArray("pillars").getJSONObject(i).getLong("id")).equals(body.optString("category")))
                    pillar = store.getJSONArray("pillars").getJSONObject(i).getString("name");
            }
            JSONArray source = store.getJSONArray(view.equals("teams-goals") ? "team" : "items");
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            for (int i = 0; i < source.length(); i++) {
                JSONObject item = source.getJSONObject(i);
                long owner = item.has("owner") ? item.getJSONObject("owner").getLong("id") : 0;
                boolean inView = view.equals("teams-goals")
                        || (view.equals("my-goals") && owner == user.getLong("id"))
                        || (view.equals("teams-goals-member") && owner == body.optLong("user_id"))
                        || (view.equals("organizational-goals") && item.getString("type").equals("Organizational"));
                if (inView && item.optString("title", item.optString("name")).toLowerCase().contains(body.optString("key").toLowerCase())
                        && (body.optString("sUnit").isEmpty() || body.optString("sUnit").equals(item.optString("unit")))
                        && (pillar.isEmpty() || view.equals("teams-goals") || pillar.equals(item.optString("pillar"))))
                    found.add(item);
            }
            boolean byProgress = body.optString("sortBy").equals("progress");
            found.sort((a, b) -> byProgress ? Long.compare(a.optLong("progress"), b.optLong("progress"))
                    : a.optString("title", a.optString("name")).compareTo(b.optString("title", b.optString("name"))));
            if (body.optString("sort").equals("DESC"))
                java.util.Collections.reverse(found);
            int offset = Integer.parseInt(body.optString("offset", "0"));
            int end = Math.min(found.size(), offset + store.getInt("pageSize"));
            data.put(view.equals("teams-goals") ? "users" : "goals", new JSONArray(found.subList(Math.min(offset, end), end)))
                    .put("hasMore", end < found.size());
        } else if ("getGoal".equals(action)) {
            data = new JSONObject(goal.toString());
            if (!data.has("materials"))
                data.put("materials", new JSONObject());
        } else if ("getTasks".equals(action)) {
            data.put("canEdit", goal.has("settings") && goal.getJSONObject("settings").optBoolean("canManage"))
                    .put("tasks", new JSONObject().put("more", false).put("data", tasks));
        } else if ("saveTask".equals(action) || "toggleTask".equals(action)) {
            JSONObject task = taskAt >= 0 ? tasks.getJSONObject(taskAt) : null;
            if (task == null) {
                task = new JSONObject().put("id", String.valueOf(tasks.length() + 1 + (int) (Math.random() * 1000)))
                        .put("goalId", goal.getLong("id")).put("academyId", body.optString("acadId")).put("canEdit", true).put("canSignOff", true);
                tasks.put(task);
            }
            String today = now("MMM d");
            if ("toggleTask".equals(action)) {
                task.put("completed", task.optString("completed").isEmpty() ? today : "");
            } else {
                task.put("title", body.optString("title")).put("description", body.optString("description"))
                        .put("dueDate", body.optString("dueDate")).put("completed", body.optBoolean("completed") ? today : "");
            }
            data.put("task", task);
        } else if ("deleteTask".equals(action)) {
            if (taskAt >= 0)
                tasks.remove(taskAt);
        } else if ("getChatMessages".equals(action)) {
            if (!goal.has("chat"))
                goal.put("chat", new JSONArray());
            data.put("chat", new JSONObject().put("more", false).put("data", goal.getJSONArray("chat")))
                    .put("users", new JSONArray().put(goal.getJSONObject("owner")));
        } else if ("postChatMessage".equals(action)) {
            JSONObject message = new JSONObject().put("id", String.valueOf(goal.getJSONArray("chat").length() + 1))
                    .put("to", body.optString("to")).put("date", now("MMM d")).put("text", body.optString("text"))
                    .put("private", body.optLong("to") != 0)
                    .put("user", new JSONObject().put("id", user.getLong("id")).put("name", user.getString("firstname") + " " + user.getString("lastname")).put("image", ""));
            goal.getJSONArray("chat").put(message);
            data.put("message", message);
        } else if ("saveGoalCurrentValue".equals(action)) {
            goal.put("current_value", body.optString("current_value"));
            double start = Double.parseDouble(goal.optString("starting_value", "0"));
            // an emptied current value stands for none: the goal is back at its start
            goal.put("progress", Math.round(100 * (Double.parseDouble(body.optString("current_value").isEmpty() ? String.valueOf(start) : body.optString("current_value")) - start)
                    / (Double.parseDouble(goal.getString("target_value")) - start)));
            data.put("goal", new JSONObject().put("progress", goal.getLong("progress")));
        } else if ("addLink".equals(action)) {
            if (!goal.has("materials"))
                goal.put("materials", new JSONObject());
            if (!goal.getJSONObject("materials").has("links"))
                goal.getJSONObject("materials").put("links", new JSONArray());
            JSONArray links = goal.getJSONObject("materials").getJSONArray("links");
            JSONObject link = new JSONObject().put("id", String.valueOf(links.length() + 1)).put("title", body.optString("url"))
                    .put("url", body.optString("url")).put("canDelete", true);
            links.put(link);
            data.put("link", link);
        } else if ("attachFiles".equals(action)) {
            // the file the app put on S3, under its key at the files host
            if (!goal.has("materials"))
                goal.put("materials", new JSONObject());
            JSONObject file = new JSONObject().put("attachedId", String.valueOf(nextId++)).put("filename", body.optString("key"))
                    .put("filepath", "https://" + awsHost() + "/files.example/" + body.optString("key")).put("original", body.optString("original"))
                    .put("size", "").put("canEdit", true);
            goal.getJSONObject("materials").append("files", file);
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("src", new JSONArray().put(file)));
            return;
        } else if ("deleteAttachment".equals(action)) {
            // edit_files, edit_links or edit_courses: the entry of that kind with the id
            String kind = body.optString("type").replace("edit_", "");
            JSONArray attached = goal.has("materials") ? goal.getJSONObject("materials").optJSONArray(kind) : null;
            for (int i = attached == null ? -1 : attached.length() - 1; i >= 0; i--) {
                if (body.optString("id").equals(attached.getJSONObject(i).optString(kind.equals("files") ? "attachedId" : "id")))
                    attached.remove(i);
            }
        } else if ("deleteGoal".equals(action)) {
            store.getJSONArray("items").remove(indexOf(store.getJSONArray("items"), goal));
            data.put("goalId", goal.getLong("id"));
        } else if ("getCourses".equals(action) || "addAttachedCourses".equals(action)) {
            // the courses of the catalog, to attach to the goal; or those picked (courseIds[0], courseIds[1]...), now the goal's
            boolean attach = "addAttachedCourses".equals(action);
            JSONArray courses = new JSONArray();
            JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
            for (Iterator<String> ids = cards.keys(); ids.hasNext(); ) {
                JSONObject card = cards.getJSONObject(ids.next());
                boolean picked = !attach;
                for (int i = 0; body.has("courseIds[" + i + "]"); i++)
                    picked |= body.getString("courseIds[" + i + "]").equals(String.valueOf(card.getInt("id")));
                if (picked)
                    courses.put(new JSONObject().put("id", String.valueOf(card.getInt("id"))).put("title", card.getString("title")).put("image", card.optString("image")).put("canDelete", attach));
            }
            if (attach) {
                if (!goal.has("materials"))
                    goal.put("materials", new JSONObject());
                goal.getJSONObject("materials").put("courses", courses);
                sendJson(exchange, 200, new JSONObject().put("status", 1).put("data", new JSONObject().put("courses", courses)));
                return;
            }
            sendJson(exchange, 200, new JSONObject().put("count", courses.length()).put("courses", courses));
            return;
        }
        sendJson(exchange, 200, new JSONObject().put("status", 1).put("data", data));
    }

    /** The form of a POST, read without taking it from the branch that handles the request. */
    private static Map<String, String> peekForm(HttpExchange exchange) throws IOException {
        String body = readBody(exchange);
        exchange.setStreams(new java.io.ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8)), null);
        return parseForm(body);
    }

    /**
     * A member's scores of the store's "skills" by skill or job id: [all sources, online training, managers], the
     * online ones from the member's "online", the managers' the latest of the member's manual "assessments" (-1 for none);
     * all sources the mean of those there are.
     */
    private static JSONObject skillScores(JSONObject member) throws JSONException {
        JSONObject online = member.optJSONObject("online") == null ? new JSONObject() : member.getJSONObject("online");
        JSONObject manual = member.optJSONObject("assessments") == null ? new JSONObject() : member.getJSONObject("assessments");
        java.util.Set<String> ids = new java.util.HashSet<>();
        for (Iterator<String> keys = online.keys(); keys.hasNext(); )
            ids.add(keys.next());
        for (Iterator<String> keys = manual.keys(); keys.hasNext(); )
            ids.add(keys.next());
        JSONObject scores = new JSONObject();
        for (String id : ids) {
            JSONArray taken = manual.optJSONArray(id);
            JSONObject latest = null;
            for (int i = 0; taken != null && i < taken.length(); i++)
                latest = latest == null || taken.getJSONObject(i).getLong("date") >= latest.getLong("date") ? taken.getJSONObject(i) : latest;
            int auto = online.optInt(id, -1), managers = latest == null ? -1 : (int) Math.round(Double.parseDouble(latest.getString("value")));
            if (auto >= 0 || managers >= 0)
                scores.put(id, new JSONArray().put(auto < 0 ? managers : managers < 0 ? auto : (auto + managers) / 2).put(auto).put(managers));
        }
        return scores;
    }

    /** The member's best of the store's "skills" or "jobs" by the score of all sources, with the mean of those scored ("value" -1 for none). */
    private static JSONObject bestScore(JSONObject store, String kind, JSONObject scores) throws JSONException {
        JSONObject best = new JSONObject().put("title", "").put("value", -1);
        int sum = 0, count = 0;
        for (int i = 0; i < store.getJSONArray(kind).length(); i++) {
            JSONObject item = store.getJSONArray(kind).getJSONObject(i);
            JSONArray score = scores.optJSONArray(String.valueOf(item.getInt(kind.equals("skills") ? "skillId" : "jobId")));
            sum += score == null ? 0 : score.getInt(0);
            count += score == null ? 0 : 1;
            if (score != null && score.getInt(0) > best.getInt("value"))
                best.put("title", item.getString("name")).put("value", score.getInt(0));
        }
        return count == 0 ? best : best.put("avgScore", (double) sum / count);
    }

    /**
     * The members of the store's "skills" of the chosen unit and job whose name holds "search",
     * ten from "all" on; for a skillId or jobId only those scored on it, with that score, best first.
     */
    private void skillMembers(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("skills");
        String scored = form.containsKey("skillId") ? form.get("skillId") : form.get("jobId");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        JSONArray members = store.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = new JSONObject(members.getJSONObject(i).toString());
            JSONObject own = skillScores(member);
            member.put("bestJob", bestScore(store, "jobs", own)).put("bestSkill", bestScore(store, "skills", own));
            String unit = form.getOrDefault("sDropDowns[sUnit]", "0");
            String job = form.getOrDefault("sDropDowns[sJob]", "0");
            if ((unit.equals("0") || unit.equals(member.getString("unit"))) && (job.equals("0") || job.equals(member.getString("job")))
                    && (member.getString("name") + " " + member.getString("surname")).toLowerCase().contains(form.getOrDefault("search", "").replace("+", " ").toLowerCase())
                    && (scored == null || own.has(scored))) {
                if (scored != null)
                    member.put("score", own.getJSONArray(scored).getInt(0));
                // the member's average of all sources: on the skill or job asked, else over the member's skills
                double sum = 0;
                int count = 0;
                for (int s = 0; scored == null && s < store.getJSONArray("skills").length(); s++) {
                    JSONArray scores = own.optJSONArray(String.valueOf(store.getJSONArray("skills").getJSONObject(s).getInt("skillId")));
                    sum += scores == null ? 0 : scores.getInt(0);
                    count += scores == null ? 0 : 1;
                }
                member.putOpt("avgScore", scored != null ? (Object) member.getInt("score") : count > 0 ? (Object) (sum / count) : null);
                found.add(member);
            }
        }
        if (scored != null)
            found.sort((a, b) -> b.optInt("score") - a.optInt("score"));
        JSONArray page = new JSONArray();
        int start = Integer.parseInt(form.getOrDefault("all", "0"));
        for (int i = start; i < found.size() && i < start + 10; i++)
            page.put(found.get(i).put("rank", String.valueOf(i + 1)));
        sendJson(exchange, 200, new JSONObject().put("members", page).put("dropdowns", store.getJSONObject("dropdowns"))
                .put("score", new JSONObject().put("ratingType", store.getInt("ratingType"))));
    }

    /**
     * The skill and job scores of the store's "skills": the academy's averages, or a member's
     * (userId) from all sources, online training (auto=1) or managers (auto=2); and a member's timeline.
     */
    private void skillReports(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("skills");
        JSONArray members = store.getJSONArray("members");
        if (!"getScores".equals(query.get("action"))) {
            // the member's assessments of the skill or job, oldest first
            JSONObject member = withId(members, query.get("userId"));
            JSONObject assessments = member == null ? null : member.optJSONObject("assessments");
            JSONArray taken = assessments == null ? null : assessments.optJSONArray(query.get("getUserJobTimeline".equals(query.get("action")) ? "jobId" : "skillId"));
            java.util.List<JSONObject> sorted = new java.util.ArrayList<>();
            for (int i = 0; taken != null && i < taken.length(); i++)
                sorted.add(taken.getJSONObject(i));
            sorted.sort(java.util.Comparator.comparingLong(a -> a.optLong("date")));
            JSONArray categories = new JSONArray(), data = new JSONArray();
            for (JSONObject assessment : sorted) {
                categories.put(new java.text.SimpleDateFormat("MMM d yyyy", java.util.Locale.US).format(new java.util.Date(assessment.getLong("date") * 1000)));
                data.put(Double.parseDouble(assessment.getString("value")));
            }
            sendJson(exchange, 200, new JSONObject().put("item", new JSONObject().put("categories", categories)
                    .put("chartSeries", new JSONArray().put(new JSONObject().put("name", "Score").put("data", data)))));
            return;
        }
        int source = query.getOrDefault("auto", "").isEmpty() ? 0 : Integer.parseInt(query.get("auto"));
        JSONObject answer = new JSONObject().put("ratingType", store.getInt("ratingType"));
        for (String kind : new String[]{"skills", "jobs"}) {
            JSONArray list = new JSONArray();
            for (int i = 0; i < store.getJSONArray(kind).length(); i++) {
                JSONObject item = new JSONObject(store.getJSONArray(kind).getJSONObject(i).toString());
                String id = String.valueOf(item.getInt(kind.equals("skills") ? "skillId" : "jobId"));
                int sum = 0, count = 0;
                for (int m = 0; m < members.length(); m++) {
                    JSONObject scores = skillScores(members.getJSONObject(m));
                    if (scores.has(id) && scores.getJSONArray(id).getInt(source) >= 0 && (!query.containsKey("userId") || query.get("userId").equals(String.valueOf(members.getJSONObject(m).getLong("id"))))) {
                        sum += scores.getJSONArray(id).getInt(source);
                        count++;
                    }
                }
                if (count > 0)
                    list.put(item.put("value", sum / count));
            }
            answer.put(kind, list);
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * A member's metrics with their manual assessments, and a new assessment of one. The
     * assessment requests of the store's "skills": new ones for the form's userIds[i], or
     * those whose unit or job is the "query", sorted by "sort" (date, job, unit or name) in
     * "order", ten from "offset" on; or the groups of the units or jobs they are for.
     */
    private void skillRequests(HttpExchange exchange, Map<String, String> query, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("skills");
        JSONArray requests = store.getJSONArray("requests");
        String action = query.get("action");
        JSONArray members = store.getJSONArray("members");
        JSONObject member = null;
        for (int m = 0; m < members.length(); m++) {
            if (String.valueOf(members.getJSONObject(m).getLong("id")).equals(query.get("userId")))
                member = members.getJSONObject(m);
        }
        if ("getUser_v2".equals(action)) {
            JSONArray skills = new JSONArray();
            JSONObject scores = skillScores(member);
            for (int i = 0; i < store.getJSONArray("skills").length(); i++) {
                JSONObject skill = new JSONObject(store.getJSONArray("skills").getJSONObject(i).toString());
                String id = String.valueOf(skill.getInt("skillId"));
                if (scores.has(id))
                    skills.put(skill.put("assesments", member.optJSONObject("assessments") == null ? new JSONArray()
                            : member.getJSONObject("assessments").optJSONArray(id) == null ? new JSONArray() : member.getJSONObject("assessments").getJSONArray(id)));
            }
            sendJson(exchange, 200, new JSONObject().put("acadId", Integer.parseInt(query.get("acadId")))
                    .put("settings", new JSONObject().put("ratingType", store.getInt("ratingType")).put("categories", new JSONArray())).put("skills", skills));
            return;
        }
        if ("getProficiencyLevels".equals(action)) {
            // the store's proficiency "levels" of the skill
            JSONArray levels = store.getJSONObject("levels").optJSONArray(query.get("skillId"));
            sendJson(exchange, 200, new JSONObject().put("levels", levels == null ? new JSONArray() : levels));
            return;
        }
        if ("newSkillAssessment_v2".equals(action)) {
            JSONObject me = authorizedUser(exchange);
            if (!member.has("assessments"))
                member.put("assessments", new JSONObject());
            if (!member.getJSONObject("assessments").has(query.get("skillId")))
                member.getJSONObject("assessments").put(query.get("skillId"), new JSONArray());
            JSONArray list = member.getJSONObject("assessments").getJSONArray(query.get("skillId"));
            list.put(new JSONObject().put("assesmentId", list.length() + 100).put("date", System.currentTimeMillis() / 1000)
                    .put("value", query.get("score")).put("notes", query.getOrDefault("notes", "")).put("by_name", me.getString("firstname") + " " + me.getString("lastname")));
            sendJson(exchange, 200, new JSONObject().put("status", true));
            return;
        }
        if ("requestAssessment".equals(action)) {
            for (int i = 0; form.containsKey("userIds[" + i + "]"); i++) {
                for (int m = 0; m < members.length(); m++) {
                    member = members.getJSONObject(m);
                    if (String.valueOf(member.getLong("id")).equals(form.get("userIds[" + i + "]")))
                        requests.put(new JSONObject().put("datesId", requests.length() + 1).put("userId", member.getLong("id"))
                                .put("firstname", member.getString("name")).put("lastname", member.getString("surname")).put("image", member.getString("photo"))
                                .put("unit", skillName(store, "unit", member.getString("unit"))).put("jobs", new JSONArray().put(skillName(store, "job", member.getString("job"))))
                                .put("date", now("MMM d"))
                                .put("startDate", now("MMM d")).put("dueDate", "").put("message", form.get("message"))
                                .put("canEdit", true).put("active", true).put("status", 0).put("dueStatus", 0));
                }
            }
            sendJson(exchange, 200, new JSONObject().put("status", 0));
            return;
        }
        String sort = query.getOrDefault("sort", "date");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            String q = query.getOrDefault("query", "");
            if (q.isEmpty() || q.equals(request.getString("unit")) || q.equals(request.getJSONArray("jobs").getString(0)))
                found.add(request);
        }
        java.util.function.Function<JSONObject, String> key = r -> sort.equals("name") ? r.optString("firstname") + " " + r.optString("lastname")
                : sort.equals("unit") ? r.optString("unit") : sort.equals("job") ? r.optJSONArray("jobs").optString(0) : String.format("%06d", r.optInt("datesId"));
        found.sort(java.util.Comparator.comparing(key));
        if ("desc".equals(query.get("order")))
            java.util.Collections.reverse(found);
        if ("getRequestGroups".equals(action)) {
            JSONArray groups = new JSONArray();
            java.util.Set<String> titles = new java.util.LinkedHashSet<>();
            for (JSONObject request : found)
                titles.add(sort.equals("job") ? key.apply(request) : request.getString("unit"));
            for (String title : titles)
                groups.put(new JSONObject().put("title", title).put("sortKey", sort).put("query", title));
            sendJson(exchange, 200, new JSONObject().put("groups", groups));
            return;
        }
        int offset = Integer.parseInt(query.getOrDefault("offset", "0"));
        sendJson(exchange, 200, new JSONObject().put("requests", new JSONArray(found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + 10)))));
    }

    /** The "tasks" or "users" of "ojt" that the training of this id names (by their ids) in its own list of that kind. */
    private JSONArray ofTraining(Object jid, String kind) throws JSONException {
        JSONObject store = seed.getJSONObject("ojt");
        JSONObject training = withId(store.getJSONArray("trainings"), jid);
        JSONArray found = new JSONArray();
        for (int i = 0; training != null && i < store.getJSONArray(kind).length(); i++) {
            if (indexOf(training.getJSONArray(kind), store.getJSONArray(kind).getJSONObject(i).getLong("id")) >= 0)
                found.put(store.getJSONArray(kind).getJSONObject(i));
        }
        return found;
    }

    private static Map<String, String> toForm(JSONObject body) {
        Map<String, String> form = new HashMap<>();
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.put(key, body.optString(key));
        }
        return form;
    }

    /**
     * The on-the-job training "jid" of the store's "ojt": its trainees (of "sUnit" and "sJob") with their open tasks, a
     * trainee's tasks (the signed-in user trains everyone but themself) with the trainee's
     * "progress", marks, sign-offs, comments, scores, performances, answers and files (an uploaded
     * file's url from the store's "files"), and the trainee's past completions.
     */
    private void jobTraining(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        JSONObject store = seed.getJSONObject("ojt");
        JSONObject progress = store.getJSONObject("progress");
        String userId = form.get("userId");
        if (userId != null && !progress.has(userId))
            progress.put(userId, new JSONObject());
        JSONArray tasks = ofTraining(form.get("jid"), "tasks");
        JSONObject data = new JSONObject();
        if ("getJobTrainingUsers".equals(action)) {
            JSONArray users = new JSONArray(), trainees = ofTraining(form.get("jid"), "users");
            for (int i = 0; i < trainees.length(); i++) {
                JSONObject user = new JSONObject(trainees.getJSONObject(i).toString());
                JSONObject own = progress.optJSONObject(String.valueOf(user.getLong("id")));
                int open = 0, trainerOpen = 0;
                for (int t = 0; t < tasks.length(); t++) {
                    JSONObject done = own == null ? null : own.optJSONObject(String.valueOf(tasks.getJSONObject(t).getInt("id")));
                    open += done != null && done.optBoolean("student") ? 0 : 1;
                    trainerOpen += done != null && done.optBoolean("trainer") ? 0 : 1;
                }
                if (user.getLong("id") != me.getLong("id") && user.getString("name").toLowerCase().contains(form.getOrDefault("key", "").toLowerCase())
                        && memberOf("unit", form.get("sUnit"), user.getLong("id")) && memberOf("job", form.get("sJob"), user.getLong("id")))
                    users.put(user.put("openTasks", open).put("totalTasks", tasks.length()).put("trainersOpenTasks", trainerOpen).put("trainersTotalTasks", tasks.length()));
            }
            data.put("users", users);
        } else if ("getJobTrainingUserTasks".equals(action)) {
            JSONArray list = new JSONArray();
            for (int t = 0; t < tasks.length(); t++) {
                JSONObject task = new JSONObject(tasks.getJSONObject(t).toString());
                JSONObject done = progress.getJSONObject(userId).optJSONObject(String.valueOf(task.getInt("id")));
                done = done == null ? new JSONObject() : done;
                for (String file : new String[] {"assignment", "revisedAssignment", "evaluation"}) {
                    JSONObject uploaded = done.optJSONObject(file);
                    if (uploaded != null)
                        task.put(file, (task.has(file) ? task.getJSONObject(file) : new JSONObject()).put("url", uploaded.getString("url")).put("name", uploaded.getString("name")).put("uploadedAt", uploaded.getLong("uploadedAt")));
                }
                if (task.has("answer"))
                    task.getJSONObject("answer").put("text", done.optString("answer", ""));
                if (task.has("timeSpent"))
                    task.getJSONObject("timeSpent").put("trackingTrainingHours", done.optString("timeSpent"));
                task.put("performanceId", done.optInt("performanceId")).put("performanceName", done.optString("performanceName"));
                list.put(task.put("score", done.optInt("score", -1)).put("comment", new JSONObject().put("enabled", true).put("text", done.optString("comment", "")))
                        .put("completed", new JSONObject().put("student", done.optBoolean("student")).put("studentTimestamp", done.optLong("studentTimestamp"))
                                .put("trainer", done.optBoolean("trainer")).put("trainerName", done.optString("trainerName")).put("trainerTimestamp", done.optLong("trainerTimestamp"))));
            }
            data.put("isTrainer", !userId.equals(String.valueOf(me.getLong("id")))).put("previewMode", false).put("trainerSignIsRequired", true).put("tasks", list)
                    .put("performances", new JSONObject().put("data", store.getJSONArray("performances")));
        } else if (!"getUserPastHomeAssignments".equals(action)) {
            JSONObject done = progress.getJSONObject(userId).optJSONObject(form.get("tid"));
            if (done == null)
                progress.getJSONObject(userId).put(form.get("tid"), done = new JSONObject());
            long now = System.currentTimeMillis();
            // The files a trainee uploads (home assignment) and a trainer answers with (revised assignment, evaluation document).
            String file = action.contains("Revised") ? "revisedAssignment" : action.contains("Evaluation") ? "evaluation" : "assignment";
            if ("saveComment".equals(action)) {
                done.put("comment", form.get("comment"));
            } else if ("setScore".equals(action)) {
                // a cleared score ("") is taken off
                done.put("score", form.get("value").isEmpty() ? null : Integer.valueOf(form.get("value")));
            } else if ("setPerformance".equals(action)) {
                for (int p = 0; p < store.getJSONArray("performances").length(); p++)
                    if (form.get("value").equals(store.getJSONArray("performances").getJSONObject(p).optString("id")))
                        done.put("performanceId", Integer.parseInt(form.get("value"))).put("performanceName", store.getJSONArray("performances").getJSONObject(p).getString("name"));
            } else if ("saveFree".equals(action)) {
                done.put("answer", form.get("text"));
            } else if ("setActualTimeSpent".equals(action)) {
                done.put("timeSpent", form.get("trackingTrainingHours"));
            } else if (action.startsWith("delete")) {
                done.remove(file);
                if (file.equals("assignment"))
                    done.put("student", false);
            } else if (action.startsWith("save")) {
                done.put(file, new JSONObject().put("url", store.getJSONObject("files").getString(form.get("filename"))).put("name", form.get("original")).put("uploadedAt", now));
                if (file.equals("assignment"))
                    done.put("student", true).put("studentTimestamp", now);
                data.put("task", new JSONObject().put("completed", done));
            } else if (action.endsWith("Student")) {
                done.put("student", Boolean.parseBoolean(form.get("value"))).put("studentTimestamp", now);
            } else {
                done.put("trainer", Boolean.parseBoolean(form.get("value"))).put("trainerTimestamp", now)
                        .put("trainerName", me.getString("firstname") + " " + me.getString("lastname"));
            }
            if (form.containsKey("score"))
                done.put("score", Integer.parseInt(form.get("score")));
            // An upload's time; else the training's, completed once the trainer has signed off every task of it.
            data.put("completed", Boolean.parseBoolean(form.get("value"))).put("completedDate", now).put("timestamp", data.has("task") || signedOff(userId, tasks) ? now : 0)
                    .put("signOffBy", done.optString("trainerName")).put("signOffTime", done.optLong("trainerTimestamp")).put("score", done.optInt("score", -1));
        } else {
            JSONArray past = store.getJSONObject("past").optJSONArray(userId);
            data.put("tasks", past == null ? new JSONArray() : past);
        }
        sendJson(exchange, 200, new JSONObject().put("status", 0).put("data", data));
    }

    /**
     * A file the app uploaded to S3 for a job training, saved under its stored name in the store's
     * "ojt" "files" with the address of the object at this server's S3.
     */
    private void savedFile(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        String name = form.get("files[0][filename]");
        String url = "https://" + awsHost() + "/" + form.get("files[0][container]") + "/" + name;
        seed.getJSONObject("ojt").getJSONObject("files").put(name, url);
        sendJson(exchange, 200, new JSONObject().put("src", new JSONArray().put(new JSONObject().put("filepath", url).put("filename", name)
                .put("original", form.get("files[0][originalPath]")).put("size", form.get("files[0][size]")))));
    }

    /** The name of the unit or job with this id in the drop-downs of the store's "skills". */
    private static String skillName(JSONObject store, String kind, String id) throws JSONException {
        JSONObject item = withId(store.getJSONObject("dropdowns").getJSONArray(kind), id);
        return item == null ? "" : item.getString("name");
    }

    /**
     * The store's units and jobs (the "unit" and "job" of "adminDashboards"."dropdowns") as the
     * organisation drop-downs read them, each kind's "All" (id 0) first.
     */
    private JSONObject organisation() throws JSONException {
        JSONObject dropdowns = new JSONObject().put("type", new JSONArray().put(new JSONObject().put("id", 0).put("name", "All types")))
                .put("aboveUnit", new JSONArray().put(new JSONObject().put("id", 0).put("name", "All above units")));
        for (String kind : new String[] {"unit", "job"}) {
            JSONArray stored = admin().getJSONObject("dropdowns").getJSONArray(kind);
            JSONArray list = new JSONArray().put(new JSONObject().put("id", 0).put("name", "All " + kind + "s"));
            for (int i = 0; i < stored.length(); i++)
                list.put(new JSONObject(stored.getJSONObject(i), new String[] {"id", "name"}));
            dropdowns.put(kind, list);
        }
        return dropdowns;
    }

    /** Whether the user is of the unit or job ("unit", "job") of this id, by the academy's members of "adminDashboards"; any user for none or 0. */
    private boolean memberOf(String kind, String id, Object userId) throws JSONException {
        JSONObject member = withId(admin().getJSONArray("members"), userId);
        return id == null || id.isEmpty() || id.equals("0") || member != null && id.equals(member.optString(kind));
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    /** How many of a dashboard course's members completed it. */
    private static int completedMembers(JSONArray members) throws JSONException {
        int completed = 0;
        for (int m = 0; m < members.length(); m++)
            completed += "100".equals(members.getJSONObject(m).getString("progress")) ? 1 : 0;
        return completed;
    }

    /** Whether the trainer has signed off each of these tasks for this trainee. */
    private boolean signedOff(String userId, JSONArray tasks) throws JSONException {
        JSONObject own = seed.getJSONObject("ojt").getJSONObject("progress").optJSONObject(userId);
        boolean signed = true;
        for (int t = 0; t < tasks.length(); t++) {
            JSONObject task = own == null ? null : own.optJSONObject(String.valueOf(tasks.getJSONObject(t).getInt("id")));
            signed &= task != null && task.optBoolean("trainer");
        }
        return signed;
    }

    /** The user's lecture of the card reaches this progress (none goes back), and the user's course progress is its share of lectures at 100. */
    private static void lectureProgress(JSONObject card, long userId, String lectureId, int progress) throws JSONException {
        JSONArray elements = stepsOf(card, userId);
        int done = 0;
        for (int i = 0; i < elements.length(); i++) {
            JSONObject element = elements.getJSONObject(i);
            if (String.valueOf(element.getInt("id")).equals(lectureId)) {
                element.put("progress", Math.max(element.optInt("progress"), progress));
                progressOf(card, userId).put(lectureId, new JSONObject().put("progress", element.getInt("progress")));
            }
            done += element.optInt("progress") == 100 ? 1 : 0;
        }
        progressOf(card, userId).put("progress", 100 * done / elements.length());
    }

    /** The user's own progress on the course card, kept by user id in its "progressBy": the course's "progress", and under each step's id the step's own fields. */
    private static JSONObject progressOf(JSONObject card, long userId) throws JSONException {
        if (!card.has("progressBy"))
            card.put("progressBy", new JSONObject());
        if (!card.getJSONObject("progressBy").has(String.valueOf(userId)))
            card.getJSONObject("progressBy").put(String.valueOf(userId), new JSONObject().put("progress", 0));
        return card.getJSONObject("progressBy").getJSONObject(String.valueOf(userId));
    }

    /** The card's steps as the user stands in them: the user's own fields of each step over the step's. */
    private static JSONArray stepsOf(JSONObject card, long userId) throws JSONException {
        JSONArray steps = new JSONArray(card.getJSONArray("elements").toString());
        for (int i = 0; i < steps.length(); i++) {
            JSONObject own = progressOf(card, userId).optJSONObject(String.valueOf(steps.getJSONObject(i).getInt("id")));
            for (Iterator<String> keys = own == null ? new JSONObject().keys() : own.keys(); keys.hasNext(); ) {
                String key = keys.next();
                steps.getJSONObject(i).put(key, own.get(key));
            }
        }
        return steps;
    }

    /** Whether the user's request to enrol in the course card waits for approval (is among its "enrollRequests"). */
    private static boolean waiting(JSONObject card, long userId) throws JSONException {
        return card.has("enrollRequests") && withId(card.getJSONArray("enrollRequests"), userId) != null;
    }

    /** Whether the course card is the user's: enrolled in, or assigned to the user. */
    private static boolean mine(JSONObject card, long userId) throws JSONException {
        return enrolled(card, userId) || card.has("assigned") && indexOf(card.getJSONArray("assigned"), userId) >= 0;
    }

    /** Whether the user is among the "enrolled" users of the course card (or curriculum). */
    private static boolean enrolled(JSONObject card, long userId) throws JSONException {
        return card.optJSONArray("enrolled") != null && indexOf(card.getJSONArray("enrolled"), userId) >= 0;
    }

    /** The mean of a library item's ratings in whole stars, as ApiResponseParser reads an item's "rating"; 0 for none. */
    private static int meanRating(JSONObject ratings) throws JSONException {
        double sum = 0;
        for (Iterator<String> raters = ratings.keys(); raters.hasNext(); )
            sum += ratings.getInt(raters.next());
        return ratings.length() == 0 ? 0 : (int) Math.round(sum / ratings.length());
    }

    private static String csvField(String value) {
        return value.contains(",") || value.contains("\"") || value.contains("\n") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

    /** The page of ten rows from "start" (none: 0) on. */
    private static JSONArray pageOf(JSONArray rows, String start) throws JSONException {
        JSONArray page = new JSONArray();
        for (int i = start == null ? 0 : Integer.parseInt(start); i < rows.length() && page.length() < 10; i++)
            page.put(rows.get(i));
        return page;
    }

    /** Whether rows follow the page of ten from "start". */
    private static boolean moreAfter(JSONArray rows, String start) {
        return rows.length() > (start == null ? 0 : Integer.parseInt(start)) + 10;
    }

    /**
     * The job trainings' dashboards from the store's "ojt": its "trainings", each with its own
     * tasks and trainees ("users") and their sign-offs in "progress". totals: the trainings whose
     * name holds "search"; for the training "jid", getOnTheJobTrainingUsers: the trainees with
     * their open and done tasks, getMatrixViewUsers and exportMatrixViewCsv (as CSV): each
     * trainee's tasks, done once the trainer signed them off. The trainees whose name holds "key",
     * of the unit "sUnit" and the job "sJob", as "filterBy" asks, by name ("sort" DESC turns it round).
     * The totals and the matrix come in pages of ten, from "startLazy" and "offset" on.
     */
    private void trainingDashboard(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("ojt");
        JSONArray tasks = ofTraining(form.get("jid"), "tasks");
        JSONArray users = ofTraining(form.get("jid"), "users");
        int n = tasks.length();
        if ("totals".equals(action)) {
            JSONArray found = new JSONArray();
            for (int i = 0; i < store.getJSONArray("trainings").length(); i++) {
                JSONObject training = store.getJSONArray("trainings").getJSONObject(i);
                JSONObject course = dashboardItem("courses", training.getString("course_id"));
                if (training.getString("name").toLowerCase().contains(form.getOrDefault("search", "").toLowerCase()))
                    found.put(new JSONObject(training, new String[] {"id", "name", "thumb", "course_id"}).put("course", course == null ? "" : course.getString("name"))
                            .put("general", new JSONObject().put("tasks_count", ofTraining(training.get("id"), "tasks").length()).put("enrolled", ofTraining(training.get("id"), "users").length())));
            }
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("counter", found.length()).put("loadMore", moreAfter(found, form.get("startLazy")))
                    .put("trainings", pageOf(found, form.get("startLazy")))));
            return;
        }
        if (withId(store.getJSONArray("trainings"), form.get("jid")) == null || !String.valueOf(action).matches("getOnTheJobTrainingUsers|getMatrixViewUsers|exportMatrixViewCsv")) {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such entry"));
            return;
        }
        java.util.List<JSONObject> rows = new java.util.ArrayList<>();
        String filter = form.getOrDefault("filterBy", "all");
        for (int u = 0; u < users.length(); u++) {
            JSONObject user = users.getJSONObject(u);
            String id = String.valueOf(user.getLong("id"));
            JSONObject own = store.getJSONObject("progress").optJSONObject(id);
            JSONObject cells = new JSONObject();
            int trainee = 0, trainer = 0;
            long last = 0;
            for (int t = 0; t < n; t++) {
                String task = String.valueOf(tasks.getJSONObject(t).getInt("id"));
                JSONObject done = own == null || !own.has(task) ? new JSONObject() : own.getJSONObject(task);
                trainee += done.optBoolean("student") ? 1 : 0;
                trainer += done.optBoolean("trainer") ? 1 : 0;
                last = Math.max(last, Math.max(done.optLong("studentTimestamp"), done.optLong("trainerTimestamp")));
                cells.put(task, done.optBoolean("trainer") ? new JSONObject().put("name", "Done").put("color", "#2e7d32") : "Open");
            }
            if (user.getString("name").toLowerCase().contains(form.getOrDefault("key", "").toLowerCase()) && memberOf("unit", form.get("sUnit"), id) && memberOf("job", form.get("sJob"), id)
                    && !(filter.equals("completedByTrainer") && trainer < n || filter.equals("completedByTrainee") && trainee < n
                    || filter.equals("pendingByTrainer") && trainer == n || filter.equals("pendingByTrainee") && trainee == n)) {
                JSONArray past = store.getJSONObject("past").optJSONArray(id);
                rows.add(new JSONObject(user.toString()).put("id", id).put("completion", trainer == n).put("date", last / 1000)
                        .put("pastHomeAssignmentsCount", past == null ? 0 : past.length())
                        .put("completedByTrainee", new JSONObject().put("all", n).put("open", n - trainee).put("done", trainee))
                        .put("completedByTrainer", new JSONObject().put("all", n).put("open", n - trainer).put("done", trainer)).put("columns", cells));
            }
        }
        java.util.Comparator<JSONObject> byName = java.util.Comparator.comparing(r -> r.optString("name"));
        rows.sort("DESC".equals(form.get("sort")) ? byName.reversed() : byName);
        JSONArray columns = new JSONArray();
        StringBuilder csv = new StringBuilder("Employee");
        for (int t = 0; t < n; t++) {
            columns.put(new JSONObject().put("id", tasks.getJSONObject(t).getInt("id")).put("label", tasks.getJSONObject(t).getString("title")));
            csv.append(',').append(csvField(tasks.getJSONObject(t).getString("title")));
        }
        JSONArray data = new JSONArray();
        for (JSONObject row : rows) {
            csv.append('\n').append(csvField(row.getString("name")));
            for (int t = 0; t < n; t++) {
                Object cell = row.getJSONObject("columns").get(String.valueOf(tasks.getJSONObject(t).getInt("id")));
                csv.append(',').append(cell instanceof JSONObject ? ((JSONObject) cell).getString("name") : cell);
            }
            data.put("getMatrixViewUsers".equals(action) ? new JSONObject(row, new String[] {"name", "columns"}) : row);
        }
        // the matrix pages its trainees, ten from "offset" on
        boolean matrix = "getMatrixViewUsers".equals(action);
        JSONObject page = new JSONObject().put("showMessage", false).put("more", matrix && moreAfter(data, form.get("offset"))).put("data", matrix ? pageOf(data, form.get("offset")) : data);
        if ("exportMatrixViewCsv".equals(action))
            send(exchange, 200, "text/csv", csv.append('\n').toString());
        else if ("getMatrixViewUsers".equals(action))
            sendJson(exchange, 200, new JSONObject().put("status", new JSONObject().put("columns", columns).put("users", page)));
        else
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("showReport", true).put("users", page)));
    }

    /**
     * common/exports/exportsHandler.php: the report that "action" names, as a spreadsheet (xlsx) built
     * from the store: getAcademyCourses (getCurricula) the dashboard's courses (curricula) with their members
     * and completions, getExams the exams with their takers and those who passed, getPerson the member's
     * summary by area,
     * getAcademyTrainings the job trainings whose name holds "search" with their tasks, trainees and
     * the trainees whose tasks are all signed off. A report asked "background" is mailed: its status only.
     */
    private void export(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        java.util.List<String[]> rows = new java.util.ArrayList<>();
        if (query.getOrDefault("action", "").matches("getAcademyCourses|getCurricula")) {
            boolean curricula = "getCurricula".equals(query.get("action"));
            rows.add(new String[] {curricula ? "Curriculum" : "Course", "Enrolled", "Completed", "Completion rate"});
            JSONArray courses = dashboardItems(curricula ? "curricula" : "courses");
            for (int c = 0; c < courses.length(); c++) {
                JSONArray members = courses.getJSONObject(c).getJSONArray("members");
                int completed = completedMembers(members);
                rows.add(new String[] {courses.getJSONObject(c).getString("name"), String.valueOf(members.length()), String.valueOf(completed), percent(completed, members.length()) + "%"});
            }
        } else if ("getAcademyTrainings".equals(query.get("action"))) {
            rows.add(new String[] {"Job training", "Course", "Tasks", "Trainees", "Completed"});
            JSONObject store = seed.getJSONObject("ojt");
            for (int i = 0; i < store.getJSONArray("trainings").length(); i++) {
                JSONObject training = store.getJSONArray("trainings").getJSONObject(i);
                JSONObject course = dashboardItem("courses", training.getString("course_id"));
                JSONArray tasks = ofTraining(training.get("id"), "tasks"), trainees = ofTraining(training.get("id"), "users");
                int completed = 0;
                for (int u = 0; u < trainees.length(); u++)
                    completed += signedOff(String.valueOf(trainees.getJSONObject(u).getLong("id")), tasks) ? 1 : 0;
                if (training.getString("name").toLowerCase().contains(query.getOrDefault("search", "").toLowerCase()))
                    rows.add(new String[] {training.getString("name"), course == null ? "" : course.getString("name"), String.valueOf(tasks.length()),
                            String.valueOf(trainees.length()), String.valueOf(completed)});
            }
        } else if ("getExams".equals(query.get("action"))) {
            rows.add(new String[] {"Exam", "Taken", "Passed", "Success rate"});
            JSONObject exams = seed.getJSONObject("exams").getJSONObject("list");
            for (Iterator<String> keys = exams.keys(); keys.hasNext(); ) {
                JSONObject exam = exams.getJSONObject(keys.next());
                java.util.Map<String, java.util.List<JSONObject>> takers = finishedAttempts(String.valueOf(exam.getInt("id")), null);
                int passed = 0;
                for (java.util.List<JSONObject> taken : takers.values())
                    passed += passed(best(taken)) ? 1 : 0;
                rows.add(new String[] {exam.getString("title"), String.valueOf(takers.size()), String.valueOf(passed), percent(passed, takers.size()) + "%"});
            }
        } else if ("getPerson".equals(query.get("action"))) {
            JSONObject user = users.get(Long.parseLong(query.get("userId")));
            rows.add(new String[] {user.getString("firstname") + " " + user.getString("lastname"), "Items", "Completion rate", "Hours"});
            String[] areas = {"Courses", "Curricula", "Exams", "Vignettes", "Job Trainings", "Events"};
            JSONArray summary = memberSummary(query.get("userId")).getJSONArray("items");
            for (int i = 0; i < summary.length() && summary.getJSONObject(i).getInt("rank") == 1; i++) {
                JSONObject row = summary.getJSONObject(i);
                rows.add(new String[] {areas[row.getInt("type") - 1], String.valueOf(row.getInt("items")), row.getInt("rate") + "%", String.valueOf(row.getInt("hoursNumber"))});
            }
        } else {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such export"));
            return;
        }
        if ("true".equals(query.get("background"))) {
            sendJson(exchange, 200, new JSONObject().put("status", 1));
            return;
        }
        byte[] xlsx = xlsx(rows);
        exchange.getResponseHeaders().set("Content-Type", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + query.get("action") + ".xlsx\"");
        exchange.sendResponseHeaders(200, xlsx.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(xlsx);
        }
    }

    /** A workbook of one sheet of these rows (inline strings), as a spreadsheet program opens it. */
    private static byte[] xlsx(java.util.List<String[]> rows) throws IOException {
        String ns = "http://schemas.openxmlformats.org/";
        StringBuilder sheet = new StringBuilder("<worksheet xmlns=\"" + ns + "spreadsheetml/2006/main\"><sheetData>");
        for (String[] row : rows) {
            sheet.append("<row>");
            for (String cell : row)
                sheet.append("<c t=\"inlineStr\"><is><t>").append(cell.replace("&", "&amp;").replace("<", "&lt;")).append("</t></is></c>");
            sheet.append("</row>");
        }
        String relation = "<Relationship Id=\"rId1\" Type=\"" + ns + "officeDocument/2006/relationships/";
        String[][] parts = {
            {"[Content_Types].xml", "<Types xmlns=\"" + ns + "package/2006/content-types\"><Default Extension=\"rels\" ContentType=\"application/vnd.openxmlformats-package.relationships+xml\"/>"
                    + "<Default Extension=\"xml\" ContentType=\"application/xml\"/><Override PartName=\"/xl/workbook.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.main+xml\"/>"
                    + "<Override PartName=\"/xl/worksheets/sheet1.xml\" ContentType=\"application/vnd.openxmlformats-officedocument.spreadsheetml.worksheet+xml\"/></Types>"},
            {"_rels/.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\">" + relation + "officeDocument\" Target=\"xl/workbook.xml\"/></Relationships>"},
            {"xl/workbook.xml", "<workbook xmlns=\"" + ns + "spreadsheetml/2006/main\" xmlns:r=\"" + ns + "officeDocument/2006/relationships\"><sheets><sheet name=\"Report\" sheetId=\"1\" r:id=\"rId1\"/></sheets></workbook>"},
            {"xl/_rels/workbook.xml.rels", "<Relationships xmlns=\"" + ns + "package/2006/relationships\">" + relation + "worksheet\" Target=\"worksheets/sheet1.xml\"/></Relationships>"},
            {"xl/worksheets/sheet1.xml", sheet.append("</sheetData></worksheet>").toString()}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            for (String[] part : parts) {
                zip.putNextEntry(new java.util.zip.ZipEntry(part[0]));
                zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part[1]).getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /**
     * The compliance dashboard over the members of the dashboard's courses that "compliance" marks who
     * are of the unit "sDropDowns[sUnit]" and the job "sDropDowns[sJob]", compliant once they
     * completed the course. getMainStats: their hours, courses and rate; getAcademyCourses: the
     * courses, members, compliant and not, with the units and jobs to pick.
     */
    private void compliance(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONArray courses = admin().getJSONArray("courses");
        int count = 0, total = 0, compliant = 0, seconds = 0;
        for (int c = 0; c < courses.length(); c++) {
            JSONArray members = courses.getJSONObject(c).getJSONArray("members");
            int before = total;
            for (int m = 0; admin().getJSONObject("compliance").optBoolean(String.valueOf(courses.getJSONObject(c).get("id"))) && m < members.length(); m++) {
                JSONObject member = members.getJSONObject(m);
                if (memberOf("unit", form.get("sDropDowns[sUnit]"), member.getString("id")) && memberOf("job", form.get("sDropDowns[sJob]"), member.getString("id"))) {
                    total++;
                    compliant += "100".equals(member.getString("progress")) ? 1 : 0;
                    seconds += seconds(member.getString("time"));
                }
            }
            count += total > before ? 1 : 0;
        }
        if (action.equals("getMainStats"))
            sendJson(exchange, 200, new JSONObject().put("generalStats", new JSONObject().put("hours", String.valueOf(seconds / 3600)).put("courses", count)
                    .put("compliant_rate", percent(compliant, total) + "%")));
        else
            sendJson(exchange, 200, new JSONObject().put("complianceData", new JSONObject().put("courses", count).put("total_employees", total).put("compliant", compliant)
                    .put("non_compliant", total - compliant).put("progress", percent(compliant, total))).put("dropdowns", organisation()));
    }

    /** Whether the member completed each of the profile's activities. */
    private static boolean onboarded(JSONObject member, JSONArray activities) throws JSONException {
        for (int a = 0; a < activities.length(); a++) {
            JSONObject own = member.getJSONObject("activities").optJSONObject(activities.getJSONObject(a).getString("id"));
            if (own == null || own.optInt("progress") < 100)
                return false;
        }
        return true;
    }

    /**
     * The onboarding dashboards from the store's "onboarding" profiles: their activities (each from
     * its "start" period for "duration" periods of the profile's "time_unit": 1 days, 2 weeks, 3
     * months) and members (each activity's "progress", "score" and "completed" time, from the
     * member's "started"), those of the unit and job "filters[sUnit]", "filters[sJob]" whose name
     * holds "searchByName". An activity is due at the end of its last period: in time when
     * completed by then, delayed when completed later or still open after it. The profile and
     * activity dashboards list the members of "membersStatus" (1 still onboarding: an activity
     * open, 2 onboarded, 3 all, 4 past employees, whom the store keeps none of), with allTime
     * false those in their onboarding time, with "selectedPeriod" those now in that period; ten
     * from "offset" on.
     */
    private void onboarding(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("onboarding");
        JSONArray profiles = store.getJSONArray("profiles");
        long now = System.currentTimeMillis() / 1000;
        JSONArray list = new JSONArray();
        JSONObject data = new JSONObject();
        int allMembers = 0, allPairs = 0, allDone = 0, allInTime = 0, membersInTime = 0, scored = 0, scores = 0, days = 0;
        for (int p = 0; p < profiles.length(); p++) {
            JSONObject profile = profiles.getJSONObject(p);
            JSONArray activities = profile.getJSONArray("activities");
            long period = (new long[] {86400, 86400, 7 * 86400, 30 * 86400})[profile.getJSONObject("settings").getInt("time_unit")];
            days += profile.getJSONObject("settings").getInt("duration") * period / 86400;
            int pairs = 0, done = 0, inTime = 0, delayed = 0, assessed = 0, assessedInTime = 0, points = 0;
            JSONArray employees = new JSONArray(), activityMembers = new JSONArray();
            for (int m = 0; m < profile.getJSONArray("members").length(); m++) {
                JSONObject member = profile.getJSONArray("members").getJSONObject(m);
                JSONObject person = person(member.getLong("id")).put("id", member.getLong("id"));
                String status = form.getOrDefault("membersStatus", "3");
                long elapsed = now - member.getLong("started");
                if (!memberOf("unit", form.get("filters[sUnit]"), member.get("id")) || !memberOf("job", form.get("filters[sJob]"), member.get("id"))
                        || !person.getString("name").toLowerCase().contains(form.getOrDefault("searchByName", "").toLowerCase())
                        || status.equals("1") && onboarded(member, activities) || status.equals("2") && !onboarded(member, activities) || status.equals("4")
                        || "false".equals(form.get("allTime")) && elapsed >= profile.getJSONObject("settings").getInt("duration") * period
                        || form.containsKey("selectedPeriod") && elapsed / period + 1 != Integer.parseInt(form.get("selectedPeriod")))
                    continue;
                int progress = 0, finished = 0, late = 0;
                for (int a = 0; a < activities.length(); a++) {
                    JSONObject activity = activities.getJSONObject(a);
                    JSONObject own = member.getJSONObject("activities").optJSONObject(activity.getString("id"));
                    own = own == null ? new JSONObject() : own;
                    long due = member.getLong("started") + (activity.getInt("start") - 1 + activity.getInt("duration")) * period;
                    boolean complete = own.optInt("progress") >= 100;
                    boolean overdue = complete ? own.getLong("completed") > due : now > due;
                    progress += own.optInt("progress");
                    finished += complete ? 1 : 0;
                    late += overdue ? 1 : 0;
                    inTime += complete && !overdue ? 1 : 0;
                    assessed += own.has("score") ? 1 : 0;
                    assessedInTime += own.has("score") && !overdue ? 1 : 0;
                    points += own.optInt("score");
                    if (activity.getString("id").equals(form.get("activity_id")))
                        activityMembers.put(new JSONObject(person.toString()).put("progress", own.optInt("progress")).put("averageScore", own.opt("score"))
                                .put("completionStatus", complete ? String.valueOf(own.getLong("completed") * 1000) : "Not Completed").put("dueColor", complete ? "green" : overdue ? "red" : "orange"));
                }
                allMembers++;
                pairs += activities.length();
                done += finished;
                delayed += late;
                membersInTime += late == 0 ? 1 : 0;
                employees.put(person.put("progress", activities.length() == 0 ? 0 : progress / activities.length())
                        .put("completionStatus", finished == activities.length() ? "Completed" : progress > 0 ? "In progress" : "Not started"));
            }
            allPairs += pairs;
            allDone += done;
            allInTime += inTime;
            scored += assessed;
            scores += points;
            JSONObject stats = new JSONObject().put("employees", employees.length())
                    .put("training", new JSONObject().put("completed", percent(done, pairs)).put("inTime", percent(inTime, pairs)).put("delayed", percent(delayed, pairs))
                            .put("notCompleted", percent(pairs - done, pairs)))
                    .put("assessment", new JSONObject().put("average", assessed == 0 ? 0 : points / assessed).put("completed", percent(assessed, pairs))
                            .put("inTime", percent(assessedInTime, pairs)).put("delayed", percent(assessed - assessedInTime, pairs)));
            list.put(new JSONObject(profile, new String[] {"id", "name", "lastUpdate", "settings"}).put("stats", stats));
            if (profile.getString("id").equals(form.get("id")) && "getOnBoardingActivityDashboard".equals(action))
                data.put("members", pageOf(activityMembers, form.get("offset"))).put("hasMore", moreAfter(activityMembers, form.get("offset")));
            else if (profile.getString("id").equals(form.get("id")))
                data = new JSONObject(profile, new String[] {"id", "name", "settings", "activities"}).put("stats", stats)
                        .put("employees", new JSONObject().put("members", pageOf(employees, form.get("offset"))).put("hasMore", moreAfter(employees, form.get("offset"))));
        }
        int count = Math.max(1, profiles.length());
        if ("getOnBoardingsInfographics".equals(action))
            data.put("showPerformance", store.optBoolean("showPerformance")).put("aggregates", new JSONObject().put("averageDays", days / count).put("averageWeeks", days / count / 7)
                    .put("profileCount", profiles.length())).put("details", new JSONObject().put("profiles", list).put("metrics", new JSONObject()
                    .put("averageEmployees", allMembers / count).put("trainingCompletion", percent(allDone, allPairs)).put("onTime", percent(allInTime, allDone))
                    .put("averageOnTime", percent(membersInTime, allMembers)).put("metricAssessment", scored == 0 ? 0 : scores / scored)));
        if (data.length() == 0)
            sendJson(exchange, 404, new JSONObject().put("detail", "No such entry"));
        else
            sendJson(exchange, 200, new JSONObject().put("data", data));
    }

    /** The stored event (of the store's "events" list) with this id, or null. */
    private JSONObject storedEvent(String id) throws JSONException {
        return withId(seed.getJSONObject("events").getJSONArray("list"), id);
    }

    /** A stored event as the app reads it: its "attendees" counted and "registered" for this user. */
    private static JSONObject eventFor(JSONObject stored, JSONObject user) throws JSONException {
        JSONObject event = new JSONObject(stored.toString());
        JSONArray attendees = stored.getJSONArray("attendeeIds");
        event.put("attendees", attendees.length());
        event.put("registered", indexOf(attendees, user.getLong("id")) >= 0);
        return event;
    }

    /**
     * The stored events of the academy ("acad_id", 0 for all the user's) and category ("category_id", 0 for all)
     * whose title holds "q", of the type chosen in the filter "event_type", the user's own only with mine=1,
     * in the order of "sorting" ({"title": 1} by title, another key by start; 1 ascending, 2 descending); ten from "start" on.
     */
    private void eventElements(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONArray list = seed.getJSONObject("events").getJSONArray("list");
        String text = form.containsKey("q") ? form.get("q").toLowerCase() : "";
        String kind = form.containsKey("event_type") ? form.get("event_type") : "";
        String category = form.getOrDefault("category_id", "0");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject event = eventFor(list.getJSONObject(i), user);
            if (event.getString("title").toLowerCase().contains(text) && (kind.isEmpty() || kind.equals(event.getString("type")))
                    && (!"1".equals(form.get("mine")) || event.getBoolean("registered")) && ofAcademy(form.getOrDefault("acad_id", "0"), user, event.optLong("academyId"))
                    && ("0".equals(category) || category.equals(event.optString("categoryId"))))
                found.add(event);
        }
        JSONObject sorting = new JSONObject(form.getOrDefault("sorting", "{}"));
        for (Iterator<String> keys = sorting.keys(); keys.hasNext(); ) {
            String key = keys.next();
            java.util.Comparator<JSONObject> order = "title".equals(key) ? java.util.Comparator.comparing((JSONObject e) -> e.optString("title").toLowerCase())
                    : java.util.Comparator.comparingLong((JSONObject e) -> e.optJSONObject("timeData").optLong("startTime"));
            found.sort(sorting.getInt(key) == 1 ? order : order.reversed());
        }
        JSONArray page = new JSONArray();
        int start = form.containsKey("start") ? Integer.parseInt(form.get("start")) : 0;
        for (int i = start; i < found.size() && i < start + 10; i++)
            page.put(found.get(i));
        sendJson(exchange, 200, new JSONObject().put("items", page));
    }

    /**
     * mobile/events.php: an event's landing page, a bundle's events, or the user registering for
     * an event or unregistering, which changes its "attendeeIds" and free seats.
     */
    private void events(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        String action = query.get("action");
        if ("get_bundle_landing_page".equals(action)) {
            JSONArray ids = storedEvent(query.get("masterId")).getJSONArray("bundleEvents");
            JSONArray events = new JSONArray();
            for (int i = 0; i < ids.length(); i++)
                events.put(eventFor(storedEvent(ids.getString(i)), user));
            sendJson(exchange, 200, new JSONObject().put("events", events));
        } else if ("get_landing_page".equals(action)) {
            JSONObject stored = storedEvent(query.get("eventId"));
            sendJson(exchange, 200, new JSONObject().put("event", eventFor(stored, user)).put("sessions", stored.getJSONArray("sessions"))
                    .put("canManage", stored.optBoolean("canManage")));
        } else {
            JSONObject stored = storedEvent(parseForm(readBody(exchange)).get("eventId"));
            changeAttendees(stored, new JSONArray().put(user.getLong("id")), "register".equals(action));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        }
    }

    /** Where the id stands in the array of ids, or -1. */
    private static int indexOf(JSONArray ids, long id) throws JSONException {
        for (int i = 0; i < ids.length(); i++) {
            if (ids.getLong(i) == id)
                return i;
        }
        return -1;
    }

    /** Adds the members to the event's "attendeeIds" or takes them off, a seat less or more each. */
    private static void changeAttendees(JSONObject event, JSONArray members, boolean add) throws JSONException {
        JSONArray attendees = event.getJSONArray("attendeeIds");
        for (int m = 0; m < members.length(); m++) {
            int at = indexOf(attendees, members.getLong(m));
            if (add && at < 0)
                attendees.put(members.getLong(m));
            if (!add && at >= 0)
                attendees.remove(at);
            if (add == (at < 0))
                event.put("seatsAvailable", event.optInt("seatsAvailable") + (add ? -1 : 1));
        }
    }

    /**
     * The members the event's organizer can pick (getMain, page=individual), with the unit and job
     * dropdowns: of the unit or job chosen, whose name holds "search", only the registered ones
     * with only_assigned=1; ten from "all" on. postAssign registers the form's members[i] (a
     * notify type registers none) and postUnAssign unregisters them.
     */
    private void eventMembers(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("events");
        JSONObject event = storedEvent(form.get("id"));
        if (!"getMain".equals(action)) {
            JSONArray members = new JSONArray();
            for (int i = 0; form.containsKey("members[" + i + "]"); i++)
                members.put(Long.parseLong(form.get("members[" + i + "]")));
            if (!form.get("type").endsWith("_notify"))
                changeAttendees(event, members, "postAssign".equals(action));
            sendJson(exchange, 200, new JSONObject().put("status", 0).put("count", members.length()));
            return;
        }
        JSONArray attendees = event.getJSONArray("attendeeIds");
        JSONArray all = store.getJSONArray("members");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject member = new JSONObject(all.getJSONObject(i).toString());
            member.put("already", indexOf(attendees, member.getLong("id")) >= 0);
            if (("0".equals(form.get("sDropDowns[sUnit]")) || form.get("sDropDowns[sUnit]").equals(member.getString("unit")))
                    && ("0".equals(form.get("sDropDowns[sJob]")) || form.get("sDropDowns[sJob]").equals(member.getString("job")))
                    && (member.getString("name") + " " + member.getString("surname")).toLowerCase().contains(form.get("search").toLowerCase())
                    && (!"1".equals(form.get("only_assigned")) || member.getBoolean("already")))
                found.put(member);
        }
        JSONArray page = new JSONArray();
        int start = Integer.parseInt(form.get("all"));
        for (int i = start; i < found.length() && i < start + 10; i++)
            page.put(found.get(i));
        sendJson(exchange, 200, new JSONObject().put("members", page).put("dropdowns", store.getJSONObject("dropdowns")));
    }

    /** The stored poll (of the store's "polls" list) with this id. */
    private JSONObject storedPoll(String id) throws JSONException {
        return withId(seed.getJSONObject("polls").getJSONArray("list"), id);
    }

    /** A stored poll as the poll lists show it, "completed" once the user has answered it. */
    private static JSONObject pollFor(JSONObject poll, JSONObject user) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : new String[]{"id", "title", "description", "image", "canTakePoll", "canViewStats"})
            item.put(key, poll.get(key));
        item.put("numOfQuestions", poll.getJSONArray("questions").length());
        JSONArray responses = poll.getJSONArray("responses");
        boolean answered = false;
        for (int i = 0; i < responses.length(); i++)
            answered |= responses.getJSONObject(i).getLong("userId") == user.getLong("id");
        return item.put("completed", answered);
    }

    /**
     * mobile/polls.php: the stand-alone polls whose title holds "search" (getStandAlonePolls2) or
     * an event's (getEventPolls), a poll's questions, the user's answers (submitPoll, in place of
     * the user's earlier ones) and the results (getStats) of the members of a unit, 0 for all.
     */
    private void polls(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("polls");
        JSONObject user = authorizedUser(exchange);
        String action = query.get("action");
        if ("getStandAlonePolls2".equals(action) || "getEventPolls".equals(action)) {
            JSONArray ids = "getEventPolls".equals(action) ? store.getJSONObject("eventPolls").optJSONArray(query.get("eventId")) : null;
            JSONArray list = store.getJSONArray("list");
            JSONArray data = new JSONArray();
            for (int i = 0; i < list.length(); i++) {
                JSONObject poll = list.getJSONObject(i);
                if (ids != null ? indexOf(ids, poll.getLong("id")) >= 0
                        : "getStandAlonePolls2".equals(action) && poll.getString("title").toLowerCase().contains(query.get("search").toLowerCase()))
                    data.put(pollFor(poll, user));
            }
            sendJson(exchange, 200, new JSONObject().put("data", data).put("hasMore", false));
        } else if ("getPollQuestions".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("questions", storedPoll(query.get("pollId")).getJSONArray("questions")));
        } else if ("getPollInfo".equals(action)) {
            JSONObject poll = storedPoll(query.get("pollId"));
            sendJson(exchange, 200, new JSONObject().put("poll", pollFor(poll, user)).put("questions", poll.getJSONArray("questions")));
        } else if ("submitPoll".equals(action)) {
            JSONObject body = new JSONObject(readBody(exchange));
            JSONObject poll = storedPoll(String.valueOf(body.getInt("pollId")));
            JSONArray responses = poll.getJSONArray("responses");
            for (int i = responses.length() - 1; i >= 0; i--) {
                if (responses.getJSONObject(i).getLong("userId") == user.getLong("id"))
                    responses.remove(i);
            }
            responses.put(new JSONObject().put("userId", user.getLong("id")).put("answers", body.getJSONArray("answers")));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("pollStatus", pollFor(poll, user)));
        } else if ("getStats".equals(action)) {
            sendJson(exchange, 200, pollStats(storedPoll(query.get("pollId")), query.get("unitId")));
        } else {
            sendJson(exchange, 404, new JSONObject().put("error", "unknown action"));
        }
    }

    /**
     * The poll's results over the answers of the unit's members: for each choice how many chose it
     * ("responsesPerAnswer", its "percentage" of those who answered the question, "participants"),
     * for an open question each member's text under the member's id.
     */
    private JSONObject pollStats(JSONObject poll, String unitId) throws JSONException {
        JSONObject units = seed.getJSONObject("polls").getJSONObject("memberUnits");
        JSONArray all = poll.getJSONArray("responses");
        JSONArray responses = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            if ("0".equals(unitId) || unitId.equals(String.valueOf(units.optInt(String.valueOf(all.getJSONObject(i).getLong("userId"))))))
                responses.put(all.getJSONObject(i));
        }
        JSONArray questions = new JSONArray();
        JSONArray stored = poll.getJSONArray("questions");
        for (int q = 0; q < stored.length(); q++) {
            JSONObject question = stored.getJSONObject(q);
            JSONArray chosen = new JSONArray();
            JSONArray texts = new JSONArray();
            for (int r = 0; r < responses.length(); r++) {
                JSONArray answers = responses.getJSONObject(r).getJSONArray("answers");
                for (int a = 0; a < answers.length(); a++) {
                    JSONObject answer = answers.getJSONObject(a);
                    if (answer.getInt("questionId") != question.getInt("id"))
                        continue;
                    chosen.put(answer.getInt("answerId"));
                    if (!answer.optString("text").isEmpty())
                        texts.put(new JSONObject().put("id", responses.getJSONObject(r).getLong("userId")).put("name", answer.getString("text")));
                }
            }
            JSONArray answers = texts;
            if (!question.getBoolean("isOpenEnded")) {
                answers = new JSONArray();
                JSONArray options = question.getJSONArray("answers");
                for (int o = 0; o < options.length(); o++) {
                    int count = 0;
                    for (int c = 0; c < chosen.length(); c++)
                        count += chosen.getInt(c) == options.getJSONObject(o).getInt("id") ? 1 : 0;
                    answers.put(new JSONObject().put("id", options.getJSONObject(o).getInt("id")).put("name", options.getJSONObject(o).getString("description"))
                            .put("participants", chosen.length()).put("responsesPerAnswer", count)
                            .put("percentage", String.valueOf(chosen.length() == 0 ? 0f : count * 100f / chosen.length())));
                }
            }
            questions.put(new JSONObject().put("id", question.getInt("id")).put("title", question.getString("title"))
                    .put("isOpenEnded", question.getBoolean("isOpenEnded")).put("answers", answers));
        }
        return new JSONObject().put("totalParticipants", responses.length()).put("canViewStats", poll.getBoolean("canViewStats"))
                .put("canDeleteAnswers", poll.getBoolean("canDeleteAnswers")).put("questions", questions);
    }

    /** Polls/actions.php's deleteAnswer: the member's (answerId) text to the question is taken off. */
    private void pollAction(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        JSONArray responses = storedPoll(String.valueOf(body.getInt("pollId"))).getJSONArray("responses");
        for (int r = 0; "deleteAnswer".equals(body.getString("action")) && r < responses.length(); r++) {
            if (responses.getJSONObject(r).getLong("userId") != body.getLong("answerId"))
                continue;
            JSONArray answers = responses.getJSONObject(r).getJSONArray("answers");
            for (int a = 0; a < answers.length(); a++) {
                if (answers.getJSONObject(a).getInt("questionId") == body.getInt("questionId"))
                    answers.getJSONObject(a).put("text", "");
            }
        }
        sendJson(exchange, 200, new JSONObject().put("status", 1));
    }

    /**
     * A member's attempts at an exam from the store's "exams": getExamHistory lists the finished ones with the
     * admin's settings and the exam's pass and full score, dashboard_get_exam_attempt gives one attempt's questions, and an admin
     * deletes one, edits its points (keeping the points it had, which restore brings back) or adds
     * one of the admin's own.
     */
    private void examAttempts(HttpExchange exchange, String action, JSONObject body) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("exams");
        JSONArray attempts = store.getJSONArray("attempts");
        long attemptId = body.optLong("attemptId", -1);
        JSONArray mine = new JSONArray();
        JSONObject attempt = null;
        int at = -1;
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject each = attempts.getJSONObject(i);
            if (each.getInt("examId") == body.optInt("examId", body.optInt("exam_id")) && each.getLong("userId") == body.optLong("userId", body.optLong("user_id"))
                    && !each.optBoolean("open"))
                mine.put(each);
            if (each.getLong("attempt_id") == attemptId) {
                attempt = each;
                at = i;
            }
        }
        JSONObject answer = new JSONObject().put("status", "success");
        JSONObject exam = store.getJSONObject("list").optJSONObject(String.valueOf(body.optInt("examId", body.optInt("exam_id"))));
        if ("getExamHistory".equals(action)) {
            // the settings with the exam's own pass and full score
            answer = new JSONObject().put("attempts", mine).put("settings", new JSONObject(store.getJSONObject("settings").toString())
                    .put("pass_score", String.valueOf(exam.getInt("passPercentage"))).put("full_score", String.valueOf(fullScore(exam))));
        } else if ("dashboard_get_exam_attempt".equals(action)) {
            answer = new JSONObject().put("questions", attempt.getJSONArray("questions"));
        } else if ("deleteExamAttempt".equals(action)) {
            attempts.remove(at);
        } else if ("editExamAttemptPoints".equals(action)) {
            if (!attempt.has("original"))
                attempt.put("original", new JSONObject(attempt.toString()));
            setPoints(attempt, body).put("byAdmin", "1");
        } else if ("restoreExamAttemptByAdmin".equals(action)) {
            JSONObject original = (JSONObject) attempt.remove("original");
            attempts.put(at, original);
        } else if ("newExamAttemptByAdmin".equals(action)) {
            long id = 0;
            for (int i = 0; i < attempts.length(); i++)
                id = Math.max(id, attempts.getJSONObject(i).getLong("attempt_id"));
            long now = System.currentTimeMillis() / 1000;
            JSONObject created = new JSONObject().put("examId", body.getInt("examId")).put("userId", body.getLong("userId")).put("attempt_id", id + 1)
                    .put("date", now("MMM d, yyyy")).put("dateStart", now).put("dateEnd", now).put("points_all", String.valueOf(fullScore(exam))).put("status", "1")
                    .put("showScore", true).put("showDetails", false).put("byAdmin", "1").put("realAttempt", false);
            attempts.put(setPoints(created, body));
        }
        sendJson(exchange, 200, answer);
    }

    /** The attempt with the admin's points ("newPoints"), its score and state by its exam's pass percentage, and comment. */
    private JSONObject setPoints(JSONObject attempt, JSONObject body) throws JSONException {
        JSONObject settings = seed.getJSONObject("exams").getJSONObject("settings");
        int score = body.getInt("newPoints") * 100 / Integer.parseInt(attempt.getString("points_all"));
        attempt.put("points_get", String.valueOf(body.getInt("newPoints"))).put("score", score).put("comment", body.optString("comment"));
        return attempt.put("statusText", settings.getJSONObject("examsWordings").getString(passed(attempt) ? "passed" : "failed"));
    }

    /** The points of all the exam's questions. */
    private static int fullScore(JSONObject exam) throws JSONException {
        int full = 0;
        for (int i = 0; i < exam.getJSONArray("questions").length(); i++)
            full += exam.getJSONArray("questions").getJSONObject(i).getInt("points");
        return full;
    }

    /** A course of the store's "courseCatalog"."cards". */
    private JSONObject courseCard(String courseId) throws JSONException {
        return seed.getJSONObject("courseCatalog").getJSONObject("cards").optJSONObject(courseId);
    }

    /**
     * mobile/course_card.php: the course card with its progress and the user's rating worked out
     * from the stored steps and ratings, and the actions that change them.
     */
    private void courseCardAction(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        query.putAll(parseForm(readBody(exchange)));
        String action = query.get("action");
        JSONObject card = courseCard(query.get("courseId"));
        if (user == null || card == null) {
            // as the app reads an unknown course: an "error" that says "not found"
            sendJson(exchange, 404, new JSONObject().put("error", "Course not found"));
            return;
        }
        JSONArray elements = card.getJSONArray("elements");
        JSONArray reviews = card.getJSONArray("reviews");
        JSONObject review = withId(reviews, query.get("reviewId"));
        if ("get_course_certifications".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("certifications", card.getJSONArray("certifications")));
            return;
        } else if ("get_wait_enroll_list".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("members", card.getJSONArray("enrollRequests")).put("hasMore", false)));
            return;
        } else if ("end_step_attempt".equals(action)) {
            lectureProgress(card, user.getLong("id"), query.get("lectureId"), 100);
            sendJson(exchange, 200, new JSONObject().put("lectureProgress", 100).put("lectureId", Integer.parseInt(query.get("lectureId")))
                    .put("lectureTime", 0).put("courseId", card.getInt("id")).put("courseProgress", progressOf(card, user.getLong("id")).getInt("progress"))
                    .put("courseTotalTime", "").put("retake", false).put("hasCertifications", card.optBoolean("hasCertifications")));
            return;
        } else if ("save_review".equals(action)) {
            if (Integer.parseInt(query.get("rating")) > 0)
                card.getJSONObject("ratings").put(user.getString("id"), Integer.parseInt(query.get("rating")));
            if (!query.get("review").isEmpty())
                reviews.put(new JSONObject().put("id", card.getInt("id") * 100 + reviews.length() + 1).put("userId", user.getLong("id"))
                        .put("userName", user.getString("firstname") + " " + user.getString("lastname")).put("review", query.get("review"))
                        .put("image", url() + user.getJSONObject("image").getString("thumbnail")));
        } else if ("save_reply".equals(action)) {
            review.put("reply", new JSONObject().put("text", query.get("reply")).put("image", url() + user.getJSONObject("image").getString("thumbnail"))
                    .put("userName", user.getString("firstname") + " " + user.getString("lastname")));
        } else if ("delete_reply".equals(action)) {
            review.remove("reply");
        } else if ("delete_review".equals(action)) {
            reviews.remove(indexOf(reviews, review));
        } else if (!"get_course_card".equals(action)) {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such action"));
            return;
        }
        JSONObject answer = new JSONObject(card.toString());
        answer.remove("ratings");
        answer.remove("reviews");
        answer.remove("certifications");
        answer.remove("progressBy");
        answer.put("progress", progressOf(card, user.getLong("id")).getInt("progress")).put("elements", stepsOf(card, user.getLong("id")));
        answer.put("enrolled", enrolled(card, user.getLong("id"))).put("isWaitingEnrollApproval", waiting(card, user.getLong("id")));
        answer.put("ratingData", ratingData(card, user)).put("isPrerequisite", card.has("prerequisites")).put("allPrerequisitesCompleted", prerequisitesDone(card, user.getLong("id")));
        sendJson(exchange, 200, "get_course_card".equals(action) ? answer : new JSONObject().put("ratingData", answer.get("ratingData")));
    }

    private static int indexOf(JSONArray array, Object item) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.get(i) == item)
                return i;
        }
        return -1;
    }

    /** The course's ratings and reviews as the user sees them: what the user may reply to or delete. */
    private static JSONObject ratingData(JSONObject card, JSONObject user) throws JSONException {
        JSONObject ratings = card.getJSONObject("ratings");
        double sum = 0;
        for (java.util.Iterator<String> keys = ratings.keys(); keys.hasNext(); )
            sum += ratings.getInt(keys.next());
        JSONArray reviews = new JSONArray();
        boolean reviewed = false;
        for (int i = 0; i < card.getJSONArray("reviews").length(); i++) {
            JSONObject review = new JSONObject(card.getJSONArray("reviews").getJSONObject(i).toString());
            boolean own = review.getLong("userId") == user.getLong("id");
            reviewed |= own;
            review.put("rating", ratings.optInt(review.getString("userId"))).put("canDelete", own)
                    .put("canReply", !own && !review.has("reply")).put("canEdit", review.has("reply")).put("canDeleteReply", review.has("reply"));
            reviews.put(review);
        }
        JSONObject data = new JSONObject().put("ratingAVG", ratings.length() == 0 ? 0 : sum / ratings.length())
                .put("ratingCount", ratings.length()).put("reviewCount", reviews.length()).put("allReviews", reviews);
        if (ratings.has(user.getString("id")) || reviewed)
            data.put("myRating", new JSONObject().put("rating", ratings.optInt(user.getString("id"))).put("hasReviewed", reviewed));
        return data;
    }

    /** The courses of the card's "prerequisites" as the prerequisites list shows them to the user. */
    private JSONArray prerequisites(JSONObject card, long userId) throws JSONException {
        JSONArray ids = card.optJSONArray("prerequisites");
        JSONArray items = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            JSONObject course = courseCard(ids.getString(i));
            items.put(new JSONObject().put("id", course.getInt("id")).put("title", course.getString("title")).put("image", course.getString("image"))
                    .put("progress", progressOf(course, userId).getInt("progress")).put("objectType", "Course"));
        }
        return items;
    }

    /** Whether the user has completed every prerequisite course. */
    private boolean prerequisitesDone(JSONObject card, long userId) throws JSONException {
        JSONArray items = prerequisites(card, userId);
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("progress") < 100)
                return false;
        }
        return true;
    }

    /**
     * A curriculum of the store's "courseCatalog"."curricula" as its card reads it: its sections
     * with their courses from "cards", its progress their mean progress.
     */
    private JSONObject curriculumCard(JSONObject tp, long userId) throws JSONException {
        JSONArray sections = new JSONArray();
        int courses = 0, done = 0;
        for (int s = 0; s < tp.getJSONArray("sections").length(); s++) {
            JSONObject section = tp.getJSONArray("sections").getJSONObject(s);
            JSONArray members = new JSONArray();
            int sectionDone = 0;
            for (int c = 0; c < section.getJSONArray("courses").length(); c++) {
                JSONObject course = courseCard(section.getJSONArray("courses").getString(c));
                int progress = progressOf(course, userId).getInt("progress");
                members.put(new JSONObject().put("id", course.getInt("id")).put("title", course.getString("title"))
                        .put("image", course.getString("image")).put("couponCode", "").put("progress", progress)
                        .put("tpMaterials", String.valueOf(course.has("materials") ? course.getJSONArray("materials").length() : 0))
                        .put("enrolled", enrolled(course, userId)));
                courses++;
                done += progress;
                sectionDone += progress;
            }
            sections.put(new JSONObject().put("sectionInfo", new JSONObject().put("id", section.getInt("id")).put("name", section.getString("name"))
                    .put("progress", members.length() == 0 ? 0 : sectionDone / members.length())).put("courses", members));
        }
        JSONObject info = new JSONObject(tp.toString());
        info.remove("sections");
        info.remove("prerequisites");
        info.put("enrolled", enrolled(tp, userId)).put("isPrerequisite", tp.has("prerequisites")).put("allPrerequisitesCompleted", prerequisitesDone(tp, userId));
        info.put("courses", courses).put("multiSettings", "multicourse").put("progressInfo", new JSONObject().put("progress", done / courses).put("complete_by_admin", 0));
        return new JSONObject().put("tpInfo", info).put("tpSections", new JSONObject().put("hasMore", false).put("sectionData", sections));
    }

    /**
     * mobile/tp.php: a curriculum's card, or the page of curricula (ten from "start") that the
     * list's form asks for: of the academy ("acad_id", 0 for all the user's), the user's own with "mine" 1, its "status" filter, the text "q" in the title, "sortBy" title or progress, "sort" asc or desc.
     */
    private void curricula(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject all = seed.getJSONObject("courseCatalog").getJSONObject("curricula"), user = authorizedUser(exchange);
        if ("get_curriculum_card_2".equals(query.get("action"))) {
            sendJson(exchange, 200, curriculumCard(all.getJSONObject(query.get("tpId")), user.getLong("id")));
            return;
        }
        Map<String, String> form = parseForm(readBody(exchange));
        java.util.List<JSONObject> list = new java.util.ArrayList<>();
        for (java.util.Iterator<String> keys = all.keys(); keys.hasNext(); ) {
            JSONObject card = curriculumCard(all.getJSONObject(keys.next()), user.getLong("id"));
            JSONObject info = card.getJSONObject("tpInfo");
            String status = form.getOrDefault("status", "");
            if ((status.isEmpty() || status.equals(info.optBoolean("enrolled") ? "enrolled" : "not_enrolled"))
                    && (!"1".equals(form.get("mine")) || info.optBoolean("enrolled")) && info.getString("title").toLowerCase().contains(form.getOrDefault("q", "").toLowerCase())
                    && ofAcademy(form.get("acad_id"), user, info.optLong("academyId")))
                list.add(new JSONObject().put("id", info.getInt("id")).put("title", info.getString("title")).put("image", info.getString("image"))
                        .put("category", info.getJSONObject("category").getString("name")).put("enrolled", info.optBoolean("enrolled"))
                        .put("courses", info.getInt("courses"))
                        // on the list's scale of 0 to 10
                        .put("progress", info.getJSONObject("progressInfo").getInt("progress") / 10.0));
        }
        final String sortBy = form.getOrDefault("sortBy", "title");
        list.sort(new java.util.Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                return "progress".equals(sortBy) ? Double.compare(a.optDouble("progress"), b.optDouble("progress")) : a.optString("title").compareTo(b.optString("title"));
            }
        });
        if ("desc".equalsIgnoreCase(form.get("sort")))
            java.util.Collections.reverse(list);
        JSONArray page = new JSONArray();
        int start = Integer.parseInt(form.getOrDefault("start", "0"));
        for (int i = start; i < list.size() && i < start + 10; i++)
            page.put(list.get(i));
        sendJson(exchange, 200, new JSONObject().put("curricula", page));
    }

    /** The store's admin dashboards (the seed's "adminDashboards"). */
    private JSONObject admin() throws JSONException {
        return seed.getJSONObject("adminDashboards");
    }

    /** The admin dashboards' items of this kind; the curricula with their members' progress and steps as their courses now stand. */
    private JSONArray dashboardItems(String kind) throws JSONException {
        JSONArray items = admin().getJSONArray(kind);
        for (int i = 0; kind.equals("curricula") && i < items.length(); i++) {
            for (int m = 0; m < items.getJSONObject(i).getJSONArray("members").length(); m++)
                curriculumMember(items.getJSONObject(i).getJSONArray("members").getJSONObject(m));
        }
        return items;
    }

    /** The user's name and thumbnail as the app's lists show a person. */
    private JSONObject person(long id) throws JSONException {
        JSONObject user = users.get(id);
        return new JSONObject().put("name", user.getString("firstname") + " " + user.getString("lastname"))
                .put("image", url() + user.getJSONObject("image").getString("thumbnail"));
    }

    /** A message of a thread in the shape the inbox's lists read (a folder's row has the thread's id). */
    private JSONObject inboxMessage(JSONObject thread, JSONObject message, int id) throws JSONException {
        JSONObject sender = person(message.getLong("from"));
        boolean deleted = thread.optBoolean("deleted"), archived = thread.optBoolean("archived");
        return new JSONObject().put("id", id).put("timecreated", message.getLong("time"))
                .put("timeread", thread.optLong("timeread")).put("sender", String.valueOf(message.getLong("from")))
                .put("receiver", String.valueOf(thread.getLong("to"))).put("text", message.getString("text"))
                .put("subject", thread.getString("subject")).put("senderName", sender.getString("name"))
                .put("senderProfileImage", sender.getString("image")).put("deleted", deleted ? "1" : "0").put("type", "message")
                .put("menuOptions", new JSONObject().put("delete", !deleted).put("recover", deleted)
                        .put("archive", !deleted && !archived).put("unarchive", !deleted && archived)
                        .put("markRead", thread.optLong("timeread") == 0).put("markUnread", thread.optLong("timeread") != 0));
    }

    /**
     * The user's threads of the store's "inbox": a folder's page ("offset", "pageSize" of them, the
     * newest first, each as its latest message), a thread's messages before "created_time", the
     * unread count, a reply, or a change of one thread's read, archived or deleted flag.
     */
    private void inbox(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        long me = authorizedUser(exchange).getLong("id");
        JSONObject inbox = seed.getJSONObject("inbox");
        JSONArray threads = inbox.getJSONArray("threads");
        String action = query.get("action");
        int pageSize = inbox.getInt("pageSize");
        JSONObject thread = null;
        for (int i = 0; query.containsKey("message_id") && i < threads.length(); i++) {
            if (threads.getJSONObject(i).getInt("id") == Integer.parseInt(query.get("message_id")))
                thread = threads.getJSONObject(i);
        }
        JSONArray answer = new JSONArray();
        int unread = 0;
        for (int i = threads.length() - 1; i >= 0; i--) {
            JSONObject t = threads.getJSONObject(i);
            boolean mine = t.getLong("to") == me, sent = t.getLong("from") == me;
            boolean deleted = t.optBoolean("deleted"), archived = t.optBoolean("archived");
            if (mine && !deleted && t.optLong("timeread") == 0)
                unread++;
            if ("get_inbox".equals(action) && mine && !deleted && !archived || "get_sent_messages".equals(action) && sent && !deleted
                    || "get_archived_messages".equals(action) && (mine || sent) && archived && !deleted
                    || "get_trash_messages".equals(action) && (mine || sent) && deleted) {
                JSONArray messages = t.getJSONArray("messages");
                answer.put(inboxMessage(t, messages.getJSONObject(messages.length() - 1), t.getInt("id")));
            }
        }
        if ("get_messages".equals(action)) {
            JSONArray messages = thread.getJSONArray("messages");
            for (int i = messages.length() - 1; i >= 0 && answer.length() < pageSize; i--) {
                if (messages.getJSONObject(i).getLong("time") < Long.parseLong(query.get("created_time")))
                    answer.put(inboxMessage(thread, messages.getJSONObject(i), thread.getInt("id") * 100 + i));
            }
            send(exchange, 200, "application/json", answer.toString());
        } else if (action.startsWith("get_") && !action.equals("get_unread")) {
            JSONArray page = new JSONArray();
            int offset = Integer.parseInt(query.get("offset"));
            for (int i = offset; i < answer.length() && i < offset + pageSize; i++)
                page.put(answer.get(i));
            send(exchange, 200, "application/json", page.toString());
        } else if (action.equals("get_unread")) {
            sendJson(exchange, 200, new JSONObject().put("unread", unread).put("hasUnreadNotifications", unread > 0));
        } else {
            if (action.equals("reply"))
                thread.getJSONArray("messages").put(new JSONObject().put("from", me).put("text", query.get("reply")).put("time", System.currentTimeMillis() / 1000));
            else if (action.equals("mark_read") || action.equals("mark_unread"))
                thread.put("timeread", action.equals("mark_read") ? System.currentTimeMillis() / 1000 : 0);
            else
                thread.put(action.contains("archive") ? "archived" : "deleted", !action.startsWith("un") && !action.startsWith("recover"));
            sendJson(exchange, 200, new JSONObject().put("success", true));
        }
    }

    /** The other members of the academy whose name holds "q" (all without one). */
    private JSONArray members(JSONObject me, String academyId, String q) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject user : users.values()) {
            JSONObject person = person(user.getLong("id"));
            boolean member = false;
            for (int i = 0; i < user.getJSONArray("academies").length(); i++)
                member |= String.valueOf(user.getJSONArray("academies").getInt(i)).equals(academyId);
            if (user != me && member && (q == null || person.getString("name").toLowerCase().contains(q.toLowerCase())))
                found.put(person.put("id", String.valueOf(user.getLong("id"))).put("text", person.getString("name")));
        }
        return found;
    }

    /** A new thread from the user to each receiver, with the message as its first. */
    private void compose(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        long me = authorizedUser(exchange).getLong("id");
        JSONArray threads = seed.getJSONObject("inbox").getJSONArray("threads");
        for (int i = 0; form.containsKey("receivers[" + i + "]"); i++) {
            threads.put(new JSONObject().put("id", threads.getJSONObject(threads.length() - 1).getInt("id") + 1)
                    .put("subject", form.get("subject")).put("from", me).put("to", Long.parseLong(form.get("receivers[" + i + "]")))
                    .put("messages", new JSONArray().put(new JSONObject().put("from", me).put("text", form.get("message"))
                            .put("time", System.currentTimeMillis() / 1000))));
        }
        sendJson(exchange, 200, new JSONObject().put("result", "success"));
    }

    /**
     * The user's entries of the store's "notifications", newest first, "pageSize" from "offset";
     * the unread count; marking one ("notification_id") or all as notified.
     */
    private void notifications(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        long me = authorizedUser(exchange).getLong("id");
        JSONObject store = seed.getJSONObject("notifications");
        JSONArray all = store.getJSONArray("list");
        String action = query.get("action");
        JSONArray mine = new JSONArray();
        int unread = 0;
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject notification = all.getJSONObject(i);
            if (notification.getLong("recipientId") != me)
                continue;
            if ("mark_all_as_read".equals(action) || notification.getString("id").equals(query.get("notification_id")))
                notification.put("notified", true);
            if (!notification.getBoolean("notified"))
                unread++;
            mine.put(notification);
        }
        if ("get_notifications".equals(action)) {
            JSONArray page = new JSONArray();
            int offset = query.containsKey("offset") ? Integer.parseInt(query.get("offset")) : 0;
            for (int i = offset; i < mine.length() && i < offset + store.getInt("pageSize"); i++)
                page.put(mine.get(i));
            sendJson(exchange, 200, new JSONObject().put("hasUnreadNotifications", unread > 0).put("notifications", page));
        } else {
            sendJson(exchange, 200, new JSONObject().put("success", true).put("unread", unread).put("hasUnreadNotifications", unread > 0));
        }
    }

    /**
     * The title of the course, exam or curriculum ("courseId", "examId", "tpId") whose dashboard the
     * user may see, by the store's "dashboardAccess" for the user; an error otherwise.
     */
    private void dashboardPermission(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject access = seed.getJSONObject("dashboardAccess").optJSONObject(String.valueOf(authorizedUser(exchange).getLong("id")));
        String kind = query.containsKey("courseId") ? "courseId" : query.containsKey("examId") ? "examId" : "tpId";
        JSONObject titles = access == null ? null : access.optJSONObject(kind);
        String title = titles == null ? null : titles.optString(query.get(kind), null);
        sendJson(exchange, 200, new JSONObject().put("data", title != null ? new JSONObject().put("title", title) : new JSONObject().put("error", "no access")));
    }

    /** Whether the store's "invitations" hold this linker for this e-mail and academy, and the invited user. */
    private void joinInvitation(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONArray invitations = seed.getJSONArray("invitations");
        boolean valid = false;
        for (int i = 0; i < invitations.length(); i++) {
            JSONObject invitation = invitations.getJSONObject(i);
            valid |= invitation.getString("linker").equals(query.get("linker")) && invitation.getString("email").equals(query.get("email"))
                    && invitation.getString("acadId").equals(query.get("acadId"));
        }
        Long invited = userWith("email", query.get("email"));
        sendJson(exchange, 200, new JSONObject().put("is_valid", valid).put("user_id", valid && invited != null ? invited : 0));
    }

    /**
     * The academy the signed-in user is invited to (the store's "invitations" of the user's e-mail),
     * with the invitation's role; join_academy, with the invitation's linker, makes the user a member.
     */
    private void joinAcademy(HttpExchange exchange, String action, JSONObject user, Map<String, String> query) throws IOException, JSONException {
        JSONObject academy = academies.get(Integer.parseInt(query.get("acadId"))), invited = null;
        JSONArray invitations = seed.getJSONArray("invitations");
        for (int i = 0; i < invitations.length(); i++) {
            JSONObject invitation = invitations.getJSONObject(i);
            if (invitation.getString("email").equals(user.getString("email")) && invitation.getString("acadId").equals(query.get("acadId"))
                    && (!query.containsKey("linker") || invitation.getString("linker").equals(query.get("linker"))))
                invited = invitation;
        }
        if ("join_academy".equals(action) && invited != null && indexOf(user.getJSONArray("academies"), academy.getLong("id")) < 0)
            user.getJSONArray("academies").put(academy.getInt("id"));
        sendJson(exchange, 200, "join_academy".equals(action) ? new JSONObject().put("status", invited == null ? 1 : 0)
                : new JSONObject().put("name", academy.getString("name")).put("profile_image", url() + academy.optString("photo")).put("role", invited == null ? "" : invited.getString("role")));
    }

    private JSONArray friendsOf(long id) throws JSONException {
        JSONArray pairs = seed.getJSONObject("friendships").getJSONArray("friends"), friends = new JSONArray();
        for (int i = 0; i < pairs.length(); i++) {
            if (pairs.getJSONArray(i).getLong(0) == id || pairs.getJSONArray(i).getLong(1) == id)
                friends.put(pairs.getJSONArray(i).getLong(0) == id ? pairs.getJSONArray(i).getLong(1) : pairs.getJSONArray(i).getLong(0));
        }
        return friends;
    }

    /** The store's pending friend request between the two users, or null. */
    private JSONObject friendRequest(long from, long to) throws JSONException {
        JSONArray requests = seed.getJSONObject("friendships").getJSONArray("requests");
        for (int i = 0; i < requests.length(); i++) {
            if (requests.getJSONObject(i).getLong("from") == from && requests.getJSONObject(i).getLong("to") == to)
                return requests.getJSONObject(i);
        }
        return null;
    }

    /**
     * The member's entry of the store's "profiles"; a member who has none yet gets one from the
     * user's record (name, e-mail, photo), which the user may edit, with no bio, languages, badges or certifications.
     */
    private JSONObject storedProfile(long id) throws JSONException {
        JSONObject profiles = seed.getJSONObject("profiles");
        if (!profiles.has(String.valueOf(id))) {
            JSONObject user = users.get(id);
            profiles.put(String.valueOf(id), new JSONObject().put("basicInfo", new JSONObject().put("name", user.getString("firstname"))
                            .put("surname", user.getString("lastname")).put("photo", url() + user.getJSONObject("image").getString("profile")).put("email", user.getString("email")))
                    .put("bio", "").put("editPermissions", new JSONObject().put("canEditName", true).put("canEditCountry", true).put("canEditBio", true)
                            .put("canEditLanguage", true).put("canUploadPhoto", true)).put("credits", new JSONObject().put("requestsCount", 0).put("rules", new JSONArray()).put("types", new JSONArray()))
                    .put("tabs", new JSONObject().put("about", true).put("ranking", false).put("certifications", false).put("knowledge", false)
                            .put("badges", false).put("friends", true).put("score", false))
                    .put("languagesInfo", new JSONObject().put("maxLevels", 0).put("canShowLanguages", false).put("levels", new JSONArray()).put("languages", new JSONArray()))
                    .put("badges", new JSONObject().put("social", new JSONArray()).put("system", new JSONObject()).put("games", new JSONObject()))
                    .put("certifications", new JSONObject()).put("badgeList", new JSONObject().put("system", new JSONArray()).put("games", new JSONArray())));
        }
        return profiles.getJSONObject(String.valueOf(id));
    }

    /**
     * mobile/profile.php: a member's entry of the store's "profiles" with the viewer's friendship
     * flags and the member's friends (get_profile), the viewing check of an e-mail link, the badges
     * (get_badges_system / get_badges_games), a page of the certifications of a kind
     * (get_course_certifications, ...), a friend request to the member (add_friend), and the
     * user's own edit rights, the countries and the edit of the user's basic info and languages
     * (POST save_basic_info, save_languages).
     */
    private void profile(HttpExchange exchange, long me, Map<String, String> query) throws IOException, JSONException {
        String action = query.get("action");
        long id = Long.parseLong(query.getOrDefault("userId", String.valueOf(me)));
        JSONObject stored = storedProfile(id);
        JSONObject person = person(id);
        if ("get_profile".equals(action)) {
            JSONObject profile = new JSONObject(stored.toString());
            boolean friends = friendsOf(me).toString().matches(".*\\b" + id + "\\b.*");
            profile.getJSONObject("basicInfo").put("id", id).put("me", id == me).put("showMessage", id != me)
                    .put("addFriend", id != me && !friends && friendRequest(me, id) == null && friendRequest(id, me) == null)
                    .put("pending", friendRequest(me, id) != null).put("accept", friendRequest(id, me) != null);
            JSONArray people = new JSONArray();
            for (int i = 0; i < friendsOf(id).length(); i++) {
                JSONObject friend = users.get(friendsOf(id).getLong(i));
                people.put(new JSONObject().put("id", friend.getLong("id")).put("firstname", friend.getString("firstname"))
                        .put("lastname", friend.getString("lastname")).put("photo", person(friend.getLong("id")).getString("image")));
            }
            sendJson(exchange, 200, profile.put("canEdit", id == me).put("userFriends", new JSONObject().put("num", people.length()).put("people", people)));
        } else if ("check_viewing_permission".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("userData", new JSONObject()
                    .put("firstname", users.get(id).getString("firstname")).put("lastname", users.get(id).getString("lastname")).put("photo", person.getString("image")))));
        } else if (action.startsWith("get_badges_")) {
            send(exchange, 200, "application/json", stored.getJSONObject("badgeList").getJSONArray(action.substring("get_badges_".length())).toString());
        } else if ("get_edit_permissions".equals(action)) {
            sendJson(exchange, 200, id == me ? stored.getJSONObject("editPermissions") : new JSONObject());
        } else if ("get_countries".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("countries", seed.getJSONArray("countries")));
        } else if ("save_basic_info".equals(action)) {
            stored.putOpt("country", withId(seed.getJSONArray("countries"), query.get("country_id")));
            stored.getJSONObject("basicInfo").put("name", query.get("name")).put("surname", query.get("surname"));
            sendJson(exchange, 200, new JSONObject().put("result", "success").put("bio", stored.put("bio", query.get("bio")).getString("bio")));
        } else if ("save_languages".equals(action)) {
            JSONArray all = stored.getJSONObject("languagesInfo").getJSONArray("languages"), kept = new JSONArray();
            for (int i = 0; query.containsKey("languages[" + i + "][id]"); i++) {
                for (int j = 0; j < all.length(); j++) {
                    if (String.valueOf(all.getJSONObject(j).getInt("id")).equals(query.get("languages[" + i + "][id]")))
                        kept.put(all.getJSONObject(j).put("level", Integer.parseInt(query.get("languages[" + i + "][level]"))));
                }
            }
            stored.getJSONObject("languagesInfo").put("languages", kept);
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else if (action.endsWith("_certifications")) {
            JSONArray all = stored.getJSONObject("certifications").optJSONArray(action.substring(4, action.length() - "_certifications".length())), page = new JSONArray();
            int offset = Integer.parseInt(query.get("offset"));
            for (int i = offset; all != null && i < all.length() && i < offset + Integer.parseInt(query.get("limit")); i++)
                page.put(all.get(i));
            sendJson(exchange, 200, new JSONObject().put("certifications", page).put("paging", all != null && all.length() > offset + page.length()));
        } else if ("add_friend".equals(action)) {
            seed.getJSONObject("friendships").getJSONArray("requests").put(new JSONObject().put("id", System.nanoTime() % 100000)
                    .put("from", me).put("to", id).put("text", query.getOrDefault("message", "")).put("timestamp", System.currentTimeMillis() / 1000));
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The user's friend requests received and sent, or the answer to one ("requestId"). */
    private void friendships(HttpExchange exchange, long me, Map<String, String> query) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("friendships");
        JSONArray requests = store.getJSONArray("requests");
        JSONArray received = new JSONArray(), sent = new JSONArray();
        for (int i = requests.length() - 1; i >= 0; i--) {
            JSONObject request = requests.getJSONObject(i);
            if (String.valueOf(request.getLong("id")).equals(query.get("requestId"))) {
                requests.remove(i);
                if ("accept_request".equals(query.get("action")))
                    store.getJSONArray("friends").put(new JSONArray().put(request.getLong("from")).put(request.getLong("to")));
            }
            long other = request.getLong("from") == me ? request.getLong("to") : request.getLong("from");
            JSONObject entry = new JSONObject().put("id", request.getLong("id")).put("text", request.getString("text")).put("timestamp", request.getLong("timestamp"))
                    .put("user", new JSONObject().put("id", other).put("fullname", person(other).getString("name")).put("photo", person(other).getString("image")));
            if (request.getLong("to") == me)
                received.put(entry);
            else if (request.getLong("from") == me)
                sent.put(entry);
        }
        sendJson(exchange, 200, query.containsKey("requestId") ? new JSONObject().put("result", "success").put("status", "ok")
                : new JSONObject().put("received", received).put("sent", sent));
    }

    /** The user's friends, or the other members of the academy, whose name holds "search". */
    private void academyPeople(HttpExchange exchange, Map<String, String> query, boolean friendsOnly) throws IOException, JSONException {
        long userId = Long.parseLong(query.get("userId"));
        JSONArray people = friendsOnly ? friendsOf(userId) : new JSONArray();
        if (!friendsOnly) {
            JSONArray members = members(users.get(userId), query.get("acadId"), null);
            for (int i = 0; i < members.length(); i++)
                people.put(Long.parseLong(members.getJSONObject(i).getString("id")));
        }
        JSONArray data = new JSONArray();
        for (int i = 0; i < people.length(); i++) {
            JSONObject person = person(people.getLong(i));
            if (person.getString("name").toLowerCase().contains(query.getOrDefault("search", "").toLowerCase()))
                data.put(person.put("id", people.getLong(i)).put("acadId", Long.parseLong(query.get("acadId"))).put("canSend", 1));
        }
        sendJson(exchange, 200, new JSONObject().put("data", data).put("more", false));
    }

    /**
     * The assign and announce forms (a form "action"): the store's "assignSettings", the academy's
     * other members whose name holds "search" ("already" once the content is assigned to them, by
     * the store's "assignments"), and postAssign, which assigns the content to the "users[i]" or,
     * for "announcements", adds the message to the academy's announcements.
     */
    private void assignments(HttpExchange exchange, JSONObject me, Map<String, String> form) throws IOException, JSONException {
        JSONObject assigned = seed.getJSONObject("assignments");
        String content = form.get("type") + ":" + form.get("id");
        if ("getAssignSettings".equals(form.get("action"))) {
            sendJson(exchange, 200, seed.getJSONObject("assignSettings"));
        } else if ("getMain".equals(form.get("action"))) {
            JSONArray found = members(me, form.get("academyId"), form.get("search")), page = new JSONArray();
            for (int i = 0; "0".equals(form.get("num")) && i < found.length(); i++) {
                JSONObject user = users.get(Long.parseLong(found.getJSONObject(i).getString("id")));
                JSONArray to = assigned.optJSONArray(content);
                if (inUnitAndJob(found.getJSONObject(i).getString("id"), form))
                    page.put(new JSONObject().put("id", user.getLong("id")).put("name", user.getString("firstname")).put("surname", user.getString("lastname"))
                            .put("photo", found.getJSONObject(i).getString("image")).put("already", to != null && to.toString().contains(String.valueOf(user.getLong("id")))));
            }
            sendJson(exchange, 200, new JSONObject().put("members", page));
        } else if ("postAssign".equals(form.get("action"))) {
            JSONArray to = new JSONArray();
            for (int i = 0; form.containsKey("users[" + i + "]"); i++)
                to.put(Long.parseLong(form.get("users[" + i + "]")));
            if ("announcements".equals(form.get("type"))) {
                JSONObject announcements = seed.getJSONObject("academyAnnouncements");
                if (!announcements.has(form.get("academyId")))
                    announcements.put(form.get("academyId"), new JSONArray());
                announcements.getJSONArray(form.get("academyId")).put(new JSONObject().put("id", System.currentTimeMillis() % 100000)
                        .put("message", form.get("message")).put("timeCreated", System.currentTimeMillis() / 1000).put("canDelete", true).put("userCount", to.length()));
            } else {
                if (!assigned.has(content))
                    assigned.put(content, new JSONArray());
                for (int i = 0; i < to.length(); i++)
                    assigned.getJSONArray(content).put(to.get(i));
            }
            sendJson(exchange, 200, new JSONObject().put("alert", seed.getJSONObject("assignSettings").getString("doneMessage")));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Keeps the device's push registration id on the user (register) or takes it off (unregister). */
    private void pushRegistration(HttpExchange exchange, Map<String, String> query) throws JSONException {
        if ("register".equals(query.get("action")))
            authorizedUser(exchange).put("pushRegistrationId", query.get("registrationId"));
        else
            users.get(userWith("pushRegistrationId", query.get("registrationId"))).remove("pushRegistrationId");
    }

    /** The academy's entries of the store's "academyAnnouncements", or the deletion of one. */
    private void announcements(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject all = seed.getJSONObject("academyAnnouncements");
        if ("delete_announcement".equals(form.get("action"))) {
            for (java.util.Iterator<String> keys = all.keys(); keys.hasNext(); ) {
                JSONArray stored = all.getJSONArray(keys.next());
                for (int i = stored.length() - 1; i >= 0; i--) {
                    if (String.valueOf(stored.getJSONObject(i).getLong("id")).equals(form.get("id")))
                        stored.remove(i);
                }
            }
            sendJson(exchange, 200, new JSONObject().put("success", true));
            return;
        }
        sendJson(exchange, 200, new JSONObject().put("announcements", all.optJSONArray(form.get("acadId"))));
    }

    /** The dashboard's course or curriculum ("courses", "curricula") of this id. */
    private JSONObject dashboardItem(String kind, String id) throws JSONException {
        return withId(dashboardItems(kind), id);
    }

    private JSONObject itemMember(String kind, String id, String userId) throws JSONException {
        JSONArray members = dashboardItem(kind, id).getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getString("id").equals(userId))
                return members.getJSONObject(i);
        }
        return null;
    }

    private void dashboardCourses(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        dashboardList(exchange, "courses", new String[]{"id", "name", "photo", "general"}, form);
    }

    /** The dashboard's courses or curricula whose name holds "search", with these keys (no members) and their members counted. */
    private void dashboardList(HttpExchange exchange, String kind, String[] keys, Map<String, String> form) throws IOException, JSONException {
        JSONArray items = dashboardItems(kind);
        JSONArray found = new JSONArray();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            JSONArray members = item.getJSONArray("members");
            if (item.getString("name").toLowerCase().contains(form.getOrDefault("search", "").toLowerCase()))
                found.put(new JSONObject(item, keys).put("general", new JSONObject().put("enrolled", members.length())
                        .put("completion_rates", percent(completedMembers(members), members.length()))));
        }
        sendJson(exchange, 200, new JSONObject().put(kind, found).put("counter", found.length()).put("loadMore", false));
    }

    /** A course's or curriculum's members whose name holds "search", of the unit and job picked, ordered by name. */
    private void dashboardMembers(HttpExchange exchange, JSONObject item, Map<String, String> form) throws IOException, JSONException {
        JSONArray members = item.getJSONArray("members");
        java.util.List<JSONObject> found = new java.util.ArrayList<>();
        for (int i = 0; i < members.length(); i++) {
            JSONObject member = members.getJSONObject(i);
            if ((member.getString("name") + " " + member.getString("surname")).toLowerCase().contains(form.getOrDefault("search", "").toLowerCase())
                    && inUnitAndJob(member.getString("id"), form))
                found.add(member);
        }
        java.util.Comparator<JSONObject> byName = java.util.Comparator.comparing(m -> m.optString("name") + " " + m.optString("surname"));
        found.sort("-1".equals(form.get("sorting_type")) ? byName.reversed() : byName);
        sendJson(exchange, 200, new JSONObject().put("members", new JSONArray(found)).put("showMessage", false).put("dropdowns", admin().getJSONObject("dropdowns")));
    }

    /** A member's course as the tools screen reads it, or one of its actions applied to the store. */
    private void memberCourseTool(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject member = itemMember("courses", form.get("courseId"), form.get("userId"));
        String tool = form.getOrDefault("toolAction", "");
        if (action.equals("getMemberCourse")) {
            sendJson(exchange, 200, new JSONObject(member.toString()).put("completed", "100".equals(member.getString("progress")))
                    .put("dueDate", member.getString("due_date")));
            return;
        }
        if (action.equals("saveCompletionExternalId")) {
            withId(member.getJSONArray("completions"), form.get("completionId")).put("external_id", form.get("externalId"));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "The external id is saved"));
        } else if (tool.equals("1") || tool.equals("2") || action.equals("resetMemberCourse")) {
            // a reset unlocks the course too
            completeCourse(action.equals("resetMemberCourse") ? member.put("locked", false) : member, tool.equals("1"));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if (tool.equals("3")) {
            member.put("due_date", form.get("dueDate"));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if (tool.equals("5") || action.equals("saveMemberCourseCompletion")) {
            member.put("completionDate", form.get("completionDate")).put("completionTime", form.get("completionTime"))
                    .put("completionExternalId", form.get("externalId")).put("comment", form.get("comment"));
            // the screen shows the message to confirm, and sends the confirmed info again as toolAction 5
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "The completion info of " + member.getString("name") + " " + member.getString("surname") + " is saved."));
        } else if (tool.equals("6") || tool.equals("7")) {
            unassign(dashboardItem("courses", form.get("courseId")), member);
            sendJson(exchange, 200, new JSONObject().put("status", 200).put("message", "The member was removed from the course"));
        } else {
            sendJson(exchange, 200, new JSONObject().put("status", 0).put("message", "Unknown action"));
        }
    }

    /** A member's course completed by the admin, or to take again from no progress. */
    private static void completeCourse(JSONObject member, boolean complete) throws JSONException {
        member.put("progress", complete ? "100" : "0").put("complete_by_admin", complete)
                .put("date_completed", complete ? now("MMMM d, yyyy") : "N/A");
        JSONArray lectures = member.getJSONObject("steps").getJSONArray("courses");
        for (int i = 0; i < lectures.length(); i++)
            lectures.getJSONObject(i).put("completion", member.getString("progress"));
    }

    /** Marks a member's lecture complete (or not) and answers the lecture's and the course's new progress. */
    private void completeLecture(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject member = itemMember("courses", query.get("courseId"), query.get("userId"));
        JSONArray lectures = member.getJSONObject("steps").getJSONArray("courses");
        int total = 0;
        String progress = "1".equals(query.get("complete")) ? "100" : "0";
        for (int i = 0; i < lectures.length(); i++) {
            JSONObject lecture = lectures.getJSONObject(i);
            if (String.valueOf(lecture.getInt("id")).equals(query.get("lectureId")))
                lecture.put("completion", progress).put("byAdmin", true);
            total += Integer.parseInt(lecture.getString("completion"));
        }
        member.put("progress", String.valueOf(total / lectures.length()));
        sendJson(exchange, 200, new JSONObject().put("status", 1).put("progressLecture", progress).put("progressCourse", member.getString("progress")));
    }

    private static void unassign(JSONObject item, JSONObject member) throws JSONException {
        JSONArray members = item.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i) == member)
                members.remove(i);
        }
    }

    /**
     * mark_member_completed: the member's courses (or curricula, "module"), all or the required ones
     * ("all" 0), completed by the admin; the member's settings tell whether any (required) are left to mark.
     */
    private void markCompleted(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        boolean courses = "courses".equals(form.get("module"));
        JSONObject left = new JSONObject();
        for (JSONObject[] item : memberships(courses ? "courses" : "curricula", form.get("userId"))) {
            if ("1".equals(form.get("all")) || item[0].optBoolean("required")) {
                if (courses)
                    completeCourse(item[1], true);
                else
                    curriculumMember(item[1].put("complete_by_admin", true).put("date_completed", now("MMMM d, yyyy")));
            }
            if (!"100".equals(item[1].getString("progress")))
                left.put("canMark", new JSONObject()).put(item[0].optBoolean("required") ? "canMarkRequired" : "canMark", new JSONObject());
        }
        sendJson(exchange, 200, new JSONObject().put("status", 0).put("settingsNew", left));
    }

    /** A member's curriculum as the tools screen reads it, or the member unassigned from it. */
    private void memberCurriculumTool(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject curriculum = dashboardItem("curricula", form.get("curriculumId"));
        JSONObject member = itemMember("curricula", form.get("curriculumId"), form.get("userId"));
        if (action.equals("getMemberCurriculum")) {
            sendJson(exchange, 200, new JSONObject(member.toString()).put("tpId", form.get("curriculumId")).put("can_force_unassign", true)
                    .put("comment", member.has("comment") ? member.get("comment") : new JSONObject().put("text", "").put("canEdit", true))
                    .put("isCompleted", "100".equals(member.getString("progress"))));
        } else if (action.equals("saveMemberCurriculumCompletion")) {
            member.put("completed_date", form.get("completionDate")).put("comment", new JSONObject().put("text", form.get("comment")).put("canEdit", true));
            // the screen shows the message to confirm, and closes with obligeMemberCurriculumRetake of itemType 6
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "The completion info of " + member.getString("name") + " " + member.getString("surname") + " is saved."));
        } else if (action.equals("obligeMemberCurriculumRetake")) {
            // itemType 1: the curriculum completed, 2: with its courses, 3: its courses to take again by "obligeDate", 6: the saved completion info confirmed
            String type = form.get("itemType");
            if (!type.equals("6"))
                member.put("complete_by_admin", !type.equals("3")).put("date_completed", type.equals("3") ? "N/A" : now("MMMM d, yyyy"));
            if (type.equals("3"))
                member.put("due_date", form.get("obligeDate"));
            JSONArray sections = member.getJSONObject("steps").getJSONArray("sections");
            for (int s = 0; (type.equals("2") || type.equals("3")) && s < sections.length(); s++) {
                for (int c = 0; c < sections.getJSONObject(s).getJSONArray("courses").length(); c++) {
                    JSONObject course = courseRecord(sections.getJSONObject(s).getJSONArray("courses").getJSONObject(c).get("id"), member.getString("id"));
                    if (course != null)
                        completeCourse(course, type.equals("2"));
                }
            }
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("progress", curriculumMember(member).getString("progress")));
        } else {
            unassign(curriculum, member);
            sendJson(exchange, 200, new JSONObject().put("status", 200).put("message", "The member was removed from the curriculum"));
        }
    }

    /** The member's record of the dashboard's course of this id, or null. */
    private JSONObject courseRecord(Object courseId, String userId) throws JSONException {
        JSONObject course = withId(seed.getJSONObject("adminDashboards").getJSONArray("courses"), courseId);
        return course == null ? null : withId(course.getJSONArray("members"), userId);
    }

    /**
     * A curriculum's member with each of the steps' courses at the progress and time of the member's
     * record of that course, the sections' and curriculum's progress their courses' mean (100 once
     * completed by the admin) and the curriculum's time their sum.
     */
    private JSONObject curriculumMember(JSONObject member) throws JSONException {
        JSONArray sections = member.getJSONObject("steps").getJSONArray("sections");
        int total = 0, count = 0, time = 0;
        for (int s = 0; s < sections.length(); s++) {
            JSONArray courses = sections.getJSONObject(s).getJSONArray("courses");
            int sum = 0;
            for (int c = 0; c < courses.length(); c++) {
                JSONObject course = courses.getJSONObject(c), record = courseRecord(course.get("id"), member.getString("id"));
                course.put("progress", record == null ? 0 : Integer.parseInt(record.getString("progress"))).put("time", record == null ? "0:00:00" : record.getString("time"));
                sum += course.getInt("progress");
                time += seconds(course.getString("time"));
            }
            sections.getJSONObject(s).put("progress", courses.length() == 0 ? 0 : sum / courses.length());
            total += sum;
            count += courses.length();
        }
        return member.put("progress", member.optBoolean("complete_by_admin") ? "100" : String.valueOf(count == 0 ? 0 : total / count))
                .put("time", String.format("%d:%02d:%02d", time / 3600, time / 60 % 60, time % 60));
    }

    /** The seconds of a time "H:MM:SS" (or "H:MM"). */
    private static int seconds(String time) {
        String[] parts = time.split(":");
        int total = 0;
        for (int i = 0; i < 3; i++)
            total = total * 60 + (i < parts.length ? Integer.parseInt(parts[i]) : 0);
        return total;
    }

    /** A member row of the admin dashboards: the user's id, name, surname and photo. */
    private JSONObject memberRow(String id) throws JSONException {
        JSONObject user = users.get(Long.parseLong(id));
        return new JSONObject().put("id", id).put("hsuserid", id).put("hsuserids", new JSONArray().put(Long.parseLong(id)))
                .put("name", user.getString("firstname")).put("surname", user.getString("lastname")).put("photo", person(Long.parseLong(id)).getString("image"));
    }

    /** Whether the academy's member (of "adminDashboards"."members") is of the unit and job that the form's drop-downs pick (0: all). */
    private boolean inUnitAndJob(String userId, Map<String, String> form) throws JSONException {
        return memberOf("unit", form.get("sDropDowns[sUnit]"), userId) && memberOf("job", form.get("sDropDowns[sJob]"), userId);
    }

    /** The dashboard's courses or curricula (kind) this user is a member of, each as {item, member}. */
    private java.util.List<JSONObject[]> memberships(String kind, String userId) throws JSONException {
        java.util.List<JSONObject[]> found = new java.util.ArrayList<>();
        JSONArray items = dashboardItems(kind);
        for (int i = 0; i < items.length(); i++) {
            JSONObject member = itemMember(kind, String.valueOf(items.getJSONObject(i).get("id")), userId);
            if (member != null)
                found.add(new JSONObject[]{items.getJSONObject(i), member});
        }
        return found;
    }

    /** The finished attempts of "exams"."attempts": by exam of this user, or by user of this exam, in the order first taken. */
    private java.util.Map<String, java.util.List<JSONObject>> finishedAttempts(String examId, String userId) throws JSONException {
        java.util.Map<String, java.util.List<JSONObject>> found = new java.util.LinkedHashMap<>();
        JSONArray attempts = seed.getJSONObject("exams").getJSONArray("attempts");
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject each = attempts.getJSONObject(i);
            String exam = String.valueOf(each.getInt("examId")), user = String.valueOf(each.getLong("userId"));
            if (!each.optBoolean("open") && (examId == null || examId.equals(exam)) && (userId == null || userId.equals(user)))
                found.computeIfAbsent(userId == null ? user : exam, k -> new java.util.ArrayList<>()).add(each);
        }
        return found;
    }

    /** The best scored of these attempts. */
    private static JSONObject best(java.util.List<JSONObject> attempts) {
        JSONObject best = attempts.get(0);
        for (JSONObject each : attempts)
            best = each.optInt("score") > best.optInt("score") ? each : best;
        return best;
    }

    /** Whether an exam attempt's score reaches the exam's pass percentage. */
    private boolean passed(JSONObject attempt) throws JSONException {
        return attempt.optInt("score") >= seed.getJSONObject("exams").getJSONObject("list").getJSONObject(String.valueOf(attempt.getInt("examId"))).getInt("passPercentage");
    }

    /** The course card (of "courseCatalog"."cards") whose steps hold this exam or vignette, or null. */
    private JSONObject cardWith(String type, Object id) throws JSONException {
        JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
        for (Iterator<String> keys = cards.keys(); keys.hasNext(); ) {
            JSONObject card = cards.getJSONObject(keys.next());
            JSONArray elements = card.optJSONArray("elements");
            for (int i = 0; elements != null && i < elements.length(); i++) {
                if (type.equals(elements.getJSONObject(i).optString("type")) && String.valueOf(id).equals(String.valueOf(elements.getJSONObject(i).opt("id"))))
                    return card;
            }
        }
        return null;
    }

    /** The image of the course card holding an item, or the default image when none holds it. */
    private String cardImage(JSONObject card) throws JSONException {
        return card == null ? url() + "academies/images/default-academy.png" : card.getString("image");
    }

    /** The academy's members (of "adminDashboards"."members") with their totals from their courses and exam attempts. */
    private JSONObject academyMembers() throws JSONException {
        JSONArray members = admin().getJSONArray("members"), rows = new JSONArray();
        for (int i = 0; i < members.length(); i++) {
            String id = members.getJSONObject(i).getString("id");
            int time = 0, completed = 0, completions = 0;
            java.util.List<JSONObject[]> courses = memberships("courses", id);
            for (JSONObject[] course : courses) {
                time += seconds(course[1].getString("time"));
                completed += "100".equals(course[1].getString("progress")) ? 1 : 0;
                completions += course[1].optInt("completions_count");
            }
            rows.put(memberRow(id).put("total_hours", time / 3600 + ":" + String.format("%02d", time / 60 % 60)).put("total_courses", String.valueOf(courses.size()))
                    .put("total_exams", String.valueOf(finishedAttempts(null, id).size())).put("completion_rate", percent(completed, courses.size()))
                    .put("total_completions", String.valueOf(completions)));
        }
        return new JSONObject().put("members", rows);
    }

    private static JSONObject summaryRow(int type, int hours, int items, int done) throws JSONException {
        return new JSONObject().put("type", type).put("rank", 1).put("hours", hours + " hours").put("hoursNumber", hours).put("items", items)
                .put("rate", percent(done, items)).put("canShow", true);
    }

    /**
     * A member's summary from the member's records, a row per area: 1 courses and 2 curricula
     * (hours spent, completed), 3 exams (passed), 4 vignettes (passed), 5 job trainings (signed off
     * by the trainer), 6 events (hours of those over), and the career paths followed.
     */
    private JSONObject memberSummary(String userId) throws JSONException {
        JSONArray rows = new JSONArray();
        String[] kinds = {"courses", "curricula"};
        for (int k = 0; k < kinds.length; k++) {
            int time = 0, completed = 0;
            java.util.List<JSONObject[]> items = memberships(kinds[k], userId);
            for (JSONObject[] item : items) {
                time += seconds(item[1].getString("time"));
                completed += "100".equals(item[1].getString("progress")) ? 1 : 0;
            }
            rows.put(summaryRow(k + 1, time / 3600, items.size(), completed).put("canMark", k == 0));
        }
        JSONArray exams = memberExams(userId), vignettes = memberVignettes(userId);
        int passed = 0;
        for (int i = 0; i < exams.length(); i++)
            passed += exams.getJSONObject(i).getJSONObject("general").getBoolean("pass") ? 1 : 0;
        rows.put(summaryRow(3, 0, exams.length(), passed));
        passed = 0;
        for (int i = 0; i < vignettes.length(); i++)
            passed += vignettes.getJSONObject(i).getJSONObject("general").getBoolean("pass") ? 1 : 0;
        rows.put(summaryRow(4, 0, vignettes.length(), passed));
        JSONArray trainings = memberJobTrainings(userId);
        int signed = 0;
        for (int i = 0; i < trainings.length(); i++)
            signed += signedOff(userId, ofTraining(trainings.getJSONObject(i).get("id"), "tasks")) ? 1 : 0;
        rows.put(summaryRow(5, signed, trainings.length(), signed));
        JSONArray events = memberEvents(userId);
        long over = 0, now = System.currentTimeMillis() / 1000;
        int ended = 0;
        for (int i = 0; i < events.length(); i++) {
            if (events.getJSONObject(i).getLong("endTime") < now) {
                ended++;
                over += events.getJSONObject(i).getLong("endTime") - events.getJSONObject(i).getLong("startTime");
            }
        }
        rows.put(summaryRow(6, (int) (over / 3600), events.length(), ended));
        // the career paths the member follows, in a row of rank 2, each at the member's mean progress in its steps' courses
        JSONObject career = seed.getJSONObject("careerPaths");
        JSONArray followed = career.getJSONObject("following").optJSONArray(userId), paths = new JSONArray();
        for (int i = 0; followed != null && i < followed.length(); i++) {
            JSONObject job = withId(career.getJSONArray("jobs"), followed.get(i));
            JSONArray steps = job.getJSONArray("steps");
            int progress = 0;
            for (int s = 0; s < steps.length(); s++) {
                JSONObject course = courseRecord(steps.getJSONObject(s).get("id"), userId);
                progress += course == null ? 0 : Integer.parseInt(course.getString("progress"));
            }
            paths.put(new JSONObject().put("id", job.getInt("id")).put("title", job.getString("name")).put("own", job.optBoolean("myJob"))
                    .put("progress", steps.length() == 0 ? 0 : progress / steps.length()));
        }
        if (paths.length() > 0)
            rows.put(new JSONObject().put("type", 7).put("rank", 2).put("careerPaths", paths));
        return new JSONObject().put("items", rows);
    }

    /** The events (of the store's "events") this user attends, as the member's events list reads them. */
    private JSONArray memberEvents(String userId) throws JSONException {
        JSONArray events = seed.getJSONObject("events").getJSONArray("list"), found = new JSONArray();
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i), time = event.getJSONObject("timeData");
            if (indexOf(event.getJSONArray("attendeeIds"), Long.parseLong(userId)) >= 0)
                found.put(new JSONObject().put("name", event.getString("title")).put("image", event.getString("image")).put("startTime", time.getLong("startTime"))
                        .put("endTime", time.getLong("endTime")).put("sameDay", time.getBoolean("sameDate")));
        }
        return found;
    }

    /** The exams this user finished an attempt of, each with its best attempt. */
    private JSONArray memberExams(String userId) throws JSONException {
        JSONObject store = seed.getJSONObject("exams");
        JSONArray found = new JSONArray();
        for (Map.Entry<String, java.util.List<JSONObject>> taken : finishedAttempts(null, userId).entrySet()) {
            JSONObject best = best(taken.getValue()), exam = store.getJSONObject("list").optJSONObject(taken.getKey()), card = cardWith("exam", taken.getKey());
            boolean pass = passed(best);
            found.put(new JSONObject().put("id", Integer.parseInt(taken.getKey())).put("name", exam == null ? "" : exam.getString("title"))
                    .put("photo", cardImage(card)).put("course_title", card == null ? "" : card.getString("title")).put("showScore", true)
                    .put("general", new JSONObject().put("score", String.valueOf(best.optInt("score"))).put("points", String.valueOf(best.get("points_get")))
                            .put("pass", pass).put("status", pass ? "passed" : "failed")
                            .put("statusText", store.getJSONObject("settings").getJSONObject("examsWordings").getString(pass ? "passed" : "failed"))));
        }
        return found;
    }

    /** The attempts of a vignette (of "vignetteAttempts") by user. */
    private static java.util.Map<String, java.util.List<JSONObject>> vignetteTakers(JSONObject vignette) throws JSONException {
        java.util.Map<String, java.util.List<JSONObject>> found = new java.util.LinkedHashMap<>();
        JSONArray attempts = vignette.getJSONArray("attempts");
        for (int i = 0; i < attempts.length(); i++)
            found.computeIfAbsent(attempts.getJSONObject(i).optString("userId"), k -> new java.util.ArrayList<>()).add(attempts.getJSONObject(i));
        return found;
    }

    /** The best finished of these vignette attempts, or null. */
    private static JSONObject bestFinished(java.util.List<JSONObject> attempts) throws JSONException {
        JSONObject best = null;
        for (JSONObject each : attempts) {
            if (!each.getBoolean("open") && (best == null || each.getInt("score") > best.getInt("score")))
                best = each;
        }
        return best;
    }

    /** The vignettes this user finished an attempt of, with the best score. */
    private JSONArray memberVignettes(String userId) throws JSONException {
        JSONObject vignettes = seed.getJSONObject("vignetteAttempts");
        JSONArray found = new JSONArray();
        for (Iterator<String> keys = vignettes.keys(); keys.hasNext(); ) {
            String id = keys.next();
            java.util.List<JSONObject> mine = vignetteTakers(vignettes.getJSONObject(id)).get(userId);
            JSONObject best = mine == null ? null : bestFinished(mine), card = cardWith("vignette", id);
            if (best != null)
                found.put(new JSONObject().put("id", id).put("name", vignettes.getJSONObject(id).getString("name")).put("image", cardImage(card))
                        .put("general", new JSONObject().put("score", String.valueOf(best.getInt("score"))).put("completed", true)
                                .put("pass", best.getInt("score") >= vignettes.getJSONObject(id).getInt("passing"))));
        }
        return found;
    }

    /** The job trainings (of "courseTrainings") of the dashboard's courses this user is a member of. */
    private JSONArray memberJobTrainings(String userId) throws JSONException {
        JSONArray found = new JSONArray();
        for (JSONObject[] course : memberships("courses", userId)) {
            JSONObject trainings = seed.getJSONObject("courseTrainings").optJSONObject(String.valueOf(course[0].get("id")));
            for (int i = 0; trainings != null && i < trainings.getJSONArray("trainings").length(); i++) {
                JSONObject training = trainings.getJSONArray("trainings").getJSONObject(i);
                found.put(new JSONObject().put("id", training.getInt("id")).put("name", training.getString("name")).put("courseName", course[0].getString("name"))
                        .put("image", course[0].getString("photo")));
            }
        }
        return found;
    }

    /** A member's area (get_member_courses, _curricula, _events, _exams, _job_trainings, _vignettes, _past_completions of an item) from the member's records. */
    private void memberItems(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        String userId = form.get("userId");
        JSONArray rows = new JSONArray();
        JSONObject answer;
        if (action.equals("get_member_courses")) {
            for (JSONObject[] course : memberships("courses", userId))
                rows.put(new JSONObject().put("id", String.valueOf(course[0].get("id"))).put("title", course[0].getString("name")).put("image", course[0].getString("photo"))
                        .put("progress", Integer.parseInt(course[1].getString("progress"))).put("totalCompletions", course[1].optInt("completions_count")).put("tools", true)
                        .put("timeSpent", course[1].getString("time")).put("enrollmentDate", course[1].getString("enrolment_date")).put("dueDate", course[1].getString("due_date"))
                        .put("completionDate", "N/A".equals(course[1].getString("date_completed")) ? "" : course[1].getString("date_completed")));
            answer = new JSONObject().put("more", false).put("loadedList", true).put("total", rows.length()).put("courses", rows);
        } else if (action.equals("get_member_curricula")) {
            for (JSONObject[] curriculum : memberships("curricula", userId))
                rows.put(new JSONObject().put("id", String.valueOf(curriculum[0].get("id"))).put("name", curriculum[0].getString("name")).put("photo", curriculum[0].getString("photo"))
                        .put("progress", curriculum[1].getString("progress")).put("date_enrollment", curriculum[1].getString("enrolment_date"))
                        .put("date_due", curriculum[1].getString("due_date")).put("time_progress", curriculum[1].getString("time"))
                        .put("completions_count", curriculum[1].optInt("completions_count"))
                        .put("date_completed", "N/A".equals(curriculum[1].getString("date_completed")) ? null : curriculum[1].getString("date_completed")));
            answer = new JSONObject().put("data", new JSONObject().put("more", false).put("curriculum", rows));
        } else if (action.equals("get_member_events")) {
            answer = new JSONObject().put("events", memberEvents(userId));
        } else if (action.equals("get_member_exams")) {
            answer = new JSONObject().put("data", new JSONObject().put("more", false).put("exams", memberExams(userId)));
        } else if (action.equals("get_member_job_trainings")) {
            answer = new JSONObject().put("jobTrainings", memberJobTrainings(userId));
        } else if (action.equals("get_member_vignettes")) {
            answer = new JSONObject().put("data", new JSONObject().put("vignettes", new JSONObject().put("more", false).put("list", memberVignettes(userId))));
        } else {
            // the member's past completions of the course or curriculum "itemId"
            String kind = "course".equals(form.get("type")) ? "courses" : "curricula";
            JSONObject member = itemMember(kind, form.get("itemId"), userId);
            JSONArray completions = member == null ? null : member.optJSONArray("completions");
            for (int i = 0; completions != null && i < completions.length(); i++)
                rows.put(new JSONObject(completions.getJSONObject(i).toString()).put("name", dashboardItem(kind, form.get("itemId")).getString("name")));
            answer = new JSONObject().put("completions", rows);
        }
        sendJson(exchange, 200, answer);
    }

    /** The general dashboard: the settings of "adminDashboards"."general" with the academy's totals counted from the stores. */
    private JSONObject generalDashboard() throws JSONException {
        JSONArray members = admin().getJSONArray("members"), courses = admin().getJSONArray("courses"), curricula = dashboardItems("curricula");
        int enrolments = 0, completed = 0, time = 0, purchased = 0, curriculaCourses = 0, purchasedCurricula = 0, events = 0, participants = 0;
        for (int i = 0; i < courses.length(); i++) {
            JSONArray enrolled = courses.getJSONObject(i).getJSONArray("members");
            purchased += courses.getJSONObject(i).optBoolean("purchased") ? 1 : 0;
            for (int m = 0; m < enrolled.length(); m++, enrolments++) {
                completed += "100".equals(enrolled.getJSONObject(m).getString("progress")) ? 1 : 0;
                time += seconds(enrolled.getJSONObject(m).getString("time"));
            }
        }
        for (int i = 0; i < curricula.length(); i++) {
            curriculaCourses += curricula.getJSONObject(i).optInt("courseCount");
            purchasedCurricula += curricula.getJSONObject(i).optBoolean("purchased") ? 1 : 0;
        }
        java.util.Set<Integer> checklists = new java.util.HashSet<>();
        JSONObject trainings = seed.getJSONObject("courseTrainings");
        for (Iterator<String> keys = trainings.keys(); keys.hasNext(); ) {
            JSONArray list = trainings.getJSONObject(keys.next()).getJSONArray("trainings");
            for (int i = 0; i < list.length(); i++)
                checklists.add(list.getJSONObject(i).getInt("id"));
        }
        JSONArray list = seed.getJSONObject("events").getJSONArray("list");
        for (int i = 0; i < list.length(); i++) {
            if (!list.getJSONObject(i).has("bundleEvents")) {
                events++;
                participants += list.getJSONObject(i).getJSONArray("attendeeIds").length();
            }
        }
        return new JSONObject(admin().getJSONObject("general").toString()).put("employeesCount", members.length())
                .put("averageCourses", members.length() == 0 ? 0 : enrolments / members.length()).put("averageCompletionRate", percent(completed, enrolments))
                .put("totalHours", String.valueOf(time / 3600)).put("purchasedCourses", purchased).put("privateCourses", courses.length() - purchased)
                .put("totalCourses", courses.length()).put("totalChecklists", checklists.size()).put("totalTasks", seed.getJSONObject("ojt").getJSONArray("tasks").length())
                .put("privateCurricula", curricula.length() - purchasedCurricula).put("curriculaTotalCourses", curriculaCourses).put("totalCurricula", curricula.length())
                .put("totalExams", seed.getJSONObject("exams").getJSONObject("list").length()).put("totalVignettes", seed.getJSONObject("vignetteAttempts").length())
                .put("totalEvents", events).put("totalParticipants", participants);
    }

    /**
     * The exams, events and career paths dashboards (page=dashboard): the exams of "exams"."list"
     * with their takers counted from the attempts, and an exam's takers with their best attempt; the
     * events with their attendees (all attended once an event is over), the bundles, and an
     * event's attendees; the career paths (the jobs of "careerPaths") and a path's followers with
     * their score of the job in "skills".
     */
    private void dashboard(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        String search = form.getOrDefault("search", "").toLowerCase();
        long now = System.currentTimeMillis() / 1000;
        JSONArray rows = new JSONArray();
        JSONObject answer = new JSONObject();
        if (action.equals("getExams")) {
            JSONObject exams = seed.getJSONObject("exams").getJSONObject("list");
            JSONArray attempts = seed.getJSONObject("exams").getJSONArray("attempts");
            for (Iterator<String> keys = exams.keys(); keys.hasNext(); ) {
                JSONObject exam = exams.getJSONObject(keys.next()), card = cardWith("exam", exam.getInt("id"));
                java.util.Map<String, java.util.List<JSONObject>> takers = finishedAttempts(String.valueOf(exam.getInt("id")), null);
                java.util.Set<Long> started = new java.util.HashSet<>();
                for (int i = 0; i < attempts.length(); i++) {
                    if (attempts.getJSONObject(i).getInt("examId") == exam.getInt("id"))
                        started.add(attempts.getJSONObject(i).getLong("userId"));
                }
                int passed = 0, scores = 0;
                for (java.util.List<JSONObject> taken : takers.values()) {
                    passed += passed(best(taken)) ? 1 : 0;
                    scores += best(taken).optInt("score");
                }
                if (exam.getString("title").toLowerCase().contains(search))
                    rows.put(new JSONObject().put("id", exam.getInt("id")).put("name", exam.getString("title")).put("photo", cardImage(card))
                            .put("course_title", card == null ? "" : card.getString("title")).put("general", new JSONObject().put("enrolled", started.size())
                                    .put("taken", takers.size()).put("success_rates", takers.isEmpty() ? 0 : passed * 100 / takers.size())
                                    .put("average_score", takers.isEmpty() ? 0 : scores / takers.size())));
            }
            answer.put("counter", rows.length()).put("loadMore", false).put("exams", rows);
        } else if (action.equals("getExam")) {
            JSONObject wordings = seed.getJSONObject("exams").getJSONObject("settings").getJSONObject("examsWordings");
            for (Map.Entry<String, java.util.List<JSONObject>> taker : finishedAttempts(form.get("examId"), null).entrySet()) {
                JSONObject best = best(taker.getValue());
                long time = 0;
                for (JSONObject each : taker.getValue())
                    time += each.optLong("time");
                rows.put(memberRow(taker.getKey()).put("progress", best.optInt("score")).put("attempts", taker.getValue().size())
                        .put("points", String.valueOf(best.get("points_get"))).put("pointsAll", String.valueOf(best.get("points_all")))
                        .put("status", passed(best) ? "1" : "0").put("statusText", wordings.getString(passed(best) ? "passed" : "failed")).put("time", time / 60 + "m"));
            }
            dashboardMembers(exchange, new JSONObject().put("members", rows), form);
            return;
        } else if (action.equals("getAcademyEvents") || action.equals("getAcademyMasterEvents")) {
            JSONArray events = seed.getJSONObject("events").getJSONArray("list");
            JSONObject master = storedEvent(form.getOrDefault("master[id]", "0"));
            java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMM d, yyyy", java.util.Locale.US);
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i), time = event.getJSONObject("timeData");
                int attendees = event.getJSONArray("attendeeIds").length();
                if (action.equals("getAcademyMasterEvents") && event.has("bundleEvents"))
                    rows.put(new JSONObject().put("id", event.getInt("id")).put("title", event.getString("title")));
                else if (action.equals("getAcademyEvents") && !event.has("bundleEvents") && event.getString("title").toLowerCase().contains(search)
                        && (master == null || indexOf(master.getJSONArray("bundleEvents"), event.getLong("id")) >= 0))
                    rows.put(new JSONObject().put("id", event.getInt("id")).put("title", event.getString("title")).put("type", "vc_event".equals(event.getString("type")) ? 2 : 1)
                            .put("photo", event.getString("image")).put("attendees", attendees).put("attendance", attendees > 0 && time.getLong("endTime") < now ? 100 : 0)
                            .put("timeData", new JSONObject(time.toString()).put("showHour", true).put("text", day.format(new java.util.Date(time.getLong("startTime") * 1000)))));
            }
            answer = action.equals("getAcademyMasterEvents") ? answer.put("masters", rows) : answer.put("counter", rows.length()).put("loadMore", false).put("events", rows);
        } else if (action.equals("getEvent")) {
            JSONObject event = storedEvent(form.get("eventId"));
            JSONArray attendees = event.getJSONArray("attendeeIds");
            boolean attended = event.getJSONObject("timeData").getLong("endTime") < now;
            for (int i = 0; i < attendees.length(); i++)
                rows.put(memberRow(String.valueOf(attendees.getLong(i))).put("attended", attended).put("attendance", attended ? "Attended" : "Registered")
                        .put("completed", attended ? 1 : 0));
            dashboardMembers(exchange, new JSONObject().put("members", rows), form);
            return;
        } else if (action.equals("getCareerPaths")) {
            JSONArray jobs = seed.getJSONObject("careerPaths").getJSONArray("jobs");
            for (int i = 0; i < jobs.length(); i++) {
                if (jobs.getJSONObject(i).getString("name").toLowerCase().contains(search))
                    rows.put(new JSONObject().put("id", jobs.getJSONObject(i).getInt("id")).put("name", jobs.getJSONObject(i).getString("name")));
            }
            answer.put("careers", rows);
        } else {
            JSONObject following = seed.getJSONObject("careerPaths").getJSONObject("following");
            for (Iterator<String> keys = following.keys(); keys.hasNext(); ) {
                String user = keys.next();
                JSONObject scored = withId(seed.getJSONObject("skills").getJSONArray("members"), user);
                JSONArray score = scored == null ? null : skillScores(scored).optJSONArray(form.get("jobId"));
                if (indexOf(following.getJSONArray(user), Long.parseLong(form.get("jobId"))) >= 0)
                    rows.put(memberRow(user).put("progress", score == null ? 0 : score.getInt(0))
                            .put("followedDate", seed.getJSONObject("careerPaths").getJSONObject("followedDates").optString(user + "/" + form.get("jobId"))));
            }
            dashboardMembers(exchange, new JSONObject().put("members", rows), form);
            return;
        }
        sendJson(exchange, 200, answer);
    }

    /**
     * The vignettes dashboard: the vignettes of "vignetteAttempts" with the number of members who
     * tried each, or a vignette's members (of the unit and job picked) with their finished
     * attempts, the date and score of the best and its state (1 passed, -1 failed, 0 none finished).
     */
    private void vignetteDashboard(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject vignettes = seed.getJSONObject("vignetteAttempts");
        JSONArray rows = new JSONArray();
        if ("getVignettesList".equals(form.get("action"))) {
            for (Iterator<String> keys = vignettes.keys(); keys.hasNext(); ) {
                String id = keys.next();
                JSONObject card = cardWith("vignette", id);
                rows.put(new JSONObject().put("id", Integer.parseInt(id)).put("name", vignettes.getJSONObject(id).getString("name")).put("image", cardImage(card))
                        .put("course_name", card == null ? "" : card.getString("title")).put("users", vignetteTakers(vignettes.getJSONObject(id)).size()));
            }
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("list", new JSONObject().put("more", false).put("data", rows))));
            return;
        }
        JSONObject vignette = vignettes.getJSONObject(form.get("vignetteId"));
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("MMMM d, yyyy", java.util.Locale.US);
        for (Map.Entry<String, java.util.List<JSONObject>> taker : vignetteTakers(vignette).entrySet()) {
            JSONObject best = bestFinished(taker.getValue());
            int finished = 0;
            for (JSONObject each : taker.getValue())
                finished += each.getBoolean("open") ? 0 : 1;
            if (inUnitAndJob(taker.getKey(), form))
                rows.put(new JSONObject().put("id", taker.getKey()).put("name", person(Long.parseLong(taker.getKey())).getString("name"))
                        .put("image", person(Long.parseLong(taker.getKey())).getString("image")).put("attempts", String.valueOf(finished))
                        .put("best_attempt", best == null ? "" : day.format(new java.util.Date(best.optLong("finished") * 1000)))
                        .put("score", best == null ? "0" : String.valueOf(best.getInt("score")))
                        .put("status", best == null ? 0 : best.getInt("score") >= vignette.getInt("passing") ? 1 : -1));
        }
        sendJson(exchange, 200, new JSONObject().put("showMessage", false).put("data", new JSONObject().put("list", new JSONObject().put("more", false).put("data", rows))));
    }

    /**
     * mobile/settings.php: set_birthdate keeps the birthdate on the user's privacy settings' birthdate
     * group (99); set_landing_page makes the academy the user's landing and default one, which the
     * next log-in opens.
     */
    private void settings(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        if ("set_landing_page".equals(form.get("action"))) {
            user.put("landingpage", Integer.parseInt(form.get("landingpage")));
            user.put("defaultAcademy", Integer.parseInt(form.get("landingpage")));
        } else {
            JSONArray blocks = privacy(user).getJSONArray("blocks");
            for (int b = 0; b < blocks.length(); b++) {
                JSONArray groups = blocks.getJSONObject(b).getJSONArray("subBlocks");
                for (int g = 0; g < groups.length(); g++) {
                    if (groups.getJSONObject(g).getInt("id") == 99)
                        groups.getJSONObject(g).put("birthdate", Long.parseLong(form.get("birthdate")));
                }
            }
        }
        sendJson(exchange, 200, new JSONObject().put("result", "success"));
    }

    /**
     * course/card/actions/actions.php and academies/tp/ajax/actions.php: the course's materials, those
     * of the lecture whose id is "lid" unless it is 0; or, for getMaterialFilters, its lectures that
     * have materials as the filter's options after "All" (0).
     */
    private void materials(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject card = courseCard(form.containsKey("cid") ? form.get("cid") : form.get("cId"));
        if ("getMaterialFilters".equals(form.get("action"))) {
            JSONArray options = new JSONArray().put(new JSONObject().put("id", "0").put("name", "All"));
            for (int i = 0; i < card.getJSONArray("elements").length(); i++) {
                JSONObject element = card.getJSONArray("elements").getJSONObject(i);
                if (element.optInt("materialNum") > 0)
                    options.put(new JSONObject().put("id", String.valueOf(element.getInt("id"))).put("name", element.getString("title")));
            }
            sendJson(exchange, 200, new JSONObject().put("filters", new JSONObject().put("items", new JSONObject().put("show", true).put("options", options))));
            return;
        }
        JSONArray materials = new JSONArray();
        for (int i = 0; i < card.getJSONArray("materials").length(); i++) {
            JSONObject material = card.getJSONArray("materials").getJSONObject(i);
            if (form.getOrDefault("lid", "0").equals("0") || material.getJSONObject("lecture").getString("id").equals(form.get("lid")))
                materials.put(material);
        }
        sendJson(exchange, 200, new JSONObject().put("materials", materials));
    }

    /** mobile/course_edit.php: the course's form, or the created or edited info that its card keeps. */
    private void courseEdit(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject answer = new JSONObject(seed.getJSONObject("courseCatalog").getJSONObject("form").toString());
        JSONObject card = courseCard(query.get("courseId"));
        if ("get_course_lectures".equals(query.get("action"))) {
            // The lecture editor URL-decodes each step's title and description (LectureElement).
            JSONArray steps = new JSONArray(card.getJSONArray("elements").toString());
            for (int i = 0; i < steps.length(); i++)
                steps.getJSONObject(i).put("title", URLEncoder.encode(steps.getJSONObject(i).optString("title"), "UTF-8"))
                        .put("description", URLEncoder.encode(steps.getJSONObject(i).optString("description"), "UTF-8"));
            sendJson(exchange, 200, new JSONObject().put("elements", new JSONObject().put("steps", steps))
                    .put("visibility", card.getJSONObject("visibility")));
            return;
        } else if ("save_course_lectures".equals(query.get("action"))) {
            // The steps in their order; a step the course lacks is a lecture added from the library.
            JSONObject saved = new JSONObject(readBody(exchange));
            JSONArray steps = saved.getJSONArray("steps");
            card = courseCard(saved.getString("courseId")).put("visibility", saved.getJSONObject("visibility"));
            JSONArray elements = new JSONArray();
            for (int i = 0; i < steps.length(); i++) {
                JSONObject step = steps.getJSONObject(i);
                JSONObject element = new JSONObject().put("type", "lecture").put("id", step.getInt("id")).put("url", url() + "lecture/" + step.getInt("id")).put("progress", 0);
                for (int e = 0; e < card.getJSONArray("elements").length(); e++) {
                    if (card.getJSONArray("elements").getJSONObject(e).getInt("id") == step.getInt("id"))
                        element = card.getJSONArray("elements").getJSONObject(e);
                }
                elements.put(element.put("title", step.getString("title")).put("isVisible", step.getBoolean("visible")).put("orderNumber", i + 1));
            }
            card.put("elements", elements);
            sendJson(exchange, 200, new JSONObject().put("status", 0));
            return;
        } else if ("save_steps_configuration".equals(query.get("action"))) {
            card.put("stepsConfiguration", new JSONObject(readBody(exchange)));
            sendJson(exchange, 200, new JSONObject().put("status", 0));
            return;
        } else if ("get_steps_configuration".equals(query.get("action"))) {
            // The course's steps with the days and modes saved last.
            JSONObject saved = card.optJSONObject("stepsConfiguration") != null ? card.getJSONObject("stepsConfiguration")
                    : new JSONObject().put("sequence", 1).put("scheduler", 1).put("steps", new JSONArray());
            JSONArray steps = new JSONArray();
            for (int e = 0; e < card.getJSONArray("elements").length(); e++) {
                JSONObject element = card.getJSONArray("elements").getJSONObject(e);
                int days = 0;
                for (int i = 0; i < saved.getJSONArray("steps").length(); i++) {
                    if (saved.getJSONArray("steps").getJSONObject(i).getInt("id") == element.getInt("id"))
                        days = saved.getJSONArray("steps").getJSONObject(i).getInt("days");
                }
                steps.put(new JSONObject().put("id", element.getInt("id")).put("type", 1).put("title", element.getString("title")).put("days", days));
            }
            sendJson(exchange, 200, new JSONObject().put("sequence", saved.getInt("sequence")).put("scheduler", saved.getInt("scheduler")).put("steps", steps));
            return;
        } else if ("edit_course_info".equals(query.get("action"))) {
            JSONObject info = new JSONObject(readBody(exchange));
            card = courseCard(info.getString("id"));
            card.put("title", info.getString("title")).put("description", info.optString("description"))
                    .put("category", info.getJSONObject("category")).put("language", info.optString("language")).put("level", info.optString("level"))
                    .put("academyCategories", new JSONArray().put(info.getJSONObject("academyCategory")))
                    .put("licenseLink", info.getInt("copyright") == 2 ? info.getString("licencelink") : "copyright")
                    // The Creative Commons badge's number: 2 to 4 by the modifications allowed, 3 more when not for commercial use.
                    .put("licenseImage", url() + "img/license" + (info.optInt("licence2", 2) + (info.optInt("licence") == 1 ? 1 : 4)) + ".png")
                    .put("courseRating", info.optInt("courseRating")).put("copyright", info.getInt("copyright")).put("licence", info.optInt("licence", 1))
                    .put("licence2", info.optInt("licence2")).put("complianceCourse", info.optInt("complianceCourse"))
                    .put("courseDiscussions", info.optInt("courseDiscussions")).put("expirationMonths", info.optInt("expirationMonths"));
            answer = new JSONObject();
        } else if ("get_create_course_info".equals(query.get("action"))) {
            sendJson(exchange, 200, answer.put("courseInfo", new JSONObject()));
            return;
        } else if ("create_course".equals(query.get("action"))) {
            // A new course of its creator, with no steps yet, under the next free id.
            JSONObject info = new JSONObject(readBody(exchange));
            JSONObject cards = seed.getJSONObject("courseCatalog").getJSONObject("cards");
            int id = 0;
            for (Iterator<String> ids = cards.keys(); ids.hasNext(); )
                id = Math.max(id, Integer.parseInt(ids.next()) + 1);
            card = new JSONObject().put("id", id).put("title", info.getString("title")).put("description", info.optString("description"))
                    .put("category", info.getJSONObject("category")).put("image", url() + "img/home.png").put("enrolled", new JSONArray().put(authorizedUser(exchange).getLong("id"))).put("academyId", info.optInt("academyId"))
                    .put("canEdit", true).put("canEdit2", true).put("visibility", new JSONObject().put("academy", true).put("employees", true))
                    .put("elements", new JSONArray()).put("ratings", new JSONObject()).put("reviews", new JSONArray())
                    .put("certifications", new JSONArray()).put("materials", new JSONArray());
            cards.put(String.valueOf(card.getInt("id")), card);
            answer = new JSONObject();
        }
        // the form's category is the academy category saved last, else the course's own
        JSONObject academyCategory = card.has("academyCategories") ? card.getJSONArray("academyCategories").optJSONObject(0) : null;
        sendJson(exchange, 200, answer.put("courseInfo", new JSONObject().put("id", card.getInt("id")).put("title", card.getString("title"))
                .put("description", card.optString("description")).put("category", academyCategory != null ? academyCategory : card.getJSONObject("category"))
                .put("academyCategory", academyCategory).put("language", card.optString("language"))
                .put("level", card.optString("level")).put("courseRating", card.optInt("courseRating", 1)).put("licence", card.optInt("licence", 1))
                .put("copyright", card.optInt("copyright", 1)).put("licence2", card.optInt("licence2")).put("licencelink", card.optInt("copyright") == 2 ? card.getString("licenseLink") : "")
                .put("complianceCourse", card.optInt("complianceCourse")).put("courseDiscussions", card.optInt("courseDiscussions")).put("expirationMonths", card.optInt("expirationMonths"))));
    }

    /** The review of "byReview" with this reviewId, or null. */
    private static JSONObject reviewWithId(JSONObject byReview, String reviewId) throws JSONException {
        for (Iterator<String> keys = byReview.keys(); keys.hasNext(); ) {
            JSONObject review = byReview.getJSONObject(keys.next());
            if (String.valueOf(review.getInt("reviewId")).equals(reviewId))
                return review;
        }
        return null;
    }

    /** The mean of the rated (not -1) items' ratings in percent, or "-" when none is rated. */
    private static String meanRating(JSONArray items) throws JSONException {
        int rated = 0, sum = 0;
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getInt("rating") >= 0) {
                rated++;
                sum += items.getJSONObject(i).getInt("rating");
            }
        }
        return rated == 0 ? "-" : sum / rated + "%";
    }

    /**
     * The performance reviews of the store's "reportingDashboards"."reviews": review cycles (by
     * "search", "profile", "current" and sorted by their start, due at their period's end), an employee's cycles of a job, the
     * employees (of a cycle: those holding one of its jobs), and the review card of an employee's
     * job in a cycle (employee and job of the store's employees), whose comments, area and goal
     * ratings and general comment (kept in "byReview" by cycle, employee and job under their own
     * reviewId, begun from the store's) the saves and deletes change; the card's status and
     * sections' scores are computed from them, its due date is the cycle's end.
     */
    private void reviews(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject store = seed.getJSONObject("reportingDashboards").getJSONObject("reviews");
        JSONObject data = new JSONObject();
        JSONObject byReview = store.getJSONObject("byReview");
        String key = form.get("reviewProfileId") + "/" + form.get("employeeId") + "/" + form.get("jobId");
        if (action.equals("getReviewCard") && !byReview.has(key))
            byReview.put(key, new JSONObject(new JSONObject(store, new String[] {"comments", "areas", "goals", "generalComment"}).toString()).put("reviewId", byReview.length() + 1));
        JSONObject review = action.equals("getReviewCard") ? byReview.getJSONObject(key) : reviewWithId(byReview, form.get("reviewId"));
        if (action.equals("getReviewCycles") || action.equals("getEmployeeReviewCycles")) {
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            JSONArray cycles = store.getJSONArray("cycles");
            for (int i = 0; i < cycles.length(); i++) {
                JSONObject cycle = cycles.getJSONObject(i);
                if (cycle.getString("name").toLowerCase().contains(form.getOrDefault("search", "").toLowerCase())
                        && (form.getOrDefault("profile", "").isEmpty() || cycle.getString("profile").equals(form.get("profile")))
                        && (!"current".equals(form.get("current")) || cycle.getBoolean("current"))
                        && (!form.containsKey("jobId") || cycle.getJSONArray("jobs").toString().contains("\"" + form.get("jobId") + "\"")))
                    found.add(new JSONObject(cycle.toString()).put("dueTime", cycle.getJSONObject("period").getString("end")));
            }
            java.util.Comparator<JSONObject> byStart = java.util.Comparator.comparing(c -> c.optString("review_start"));
            found.sort("DESC".equals(form.get("sort")) ? byStart.reversed() : byStart);
            data.put(action.equals("getReviewCycles") ? "cycles" : "instances", new JSONObject().put("list", new JSONArray(found)).put("more", false))
                    .put("profiles", store.getJSONArray("profiles"));
        } else if (action.equals("getEmployees")) {
            JSONArray employees = new JSONArray();
            JSONObject cycle = withId(store.getJSONArray("cycles"), form.get("reviewProfileId"));
            for (int i = 0; i < store.getJSONArray("employees").length(); i++) {
                JSONObject employee = store.getJSONArray("employees").getJSONObject(i);
                boolean holdsAJob = cycle == null;
                for (int j = 0; !holdsAJob && j < employee.getJSONArray("jobs").length(); j++)
                    holdsAJob = cycle.getJSONArray("jobs").toString().contains("\"" + employee.getJSONArray("jobs").getJSONObject(j).getString("id") + "\"");
                if (employee.getString("name").toLowerCase().contains(form.getOrDefault("search", "").toLowerCase()) && holdsAJob)
                    employees.put(employee);
            }
            data.put("employees", new JSONObject().put("list", employees).put("more", false));
        } else if (action.equals("getReviewCard")) {
            JSONObject employee = withId(store.getJSONArray("employees"), form.get("employeeId"));
            JSONObject cycle = withId(store.getJSONArray("cycles"), form.get("reviewProfileId"));
            JSONArray areas = review.getJSONArray("areas"), goals = review.getJSONArray("goals");
            int rated = 0;
            for (int i = 0; i < areas.length() + goals.length(); i++)
                rated += (i < areas.length() ? areas.getJSONObject(i) : goals.getJSONObject(i - areas.length())).getInt("rating") >= 0 ? 1 : 0;
            boolean commented = !review.getString("generalComment").isEmpty();
            data = new JSONObject(store.getJSONObject("card").toString()).put("comments", review.getJSONArray("comments")).put("reviewId", review.getInt("reviewId"))
                    .put("statusText", rated == 0 && !commented ? "Not started" : rated == areas.length() + goals.length() && commented ? "Completed" : "In progress")
                    .put("employee", new JSONObject(employee, new String[] {"id", "name", "photo"})).put("job", withId(employee.getJSONArray("jobs"), form.get("jobId")));
            data.getJSONObject("profile").put("id", cycle.getInt("id")).put("name", cycle.getString("name")).put("cycle", cycle.getString("review_period"))
                    .put("dueDate", cycle.getJSONObject("period").getString("end"));
            JSONObject sections = data.getJSONObject("sections").getJSONObject("data");
            sections.getJSONObject("goals").put("manager", new JSONArray().put(meanRating(goals)));
            sections.getJSONObject("performance_areas").put("manager", new JSONArray().put(meanRating(areas)));
        } else if (action.equals("postComment")) {
            JSONObject user = authorizedUser(exchange);
            review.put("lastCommentId", review.optInt("lastCommentId") + 1);
            data = new JSONObject().put("id", review.getInt("lastCommentId")).put("text", form.get("text")).put("date", now("MMM d, yyyy"))
                    .put("canDelete", true).put("user", new JSONObject().put("id", user.getLong("id"))
                            .put("name", user.optString("firstname") + " " + user.optString("lastname")).put("photo", person(user.getLong("id")).getString("image")));
            review.getJSONArray("comments").put(data);
        } else if (action.equals("deleteComment")) {
            JSONArray comments = review.getJSONArray("comments");
            for (int i = comments.length() - 1; i >= 0; i--) {
                if (String.valueOf(comments.getJSONObject(i).getInt("id")).equals(form.get("commentId")))
                    comments.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("status", 1));
            return;
        } else if (action.equals("getPerformanceAreas")) {
            data.put("areas", new JSONObject().put("list", review.getJSONArray("areas"))).put("settings", store.getJSONObject("settings"));
        } else if (action.equals("getGoals")) {
            data.put("goals", new JSONObject().put("list", review.getJSONArray("goals"))).put("settings", store.getJSONObject("settings"));
        } else if (action.equals("getGeneralComment")) {
            data.put("globalReview", review.getString("generalComment")).put("settings", store.getJSONObject("settings"));
        } else if (action.equals("savePerformanceAreaRating") || action.equals("saveGoalRating")) {
            boolean area = action.equals("savePerformanceAreaRating");
            JSONArray items = review.getJSONArray(area ? "areas" : "goals");
            for (int i = 0; i < items.length(); i++) {
                if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(form.get(area ? "areaId" : "goalId")))
                    items.getJSONObject(i).put("rating", form.getOrDefault("rating", "").isEmpty() ? -1 : Integer.parseInt(form.get("rating")))
                            .put(area ? "comment" : "review", form.getOrDefault("comment", ""));
            }
            sendJson(exchange, 200, new JSONObject().put("status", 1));
            return;
        } else if (action.equals("saveGeneralComment")) {
            review.put("generalComment", form.getOrDefault("comment", ""));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
            return;
        } else {
            sendJson(exchange, 404, new JSONObject().put("detail", "No such action"));
            return;
        }
        sendJson(exchange, 200, new JSONObject().put("data", data));
    }

    /**
     * The members a course can be assigned to, whose name holds "search", those the course's card
     * has "assigned" marked "already" (with onlyAssigned only those, to unassign); postAssign adds the
     * form's members[i] there, postUnAssign takes them off.
     */
    private void courseAssign(HttpExchange exchange, String action, boolean onlyAssigned, Map<String, String> form) throws IOException, JSONException {
        JSONObject catalog = seed.getJSONObject("courseCatalog");
        JSONArray assigned = courseCard(form.get("id")).getJSONArray("assigned");
        if ("postAssign".equals(action) || "postUnAssign".equals(action)) {
            for (int i = 0; form.containsKey("members[" + i + "]"); i++) {
                for (int at = indexOf(assigned, Long.parseLong(form.get("members[" + i + "]"))); "postUnAssign".equals(action) && at >= 0; at = indexOf(assigned, Long.parseLong(form.get("members[" + i + "]"))))
                    assigned.remove(at);
                if ("postAssign".equals(action))
                    assigned.put(Long.parseLong(form.get("members[" + i + "]")));
            }
            sendJson(exchange, 200, new JSONObject().put("status", 0));
            return;
        }
        JSONArray members = new JSONArray();
        for (int i = 0; i < catalog.getJSONArray("members").length(); i++) {
            JSONObject member = new JSONObject(catalog.getJSONArray("members").getJSONObject(i).toString());
            if ((member.getString("name") + " " + member.getString("surname")).toLowerCase().contains(form.get("search").toLowerCase())
                    && (!onlyAssigned || indexOf(assigned, member.getLong("id")) >= 0) && inUnitAndJob(String.valueOf(member.getLong("id")), form))
                members.put(member.put("already", !onlyAssigned && indexOf(assigned, member.getLong("id")) >= 0));
        }
        sendJson(exchange, 200, new JSONObject().put("members", members).put("dropdowns", admin().getJSONObject("dropdowns")));
    }

    /** The ids the store gives to what users add (posts, comments, ...). */
    private int nextId = 9000;

    /**
     * The store's "wall" posts (each {"id", "wall", "theId", "user", "status", "timeAdded",
     * "likes": [user ids], "comments": [{"id", "user", "text"}]}), answered as the app parses them.
     */
    private void wall(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        JSONArray posts = seed.getJSONObject("wall").getJSONArray("posts");
        String type = query.get("type");
        JSONObject post = null;
        for (int i = 0; i < posts.length(); i++) {
            String id = String.valueOf(posts.getJSONObject(i).getInt("id"));
            if (id.equals(query.get("postId")) || id.equals(query.get("streamId")))
                post = posts.getJSONObject(i);
        }
        if ("getPosts".equals(type)) {
            // newest first, two a page; d=down gives those older than timeAdded; approval=1 the posts pending approval
            java.util.List<JSONObject> found = new java.util.ArrayList<>();
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                if (p.getString("wall").equals(query.get("wall")) && String.valueOf(p.get("theId")).equals(query.get("theId"))
                        && p.optBoolean("approved", true) != "1".equals(query.get("approval")) && p.has("publishDate") == "1".equals(query.get("scheduledOnly"))
                        && (!"down".equals(query.get("d")) || p.getLong("timeAdded") < Long.parseLong(query.get("timeAdded"))))
                    found.add(p);
            }
            found.sort((a, b) -> Long.compare(b.optLong("timeAdded"), a.optLong("timeAdded")));
            JSONArray page = new JSONArray();
            for (int i = 0; i < found.size() && i < 2; i++)
                page.put(wallPost(found.get(i), me));
            send(exchange, 200, "application/json", page.toString());
        } else if ("getPost".equals(type)) {
            send(exchange, 200, "application/json", new JSONArray().put(wallPost(post, me)).toString());
        } else if ("status".equals(type)) {
            post = new JSONObject().put("id", nextId++).put("wall", query.get("wall")).put("theId", query.get("theId"))
                    .put("user", me.getLong("id")).put("status", query.containsKey("status") ? query.get("status") : "")
                    .put("timeAdded", System.currentTimeMillis() / 1000).put("likes", new JSONArray()).put("comments", new JSONArray());
            if (query.containsKey("link"))
                post.put("url", query.get("link")).put("title", query.get("title")).put("description", query.get("description"));
            // the images uploaded to the wall's S3 bucket, by their key
            for (int i = 0; query.containsKey("images[" + i + "][filename]"); i++) {
                if (objects.containsKey("/content.example/wall/" + query.get("images[" + i + "][filename]")))
                    post.append("images", new JSONObject().put("filename", query.get("images[" + i + "][filename]")).put("size", query.get("images[" + i + "][size]")));
            }
            posts.put(post);
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("id", post.getInt("id")));
        } else if ("likePost".equals(type)) {
            sendJson(exchange, 200, new JSONObject().put("likes", liked(post.getJSONArray("likes"), me, query).length()));
        } else if ("insertComment".equals(type)) {
            JSONObject comment = new JSONObject().put("id", nextId++).put("user", me.getLong("id")).put("text", query.get("text")).put("likes", new JSONArray());
            post.getJSONArray("comments").put(comment);
            send(exchange, 200, "application/json", new JSONArray().put(wallComment(comment, me)).toString());
        } else if ("likeComment".equals(type)) {
            JSONObject comment = null;
            for (int i = 0; i < posts.length(); i++)
                comment = comment != null ? comment : withId(posts.getJSONObject(i).getJSONArray("comments"), query.get("commentId"));
            liked(comment.getJSONArray("likes"), me, query);
            sendJson(exchange, 200, wallComment(comment, me));
        } else if ("editPublishDate".equals(type)) {
            Map<String, String> form = parseForm(readBody(exchange));
            withId(posts, form.get("postId")).put("publishDate", form.get("date"));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if ("deleteStream".equals(type)) {
            for (int i = 0; i < posts.length(); i++) {
                if (posts.getJSONObject(i) == post)
                    posts.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("status", post == null ? 0 : 1));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The likes of a post or comment after the user's tap: likeStatus is the state before it, 1 takes the user's like back. */
    private static JSONArray liked(JSONArray likes, JSONObject me, Map<String, String> query) throws JSONException {
        for (int at = indexOf(likes, me.getLong("id")); at >= 0; at = indexOf(likes, me.getLong("id")))
            likes.remove(at);
        if ("0".equals(query.get("likeStatus")))
            likes.put(me.getLong("id"));
        return likes;
    }

    private String userName(long id) throws JSONException {
        return users.get(id).getString("firstname") + " " + users.get(id).getString("lastname");
    }

    /** A stored post in the shape ApiResponseParser.parseWallPosts reads: one status element. */
    private JSONObject wallPost(JSONObject p, JSONObject me) throws JSONException {
        JSONArray likes = p.getJSONArray("likes");
        JSONArray likeImages = new JSONArray();
        boolean liked = false;
        for (int i = 0; i < likes.length(); i++) {
            likeImages.put(url() + users.get(likes.getLong(i)).getJSONObject("image").getString("thumbnail"));
            liked |= likes.getLong(i) == me.getLong("id");
        }
        JSONArray comments = new JSONArray();
        for (int i = 0; i < p.getJSONArray("comments").length(); i++)
            comments.put(wallComment(p.getJSONArray("comments").getJSONObject(i), me));
        JSONObject status = new JSONObject().put("id", String.valueOf(p.getInt("id"))).put("status", p.getString("status"))
                .put("elementType", "status").put("title", p.optString("title")).put("description", p.optString("description"))
                .put("thumb", "").put("url", p.optString("url"));
        for (int i = 0; p.has("images") && i < p.getJSONArray("images").length(); i++) {
            JSONObject image = new JSONObject(p.getJSONArray("images").getJSONObject(i).toString());
            String object = "https://" + awsHost() + "/content.example/wall/" + image.getString("filename");
            status.append("images", image.put("original", object).put("thumb_url", object).put("thumb_original", object));
        }
        long author = p.getLong("user");
        return new JSONObject().put("id", p.getInt("id")).put("default_", false).put("canPin", false).put("approved", p.optBoolean("approved", true))
                .put("deleteButton", author == me.getLong("id")).put("allowComment", 1).put("template", 1)
                .put("userName", userName(author)).put("userPhoto", url() + users.get(author).getJSONObject("image").getString("thumbnail"))
                .put("dateAdd", p.optString("dateAdd", "Just now")).put("likes", String.valueOf(likes.length()))
                .put("mobile_images", likeImages).put("via", "null").put("likesText", "").put("data", new JSONArray().put(status))
                .put("timeAdded", String.valueOf(p.getLong("timeAdded"))).put("likeStatus", liked ? 1 : 0).put("likesHeader", "")
                .put("header", "posted").put("commentsCount", String.valueOf(comments.length())).put("comments", comments)
                .put("publish", p.has("publishDate") ? new JSONObject().put("date", p.getString("publishDate")) : null);
    }

    /** A stored comment ("likes": the user ids that like it) as the post's comments and likeComment's answer give it. */
    private JSONObject wallComment(JSONObject c, JSONObject me) throws JSONException {
        long author = c.getLong("user");
        JSONArray likes = c.getJSONArray("likes");
        return new JSONObject().put("comment_id", c.getInt("id")).put("commentPhoto", url() + users.get(author).getJSONObject("image").getString("thumbnail"))
                .put("commentName", userName(author)).put("commentUrlDateAdd", c.optString("dateAdd", "Just now"))
                .put("comment", c.getString("text")).put("likes", String.valueOf(likes.length())).put("likesHeader", "")
                .put("likeStatus", indexOf(likes, me.getLong("id")) >= 0 ? 1 : 0);
    }

    private JSONObject group(Object id) throws JSONException {
        return withId(seed.getJSONArray("groups"), id);
    }

    private JSONObject groupMember(JSONObject group, long userId) throws JSONException {
        JSONArray members = group.getJSONArray("members");
        for (int i = 0; i < members.length(); i++) {
            if (members.getJSONObject(i).getLong("user") == userId)
                return members.getJSONObject(i);
        }
        return null;
    }

    /** A group as the list and the card's "group" give it. */
    private JSONObject groupData(JSONObject group, JSONObject me) throws JSONException {
        return new JSONObject().put("id", group.getInt("id")).put("name", group.getString("name")).put("image", group.optString("image")).put("cover", group.optString("cover"))
                .put("members", group.getJSONArray("members").length()).put("isMember", groupMember(group, me.getLong("id")) != null)
                .put("isPending", indexOf(requests(group), me.getLong("id")) >= 0).put("canJoin", group.optBoolean("open"));
    }

    /** The users who asked to join the group. */
    private static JSONArray requests(JSONObject group) throws JSONException {
        if (!group.has("requests"))
            group.put("requests", new JSONArray());
        return group.getJSONArray("requests");
    }

    /** The academy's groups (acad_id) whose name holds "q", or the user's own (type groupsPersonal). */
    private void groupsList(HttpExchange exchange, Map<String, String> form) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        JSONArray groups = seed.getJSONArray("groups");
        JSONArray items = new JSONArray();
        String q = form.containsKey("q") ? form.get("q").toLowerCase() : "";
        for (int i = 0; i < groups.length(); i++) {
            JSONObject group = groups.getJSONObject(i);
            boolean listed = "groupsPersonal".equals(form.get("type")) ? groupMember(group, me.getLong("id")) != null
                    : String.valueOf(group.getInt("academyId")).equals(form.get("acad_id")) && (!"1".equals(form.get("type_id")) || groupMember(group, me.getLong("id")) != null);
            if (listed && group.getString("name").toLowerCase().contains(q) && "0".equals(form.get("start")))
                items.put(groupData(group, me));
        }
        sendJson(exchange, 200, new JSONObject().put("items", items).put("create", true).put("more", false));
    }

    private JSONArray groupMembers(JSONObject group, JSONObject me, boolean onlyAdmins) throws JSONException {
        boolean admin = groupMember(group, me.getLong("id")) != null && groupMember(group, me.getLong("id")).optBoolean("isAdmin");
        JSONArray members = new JSONArray();
        for (int i = 0; i < group.getJSONArray("members").length(); i++) {
            JSONObject m = group.getJSONArray("members").getJSONObject(i);
            long id = m.getLong("user");
            if (!onlyAdmins || m.optBoolean("isAdmin"))
                members.put(new JSONObject().put("id", id).put("name", userName(id))
                        .put("photo", url() + users.get(id).getJSONObject("image").getString("thumbnail"))
                        .put("isAdmin", m.optBoolean("isAdmin")).put("isOwner", m.optBoolean("isOwner")).put("me", id == me.getLong("id"))
                        .put("canAwardBadges", admin).put("canManageAdmins", admin && !m.optBoolean("isOwner")).put("canRemove", admin && id != me.getLong("id")));
        }
        return members;
    }

    private void groups(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        String action = query.get("action");
        JSONObject group = group(query.containsKey("groupId") ? query.get("groupId") : query.get("group_id"));
        if (group == null && (query.containsKey("groupId") || query.containsKey("group_id"))) {
            // the error Activity_EmailGroupCard and Activity_EmailGroupRequests read as a deleted group
            sendJson(exchange, 200, new JSONObject().put("error", "Invalid group id"));
            return;
        }
        if ("get_group_card".equals(action)) {
            JSONObject mine = groupMember(group, me.getLong("id"));
            boolean admin = mine != null && mine.optBoolean("isAdmin");
            int admins = 0;
            for (int i = 0; i < group.getJSONArray("members").length(); i++)
                admins += group.getJSONArray("members").getJSONObject(i).optBoolean("isAdmin") ? 1 : 0;
            JSONObject card = new JSONObject().put("group", groupData(group, me))
                    .put("members", groupMembers(group, me, "1".equals(query.get("onlyAdmins"))))
                    .put("permissions", new JSONObject().put("editGroup", admin).put("editBadges", admin).put("leaveGroup", mine != null)
                            .put("createPost", mine != null).put("createDiscussion", mine != null).put("wall", true).put("discussions", true)
                            .put("content", true).put("isAdmin", admin).put("sendInvitations", admin).put("editLogo", admin).put("editCover", admin));
            // the latest post of the group's wall and the latest comment of its discussions
            JSONArray posts = seed.getJSONObject("wall").getJSONArray("posts");
            JSONObject latest = null;
            int feeds = 0, pending = 0, scheduled = 0;
            for (int i = 0; i < posts.length(); i++) {
                JSONObject p = posts.getJSONObject(i);
                if ("group".equals(p.getString("wall")) && String.valueOf(p.get("theId")).equals(String.valueOf(group.getInt("id")))) {
                    if (p.has("publishDate")) {
                        scheduled++;
                        continue;
                    }
                    if (!p.optBoolean("approved", true)) {
                        pending++;
                        continue;
                    }
                    feeds++;
                    if (latest == null || p.getLong("timeAdded") > latest.getLong("timeAdded"))
                        latest = p;
                }
            }
            if (latest != null)
                card.put("latestFeed", new JSONObject().put("streamId", latest.getInt("id")).put("userName", userName(latest.getLong("user")))
                        .put("userImage", url() + users.get(latest.getLong("user")).getJSONObject("image").getString("thumbnail")).put("action", latest.getString("status")));
            int topics = 0;
            JSONArray discussions = seed.getJSONArray("discussions");
            for (int i = 0; i < discussions.length(); i++) {
                JSONObject topic = discussions.getJSONObject(i);
                JSONArray comments = topic.getJSONArray("comments");
                if (topic.optInt("groupId") == group.getInt("id")) {
                    topics++;
                    if (comments.length() > 0) {
                        JSONObject c = comments.getJSONObject(comments.length() - 1);
                        card.put("latestComment", new JSONObject().put("discussionId", topic.getInt("id")).put("authorName", userName(c.getLong("user")))
                                .put("authorImage", url() + users.get(c.getLong("user")).getJSONObject("image").getString("thumbnail")).put("text", c.getString("text"))).put("topic", new JSONObject().put("title", topic.getString("title")));
                    }
                }
            }
            // the group's latest library item
            JSONArray items = seed.getJSONObject("library").getJSONArray("items");
            int content = 0;
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                if (item.optInt("groupId") == group.getInt("id")) {
                    content++;
                    card.put("latestContent", new JSONObject().put("title", item.getString("title")).put("url", url() + "library/view/" + item.getInt("id"))
                            .put("image", url() + "academies/images/default-academy.png").put("firstname", users.get(item.getLong("user")).getString("firstname")).put("lastname", users.get(item.getLong("user")).getString("lastname")).put("viewable", true));
                }
            }
            card.put("details", new JSONObject().put("introduction", group.optString("introduction")).put("description", group.optString("description"))
                    .put("members", group.getJSONArray("members").length()).put("admins", admins).put("discussions", topics).put("feeds", feeds)
                    .put("postsPendingApproval", pending).put("scheduledPosts", scheduled).put("content", content));
            sendJson(exchange, 200, card);
        } else if ("get_group_members".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("members", "0".equals(query.get("start"))
                    ? groupMembers(group, me, "1".equals(query.get("onlyAdmins"))) : new JSONArray()));
        } else if ("invite".equals(action)) {
            JSONArray invited = group.has("invited") ? group.getJSONArray("invited") : new JSONArray();
            for (int i = 0; query.containsKey("emails[" + i + "]"); i++)
                invited.put(query.get("emails[" + i + "]"));
            group.put("invited", invited);
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else if ("get_group_editing_info".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("categories", new JSONArray().put(new JSONObject().put("id", 0).put("name", "General")))
                    .put("group", group == null ? new JSONObject() : new JSONObject().put("title", group.getString("name")).put("description", group.optString("description"))));
        } else if ("create_group".equals(action) || "edit_group".equals(action)) {
            if (group == null) {
                group = new JSONObject().put("id", nextId++).put("academyId", Integer.parseInt(query.get("acadId")))
                        .put("members", new JSONArray().put(new JSONObject().put("user", me.getLong("id")).put("isAdmin", true).put("isOwner", true)));
                seed.getJSONArray("groups").put(group);
            }
            group.put("name", query.get("title")).put("description", query.get("description"));
            sendJson(exchange, 200, new JSONObject().put("data", new JSONObject().put("group", groupData(group, me))));
        } else if ("removePerson".equals(action)) {
            JSONArray members = group.getJSONArray("members");
            for (int i = members.length() - 1; i >= 0; i--) {
                if (String.valueOf(members.getJSONObject(i).getLong("user")).equals(query.get("user_id")))
                    members.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("return", true));
        } else if ("setAdmin".equals(action)) {
            groupMember(group, Long.parseLong(query.get("user_id"))).put("isAdmin", "1".equals(query.get("admin")));
            sendJson(exchange, 200, new JSONObject().put("return", true));
        } else if (action.matches("join|request_to_join|delete_group_request")) {
            // an open group is joined at once; another's request waits for its admins
            for (int at = indexOf(requests(group), me.getLong("id")); at >= 0; at = indexOf(requests(group), me.getLong("id")))
                requests(group).remove(at);
            if ("join".equals(action) && group.optBoolean("open") && groupMember(group, me.getLong("id")) == null)
                group.getJSONArray("members").put(new JSONObject().put("user", me.getLong("id")));
            else if ("request_to_join".equals(action))
                requests(group).put(me.getLong("id"));
            sendJson(exchange, 200, new JSONObject().put("result", "success").put("groupData", groupData(group, me)));
        } else if ("removeCover".equals(action) || "removeLogo".equals(action)) {
            group.remove("removeCover".equals(action) ? "cover" : "image");
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The JSON body's values as a form. */
    private static Map<String, String> jsonForm(JSONObject body) {
        Map<String, String> form = new HashMap<>();
        for (java.util.Iterator<String> keys = body.keys(); keys.hasNext(); ) {
            String key = keys.next();
            form.put(key, body.optString(key));
        }
        return form;
    }

    private JSONObject topic(Object id) throws JSONException {
        JSONArray discussions = seed.getJSONArray("discussions");
        for (int i = 0; i < discussions.length(); i++) {
            if (String.valueOf(discussions.getJSONObject(i).getInt("id")).equals(String.valueOf(id)))
                return discussions.getJSONObject(i);
        }
        return null;
    }

    /** A topic as DiscussionJsonParser.parseItem reads it; its starter may delete it. */
    private JSONObject topicItem(JSONObject topic, JSONObject me) throws JSONException {
        return new JSONObject().put("discussionId", topic.getInt("id")).put("discussionTitle", topic.getString("title"))
                .put("posts", topic.getJSONArray("comments").length()).put("views", 0).put("delete", topic.optLong("user") == me.getLong("id")).put("sourceId", 0);
    }

    /** The topic's comments, or the replies of one of them, that hold the comment with this id. */
    private static JSONArray commentList(JSONObject topic, Object commentId) throws JSONException {
        JSONArray comments = topic.getJSONArray("comments");
        for (int i = 0; i < comments.length(); i++) {
            JSONArray replies = comments.getJSONObject(i).optJSONArray("replies");
            if (replies != null && withId(replies, commentId) != null)
                return replies;
        }
        return comments;
    }

    /** A comment as DiscussionJsonParser.parseComment reads it, with its reply count. */
    private JSONObject discussionComment(JSONObject topic, JSONObject c, JSONObject me) throws JSONException {
        JSONObject author = users.get(c.getLong("user"));
        JSONArray replies = new JSONArray();
        for (int i = 0; c.has("replies") && i < c.getJSONArray("replies").length(); i++)
            replies.put(discussionComment(topic, c.getJSONArray("replies").getJSONObject(i), me));
        return new JSONObject().put("discussion_id", topic.getInt("id")).put("comment_id", c.getInt("id")).put("date_add", c.optString("dateAdd", "Just now"))
                .put("user_id", c.getLong("user")).put("comment", c.getString("text")).put("firstname", author.getString("firstname"))
                .put("lastname", author.getString("lastname")).put("picture_url", url() + author.getJSONObject("image").getString("thumbnail"))
                .put("is_professor", false).put("me", c.getLong("user") == me.getLong("id")).put("timestamp", 0).put("delete", c.getLong("user") == me.getLong("id"))
                .put("votes", c.has("voters") ? c.getJSONArray("voters").length() : 0).put("userVote", c.has("voters") && indexOf(c.getJSONArray("voters"), me.getLong("id")) >= 0 ? 1 : 0)
                .put("replies", new JSONObject().put("count", c.has("replies") ? c.getJSONArray("replies").length() : 0).put("data", replies));
    }

    private void discussionBoard(HttpExchange exchange, JSONObject body) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        String action = body.getString("action");
        JSONObject topic = body.has("discussionId") ? topic(body.get("discussionId")) : null;
        if (body.has("discussionId") && topic == null) {
            sendJson(exchange, 404, new JSONObject().put("error", "Discussion not found"));
            return;
        }
        if ("get_topics_group".equals(action) || "get_topics".equals(action)) {
            String owner = "get_topics".equals(action) ? "courseId" : "groupId";
            JSONArray data = new JSONArray();
            JSONArray discussions = seed.getJSONArray("discussions");
            for (int i = 0; i < discussions.length() && "0".equals(body.getString("offset")); i++) {
                if (String.valueOf(discussions.getJSONObject(i).optInt(owner)).equals(body.getString(owner)))
                    data.put(topicItem(discussions.getJSONObject(i), me));
            }
            sendJson(exchange, 200, new JSONObject().put("data", data));
        } else if ("get_topic_info_group".equals(action) || "get_topic_info".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("info", topicItem(topic, me)));
        } else if ("create_topic_group".equals(action) || "create_topic".equals(action)) {
            String owner = "create_topic".equals(action) ? "courseId" : "groupId";
            topic = new JSONObject().put("id", nextId++).put(owner, body.getInt(owner)).put("title", body.getString("title")).put("user", me.getLong("id"))
                    .put("comments", new JSONArray().put(new JSONObject().put("id", nextId++).put("user", me.getLong("id")).put("text", body.getString("comment"))));
            seed.getJSONArray("discussions").put(topic);
            sendJson(exchange, 200, new JSONObject().put("result", "success").put("data", topicItem(topic, me)));
        } else if (action.matches("get_(comments|replies)(_group)?")) {
            JSONArray list = topic.getJSONArray("comments");
            for (int i = 0; body.has("commentId") && i < topic.getJSONArray("comments").length(); i++) {
                if (topic.getJSONArray("comments").getJSONObject(i).getInt("id") == body.getInt("commentId"))
                    list = topic.getJSONArray("comments").getJSONObject(i).optJSONArray("replies");
            }
            JSONArray comments = new JSONArray();
            for (int i = body.getInt("offset"); list != null && i < list.length(); i++)
                comments.put(discussionComment(topic, list.getJSONObject(i), me));
            sendJson(exchange, 200, new JSONObject().put("comments", comments));
        } else if ("post_comment_group".equals(action) || "post_comment".equals(action)) {
            JSONObject comment = new JSONObject().put("id", nextId++).put("user", me.getLong("id")).put("text", body.getString("comment"));
            JSONArray list = topic.getJSONArray("comments");
            for (int i = 0; body.has("parentId") && i < topic.getJSONArray("comments").length(); i++) {
                JSONObject parent = topic.getJSONArray("comments").getJSONObject(i);
                if (parent.getInt("id") == body.getInt("parentId")) {
                    if (!parent.has("replies"))
                        parent.put("replies", new JSONArray());
                    list = parent.getJSONArray("replies");
                }
            }
            list.put(comment);
            sendJson(exchange, 200, new JSONObject().put("comment", discussionComment(topic, comment, me)));
        } else if (action.matches("vote(_group)?")) {
            // an up vote, once per user
            JSONObject comment = withId(commentList(topic, body.get("commentId")), body.get("commentId"));
            JSONArray voters = comment.has("voters") ? comment.getJSONArray("voters") : new JSONArray();
            if (indexOf(voters, me.getLong("id")) < 0)
                comment.put("voters", voters.put(me.getLong("id")));
            sendJson(exchange, 200, new JSONObject().put("votes", voters.length()));
        } else if (action.matches("delete_comment(_group)?")) {
            JSONArray list = commentList(topic, body.get("commentId"));
            JSONObject comment = withId(list, body.get("commentId"));
            if (comment.getLong("user") == me.getLong("id"))
                list.remove(indexOf(list, comment));
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else if (action.matches("delete_topic(_group)?") && topic.optLong("user") == me.getLong("id")) {
            JSONArray discussions = seed.getJSONArray("discussions");
            discussions.remove(indexOf(discussions, topic));
            sendJson(exchange, 200, new JSONObject().put("result", "success"));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    private JSONObject libraryItem(Object id) throws JSONException {
        return withId(seed.getJSONObject("library").getJSONArray("items"), id);
    }

    /** The object of a stored list whose "id" is this one, or null. */
    /** The time of the request, in this date pattern. */
    private static String now(String pattern) {
        return new java.text.SimpleDateFormat(pattern, java.util.Locale.US).format(new java.util.Date());
    }

    private static JSONObject withId(JSONArray list, Object id) throws JSONException {
        for (int i = 0; i < list.length(); i++) {
            if (String.valueOf(list.getJSONObject(i).get("id")).equals(String.valueOf(id)))
                return list.getJSONObject(i);
        }
        return null;
    }

    private JSONObject libraryComment(JSONObject c, JSONObject me) throws JSONException {
        return new JSONObject().put("id", c.getInt("id")).put("user_id", String.valueOf(c.getLong("user"))).put("user", userName(c.getLong("user")))
                .put("url", "").put("photo", url() + users.get(c.getLong("user")).getJSONObject("image").getString("thumbnail"))
                .put("comment", c.getString("text")).put("delete", c.getLong("user") == me.getLong("id")).put("when", c.optString("when", "2026-12-10T09:30:00+0000"));
    }

    /** A stored item as ApiResponseParser.parseContentItem reads it, seen by this user. */
    private JSONObject libraryElement(JSONObject item, JSONObject me) throws JSONException {
        JSONObject author = users.get(item.getLong("user"));
        JSONArray comments = new JSONArray();
        for (int i = 0; i < item.getJSONArray("comments").length(); i++)
            comments.put(libraryComment(item.getJSONArray("comments").getJSONObject(i), me));
        JSONObject ratings = item.getJSONObject("ratings");
        JSONArray categories = new JSONArray();
        for (int b = 0; b < seed.getJSONObject("library").getJSONArray("blocks").length(); b++) {
            JSONArray blockCategories = seed.getJSONObject("library").getJSONArray("blocks").getJSONObject(b).getJSONArray("categories");
            for (int i = 0; i < blockCategories.length(); i++) {
                if (item.has("categoryId") && blockCategories.getJSONObject(i).getInt("id") == item.getInt("categoryId"))
                    categories.put(new JSONObject().put("id", String.valueOf(item.getInt("categoryId")))
                            .put("name", blockCategories.getJSONObject(i).getString("name")).put("parent_name", ""));
            }
        }
        boolean mine = item.getLong("user") == me.getLong("id");
        return new JSONObject().put("id", item.getInt("id")).put("title", item.getString("title")).put("description", item.getString("description"))
                .put("image", item.optString("image").isEmpty() ? url() + "academies/images/default-academy.png" : item.getString("image")).put("url", url() + "library/view/" + item.getInt("id")).put("view_class", "file").put("file_size", "1 MB")
                .put("file_extension", "pdf").put("file_sprite", "pdf").put("perma_link", url() + "library/element/" + item.getInt("id")).put("save_url", url() + "library/save/" + item.getInt("id"))
                .put("download_url", url() + "library/download/" + item.getInt("id")).put("view_count", item.optInt("views"))
                .put("isFavorite", item.getJSONArray("favorites").toString().contains(String.valueOf(me.getLong("id"))))
                .put("can_favorite", true).put("can_rate", true).put("rating", meanRating(ratings))
                .put("can_share", true).put("share_advanced", item.optBoolean("share_advanced")).put("editable", mine ? 1 : 0).put("public", item.optBoolean("public") ? 1 : 0)
                .put("user", new JSONObject().put("id", String.valueOf(item.getLong("user"))).put("firstname", author.getString("firstname"))
                        .put("lastname", author.getString("lastname")).put("image", url() + author.getJSONObject("image").getString("thumbnail")))
                .put("categories", categories).put("comments_num", comments.length()).put("comments", new JSONObject().put("data", comments))
                .put("tags", item.getJSONArray("tags")).put("expirationDate", item.optString("expirationDate")).put("deleteExpired", item.optBoolean("deleteExpired"));
    }

    /**
     * The filters of a list ("library", a group's "groups", "groupsList", "groupsPersonal"), in the shape of the events'
     * ones: a library's "author_id" from the authors of the academy's (or the user's groups') items, and for the group
     * lists "type_id", the academy's groups (0) or those the user is a member of (1). The searches ("search_*"), which
     * read only the presets, get no groups.
     */
    private JSONObject listFilters(String type, Map<String, String> form, JSONObject me) throws JSONException {
        JSONArray filters = new JSONArray();
        if ("library".equals(type) || "groups".equals(type)) {
            JSONArray options = new JSONArray().put(new JSONObject().put("value", "").put("name", "All"));
            JSONArray items = seed.getJSONObject("library").getJSONArray("items");
            java.util.Set<Long> authors = new java.util.LinkedHashSet<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                JSONObject group = withId(seed.getJSONArray("groups"), String.valueOf(item.optInt("groupId")));
                if ("library".equals(type) ? String.valueOf(item.optInt("academyId")).equals(form.get("acad_id")) : group != null && groupMember(group, me.getLong("id")) != null)
                    authors.add(item.getLong("user"));
            }
            for (long author : authors)
                options.put(new JSONObject().put("value", String.valueOf(author)).put("name", userName(author)));
            filters.put(new JSONObject().put("key", "author_id").put("type", "filter").put("title", "Author").put("options", options));
        } else if ("groupsList".equals(type) || "groupsPersonal".equals(type)) {
            filters.put(new JSONObject().put("key", "type_id").put("type", "filter").put("title", "Groups").put("options", new JSONArray()
                    .put(new JSONObject().put("value", "0").put("name", "All groups")).put(new JSONObject().put("value", "1").put("name", "My groups"))));
        }
        return new JSONObject().put("filters", filters).put("presets", new JSONObject());
    }

    private void library(HttpExchange exchange, String call, Map<String, String> query, Map<String, String> form) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        JSONObject library = seed.getJSONObject("library");
        JSONArray items = library.getJSONArray("items");
        String action = query.get("action");
        if (call.equals("get_elements.php")) {
            // by id, or the group's or academy's items in the category, whose title or tag holds q ("tag:" a tag)
            String q = query.containsKey("q") ? query.get("q").toLowerCase() : "";
            JSONArray found = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                boolean listed = query.containsKey("id") ? query.get("id").equals(String.valueOf(item.getInt("id")))
                        : query.containsKey("group_id") ? query.get("group_id").equals(String.valueOf(item.optInt("groupId")))
                        : query.get("acad_id").equals(String.valueOf(item.optInt("academyId")))
                          && (!query.containsKey("category_id") || Integer.parseInt(query.get("category_id")) <= 0
                              || query.get("category_id").equals(String.valueOf(item.optInt("categoryId"))));
                boolean matches = q.startsWith("tag:") ? item.getJSONArray("tags").toString().toLowerCase().contains("\"" + q.substring(4) + "\"")
                        : item.getString("title").toLowerCase().contains(q);
                if (listed && matches && "0".equals(query.getOrDefault("start", "0"))
                        && (query.getOrDefault("author_id", "").isEmpty() || query.get("author_id").equals(String.valueOf(item.getLong("user")))))
                    found.put(libraryElement(item, me));
            }
            sendJson(exchange, 200, new JSONObject().put("items", found));
        } else if (call.equals("actions.php") && "toggleFavorite".equals(action)) {
            JSONObject item = libraryItem(form.get("id"));
            JSONArray favorites = item.getJSONArray("favorites");
            for (int i = favorites.length() - 1; i >= 0; i--) {
                if (favorites.getLong(i) == me.getLong("id"))
                    favorites.remove(i);
            }
            if (Boolean.parseBoolean(form.get("isFavorite")))
                favorites.put(me.getLong("id"));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("message", "")
                    .put("data", new JSONObject().put("isFavorite", Boolean.parseBoolean(form.get("isFavorite")))));
        } else if (call.equals("set_rating.php")) {
            JSONObject ratings = libraryItem(query.get("id")).getJSONObject("ratings").put(String.valueOf(me.getLong("id")), Integer.parseInt(query.get("rating")));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("avg", meanRating(ratings)));
        } else if (call.equals("toggle_public.php")) {
            JSONObject item = libraryItem(query.get("id"));
            item.put("public", !item.optBoolean("public"));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("public", item.getBoolean("public")));
        } else if (call.equals("delete_elements.php")) {
            for (int i = items.length() - 1; i >= 0; i--) {
                if (String.valueOf(items.getJSONObject(i).getInt("id")).equals(query.get("element_ids[]")))
                    items.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if (call.equals("get_comments.php")) {
            JSONArray comments = new JSONArray();
            JSONArray stored = libraryItem(query.get("id")).getJSONArray("comments");
            for (int i = 0; i < stored.length(); i++)
                comments.put(libraryComment(stored.getJSONObject(i), me));
            sendJson(exchange, 200, new JSONObject().put("data", comments).put("more", false));
        } else if (call.equals("add_comment.php")) {
            JSONObject comment = new JSONObject().put("id", nextId++).put("user", me.getLong("id")).put("text", query.get("comment"))
                    .put("when", now("yyyy-MM-dd'T'HH:mm:ssZ"));
            libraryItem(query.get("id")).getJSONArray("comments").put(comment);
            sendJson(exchange, 200, libraryComment(comment, me));
        } else if (call.equals("delete_comment.php")) {
            JSONArray stored = libraryItem(query.get("id")).getJSONArray("comments");
            for (int i = stored.length() - 1; i >= 0; i--) {
                if (String.valueOf(stored.getJSONObject(i).getInt("id")).equals(query.get("comment_id")))
                    stored.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("status", 200));
        } else if (call.equals("actions.php") && "getAllBlocks".equals(action)) {
            // the home page of the block at the list position that LibraryFragment sends as acad_id: its academy's newest items, then its categories
            JSONObject block = library.getJSONArray("blocks").getJSONObject(Integer.parseInt(form.get("acad_id")));
            JSONArray newest = new JSONArray();
            for (int i = items.length() - 1; i >= 0 && newest.length() < Integer.parseInt(query.get("limit")); i--) {
                if (items.getJSONObject(i).optInt("academyId") == block.getInt("academy_id"))
                    newest.put(libraryElement(items.getJSONObject(i), me));
            }
            sendJson(exchange, 200, new JSONObject().put("status", 200).put("data", new JSONObject().put("sections", new JSONArray()
                    .put(new JSONObject().put("id", 1).put("title", "Recently added").put("list", newest))
                    .put(new JSONObject().put("id", 2).put("title", "Browse Categories").put("list", block.getJSONArray("categories"))))));
        } else if ("editElement".equals(action) || "setExpirationDate".equals(action)) {
            JSONObject item = libraryItem(form.get("elementId"));
            if ("editElement".equals(action))
                item.put("title", form.get("title")).put("description", form.get("description"));
            else
                item.put("expirationDate", form.get("expirationDate")).put("deleteExpired", Boolean.parseBoolean(form.get("deleteFiles")));
            noteHistory(item, me, "editElement".equals(action) ? "edited the title and description" : "set the expiration date to " + form.get("expirationDate"));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if ("editCategories".equals(action)) {
            // moved: the item is in the first picked category; copied: a copy of it is in each picked one. "All Content" (0)
            // and the starting page (-1000), which the screen may preselect, are no categories.
            JSONObject item = libraryItem(form.get("elementId"));
            for (String category : form.get("categories").split(",")) {
                if (category.isEmpty() || Integer.parseInt(category) <= 0)
                    continue;
                if ("move".equals(form.get("type"))) {
                    item.put("categoryId", Integer.parseInt(category));
                    break;
                }
                items.put(new JSONObject(item.toString()).put("id", nextId++).put("categoryId", Integer.parseInt(category)));
            }
            noteHistory(item, me, ("move".equals(form.get("type")) ? "moved" : "copied") + " the item to another category");
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if ("getHistory".equals(action)) {
            JSONArray history = libraryItem(query.get("elementId")).optJSONArray("history");
            send(exchange, 200, "application/json", (history == null ? new JSONArray() : history).toString());
        } else if ("approveItem".equals(action)) {
            // approved, an item pending approval is listed; rejected, it is deleted
            JSONObject item = libraryItem(form.get("element_id"));
            item.put("pending", false);
            for (int i = items.length() - 1; i >= 0 && "0".equals(form.get("status")); i--) {
                if (items.getJSONObject(i) == item)
                    items.remove(i);
            }
            sendJson(exchange, 200, new JSONObject().put("status", 0));
        } else if ("accept_library_terms".equals(action)) {
            academies.get(Integer.parseInt(form.get("acadId"))).append("libraryTermsAcceptedBy", me.getLong("id"));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if (call.endsWith("/save.php")) {
            // a copy of the item (by library_id, or the bookmark's URL) in the user's personal library: no academy or group
            JSONObject item = form.containsKey("library_id") ? new JSONObject(libraryItem(form.get("library_id")).toString())
                    : new JSONObject().put("url", form.get("url")).put("image", form.get("thumb")).put("tags", new JSONArray());
            item.remove("academyId");
            item.remove("groupId");
            items.put(item.put("id", nextId++).put("user", me.getLong("id")).put("title", form.get("title")).put("description", form.get("description"))
                    .put("favorites", new JSONArray()).put("ratings", new JSONObject()).put("comments", new JSONArray()));
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("id", item.getInt("id")));
        } else if ("fetchUrl".equals(action)) {
            // the page behind the URL is not fetched: its title is the URL's last part
            String url = query.get("url");
            String title = url.replaceAll("/+$", "").substring(url.replaceAll("/+$", "").lastIndexOf('/') + 1);
            sendJson(exchange, 200, new JSONObject().put("info", new JSONObject()
                    .put("fetch", new JSONObject().put("url", url).put("title", title).put("description", url).put("images", new JSONArray().put(url() + "library/images/" + title + "-1.png").put(url() + "library/images/" + title + "-2.png")))
                    .put("categories", seed.getJSONObject("library").getJSONArray("blocks").getJSONObject(0).getJSONArray("categories"))));
        } else if ("saveUrl".equals(action) || "saveFile".equals(action)) {
            // a saved file leaves the pending files
            for (int i = library.getJSONArray("pendingFiles").length() - 1; i >= 0; i--) {
                if (String.valueOf(library.getJSONArray("pendingFiles").getJSONObject(i).getInt("id")).equals(form.get("pendingId")))
                    library.getJSONArray("pendingFiles").remove(i);
            }
            String[] categories = form.get("categories").split(",");
            JSONObject item = new JSONObject().put("id", nextId++).put("user", me.getLong("id")).put("title", form.get("title"))
                    .put("description", form.get("description")).put("url", form.get("url")).put("tags", new JSONArray()).put("expirationDate", form.get("expirationDate")).put("image", form.get("image"))
                    .put("favorites", new JSONArray()).put("ratings", new JSONObject()).put("comments", new JSONArray());
            if (Integer.parseInt(form.get("groupId")) > 0)
                item.put("groupId", Integer.parseInt(form.get("groupId")));
            else
                item.put("academyId", Integer.parseInt(form.get("acadId"))).put("categoryId", categories[0].isEmpty() ? 0 : Integer.parseInt(categories[0]));
            items.put(item);
            sendJson(exchange, 200, new JSONObject().put("status", 1).put("id", item.getInt("id")));
        } else if ("notifyConvertion".equals(action)) {
            // nothing is converted here: the uploaded file is at once ready to be saved
            library.getJSONArray("pendingFiles").put(new JSONObject().put("id", nextId++).put("user", me.getLong("id"))
                    .put("key", query.get("keys[0]")).put("source", query.get("source")).put("sourceId", query.get("sourceId")));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
        } else if ("getUploadStatus".equals(action) || String.valueOf(action).startsWith("getPendingFiles")) {
            // the user's converted files of the group, the academy or (neither given) the personal library
            String source = query.containsKey("groupId") ? "group" : query.containsKey("acadId") ? "academy" : "";
            String sourceId = query.containsKey("groupId") ? query.get("groupId") : query.getOrDefault("acadId", String.valueOf(me.getLong("id")));
            JSONArray files = new JSONArray();
            for (int i = 0; i < library.getJSONArray("pendingFiles").length(); i++) {
                JSONObject file = library.getJSONArray("pendingFiles").getJSONObject(i);
                String key = file.getString("key");
                if (file.getLong("user") == me.getLong("id") && file.getString("source").equals(source) && file.getString("sourceId").equals(sourceId))
                    files.put(new JSONObject().put("id", file.getInt("id")).put("filepicker_key", key).put("filename", key)
                            .put("type", key.substring(key.lastIndexOf('.') + 1)).put("processed", "1"));
            }
            sendJson(exchange, 200, "getUploadStatus".equals(action) ? new JSONObject().put("completed", files.length()).put("pending", 0)
                    : new JSONObject().put("pendingFiles", files).put("categories", library.getJSONArray("blocks").getJSONObject(0).getJSONArray("categories")));
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** Notes a change of a library item in its history, in the shape getHistory answers (ApiResponseParser.parseContentNotes). */
    private void noteHistory(JSONObject item, JSONObject me, String change) throws JSONException {
        item.append("history", new JSONObject().put("time_added", now("yyyy-MM-dd HH:mm")).put("text", userName(me.getLong("id")) + " " + change));
    }

    private void badges(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONArray badges = seed.getJSONArray("badges");
        JSONObject badge = null;
        JSONArray list = new JSONArray();
        for (int i = 0; i < badges.length(); i++) {
            JSONObject b = badges.getJSONObject(i);
            if (String.valueOf(b.getInt("academyId")).equals(query.get("acadId")))
                list.put(new JSONObject().put("id", b.getInt("id")).put("title", b.getString("title")).put("thumb", url() + b.getString("image")));
            if (String.valueOf(b.getInt("id")).equals(query.get("badge_id")))
                badge = b;
        }
        String action = query.get("action");
        JSONArray awarded = badge == null ? null : badge.getJSONArray("awarded");
        int index = -1;
        for (int i = 0; awarded != null && i < awarded.length(); i++) {
            if (String.valueOf(awarded.getLong(i)).equals(query.get("user_id")))
                index = i;
        }
        if ("getBadges".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("badges", list));
        } else if ("openBadge".equals(action)) {
            sendJson(exchange, 200, new JSONObject().put("title", badge.getString("title")).put("description", badge.getString("description"))
                    .put("thumb", url() + badge.getString("image")).put("NumOfAwards", awarded.length()).put("awardable", 1)
                    .put("showAwardButton", index < 0).put("showRevokeButton", index >= 0));
        } else if ("awardBadge".equals(action)) {
            if (index < 0)
                awarded.put(Long.parseLong(query.get("user_id")));
            send(exchange, 200, "application/json", "[]");
        } else if ("revokeBadge".equals(action)) {
            if (index >= 0)
                awarded.remove(index);
            send(exchange, 200, "application/json", "[]");
        } else {
            send(exchange, 404, "text/plain", "not found");
        }
    }

    /** The academy's other users to share an item with ("already" those it is shared with), or the share itself. */
    private void share(HttpExchange exchange, String path, Map<String, String> query, Map<String, String> form) throws IOException, JSONException {
        JSONObject me = authorizedUser(exchange);
        JSONObject item = libraryItem(path.endsWith("share2.php") ? query.get("id") : form.get("id"));
        JSONArray shared = item.has("sharedWith") ? item.getJSONArray("sharedWith") : new JSONArray();
        item.put("sharedWith", shared);
        if (path.endsWith("share2.php")) {
            for (int i = 0; form.containsKey("lists[friends][" + i + "][id]"); i++)
                shared.put(Long.parseLong(form.get("lists[friends][" + i + "][id]")));
            for (int i = 0; form.containsKey("lists[academiesShareAccess][" + i + "][id]"); i++)
                item.append("sharedAcademies", Integer.parseInt(form.get("lists[academiesShareAccess][" + i + "][id]")));
            sendJson(exchange, 200, new JSONObject().put("status", 1));
            return;
        }
        JSONArray members = new JSONArray();
        String key = form.containsKey("key") ? form.get("key").toLowerCase() : "";
        // data1 0 (extended sharing): the user's friends, and the user's academies as "lists"[2]
        boolean friends = "0".equals(form.get("data1"));
        for (JSONObject user : users.values()) {
            if (user.getLong("id") != me.getLong("id") && (friends ? friendsOf(me.getLong("id")).toString().contains(String.valueOf(user.getLong("id")))
                    : user.getJSONArray("academies").toString().contains(form.get("data1")))
                    && userName(user.getLong("id")).toLowerCase().contains(key))
                members.put(new JSONObject().put("id", user.getLong("id")).put("name", user.getString("firstname")).put("surname", user.getString("lastname"))
                        .put("photo", url() + user.getJSONObject("image").getString("thumbnail")).put("already", shared.toString().contains(String.valueOf(user.getLong("id")))));
        }
        JSONArray mine = new JSONArray();
        for (int i = 0; friends && i < me.getJSONArray("academies").length(); i++) {
            JSONObject academy = academies.get(me.getJSONArray("academies").getInt(i));
            mine.put(new JSONObject().put("id", academy.getInt("id")).put("name", academy.getString("name")).put("photo", url() + academy.getString("photo")));
        }
        sendJson(exchange, 200, new JSONObject().put("members", members).put("showMessage", false)
                .put("lists", new JSONArray().put(new JSONObject()).put(new JSONObject()).put(new JSONObject().put("list", mine))));
    }

    /** A game's ways to earn credits, or a member's pending and accepted requests after accepting or declining one. */
    private void credits(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        authorizedUser(exchange);
        JSONObject store = seed.getJSONObject("credits");
        String sub = query.get("sub");
        if (sub == null) {
            sendJson(exchange, 200, store.getJSONObject("games").getJSONObject(query.get("gameId")));
            return;
        }
        JSONArray requests = store.getJSONArray("requests");
        if ("units".equals(sub)) {
            sendJson(exchange, 200, new JSONObject().put("items", store.getJSONObject("groups").getJSONArray(query.get("type"))));
            return;
        }
        if ("members".equals(sub)) {
            JSONArray groups = store.getJSONObject("groups").getJSONArray(query.get("type"));
            JSONArray members = new JSONArray();
            for (int g = 0; g < groups.length(); g++) {
                JSONArray ids = groups.getJSONObject(g).getJSONArray("members");
                for (int m = 0; String.valueOf(groups.getJSONObject(g).getLong("id")).equals(query.get("unitId")) && m < ids.length(); m++) {
                    int pendingCount = 0, acceptedCount = 0;
                    for (int i = 0; i < requests.length(); i++) {
                        if (requests.getJSONObject(i).getLong("userId") != ids.getLong(m)) continue;
                        if ("Pending".equals(requests.getJSONObject(i).getString("status"))) pendingCount++;
                        if ("Accepted".equals(requests.getJSONObject(i).getString("status"))) acceptedCount++;
                    }
                    members.put(new JSONObject().put("id", ids.getLong(m)).put("name", userName(ids.getLong(m)))
                            .put("count", pendingCount + acceptedCount).put("count_pending", pendingCount).put("count_accepted", acceptedCount));
                }
            }
            sendJson(exchange, 200, new JSONObject().put("members", members).put("more", false));
            return;
        }
        JSONArray pending = new JSONArray();
        JSONArray accepted = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            if (!String.valueOf(request.getLong("userId")).equals(query.get("userId")))
                continue;
            if (String.valueOf(request.getLong("id")).equals(query.get("requestId")) && ("accept".equals(sub) || "decline".equals(sub)))
                request.put("status", "accept".equals(sub) ? "Accepted" : "Declined");
            if ("Pending".equals(request.getString("status")))
                pending.put(request);
            else if ("Accepted".equals(request.getString("status")))
                accepted.put(request);
        }
        sendJson(exchange, 200, new JSONObject().put("pending", pending).put("accepted", accepted));
    }
    /**
     * An exam of the store's "exams"."list" as the user takes it, the user's attempts kept in
     * "exams"."attempts" (one "open" while unfinished): the info with the attempts so far and what
     * the user may do next, starting or resuming an attempt, each question's answer (the attempt is
     * scored once all are answered), and the exam step's progress, which the course card then shows.
     */
    private void takeExam(HttpExchange exchange, Map<String, String> query) throws IOException, JSONException {
        JSONObject user = authorizedUser(exchange);
        JSONObject store = seed.getJSONObject("exams");
        JSONObject exam = store.getJSONObject("list").getJSONObject(query.containsKey("exam_id") ? query.get("exam_id") : query.get("examId"));
        JSONArray attempts = store.getJSONArray("attempts");
        JSONObject open = null, best = null, last = null;
        int finished = 0;
        long next = 0;
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject each = attempts.getJSONObject(i);
            next = Math.max(next, each.getLong("attempt_id") + 1);
            if (each.getInt("examId") != exam.getInt("id") || each.getLong("userId") != user.getLong("id"))
                continue;
            if (each.optBoolean("open")) {
                open = each;
                continue;
            }
            finished++;
            last = each;
            best = best == null || each.getInt("score") > best.getInt("score") ? each : best;
        }
        int full = fullScore(exam);
        String action = query.get("action");
        long now = System.currentTimeMillis() / 1000;
        if ("get_info".equals(action)) {
            JSONObject info = new JSONObject(exam.toString());
            info.remove("questions");
            info.put("attemptsNum", finished).put("canStart", finished == 0 && open == null).put("canResume", open != null)
                    .put("canRetake", finished > 0 && open == null && exam.getBoolean("retake") && finished < exam.getInt("maxAttempts"))
                    .put("canRestart", open != null && exam.getBoolean("retake"));
            if (last != null)
                info.put("lastAttempt", new JSONObject().put("status", "1".equals(last.getString("status")) ? "pass" : "fail")
                        .put("dateStart", last.getLong("dateStart")).put("dateEnd", last.getLong("dateEnd")));
            if (best != null)
                info.put("bestAttempt", new JSONObject().put("status", "1".equals(best.getString("status")) ? "pass" : "fail")
                        .put("score", best.getInt("points_get")).put("fullScore", full).put("attemptId", best.getLong("attempt_id")));
            sendJson(exchange, 200, info);
        } else if ("start_exam".equals(action)) {
            if (!"resume".equals(query.get("exam_action"))) {
                if (open != null)
                    attempts.remove(indexOf(attempts, open));
                open = new JSONObject().put("examId", exam.getInt("id")).put("userId", user.getLong("id")).put("attempt_id", next).put("open", true)
                        .put("dateStart", now).put("questions", new JSONArray(exam.getJSONArray("questions").toString()));
                attempts.put(open);
            }
            sendJson(exchange, 200, new JSONObject().put("attempt_id", open.getLong("attempt_id")).put("questions", open.getJSONArray("questions"))
                    .put("full_score", full).put("date_start", open.getLong("dateStart")).put("pass_percentage", exam.getInt("passPercentage")));
        } else if ("send_attempt".equals(action)) {
            JSONObject answer = new JSONObject(readBody(exchange));
            JSONArray questions = open.getJSONArray("questions");
            int points = 0;
            boolean all = true;
            for (int i = 0; i < questions.length(); i++) {
                JSONObject question = questions.getJSONObject(i);
                if (question.getInt("id") == answer.getInt("id"))
                    question.put("answer", answer.get("youranswer") instanceof Number ? new JSONArray().put(answer.get("youranswer")) : answer.get("youranswer"))
                            .put("earned", answer.getInt("points")).put("realstatus", answer.getInt("realstatus"));
                all &= question.has("answer");
                points += question.optInt("earned");
            }
            if (all) {
                open.remove("open");
                boolean passed = points * 100 / full >= exam.getInt("passPercentage");
                open.put("dateEnd", now).put("points_get", points).put("points_all", full).put("score", points * 100 / full)
                        .put("status", passed ? "1" : "0").put("date", now("MMM d, yyyy")).put("statusText", store.getJSONObject("settings").getJSONObject("examsWordings").getString(passed ? "passed" : "failed"))
                        .put("showScore", true).put("showDetails", true).put("byAdmin", "").put("realAttempt", true).put("comment", "");
            }
            sendJson(exchange, 200, new JSONObject().put("status", "success"));
        } else {
            JSONObject card = courseCard(query.get("courseId"));
            String progress = best == null ? "pending" : "1".equals(best.getString("status")) ? "pass" : "fail";
            progressOf(card, user.getLong("id")).put(String.valueOf(exam.getInt("id")), new JSONObject().put("progress", progress).put("bestAttemptDate", best == null ? 0 : best.getLong("dateEnd")));
            sendJson(exchange, 200, new JSONObject().put("courseId", card.getInt("id")).put("courseProgress", progressOf(card, user.getLong("id")).getInt("progress")).put("examId", exam.getInt("id"))
                    .put("examProgress", progress).put("retake", exam.getBoolean("retake")).put("hasCertifications", card.optBoolean("hasCertifications"))
                    .put("courseTotalTime", "").put("bestAttemptDate", best == null ? 0 : best.getLong("dateEnd")));
        }
    }

    /**
     * A member's attempt of a vignette: the buttons of its state, a new or resumed attempt with
     * the story, a section with the answers chosen so far, saved answers, and the score of a
     * finished attempt with its report. attempt_finish comes with no userId: the vignette's open
     * attempt is finished.
     */
    private void vignetteAttempt(HttpExchange exchange, String action, Map<String, String> form) throws IOException, JSONException {
        JSONObject vignette = seed.getJSONObject("vignetteAttempts").getJSONObject(form.get("vid"));
        JSONArray sections = vignette.getJSONArray("sections");
        JSONArray attempts = vignette.getJSONArray("attempts");
        String user = form.get("userId");
        JSONObject open = null;
        int taken = 0;
        for (int i = 0; i < attempts.length(); i++) {
            JSONObject each = attempts.getJSONObject(i);
            if (user == null || user.equals(each.getString("userId"))) {
                taken++;
                if (each.getBoolean("open"))
                    open = each;
            }
        }
        JSONObject data = new JSONObject();
        if ("attempt_init".equals(action)) {
            JSONArray bottom = new JSONArray();
            for (String button : open != null ? new String[]{"attempt_resume", "attempt_restart"} : new String[]{taken > 0 ? "attempt_retake" : "attempt_start"})
                bottom.put(new JSONObject().put("action", button));
            data.put("item", new JSONObject().put("id", form.get("vid")).put("title", vignette.getString("name")))
                    .put("extra", new JSONObject().put("buttons", new JSONObject().put("bottom", bottom)));
        } else if ("get_section".equals(action)) {
            int index = Integer.parseInt(form.get("index"));
            JSONArray items = new JSONArray(sections.getJSONArray(index - 1).toString());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                item.put("answerId", open.getJSONObject("answers").optInt(item.getString("id"), -1)).remove("correct");
            }
            open.put("current", index);
            data.put("section", new JSONObject().put("current", index).put("items", items));
        } else if ("save_progress".equals(action)) {
            for (int i = 0; form.containsKey("userAnswers[" + i + "][id]"); i++)
                open.getJSONObject("answers").put(form.get("userAnswers[" + i + "][id]"), Integer.parseInt(form.get("userAnswers[" + i + "][answer]")));
        } else if ("attempt_finish".equals(action)) {
            int right = 0, questions = 0;
            for (int s = 0; s < sections.length(); s++) {
                for (int i = 0; i < sections.getJSONArray(s).length(); i++, questions++) {
                    JSONObject item = sections.getJSONArray(s).getJSONObject(i);
                    if (item.getInt("correct") == open.getJSONObject("answers").optInt(item.getString("id"), -1))
                        right++;
                }
            }
            open.put("open", false).put("score", right * 100 / questions).put("finished", System.currentTimeMillis() / 1000);
        } else if ("get_report".equals(action)) {
            JSONObject attempt = attempts.getJSONObject(Integer.parseInt(form.get("attemptId")) - 1);
            int passing = vignette.getInt("passing");
            data.put("settings", new JSONObject().put("hide_score", false)).put("attempt", new JSONObject().put("title", attempt.getString("title")))
                    .put("stats", new JSONObject().put("passed", attempt.getInt("score") >= passing)
                            .put("attempt_score", new JSONObject().put("percent", attempt.getInt("score") + "%"))
                            .put("passing_score", new JSONObject().put("percent", passing + "%")));
        } else {
            // attempt_start, attempt_retake: a new attempt; attempt_restart: the open one from its start
            if ("attempt_restart".equals(action))
                open.put("current", 0).put("answers", new JSONObject());
            else if (!"attempt_resume".equals(action))
                attempts.put(open = new JSONObject().put("id", attempts.length() + 1).put("userId", user).put("title", "Attempt " + (taken + 1))
                        .put("current", 0).put("answers", new JSONObject()).put("open", true));
            data.put("attempt", new JSONObject().put("id", open.getInt("id")).put("current", open.getInt("current")))
                    .put("story", new JSONObject().put("story", vignette.getString("story")).put("sections", sections.length()))
                    .put("extra", new JSONObject());
        }
        sendJson(exchange, 200, new JSONObject().put("status", 1).put("data", data));
    }
}
