/*
 * Converts server JSON, given either as text or as org.json objects, into the app's model objects:
 * courses and course cards, curricula, content library items and categories, wall posts, profiles,
 * polls, inbox messages, notifications and on-the-job training records. Public parse methods read
 * the top-level shape of a response and pass nested parts to private or static helpers such as
 * parseCourses, parseCurriculumStep, parseSubtitles and parseComment, so one response can pass
 * through several of them. Methods differ in how they fail: some return null, some an empty list,
 * and some the items read before the error, so each caller must follow the contract of the method
 * it calls. The Context given to the constructor is the only shared state the parsing reads, for
 * locale, screen density, stored preferences and translated labels. fetchUrl separately downloads
 * a URL and returns its body as text.
 */
package core.pelviria.utils;

import org.apache.commons.lang3.StringEscapeUtils;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import core.pelviria.Academy;
import core.pelviria.Course;
import core.pelviria.CurriculumLink;
import core.pelviria.announcements.Attachment;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.ContentMeta;
import core.pelviria.content_library.ContentPost;
import core.pelviria.content_library.LibraryItem;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.course_card.CategoryHelper;
import core.pelviria.course_card.CourseAttempt;
import core.pelviria.course_card.CourseCardItem;
import core.pelviria.course_card.CourseCardSection;
import core.pelviria.course_card.CourseInfo2;
import core.pelviria.course_card.Exam;
import core.pelviria.course_card.LectureItem;
import core.pelviria.course_card.LessonItem;
import core.pelviria.course_card.Poll;
import core.pelviria.course_card.ReviewSummary;
import core.pelviria.course_card.SelectableItem;
import core.pelviria.course_card.Subtitle;
import core.pelviria.course_card.UnlockStep;
import core.pelviria.curricula.Curriculum;
import core.pelviria.curricula.CurriculumStep;
import core.pelviria.dashboard.employees.EmployeeItem;
import core.pelviria.inbox.InboxMessage;
import core.pelviria.job_training.PerformanceItem;
import core.pelviria.job_training.ScoreSummary;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.job_training.TrainingTask;
import core.pelviria.job_training.TrainingTrainee;
import core.pelviria.job_training.TrainingUnit;
import core.pelviria.login.UserProfile;
import core.pelviria.polls.PollAnswer;
import core.pelviria.polls.PollGroup;
import core.pelviria.polls.PollItem;
import core.pelviria.polls.PollQuestion;
import core.pelviria.polls.PollSession;
import core.pelviria.profile.Badge;
import core.pelviria.profile.BadgeLevels;
import core.pelviria.profile.CertificationsInfo;
import core.pelviria.profile.Country;
import core.pelviria.profile.CustomFieldValue;
import core.pelviria.profile.KnowledgeCategory;
import core.pelviria.profile.KnowledgeItem;
import core.pelviria.profile.Language;
import core.pelviria.profile.LanguageLevel;
import core.pelviria.profile.ProficiencyInfo;
import core.pelviria.profile.ProfileAttribute;
import core.pelviria.profile.ProfileData;
import core.pelviria.profile.ProfileEntry;
import core.pelviria.profile.ProfileFieldDefinition;
import core.pelviria.profile.ProfileFieldItem;
import core.pelviria.profile.ProfileFlags;
import core.pelviria.profile.ProfileImageSettings;
import core.pelviria.profile.ProfileRecord;
import core.pelviria.profile.ProfileReport;
import core.pelviria.profile.ProfileRole;
import core.pelviria.profile.ProfileSummary;
import core.pelviria.profile.ProfileSummary2;
import core.pelviria.profile.RankGroup;
import core.pelviria.profile.ScoreInfo;
import core.pelviria.profile.UserSummary;
import core.pelviria.push_notifications.NotificationItem;
import core.pelviria.push_notifications.NotificationResult;
import core.pelviria.settings.LanguageItem;
import core.pelviria.wall.EventElement;
import core.pelviria.wall.EventItem;
import core.pelviria.wall.FriendSubpost;
import core.pelviria.wall.LeaderboardSubpost;
import core.pelviria.wall.LinkPreview;
import core.pelviria.wall.PollElement;
import core.pelviria.wall.StatusElement;
import core.pelviria.wall.WallAttachment;
import core.pelviria.wall.WallComment;
import core.pelviria.wall.WallGrouping;
import core.pelviria.wall.WallImage;
import core.pelviria.wall.WallItemBase;
import core.pelviria.wall.WallItemDetails;
import core.pelviria.wall.WallItemExtras;
import core.pelviria.wall.WallPost;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Build instances with the Context constructor whenever a method that reads locale, density,
 * preferences, translations or the application object will be called; the static helpers need no
 * instance at all.
 */
@SuppressLint("SimpleDateFormat")
public class ApiResponseParser {
	/**
	 * Read by parseBestScore for the locale, parseCourses for dp conversion and stored
	 * preferences, parseJobs and parseCurriculum for translated labels, and parseLanguageOptions
	 * for the application object; it stays null when the no-argument constructor is used.
	 */
	private Context context;

	/**
	 * The Context is held for the parser's lifetime and is only read when a method needs
	 * resources, preferences or the application object.
	 */
	public ApiResponseParser(Context context) {
		this.context = context;
	}

	// Performances

	private static ArrayList<PerformanceItem> parsePerformances(JSONArray perf) {
		// Builds the performance choices that parseTrainingTasks attaches to each task. id, name
		// and order_id are required in every row, while date_creation falls back to 0 when it is
		// missing or is not a long. Two rows produce three entries, because a placeholder is added
		// in front of them.
		ArrayList<PerformanceItem> performances = new ArrayList<PerformanceItem>();

		try {
			for (int i = 0; i < perf.length(); i++) {
				JSONObject row = perf.getJSONObject(i);
				if (row != null) {
					PerformanceItem p = new PerformanceItem();
					p.setId(row.getInt("id"));
					p.setName(row.getString("name"));
					p.setOrderId(row.getInt("order_id"));
					try {
						p.setDateCreation(row.getLong("date_creation"));
					} catch (Exception e) {
						p.setDateCreation(0);
					}
					performances.add(p);
				}
			}

			// add null option
			PerformanceItem np = new PerformanceItem();
			np.setId(0);
			np.setName("Please choose one");
			// The placeholder is inserted at index 0 after the loop, so the list always starts
			// with id 0. parseTrainingTasks matches each task's performance_id against these ids,
			// so a performance_id of 0 selects this placeholder.
			performances.add(0, np);

		} catch (JSONException e) {
			// A missing required field in any row discards the rows already read, and the caller
			// receives null instead of a partial list.
			return null;
		}
		return performances;
	}

	/**
	 * Maps each option to its id, unique_id and value, using -1, -1 and "" when a key is missing.
	 * A null array gives an empty list, not null, which lets parseCustomFields pass a missing
	 * possibleValues straight through. Each element is read as a JSON object.
	 */
	private ArrayList<CustomFieldValue> parsePossibleValues(JSONArray jsonArr) {
		ArrayList<CustomFieldValue> list = new ArrayList<CustomFieldValue>();

		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				CustomFieldValue item = new CustomFieldValue();

				item.setId(jsonArr.optJSONObject(i).optInt("id", -1));
				item.setUniqueId(jsonArr.optJSONObject(i).optInt("unique_id", -1));
				item.setValue(jsonArr.optJSONObject(i).optString("value", ""));

				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Unlike the other list helpers here, a null array returns null rather than an empty list. For
	 * each member, firstname is stored through setName, lastname through setEmail, photo through
	 * setImage and acadId through setCourseId. Readers of UserSummary find the surname in the
	 * email field.
	 */
	private List<UserSummary> parseAcademyMembers(JSONArray jsonArr) {
		List<UserSummary> list = new ArrayList<UserSummary>();
		if(jsonArr==null) return null;
		for (int i = 0; i < jsonArr.length(); i++) {
			UserSummary item = new UserSummary();

			item.setId(jsonArr.optJSONObject(i).optLong("id", -1));
			item.setName(jsonArr.optJSONObject(i).optString("firstname", ""));
			item.setEmail(jsonArr.optJSONObject(i).optString("lastname", ""));
			item.setImage(jsonArr.optJSONObject(i).optString("photo", ""));
			item.setCourseId(jsonArr.optJSONObject(i).optLong("acadId", -1));

			list.add(item);
		}

		return list;
	}

	/**
	 * Each group keeps its label and image, plus a ProficiencyInfo list built from ranks: label
	 * goes to title, category to key, rank to level, points to order and trend to maxValue, with
	 * "" or 0 when a key is missing. A group without a ranks array still gets an empty list, and a
	 * null input gives an empty result.
	 */
	private ArrayList<RankGroup> parseRankings(JSONArray jsonArr) {
		ArrayList<RankGroup> list = new ArrayList<RankGroup>();

		if (jsonArr != null) {

			for (int i = 0; i < jsonArr.length(); i++) {
				RankGroup item = new RankGroup();

				item.setLabel(jsonArr.optJSONObject(i).optString("label", ""));
				item.setImage(jsonArr.optJSONObject(i).optString("image", ""));

				JSONArray jsonRankings = jsonArr.optJSONObject(i).optJSONArray("ranks");

				List<ProficiencyInfo> rankings = new ArrayList<ProficiencyInfo>();

				if (jsonRankings != null) {
					for (int j = 0; j < jsonRankings.length(); j++) {
						ProficiencyInfo ranking = new ProficiencyInfo();

						ranking.setTitle(jsonRankings.optJSONObject(j).optString("label", ""));
						ranking.setKey(jsonRankings.optJSONObject(j).optString("category", ""));
						ranking.setLevel(jsonRankings.optJSONObject(j).optInt("rank", 0));
						ranking.setOrder(jsonRankings.optJSONObject(j).optInt("points", 0));
						ranking.setMaxValue(jsonRankings.optJSONObject(j).optInt("trend", 0));

						rankings.add(ranking);
					}
				}
				item.setRanks(rankings);
				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Returns null when the score object is absent, so the profile can tell a missing score from a
	 * zero one. Otherwise asInt defaults to -1 and asString to "".
	 */
	private ScoreInfo parseScore(JSONObject jsonObj) {

		if (jsonObj == null) {
			return null;
		} else {
			ScoreInfo info = new ScoreInfo();

			info.setAsInt(jsonObj.optInt("asInt", -1));
			info.setAsString(jsonObj.optString("asString", ""));

			return info;
		}

	}

	/**
	 * Parses one curriculum section from its JSON text. sectionInfo supplies the id, the name as
	 * title, and progress, which is stored as the sort order. The same text goes to parseCourses,
	 * which reads its courses array as the section's members. Null input or any exception gives
	 * null, and parseCurricula drops such sections.
	 */
	private CurriculumStep parseCurriculumStep(String sResponse) {
		if (sResponse == null) {
			return null;
		}
		CurriculumStep step = new CurriculumStep();
		try {
			JSONObject json = new JSONObject(sResponse);
			if (json.has("sectionInfo")) {
				JSONObject sectionInfo = json.getJSONObject("sectionInfo");
				step.setId(sectionInfo.optInt("id"));
				step.setTitle(sectionInfo.optString("name"));
				step.setSortOrder(sectionInfo.optInt("progress"));
				// Every section built here is marked completed whatever the JSON says; only the
				// title decides the required and hidden flags.
				step.setCompleted(true);
				// A section titled exactly "Default Section" is both required and hidden. Any
				// other title is neither, including the "" that optString gives when name is
				// absent. parseCurriculum counts only required sections toward the curriculum's
				// course total.
				step.setRequired(step.getTitle().equals("Default Section"));
				step.setHidden(step.getTitle().equals("Default Section"));
			}
			if (json.has("courses")) {
				// The whole section text is passed, not the courses array, because parseCourses
				// looks up the courses key itself and rejects text without it.
				step.addMembers(parseCourses(sResponse));
			}
			return step;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Static, so content screens can build a category without an instance. A missing or
	 * non-numeric id, or a missing name, is logged, and the partly filled category is still
	 * returned, so this method never returns null. parseCategories passes "" and -1 for top-level
	 * entries, and the parent's name and id for subcategories.
	 */
	public static core.pelviria.content_library.Category parseContentCategory(JSONObject jsonCategory, String sParentName, int nParentId) {
		core.pelviria.content_library.Category c = new core.pelviria.content_library.Category();
		try {
			c.setId(jsonCategory.getInt("id"));
			c.setName(jsonCategory.getString("name"));
			c.setParentId(nParentId);
			c.setParentName(sParentName);
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}
		return c;
	}

	/**
	 * Builds a library item from one content object. id, title, description, image, url,
	 * view_class, file_size and perma_link are read with get calls, so a JSONException from any of
	 * them, or from the embedded comments, is logged and yields null. The other fields are
	 * optional and fall back to defaults. Several string fields can arrive as the text "null" and
	 * are turned into Java null here.
	 */
	public static LibraryItem parseContentItem(JSONObject jsonItem) {
		try {
			LibraryItem c = new LibraryItem();
			c.setId(jsonItem.getInt("id"));
			c.setTitle(jsonItem.getString("title"));
			c.setDescription(jsonItem.getString("description"));
			c.setImage(jsonItem.getString("image"));
			// The view count is stored as the item's position.
			c.setPosition(jsonItem.optInt("view_count", 0));
			c.setStarred(jsonItem.optBoolean("isFavorite", false));
			c.setPersonal(jsonItem.optBoolean("isPersonal", false));
			// expirationDate is stored through setBadge and deleteExpired through setDefault, so
			// code reading those getters receives these two values.
			c.setBadge(jsonItem.optString("expirationDate", ""));
			c.setDefault(jsonItem.optBoolean("deleteExpired",false));
			c.setCanFavorite(jsonItem.optBoolean("can_favorite", false));
			c.setPending(jsonItem.optBoolean("pending", false));

			// protocol-relative image urls get https
			if (c.getImage() != null && c.getImage().startsWith("//")) {
				c.setImage("https:" + c.getImage());
			}
			// The views counter shows for items marked pinned, so pinned holds whether the server
			// shows their view count.
			c.setPinned(!jsonItem.optBoolean("viewsCountHidden", false));

			c.setPartAsLecture(jsonItem.optBoolean("partAsLecture", false));
			c.setPartAsMaterial(jsonItem.optBoolean("partAsMaterial", false));
			c.setDeleted(jsonItem.optBoolean("deleted", false));

			c.setUrl(jsonItem.getString("url"));

			c.setPlayable(jsonItem.optBoolean("playable",true));

			try {
				// The download url is kept as the item's summary, which the library's download
				// options and downloads read.
				c.setSummary(jsonItem.getString("download_url"));
				// The literal string "null" is normalized so callers only need to test for Java
				// null; a missing key reaches the catch and gives the same null.
				if (c.getSummary().equals("null")) {
					c.setSummary(null);
				}
			} catch (Exception e) {
				c.setSummary(null);
			}

			c.setViewClass(jsonItem.getString("view_class"));

			try {
				c.setProviderCode(jsonItem.getString("provider_code"));
				if (c.getProviderCode().equals("null")) {
					c.setProviderCode(null);
				}
			} catch (Exception e) {
				c.setProviderCode(null);
			}
			try {
				c.setProviderName(jsonItem.getString("provider_name"));
				if (c.getProviderName().equals("null")) {
					c.setProviderName(null);
				}
			} catch (Exception e) {
				c.setProviderName(null);
			}
			// A missing view_target is set to null explicitly. When file_sprite, duration or the
			// share flags below are absent, they instead keep whatever value the LibraryItem
			// already holds.
			try{
				c.setViewTarget(jsonItem.getString("view_target"));
			} catch (Exception e){
				c.setViewTarget(null);
			}

			try {
				c.setFileSprite(jsonItem.getString("file_sprite"));
			} catch (Exception e) {
			}

			try {
				c.setDuration(jsonItem.getInt("duration"));
			} catch (Exception e) {
			}

			try {
				c.setCanRate(jsonItem.getBoolean("can_rate"));
			} catch (Exception e) {
				c.setCanRate(false);
			}

			// getInt truncates a fractional rating such as 4.5 to 4; a missing or non-numeric
			// rating becomes 0.
			try {
				c.setRating(jsonItem.getInt("rating"));
			} catch (Exception e) {
				c.setRating(0.0);
			}

			// The two share flags are read in sequence: if can_share is present but share_advanced
			// is missing, can_share is still set and share_advanced keeps its current value.
			try {
				c.setCanShare(jsonItem.getBoolean("can_share"));
				c.setShareAdvanced(jsonItem.getBoolean("share_advanced"));
			} catch (Exception e) {
			}

			// file_size is required, so a missing key turns the whole item into null; the literal
			// "null" becomes Java null.
			c.setFileSize(jsonItem.getString("file_size"));
			if (c.getFileSize().equals("null")) {
				c.setFileSize(null);
			}

			try {
				c.setFileExtension(jsonItem.getString("file_extension"));
				if (c.getFileExtension().equals("null")) {
					c.setFileExtension(null);
				}
			} catch (Exception e) {
			}

			// optString gives "" for a missing key, so a missing, blank or "null" save URL all end
			// as null.
			c.setSaveUrl(jsonItem.optString("save_url"));
			if(c.getSaveUrl().trim().equals("") || c.getSaveUrl().trim().equals("null")){
				c.setSaveUrl(null);
			}
			
			c.setPermaLink(jsonItem.getString("perma_link"));

			// editable can arrive as 1/0 or as a boolean. getInt fails on a boolean and the catch
			// retries with getBoolean; if that also fails, the JSONException leaves this catch and
			// the item returns null.
			try {
				c.setEditable(jsonItem.getInt("editable") == 1);
			} catch (Exception e) {
				c.setEditable(jsonItem.getBoolean("editable"));
			}

			// public has three forms: the string "null" counts as public, a number counts as
			// public only when it is 1, and a boolean is handled by the catch. When the key is
			// absent, setPublic is not called and the item keeps its current value.
			try {
				if (jsonItem.has("public")) {
					if (jsonItem.getString("public").equals("null")) {
						c.setPublic(true);
					} else {
						c.setPublic(jsonItem.getInt("public") == 1);
					}
				}
			} catch (Exception e) {
				c.setPublic(jsonItem.getBoolean("public"));
			}

			c.setDisplayDate(jsonItem.optString("display_date"));

			try {
				// Any failure inside the user block, including an id string that is not numeric,
				// sets userId to -1. Name fields read before the failure stay set.
				JSONObject userDetails = jsonItem.getJSONObject("user");

				c.setUserId(Integer.parseInt(userDetails.getString("id")));
				c.setUserFirstname(userDetails.getString("firstname"));
				c.setUserLastname(userDetails.getString("lastname"));

				// A user without an image gets "" rather than null.
				if (userDetails.has("image")) {
					c.setUserImage(userDetails.getString("image"));
				} else {
					c.setUserImage("");
				}

			} catch (Exception e) {
				c.setUserId(-1);
			}

			try {
				// Category ids and parent ids arrive as strings and are parsed here; a parent_id
				// that is missing or not numeric becomes 0. A failure on any one category drops
				// all categories for this item but does not fail the item itself.
				JSONArray jsonCategories = jsonItem.getJSONArray("categories");
				ArrayList<Category> catList = new ArrayList<Category>();

				for (int j = 0; j < jsonCategories.length(); j++) {
					JSONObject jsonCat = (JSONObject) jsonCategories.get(j);
					core.pelviria.content_library.Category tmpCat = new core.pelviria.content_library.Category();
					tmpCat.setId(Integer.parseInt(jsonCat.getString("id")));
					tmpCat.setName(jsonCat.getString("name"));
					tmpCat.setParentName(jsonCat.getString("parent_name"));

					try{
						tmpCat.setParentId(Integer.parseInt(jsonCat.getString("parent_id")));
					} catch (Exception e){
						tmpCat.setParentId(0);
					}
					
					catList.add(tmpCat);
				}
				c.setCategories(catList);
			} catch (Exception e) {
			}

			// comments_num sets the child count on its own, separately from how many comments are
			// embedded below; a missing value gives 0.
			try {
				c.setChildCount(jsonItem.getInt("comments_num"));
			} catch (Exception e) {
				c.setChildCount(0);
			}
			// Embedded comments use the same fields as parseContentComment but have no inner try,
			// so one malformed comment makes the whole item return null.
			if (jsonItem.has("comments")) {
				JSONObject jsonComments = jsonItem.getJSONObject("comments");
				JSONArray jsonArray = jsonComments.getJSONArray("data");

				ArrayList<ContentPost> alComments = new ArrayList<ContentPost>();

				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject comment = jsonArray.getJSONObject(j);

					ContentPost post = new ContentPost();

					post.setId(comment.getInt("id"));
					post.setUserId(comment.getString("user_id"));
					post.setName(comment.getString("user"));
					post.setUrl(comment.getString("url"));
					post.setPhoto(comment.getString("photo"));
					post.setCommentText(comment.getString("comment"));
					post.setFlagged(comment.getBoolean("delete"));
					post.setDateAdd(comment.getString("when"));

					alComments.add(post);
				}
				c.setChildren(alComments);
			}

			// Tags are set only when tags is an array; a value of another type leaves the item's
			// tags untouched.
			if (jsonItem.has("tags")) {
				JSONArray tagsArray = jsonItem.optJSONArray("tags");
				ArrayList<String> tags = new ArrayList<String>();
				if (tagsArray != null) {
					for (int i = 0; i < tagsArray.length(); i++) {
						tags.add(tagsArray.getString(i));
					}
					c.setTags(tags);
				}
			}

			return c;

		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * When the array itself is null, length() throws and the outer catch returns null. Elements
	 * that are not objects are skipped one at a time. src defaults to null rather than "", so a
	 * subtitle without a source can be told apart.
	 */
	private ArrayList<Subtitle> parseSubtitles(JSONArray jsonArr) {
		try {
			ArrayList<Subtitle> list = new ArrayList<Subtitle>();

			for (int i = 0; i < jsonArr.length(); i++) {
				Subtitle item = new Subtitle();
				try {
					item.setLangCode(jsonArr.getJSONObject(i).optString("langCode", ""));
					item.setLanguage(jsonArr.getJSONObject(i).optString("language", ""));
					item.setSrc(jsonArr.getJSONObject(i).optString("src", null));

					list.add(item);
				} catch (JSONException e) {

				}
			}

			return list;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A system badge counts only when its title is present and is not the text "null"; the title
	 * only gates the result and is not passed on. The ProfileRole is built from role, defaulting
	 * to 0, and from path, which optString turns into "" when absent.
	 */
	private ProfileRole parseSystemBadge(JSONObject jsonObj) {
		if (jsonObj == null) {
			return null;
		}

		if (!jsonObj.optString("title", "null").equals("null")) {
			return ProfileRole.create(jsonObj.optInt("role", 0), jsonObj.optString("path"));

		} else {
			return null;
		}
	}

	/**
	 * URL-encodes only the text after the first "&Signature=", leaving the rest of the URL
	 * untouched, so characters such as + and / in a signed value become %2B and %2F. For example,
	 * "a?x=1&Signature=b+c" becomes "a?x=1&Signature=b%2Bc". When the marker is absent, indexOf
	 * gives -1, substring throws, and the input is returned unchanged.
	 */
	private static String encodeSignatureUrl(String str) {
		int numberPart = str.indexOf("&Signature=");

		try {
			String part1 = str.substring(0, numberPart);
			// 11 is the length of "&Signature=", so part2 starts right after the marker and runs
			// to the end.
			String part2 = str.substring(numberPart + 11, str.length());

			return part1 + "&Signature=" + URLEncoder.encode(part2, "UTF-8");

		} catch (Exception e) {
		}

		return str;
	}

	/**
	 * Maps each badge's id to position, name to type, description to label, photo to value and
	 * awarded to hint, with -1 or "" for missing keys; null input gives an empty list.
	 */
	private ArrayList<ProfileFieldDefinition> parseSocialBadges(JSONArray jsonArr) {
		ArrayList<ProfileFieldDefinition> list = new ArrayList<ProfileFieldDefinition>();

		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				ProfileFieldDefinition badge = new ProfileFieldDefinition();

				badge.setPosition(jsonArr.optJSONObject(i).optInt("id", -1));
				badge.setType(jsonArr.optJSONObject(i).optString("name", ""));
				badge.setLabel(jsonArr.optJSONObject(i).optString("description", ""));
				badge.setValue(jsonArr.optJSONObject(i).optString("photo", ""));
				badge.setHint(jsonArr.optJSONObject(i).optString("awarded", ""));

				list.add(badge);
			}
		}

		return list;
	}

	/**
	 * Removes an autoplay=1 parameter wherever it appears while keeping the query well formed. The
	 * replacements run in this order so that a leading parameter keeps its "?": "v?autoplay=1&t=5"
	 * becomes "v?t=5", "v?a=1&autoplay=1" becomes "v?a=1", and "v?autoplay=1" becomes "v".
	 */
	private static String stripAutoplay(String str) {
		return str.replace("?autoplay=1&", "?").replace("&autoplay=1", "").replace("?autoplay=1", "");
	}

	/**
	 * Builds a ScoreSummary whose title, value and average are all display strings. A title of
	 * "null" becomes "", and a missing value becomes "-1". The average has no decimals when it is
	 * whole and two otherwise, in the device locale: 85.0 gives "85", and 85.456 gives "85.46", or
	 * "85,46" where the comma is the decimal mark. A missing avgScore gives "-1". Needs the
	 * Context constructor.
	 */
	private ScoreSummary parseBestScore(JSONObject jsonObj) {
		String title = jsonObj.optString("title", "");
		if (title.contentEquals("null")) {
			title = "";
		}

		String score = String.valueOf(jsonObj.optInt("value", -1));

		double avgScore = jsonObj.optDouble("avgScore", -1);

		String avgScoreFormat = avgScore % 1 == 0 ? "%.0f" : "%.2f";

		avgScoreFormat = String.format(context.getResources().getConfiguration().locale, avgScoreFormat, avgScore);

		ScoreSummary summary = new ScoreSummary(title, score, avgScoreFormat);

		return summary;
	}

	/**
	 * Deletes every backslash without interpreting escapes: the text a\/b becomes a/b, but the two
	 * characters \n become a plain n.
	 */
	public static String unescapeSlashes(String str) {
		return str.replace("\\", "");
	}

	/**
	 * First removes all backslashes, then undoes escapes through nested calls, innermost first:
	 * Java, HTML 4 entities, JSON, XML and HTML 3 entities. A double-escaped entity such as
	 * &amp;quot; is decoded over two stages, becoming &quot; and then a quote mark. On an
	 * exception the method logs and returns str as it stands, which is already slash-stripped once
	 * the first step has succeeded.
	 */
	public static String normalizeText(String str) {
		try {
			str = unescapeSlashes(str);

			return StringEscapeUtils.unescapeHtml3(StringEscapeUtils.unescapeXml(StringEscapeUtils.unescapeJson(StringEscapeUtils.unescapeHtml4(StringEscapeUtils.unescapeJava(str)))));

		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}

		return str;
	}

	/**
	 * Maps each custom profile field: id to rank, title to title, type to subtitle, value to
	 * description, ultipro to published and isEditable to enabled. Its possibleValues become
	 * sections through parsePossibleValues, so a field without options gets an empty list.
	 */
	private ArrayList<ProfileSummary> parseCustomFields(JSONArray jsonArr) {
		ArrayList<ProfileSummary> list = new ArrayList<ProfileSummary>();

		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				ProfileSummary item = new ProfileSummary();

				item.setRank(jsonArr.optJSONObject(i).optInt("id", -1));
				item.setTitle(jsonArr.optJSONObject(i).optString("title", ""));
				item.setSubtitle(jsonArr.optJSONObject(i).optString("type", ""));
				item.setDescription(jsonArr.optJSONObject(i).optString("value", ""));
				item.setPublished(jsonArr.optJSONObject(i).optBoolean("ultipro", false));
				item.setEnabled(jsonArr.optJSONObject(i).optBoolean("isEditable", false));

				item.setSections(parsePossibleValues(jsonArr.optJSONObject(i).optJSONArray("possibleValues")));

				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Uses the same title check as parseSystemBadge, but an object that passes is handed whole to
	 * Badge.fromJson.
	 */
	private Badge parseGamesBadge(JSONObject jsonObj) {

		if (jsonObj == null) {
			return null;
		}

		if (!jsonObj.optString("title", "null").equals("null")) {
			return Badge.fromJson(jsonObj);
		} else {
			return null;
		}
	}

	/**
	 * Static parse of a top-level JSON array of inbox messages. A response that is not an array
	 * returns null. A message that fails on any required field is logged and skipped, so the list
	 * can be shorter than the array.
	 */
	public static ArrayList<InboxMessage> parseInboxMessages(String responseRaw) {
		ArrayList<InboxMessage> msgList = new ArrayList<InboxMessage>();
		try {
			JSONArray messages = new JSONArray(responseRaw);

			for (int i = 0; i < messages.length(); i++) {
				try {
					InboxMessage newMsg = new InboxMessage();
					JSONObject message = (JSONObject) messages.get(i);

					// Fields are stored under other names: sender and receiver are parsed from
					// strings into version and level, text goes to recipient, subject to sender,
					// senderName to title and senderProfileImage to body. Code reading
					// InboxMessage depends on this mapping.
					newMsg.setCreatedTime(message.getLong("timecreated"));
					newMsg.setUpdatedTime(message.getLong("timeread"));
					newMsg.setId(message.getInt("id"));
					newMsg.setVersion(Integer.parseInt(message.getString("sender")));
					newMsg.setLevel(Integer.parseInt(message.getString("receiver")));
					newMsg.setRecipient(message.getString("text"));
					newMsg.setSender(message.getString("subject"));
					newMsg.setTitle(message.getString("senderName"));
					newMsg.setBody(message.getString("senderProfileImage"));

					// "0" means not deleted and any other string sets the flag. Missing
					// attachments reach Attachment.parseList as "".
					newMsg.setFlagged(!message.getString("deleted").equals("0"));
					newMsg.setAttachments(Attachment.parseList(message.optString("attachments", "")));

					// message type
					String type = message.getString("type");

					// The match ignores case. Any type other than message or recommendation,
					// including one not known here, becomes RECOMMENDATION_REPLY.
					if (type.equalsIgnoreCase("message")) {
						newMsg.setKind(InboxMessage.MessageKind.MESSAGE);

					} else if (type.equalsIgnoreCase("recommendation")) {
						newMsg.setKind(InboxMessage.MessageKind.RECOMMENDATION);

					} else {
						newMsg.setKind(InboxMessage.MessageKind.RECOMMENDATION_REPLY);
					}

					// menu options

					JSONObject menuOptions = message.getJSONObject("menuOptions");

					// Each menu pair becomes one int: -1 when neither action is offered, 0 for the
					// first action of the pair and 1 for the second. The first action is tested
					// first, so if both delete and recover are true the option is 0. Each key that
					// is reached is read with getBoolean, so a missing one skips the message.
					int deleteStatus = -1;
					if (menuOptions.getBoolean("delete")) {
						deleteStatus = 0; // delete
					} else if (menuOptions.getBoolean("recover")) {
						deleteStatus = 1; // recover
					}

					int archiveStatus = -1;
					if (menuOptions.getBoolean("archive")) {
						archiveStatus = 0; // archive
					} else if (menuOptions.getBoolean("unarchive")) {
						archiveStatus = 1; // unarchive
					}

					int readStatus = -1;
					if (menuOptions.getBoolean("markRead")) {
						readStatus = 0; // mark read
					} else if (menuOptions.getBoolean("markUnread")) {
						readStatus = 1; // mark unread
					}

					newMsg.setDeleteOption(deleteStatus);
					newMsg.setReadOption(readStatus);
					newMsg.setArchiveOption(archiveStatus);

					msgList.add(newMsg);

				} catch (Exception e) {
					PelviriaUtils.logException(e);
				}

			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return null;
		}

		return msgList;
	}

	/**
	 * Groups knowledge items by category type. A category is added only when its data array
	 * exists, so an entry without data is dropped rather than kept empty. Non-object entries are
	 * skipped at both levels. percentage and value default to -1. Null input returns null.
	 */
	private List<KnowledgeCategory> parseKnowledgeProfile(JSONArray jsonArr) {
		if(jsonArr==null) return null;
		List<KnowledgeCategory> categories = new ArrayList<KnowledgeCategory>();

		for (int i = 0; i < jsonArr.length(); i++) {

			JSONObject jsonCategory = jsonArr.optJSONObject(i);

			if (jsonCategory != null) {
				KnowledgeCategory category = new KnowledgeCategory();

				category.setType(jsonCategory.optString("type", ""));

				JSONArray jsonItems = jsonCategory.optJSONArray("data");

				if (jsonItems != null) {
					List<KnowledgeItem> items = new ArrayList<KnowledgeItem>();

					for (int j = 0; j < jsonItems.length(); j++) {

						if (jsonItems.optJSONObject(j) != null) {
							KnowledgeItem item = new KnowledgeItem();

							item.setLabel(jsonItems.optJSONObject(j).optString("label", ""));
							item.setPercentage(jsonItems.optJSONObject(j).optDouble("percentage", -1));
							item.setValue(jsonItems.optJSONObject(j).optInt("value", -1));

							items.add(item);
						}
					}

					category.setItems(items);
					categories.add(category);
				}

			}

		}

		return categories;
	}

	/**
	 * Each member is serialized back to text and passed to EmployeeItem.fromJson. This method
	 * never returns null: bad JSON or a missing key is logged and the items built so far are
	 * returned, and a response without members gives an empty list.
	 */
	public List<EmployeeItem> parseEmployees(String sResponse) {
		List<EmployeeItem> items = new ArrayList<EmployeeItem>();
		try {
			if (new JSONObject(sResponse).has("members")) {
				JSONArray jsonMembers = new JSONObject(sResponse).getJSONArray("members");
				int count = jsonMembers.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonMember = jsonMembers.getJSONObject(i);
					EmployeeItem item = EmployeeItem.fromJson(jsonMember.toString());
					items.add(item);
				}
			}
			return items;
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return items;
		}

	}

	/**
	 * Accepts two response shapes. With members, each entry gets a full name, a photo, best job
	 * and skill summaries from parseBestScore, and membership flags. With lists or list, entries
	 * carry only id, name, photo and already. Any JSONException is logged and the method returns
	 * null, unlike parseEmployees.
	 */
	public ArrayList<TrainingRecord> parseTrainees(String response) {
		ArrayList<TrainingRecord> trainees = new ArrayList<TrainingRecord>();
		try {
			if (new JSONObject(response).has("members")) {

				JSONArray jsonMembers = new JSONObject(response).getJSONArray("members");
				int count = jsonMembers.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonMember = jsonMembers.getJSONObject(i);

					TrainingRecord trainee = new TrainingRecord();
					trainee.setId(jsonMember.getLong("id"));
					// middlename is used only when it is present and is not the text "null": a
					// name and surname give "name surname", and adding a middlename gives "name
					// middlename surname".
					if (!jsonMember.has("middlename") || jsonMember.optString("middlename") == null || jsonMember.optString("middlename").equals("null")) {
						trainee.setName(jsonMember.getString("name") + " " + jsonMember.getString("surname"));
					} else {
						trainee.setName(jsonMember.getString("name") + " " + jsonMember.optString("middlename") + " " + jsonMember.getString("surname"));
					}

					trainee.setPhoto(jsonMember.getString("photo"));

					// bestJob becomes the start state and bestSkill the end state; formatting both
					// uses the Context's locale.
					if (jsonMember.has("bestJob")) {
						JSONObject jBestJob = jsonMember.getJSONObject("bestJob");
						trainee.setStartState(parseBestScore(jBestJob));
					}

					if (jsonMember.has("bestSkill")) {
						JSONObject jBestSkill = jsonMember.getJSONObject("bestSkill");
						trainee.setEndState(parseBestScore(jBestSkill));
					}

					trainee.setAlready(jsonMember.optBoolean("already", false));
					// alreadyMember and alreadyInvited are set only when present, so absent keys
					// leave the record's existing values.
					if (jsonMember.has("alreadyMember")) {
						trainee.setAlreadyMember(jsonMember.optBoolean("alreadyMember", false));
					}
					if (jsonMember.has("alreadyInvited")) {
						trainee.setAlreadyInvited(jsonMember.optBoolean("alreadyInvited", false));
					}

					trainees.add(trainee);
				}
			} else if (new JSONObject(response).has("lists") || new JSONObject(response).has("list")) {

				JSONArray x;
				// The first list inside lists is preferred. If lists exists but its first element
				// has no list, the top-level list is used, and if that is absent too the result is
				// empty. An empty lists array makes getJSONObject(0) throw, which returns null.
				if (new JSONObject(response).has("lists") && new JSONObject(response).getJSONArray("lists").getJSONObject(0).has("list")) {
					x = new JSONObject(response).getJSONArray("lists").getJSONObject(0).getJSONArray("list");
				} else if (new JSONObject(response).has("list")) {
					x = new JSONObject(response).getJSONArray("list");
				} else {
					x = new JSONArray();
				}

				int count = x.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonMember = x.getJSONObject(i);

					TrainingRecord trainee = new TrainingRecord();
					try {
						// id may be a numeric string or a number; the string form is tried first
						// and the numeric read is the fallback.
						trainee.setId(Long.parseLong(jsonMember.getString("id")));
					} catch (Exception e) {
						trainee.setId(jsonMember.getLong("id"));
					}

					trainee.setName(jsonMember.getString("name"));
					trainee.setPhoto(jsonMember.getString("photo"));

					trainee.setAlready(jsonMember.optBoolean("already", false));
					trainees.add(trainee);
				}

			}
			return trainees;
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * Reads the unread flag and the notifications array, both required; without them the method
	 * returns null. Each notification is parsed separately and is logged and skipped on any
	 * failure. Its data object becomes a Bundle whose keys depend on the numeric type, so the code
	 * that opens a notification must read the extras that its type group sets.
	 */
	public NotificationResult parseNotifications(String response) {
		JSONArray json = null;

		try {

			NotificationResult notificationResult = new NotificationResult();

			JSONObject jsonObj = new JSONObject(response);
			notificationResult.setHasUnread(jsonObj.getBoolean("hasUnreadNotifications"));
			json = jsonObj.getJSONArray("notifications");

			ArrayList<NotificationItem> notifications = new ArrayList<NotificationItem>();

			for (int i = 0; i < json.length(); i++) {
				try {
					NotificationItem notification = new NotificationItem();
					JSONObject message = (JSONObject) json.get(i);

					// senderId is stored as priority, parentKey as sound and notified as read; the
					// other fields keep their names.
					notification.setNotificationId(message.getString("id"));
					int t = message.getInt("type");
					notification.setType(t);
					notification.setPriority(message.getInt("senderId"));
					notification.setIcon(message.getString("senderProfileImage"));
					notification.setTitle(message.getString("senderName"));
					notification.setMessage(message.getString("message"));
					notification.setLink(message.getString("url"));
					// A missing, empty or "null" acadId becomes "0". Any other non-numeric value
					// makes parseInt throw, which skips this notification.
					String acadId = message.optString("acadId", "0");
					if (acadId.equals("null") || acadId.equals("")) {
						acadId = "0";
					}
					notification.setAcademyId(Integer.parseInt(acadId));
					notification.setRead(message.getBoolean("notified"));
					notification.setCreatedAt(message.getLong("createdAt"));
					// recipientId arrives either as a number or as a numeric string; the string
					// form is parsed in the catch.
					try {
						notification.setRecipientId(message.getInt("recipientId"));
					} catch (JSONException e) {
						notification.setRecipientId(Integer.parseInt(message.getString("recipientId")));
					}
					notification.setSound(message.getString("parentKey"));

					Bundle extras = new Bundle();
					JSONObject extrasObj = message.getJSONObject("data");

					// Type codes are grouped by the identifiers they carry, and a type outside
					// every group gets an empty Bundle. Keys read with get calls are required: a
					// missing one skips the notification. is_bundle, leaderboardId, discussion_id
					// and source_id are read with defaults or inside their own try.
					if (t == 2 || t == 6 || t == 29 || t == 44 || t == 27) {
						extras.putInt("courseid", extrasObj.getInt("course_id"));
					} else if (t == 3 || t == 25 || t == 113) {
						// This group stores stream as an int, while the group of 9, 114 and 115
						// stores a string under the same key, so readers must use the getter that
						// matches the type.
						extras.putInt("stream", extrasObj.getInt("stream"));
					} else if (t == 7) {
						extras.putString("acadId", extrasObj.getString("academy_id"));
						extras.putString("linker", extrasObj.getString("linker"));
						extras.putString("email", extrasObj.getString("email"));
						// The boolean extra is set to false for every notification in this group.
						extras.putBoolean("yammer", false);

					} else if (t == 8) {
						// The content id comes as a string and is stored as an int, so a
						// non-numeric id skips the notification.
						extras.putInt("contentId", Integer.parseInt(extrasObj.getString("id")));

					} else if (t == 31 || t == 32 || t == 33 || t == 35 || t == 36 || t == 37 || t == 38
							|| t == 40 || t == 45 || t == 46 || t == 48 || t == 56 || t == 57
							|| t == 58 || t == 59 || t == 41 || t == 47 || t == 117 || t == 122
							|| t == 49) {
						extras.putString("eventId", extrasObj.getString("eventId"));
						extras.putString("event_type", extrasObj.getString("event_type"));
						extras.putBoolean("is_bundle", extrasObj.optBoolean("is_bundle", false));

					} else if (t == 4 || t == 21 || t == 15) {
						extras.putString("group_id", extrasObj.getString("group_id"));

					} else if (t == 9 || t == 114 || t == 115) {
						extras.putString("group_id", extrasObj.getString("group_id"));
						extras.putString("stream", extrasObj.getString("stream"));

					} else if (t == 17 || t == 18 || t == 19) {
						extras.putString("group_id", extrasObj.getString("group_id"));
						extras.putString("discussionId", extrasObj.getString("discussion_id"));

					} else if (t == 96 || t == 28) {
						extras.putString("tpId", extrasObj.getString("curriculum_id"));
						// Uses the acadId normalized above, so this group receives "0" when the
						// notification has none.
						extras.putString("acadId", acadId);

					} else if (t == 12 || t == 13) {
						extras.putString("courseId", extrasObj.getString("course_id"));
						// discussion_id and source_id are optional for this group; each is added
						// only when present.
						try {
							extras.putString("discussionId", extrasObj.getString("discussion_id"));
						} catch (Exception e) {
						}
						try {
							extras.putString("lectureId", extrasObj.getString("source_id"));
						} catch (Exception e) {
						}

					} else if (t == 20) {
						extras.putInt("messageId", extrasObj.getInt("messageId"));
					} else if (t == 66) {
						extras.putInt("pollId", extrasObj.getInt("pollId"));
					} else if (t == 102 || t == 103 || t == 104 || t == 105 || t == 106 || t == 107
							|| t == 108 || t == 109 || t == 110 || t == 112) {
						try {
							// A missing or non-numeric leaderboardId is stored as -1.
							extras.putLong("leaderboardId", extrasObj.optLong("leaderboardId", -1));
						} catch (Exception e) {
							PelviriaUtils.logException(e);
						}
					}

					notification.setData(extras);
					notifications.add(notification);
				} catch (Exception e) {
					PelviriaUtils.logException(e);
				}
			}

			notificationResult.setNotifications(notifications);
			return notificationResult;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Reads totalParticipants from a nested poll object when there is one, and from the top level
	 * otherwise; -1 means missing or unparseable.
	 */
	public int parsePollParticipants(String sResponse) {
		try {
			JSONObject jsonObj = new JSONObject(sResponse);

			if (jsonObj.has("poll")) {
				return jsonObj.optJSONObject("poll").optInt("totalParticipants", -1);
			} else {
				return jsonObj.optInt("totalParticipants", -1);
			}
		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return -1;
		}

	}

	/**
	 * Builds LibraryItem2 entries for files listed as pending. The try wraps the whole loop, so a
	 * failing entry stops parsing and the entries before it are returned. A missing pendingFiles
	 * array or bad JSON gives an empty list, never null.
	 */
	public ArrayList<LibraryItem2> parsePendingFiles(String response) {
		ArrayList<LibraryItem2> files = new ArrayList<LibraryItem2>();
		try {
			JSONArray json = null;
			json = new JSONObject(response).getJSONArray("pendingFiles");

			for (int i = 0; i < json.length(); i++) {

				LibraryItem2 newRes = new LibraryItem2<>();
				JSONObject resourceJson = json.getJSONObject(i);

				try {
					// id is preferred; without it, pending_id is parsed as the parent id.
					newRes.setParentId(resourceJson.getInt("id"));
				} catch (Exception e) {
					newRes.setParentId(Integer.parseInt(resourceJson.getString("pending_id")));
				}
				try {
					// file_element_id and element_id are parsed from strings into level and order,
					// and are 0 when missing or not numeric.
					newRes.setLevel(Integer.parseInt(resourceJson.getString("file_element_id")));
				} catch (Exception e) {
					newRes.setLevel(0);
				}
				// filepicker_key, filename and type are required for each entry. size is parsed as
				// a double into rating, with 0.0 on failure.
				newRes.setLabel(resourceJson.getString("filepicker_key"));
				newRes.setTitle(resourceJson.getString("filename"));
				newRes.setItemType(resourceJson.getString("type"));
				try {
					newRes.setRating(Double.parseDouble(resourceJson.getString("size")));
				} catch (Exception e) {
					newRes.setRating(0.0);
				}

				int processed;
				String pr = resourceJson.getString("processed");
				// The processed string is remapped into the count field: "0" gives 1, "1" gives 0,
				// "-1" gives 4 and any other text gives -2. Code reading the count works with
				// these mapped values, not the server's.
				switch (pr) {
				case "0":
					processed = 1;
					break;
				case "1":
					processed = 0;
					break;
				case "-1":
					processed = 4;
					break;
				default:
					processed = -2;
					break;
				}

				newRes.setCount(processed);

				try {
					newRes.setOrder(Integer.parseInt(resourceJson.getString("element_id")));
				} catch (Exception e) {
					newRes.setOrder(0);
				}
				try {
					// A missing thumbnail sets the image URL to null explicitly.
					newRes.setImageUrl(resourceJson.getString("thumbnail"));
				} catch (Exception e) {
					newRes.setImageUrl(null);
				}
				files.add(newRes);
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}
		return files;
	}

	/**
	 * Reads questions from the given object, storing sort as caption and isOpenEnded as expanded;
	 * each answer's description goes to name and its sort to subtitle. Errors are logged and the
	 * questions finished before the failure are returned, so a question without answers ends
	 * parsing at that point.
	 */
	public ArrayList<PollGroup> parsePollQuestions(JSONObject jsonObject) {

		ArrayList<PollGroup> questions = new ArrayList<PollGroup>();
		try {
			JSONArray jsonQuestions = jsonObject.getJSONArray("questions");

			for (int i = 0; i < jsonQuestions.length(); i++) {

				PollGroup question = new PollGroup();

				JSONObject jsonQuestion = jsonQuestions.getJSONObject(i);

				question.setId(jsonQuestion.optInt("id", -1));
				question.setTitle(jsonQuestion.optString("title", ""));
				question.setCaption(jsonQuestion.optString("sort", ""));
				question.setExpanded(jsonQuestion.optBoolean("isOpenEnded", false));

				JSONArray jsonAnswers = jsonQuestion.optJSONArray("answers");
				ArrayList<PollItem> answers = new ArrayList<PollItem>();

				for (int j = 0; j < jsonAnswers.length(); j++) {
					PollItem answer = new PollItem();

					JSONObject jsonAnswer = jsonAnswers.getJSONObject(j);

					answer.setId(jsonAnswer.optInt("id", -1));
					answer.setName(jsonAnswer.optString("description", ""));
					answer.setSubtitle(jsonAnswer.optString("sort", ""));

					answers.add(answer);
				}

				question.setOptions(answers);
				questions.add(question);
			}

		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}
		return questions;
	}

	/**
	 * Reads the course object of a progress response into a CourseCardSection, with -1, false or
	 * "" defaults. A missing course object or malformed JSON is logged and gives null. An
	 * unlockSteps entry without an int stepId or a type string fails the whole call the same way.
	 */
	public CourseCardSection parseCourseProgress(String sResponse) {
		try {
			JSONObject jsonCourse = new JSONObject(sResponse).optJSONObject("course");
			CourseCardSection card = new CourseCardSection();
			card.setCourseId(jsonCourse.optInt("courseId", -1));
			card.setCourseProgress(jsonCourse.optInt("courseProgress", -1));
			card.setPollId(jsonCourse.optInt("pollId", -1));

			card.setCompleted(jsonCourse.optBoolean("completed", false));

			card.setRetake(jsonCourse.optBoolean("retake", false));
			card.setCanTakePoll(jsonCourse.optBoolean("canTakePoll", false));

			card.setReloadCourseSteps(jsonCourse.optBoolean("reloadCourseSteps", false));

			card.setCourseTotalTime(jsonCourse.optString("courseTotalTime", ""));
			
			card.setHasCertifications(jsonCourse.optBoolean("hasCertifications", false));

			JSONArray jsonUnlock = jsonCourse.optJSONArray("unlockSteps");

			if (jsonUnlock != null) {
				ArrayList<UnlockStep> unlockSteps = new ArrayList<UnlockStep>();

				for (int i = 0; i < jsonUnlock.length(); i++) {
					JSONObject jsonUnlockStep = jsonUnlock.getJSONObject(i);
					UnlockStep step = new UnlockStep(jsonUnlockStep.getInt("stepId"), jsonUnlockStep.getString("type"));
					unlockSteps.add(step);
				}

				card.setUnlockSteps(unlockSteps);

			}

			return card;

		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * Maps the pollStatus object: completed becomes locked, numOfQuestions the step number, and
	 * description becomes description3; canViewStats and canTakePoll set the two enable flags. A
	 * missing pollStatus object gives null.
	 */
	public Poll parsePollStatus(String sResponse) {
		try {
			JSONObject jsonObj = new JSONObject(sResponse).optJSONObject("pollStatus");
			Poll poll = new Poll();
			poll.setId(jsonObj.optInt("id", -1));
			poll.setTitle(jsonObj.optString("title", ""));
			poll.setImageUrl(jsonObj.optString("image"));
			poll.setDescription3(jsonObj.optString("description", ""));

			poll.setLocked(jsonObj.optBoolean("completed", false));
			poll.setStepNumber(jsonObj.optInt("numOfQuestions", -1));
			poll.setViewStatsEnabled(jsonObj.optBoolean("canViewStats", false));
			poll.setPollEnabled(jsonObj.optBoolean("canTakePoll", false));
			return poll;

		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * Builds the full profile section by section from one response. Most sections are optional and
	 * fall back to defaults. However, languagesInfo, badges and userFriends must be objects, and a
	 * tabs object, when present, must contain each key read through get. If any of these is
	 * missing, or the JSON is malformed, the error is logged and the whole profile is null.
	 */
	public ProfileData parseProfile(String response) {

		ProfileData profile = new ProfileData();

		try {
			JSONObject jsonProfile = new JSONObject(response);

			profile.setCanEditProfile(jsonProfile.optBoolean("canEdit", false));
			profile.setCanAddCredits(jsonProfile.optBoolean("canAddCredits", false));

			JSONObject jsonBasicInfo = jsonProfile.optJSONObject("basicInfo");
			if (jsonBasicInfo != null) {
				profile.setMe(jsonBasicInfo.optBoolean("me", false));
				profile.setUserId(jsonBasicInfo.optLong("id", 0));
				profile.setFirstName(jsonBasicInfo.optString("name", ""));
				profile.setSurname(jsonBasicInfo.optString("surname", ""));
				profile.setImageUrl(jsonBasicInfo.optString("photo", ""));
				profile.setEmail(jsonBasicInfo.optString("email", ""));
				profile.setCanSendMessage(jsonBasicInfo.optBoolean("showMessage", false));
				profile.setCanAddFriend(jsonBasicInfo.optBoolean("addFriend", false));
				profile.setRequestSent(jsonBasicInfo.optBoolean("pending", false));
				profile.setFriendRequestReceived(jsonBasicInfo.optBoolean("accept", false));
				profile.setCanAwardBadge(jsonBasicInfo.optBoolean("showAwardBadge", false));
				profile.setAcademyLogo(ProfileImageSettings.parse(jsonBasicInfo.optJSONObject("companyLogo")));

			}

			JSONObject jsonCredits = jsonProfile.optJSONObject("credits");
			if (jsonCredits != null) {
				ProfileReport report = ProfileReport.fromJson(jsonCredits);
				profile.setReport(report);
			}

			ProfileFlags tabFlags = new ProfileFlags();

			JSONObject jsonTabs = jsonProfile.optJSONObject("tabs");
			if (jsonTabs != null) {
				// get throws for an absent key, so about, ranking, certifications, knowledge,
				// badges, friends and score must all be listed, and optBoolean then decides each
				// value. eventCerts, curriculumCerts, externalCerts and acadMembers default to
				// false when absent, while unitsJobs and credits default to true. score sets flag
				// ten and unitsJobs flag nine.
				tabFlags.setFlagOne(jsonTabs.get("about") != null && jsonTabs.optBoolean("about", false));
				tabFlags.setFlagTwo(jsonTabs.get("ranking") != null && jsonTabs.optBoolean("ranking", false));
				tabFlags.setFlagThree(jsonTabs.get("certifications") != null && jsonTabs.optBoolean("certifications", false));
				tabFlags.setFlagFour(jsonTabs.optBoolean("eventCerts", false));
				tabFlags.setFlagFive(jsonTabs.optBoolean("curriculumCerts", false));
				tabFlags.setFlagSix(jsonTabs.get("knowledge") != null && jsonTabs.optBoolean("knowledge", false));
				tabFlags.setFlagSeven(jsonTabs.get("badges") != null && jsonTabs.optBoolean("badges", false));
				tabFlags.setFlagEight(jsonTabs.get("friends") != null && jsonTabs.optBoolean("friends", false));
				tabFlags.setFlagTen(jsonTabs.get("score") != null && jsonTabs.optBoolean("score", false));
				tabFlags.setFlagNine(jsonTabs.optBoolean("unitsJobs", true));
				tabFlags.setFlagEleven(jsonTabs.optBoolean("credits", true));
				tabFlags.setFlagTwelve(jsonTabs.optBoolean("externalCerts", false));
				tabFlags.setFlagThirteen(jsonTabs.optBoolean("acadMembers", false));
			}

			profile.setFlags(tabFlags);

			// languages
			{
				BadgeLevels languages = new BadgeLevels();
				{
					JSONObject jsonInfo = jsonProfile.optJSONObject("languagesInfo");

					// maxLevels becomes the tier, with -1 when it is missing.
					languages.setTier(jsonInfo != null ? jsonInfo.optInt("maxLevels", -1) : -1);
					languages.setEnabled(jsonInfo.optBoolean("canShowLanguages", false));

					JSONArray jsonLevels = jsonInfo.optJSONArray("levels");

					List<LanguageLevel> levels = new ArrayList<LanguageLevel>();

					if (jsonLevels != null) {
						for (int i = 0; i < jsonLevels.length(); i++) {
							LanguageLevel level = new LanguageLevel();

							level.setId(jsonLevels.optJSONObject(i).optInt("id", -1));
							level.setName(jsonLevels.optJSONObject(i).optString("name", ""));

							levels.add(level);
						}
					}

					languages.setRewards(levels);

					JSONArray jsonLanguages = jsonInfo.optJSONArray("languages");

					List<Language> items = new ArrayList<Language>();

					if (jsonLanguages != null) {
						for (int i = 0; i < jsonLanguages.length(); i++) {
							Language item = new Language();

							// Each language's level number goes to count, isprimary to selected
							// and label to placeholder.
							item.setName(jsonLanguages.optJSONObject(i).optString("language", ""));
							item.setCount(jsonLanguages.optJSONObject(i).optInt("level", -1));
							item.setFlagUrl(jsonLanguages.optJSONObject(i).optString("flag", ""));
							item.setSelected(jsonLanguages.optJSONObject(i).optBoolean("isprimary", false));
							item.setPlaceholder(jsonLanguages.optJSONObject(i).optString("label", ""));
							item.setId(jsonLanguages.optJSONObject(i).optInt("id", -1));
							item.setCode(jsonLanguages.optJSONObject(i).optString("code", ""));

							items.add(item);
						}
					}

					languages.setLevels(items);

					profile.setLanguageInfo(languages);
				}
			}

			// Country
			Country country = new Country();
			{
				// The profile always gets a Country object; without country data it keeps the
				// object's initial values.
				JSONObject jsonCountry = jsonProfile.optJSONObject("country");
				if (jsonCountry != null) {
					country.setName(jsonCountry.optString("name", ""));
					country.setId(jsonCountry.optInt("id", -1));
				}
				profile.setCountry(country);
			}

			// Score
			profile.setScore(parseScore(jsonProfile.optJSONObject("score")));

			// Badges
			profile.setBadges(parseSocialBadges(jsonProfile.optJSONObject("badges").optJSONArray("social")));

			// System badges
			profile.setSystemBadge(parseSystemBadge(jsonProfile.optJSONObject("badges").optJSONObject("system")));

			// Games badges
			profile.setGameBadge(parseGamesBadge(jsonProfile.optJSONObject("badges").optJSONObject("games")));

			// Rankings
			profile.setRankGroups(parseRankings(jsonProfile.optJSONArray("rankings")));

			// Custom fields
			profile.setCustomAttributes(parseCustomFields(jsonProfile.optJSONArray("customFields")));

			// About me
			profile.setBio(jsonProfile.optString("bio", ""));

			// Knowledge profile
			profile.setKnowledge(parseKnowledgeProfile(jsonProfile.optJSONArray("knowledgeProfile")));

			// Academy members
			profile.setAcademyMembers(parseAcademyMembers(jsonProfile.optJSONArray("acadMembers")));

			// User friends
			profile.setFriendCount(jsonProfile.optJSONObject("userFriends").optInt("num", -1));
			// Friends are parsed with the same member parser. num gives the friend count, which is
			// set separately from how many people are listed.
			profile.setFriends(parseAcademyMembers(jsonProfile.optJSONObject("userFriends").optJSONArray("people")));

			// Education
			JSONArray jsonEducations = jsonProfile.optJSONArray("educations");
			List<ProfileRecord> educations = new ArrayList<ProfileRecord>();
			if (jsonEducations != null) {
				for (int i = 0; i < jsonEducations.length(); i++) {
					ProfileRecord item = new ProfileRecord();

					// Education fields are stored under generic names: institution to index,
					// degree to title, year, month and day to count, level and score, description
					// to type, name to label, country_id to weight, institute to note, id to
					// position, notListed to visible, country to offset and timestamp to rank.
					item.setIndex(jsonEducations.optJSONObject(i).optInt("institution", -1));
					item.setTitle(jsonEducations.optJSONObject(i).optString("degree", ""));
					item.setCount(jsonEducations.optJSONObject(i).optInt("year", 0));
					item.setLevel(jsonEducations.optJSONObject(i).optInt("month", 0));
					item.setScore(jsonEducations.optJSONObject(i).optInt("day", 0));
					item.setType(jsonEducations.optJSONObject(i).optString("description", ""));
					item.setLabel(jsonEducations.optJSONObject(i).optString("name", ""));
					item.setWeight(jsonEducations.optJSONObject(i).optInt("country_id", -1));
					item.setNote(jsonEducations.optJSONObject(i).optString("institute", ""));
					item.setPosition(jsonEducations.optJSONObject(i).optInt("id", -1));
					item.setVisible(jsonEducations.optJSONObject(i).optBoolean("notListed"));
					item.setOffset(jsonEducations.optJSONObject(i).optInt("country", -1));
					item.setRank(jsonEducations.optJSONObject(i).optInt("timestamp", 0));

					educations.add(item);
				}
			}
			profile.setEducations(educations);

			// Experience
			JSONArray jsonExperiences = jsonProfile.optJSONArray("experiences");
			List<ProfileSummary2> experiences = new ArrayList<ProfileSummary2>();
			if (jsonExperiences != null) {
				for (int i = 0; i < jsonExperiences.length(); i++) {
					ProfileSummary2 item = new ProfileSummary2();

					// Experience mapping: company goes to name, title to email, notes to title,
					// startTimestamp to unusedCount, id to unusedIndex and present to active. The
					// start day, month and year go to score, level and points, and the end day,
					// month and year go to rank, badgeCount and total.
					item.setName(jsonExperiences.optJSONObject(i).optString("company", ""));
					item.setEmail(jsonExperiences.optJSONObject(i).optString("title", ""));
					item.setTitle(jsonExperiences.optJSONObject(i).optString("notes", ""));
					item.setUnusedCount(jsonExperiences.optJSONObject(i).optInt("startTimestamp", 0));
					item.setUnusedIndex(jsonExperiences.optJSONObject(i).optInt("id", -1));
					item.setActive(jsonExperiences.optJSONObject(i).optBoolean("present", false));
					// For a current position, where present is true, the end timestamp is stored
					// as 0 whatever the JSON holds. isActive reads the value set on the line
					// above, so these two calls must stay in this order.
					item.setUnusedValue(item.isActive() ? 0 : jsonExperiences.optJSONObject(i).optInt("endTimestamp", 0));
					item.setScore(jsonExperiences.optJSONObject(i).optInt("startDay", 0));
					item.setLevel(jsonExperiences.optJSONObject(i).optInt("startMonth", 0));
					item.setPoints(jsonExperiences.optJSONObject(i).optInt("startYear", 0));
					item.setRank(jsonExperiences.optJSONObject(i).optInt("endDay", 0));
					item.setBadgeCount(jsonExperiences.optJSONObject(i).optInt("endMonth", 0));
					item.setTotal(jsonExperiences.optJSONObject(i).optInt("endYear", 0));

					experiences.add(item);
				}
			}
			profile.setExperiences(experiences);

			// Units / Jobs
			JSONObject jsonUnitsJob = jsonProfile.optJSONObject("unitsJobs");
			// Units are set only when unitsJobs exists. Each unit's type goes to note, unitTitle
			// to key and job to value.
			if (jsonUnitsJob != null) {
				JSONArray jsonUnits = jsonUnitsJob.optJSONArray("units");
				List<ProfileAttribute> units = new ArrayList<ProfileAttribute>();
				if (jsonUnits != null) {
					for (int i = 0; i < jsonUnits.length(); i++) {
						ProfileAttribute item = new ProfileAttribute();

						item.setNote(jsonUnits.optJSONObject(i).optString("type", ""));
						item.setKey(jsonUnits.optJSONObject(i).optString("unitTitle", ""));
						item.setValue(jsonUnits.optJSONObject(i).optString("job", ""));

						units.add(item);
					}
				}
				profile.setUnits(units);
			}

			return profile;

		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}

		return null;
	}

	/**
	 * Parses poll results: each question with its answers and, for closed questions, each answer's
	 * percentage text, participants and responsesPerAnswer. Answers to open-ended questions carry
	 * only id and name. Any failure, including a question without answers, is logged and returns
	 * null.
	 */
	public ArrayList<PollQuestion> parsePollQuestionList(String response) {

		ArrayList<PollQuestion> questions = new ArrayList<PollQuestion>();
		try {
			JSONArray jsonQuestions = new JSONObject(response).getJSONArray("questions");

			for (int i = 0; i < jsonQuestions.length(); i++) {
				JSONObject jsonQuestion = jsonQuestions.optJSONObject(i);
				PollQuestion question = new PollQuestion();

				question.setId(jsonQuestion.optInt("id", -1));
				question.setTitle(jsonQuestion.optString("title"));
				question.setOpenEnded(jsonQuestion.optBoolean("isOpenEnded", false));

				JSONArray jsonAnswers = jsonQuestion.optJSONArray("answers");

				ArrayList<PollAnswer> answers = new ArrayList<PollAnswer>();

				for (int j = 0; j < jsonAnswers.length(); j++) {
					JSONObject jsonAnswer = jsonAnswers.optJSONObject(j);
					PollAnswer answer = new PollAnswer();

					answer.setId(jsonAnswer.optInt("id", -1));
					answer.setName(jsonAnswer.optString("name", ""));

					// isOpenEnded is set before the answer loop, so this check sees the current
					// question's value.
					if (!question.isOpenEnded()) {
						answer.setPercentage(jsonAnswer.optString("percentage", ""));
						answer.setParticipants(jsonAnswer.optInt("participants", -1));
						answer.setResponseCount(jsonAnswer.optInt("responsesPerAnswer", -1));
					}

					answers.add(answer);
				}

				question.setAnswers(answers);
				questions.add(question);

			}

		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}
		return questions;
	}

	/**
	 * Returns null when url is absent or the text is not JSON, and otherwise the url as a string,
	 * which can be "".
	 */
	public String parseUrl(String sResponse) {
		try {
			JSONObject jsonObj = new JSONObject(sResponse);
			return jsonObj.has("url") ? jsonObj.optString("url", "") : null;

		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * Takes the poll object out of the response and parses its text with parsePollQuestionList. A
	 * missing poll object fails on toString and returns null.
	 */
	public ArrayList<PollQuestion> parsePollQuestionsFromPoll(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response).optJSONObject("poll");
			return parsePollQuestionList(jsonObj.toString());
		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}

	}

	/**
	 * Passes the text of each array element to parseCurriculumStep and keeps only sections that
	 * parsed and have at least one member. Malformed JSON is logged and the sections collected so
	 * far are returned; the result is never null.
	 */
	public List<CurriculumStep> parseCurricula(String response) {
		List<CurriculumStep> sections = new ArrayList<CurriculumStep>();
		try {
			JSONArray sectionsArray = new JSONArray(response);
			int count = sectionsArray.length();

			for (int i = 0; i < count; i++) {
				JSONObject sectionObj = sectionsArray.getJSONObject(i);
				CurriculumStep step = parseCurriculumStep(sectionObj.toString());
				if (step != null && !step.getMembers().isEmpty()) {
					sections.add(step);
				}
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}

		return sections;
	}

	/**
	 * Keeps only id, name and photo of each academy. An element that is not an object ends the
	 * loop, and the academies read before it are returned.
	 */
	public ArrayList<Academy> parseDashboardItems(JSONArray jsonArr) {
		ArrayList<Academy> list = new ArrayList<Academy>();

		try {
			for (int i = 0; i < jsonArr.length(); i++) {
				Academy item = new Academy();

				JSONObject jsonObj = jsonArr.getJSONObject(i);

				item.setId(jsonObj.optInt("id"));
				item.setName(jsonObj.optString("name"));
				item.setPhoto(jsonObj.optString("photo"));

				list.add(item);
			}
		} catch (Exception e) {
			PelviriaUtils.logException(e);
		}

		return list;
	}

	/**
	 * Builds the task list of one job training; status 0 is required, otherwise the method returns
	 * null. Every task shares the performance list, the user, the role flags and the average score
	 * taken from data, while other fields come from each task's own entry. A JSONException prints
	 * the stack trace and returns the tasks built before it.
	 */
	public ArrayList<TrainingTask> parseTrainingTasks(JSONObject response) {
		ArrayList<TrainingTask> tasks = new ArrayList<TrainingTask>();

		try {
			if (response.getInt("status") == 0) {
				JSONObject data = response.getJSONObject("data");
				ArrayList<PerformanceItem> performances = parsePerformances(data.getJSONArray("perfomances"));
				int assessment_type = data.getInt("assessment_type");
				float average_score = -1;
				// The average score is read only when the training's assessment_type is 2, and
				// stays -1 otherwise. A task receives it only when its own assessment_type is 2 or
				// 3.
				if (assessment_type == 2) {
					average_score = (float) data.getDouble("average_score");
				}

				JSONArray ttasks = data.getJSONArray("tasks");

				for (int i = 0; i < ttasks.length(); i++) {
					JSONObject obj_task = ttasks.getJSONObject(i);
					TrainingTask task = new TrainingTask();
					task.setId(obj_task.getInt("id"));
					task.setTrainingId(obj_task.getInt("job_training_id"));
					task.setName(obj_task.getString("name"));
					task.setOrderId(obj_task.getInt("order_id"));
					task.setDateCreation(obj_task.getDouble("date_creation"));
					task.setAssignment(obj_task.optBoolean("assignment"));
					task.setFileUrl(obj_task.optString("assignment_S3_path"));
					task.setFileName(obj_task.optString("assignment_filename"));
					// A boolean in place of a date is stored as 0.
					if (obj_task.get("date_trainee") instanceof Boolean) {
						task.setTraineeDate(0);
					} else {
						task.setTraineeDate(obj_task.getDouble("date_trainee"));
					}

					if (obj_task.get("date_trainer") instanceof Boolean) {
						task.setTrainerDate(0);
					} else {
						task.setTrainerDate(obj_task.getDouble("date_trainer"));
					}
					task.setTrainerId(obj_task.getInt("trainer_id"));
					task.setTrainerName(obj_task.getString("trainer_name"));
					// A JSON null comment is stored as null rather than as the text "null".
					if (obj_task.has("comment") && !obj_task.isNull("comment")) {
						task.setComment(obj_task.getString("comment"));
					} else {
						task.setComment(null);
					}

					task.setAssessmentType(obj_task.getInt("assessment_type"));

					if (task.getAssessmentType() == 2 || task.getAssessmentType() == 3) {
						// A score that is not an int, including JSON null, becomes -1. get throws
						// for a missing score key, which ends parsing of the whole list.
						if (obj_task.get("score") == null) {
							task.setScore(-1);
						} else {
							try {
								task.setScore(obj_task.getInt("score"));
							} catch (JSONException e) {
								task.setScore(-1);
							}
						}

						task.setAverageScore(average_score);
					}

					task.setPassed(obj_task.optBoolean("passed"));
					task.setFailed(obj_task.optBoolean("failed"));

					// The user object is the same for every task, but a separate UserProfile is
					// built for each task.
					if (data.has("user")) {
						UserProfile user = new UserProfile();
						JSONObject user_obj = data.getJSONObject("user");
						user.setId(user_obj.getInt("user_id"));
						user.setFirstName(user_obj.getString("first_name"));
						user.setLastName(user_obj.getString("last_name"));
						user.setImageUrl(user_obj.getString("image"));
						task.setUser(user);
					}

					task.setTrainee(data.getBoolean("trainee"));
					task.setCanSignOff(data.getBoolean("canSignOff"));
					task.setAdmin(data.getBoolean("is_admin"));
					task.setCompleted(data.getBoolean("completed"));

					// The first performance with a matching id wins. Because the list begins with
					// the placeholder of id 0, a performance_id of 0 selects it. An id not in the
					// list, for example 7 when only 3 and 5 exist, gets a separate "Not evaluated
					// yet" entry with id 0 that is not added to the list.
					int performance_id = obj_task.getInt("performance_id");
					for (PerformanceItem pp : performances) {
						if (pp.getId() == performance_id) {
							task.setPerformance(pp);
							break;
						}
					}

					if (task.getPerformance() == null) {
						PerformanceItem tmpPI = new PerformanceItem();
						tmpPI.setId(0);
						tmpPI.setName("Not evaluated yet");

						task.setPerformance(tmpPI);
					}

					// Every task holds the same list instance, so a change made through one task
					// is seen by all of them.
					task.setItems(performances);

					tasks.add(task);
				}
			} else {
				return null;
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return tasks;
	}

	/**
	 * Lists job trainings when status is 0 and returns null otherwise. The trainer flag in data is
	 * inverted once, and every item gets that same active value, which is true when the data marks
	 * the viewer as not the trainer. A JSONException is logged and the items read so far are
	 * returned.
	 */
	public ArrayList<TrainingTrainee> parseTrainings(JSONObject jsonObj) {
		ArrayList<TrainingTrainee> items = new ArrayList<TrainingTrainee>();
		try {
			if (jsonObj.getInt("status") == 0) {
				boolean trainee = !jsonObj.getJSONObject("data").getBoolean("trainer");
				JSONArray jsonArr = jsonObj.getJSONObject("data").getJSONArray("trainings");

				int count = jsonArr.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonItem = jsonArr.getJSONObject(i);

					TrainingTrainee training = new TrainingTrainee();
					training.setId(jsonItem.getInt("id"));
					training.setName(jsonItem.getString("name"));
					training.setPosition(jsonItem.getInt("evaluation"));
					// A false in place of a timestamp means there is no date and is stored as 0.
					if (jsonItem.get("date_attendance") != Boolean.FALSE) {
						training.setUpdatedAt(jsonItem.getLong("date_attendance"));
					} else {
						training.setUpdatedAt(0);
					}

					training.setSelectable(jsonItem.optBoolean("visible", false));

					if (jsonItem.get("date_creation") != Boolean.FALSE) {
						training.setCreatedAt(jsonItem.getLong("date_creation"));
					} else {
						training.setCreatedAt(0);
					}

					// order_id is stored as count, trainer_id as type, and evaluation, read above,
					// as position.
					training.setCount(jsonItem.getInt("order_id"));
					training.setType(jsonItem.getInt("trainer_id"));
					training.setActive(trainee);

					items.add(training);
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}
		return items;
	}

	/**
	 * Returns false when more is missing, not a boolean, or the text is not JSON.
	 */
	public boolean parseHasMore(String sResponse) {
		try {
			JSONObject jsonResp = new JSONObject(sResponse);
			return jsonResp.getBoolean("more");
		} catch (JSONException e) {
			return false;
		}
	}

	/**
	 * With isJob 0, reads data.jobs and puts a translated "Without job" entry with id -1 in front.
	 * Any other value reads data.dropdowns.unit with no placeholder. A non-zero status gives null,
	 * while a JSONException returns the entries read so far. The translated label needs the
	 * Context constructor.
	 */
	public ArrayList<TrainingUnit> parseJobs(JSONObject response, int isJob) {

		ArrayList<TrainingUnit> jobs = new ArrayList<TrainingUnit>();
		try {
			if (response.getInt("status") == 0) {
				JSONArray jobArr;
				if (isJob == 0) {
					jobArr = response.getJSONObject("data").getJSONArray("jobs");
				} else {
					jobArr = response.getJSONObject("data").getJSONObject("dropdowns").getJSONArray("unit");
				}

				int count = jobArr.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonJob = jobArr.getJSONObject(i);
					TrainingUnit job = new TrainingUnit();

					job.setId(jsonJob.getInt("id"));
					job.setName(jsonJob.getString("name"));

					jobs.add(job);
				}

				if (isJob == 0) {
					TrainingUnit u = new TrainingUnit();
					u.setId(-1);
					u.setName(PelviriaUtils.translateText(context, "Without job"));
					jobs.add(0, u);
				}

			} else {
				return null;
			}

		} catch (JSONException e) {
			return jobs;
		}

		return jobs;
	}

	/**
	 * Reads dropdowns.unit. The entry with id 0 is never given a name because it is dropped first.
	 * Errors are logged and the units read so far are returned, never null.
	 */
	public ArrayList<TrainingUnit> parseUnits(String sResponse) {
		ArrayList<TrainingUnit> units = new ArrayList<TrainingUnit>();
		try {

			JSONArray jsonArr = new JSONObject(sResponse).getJSONObject("dropdowns").getJSONArray("unit");

			int count = jsonArr.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonItem = jsonArr.getJSONObject(i);
				TrainingUnit unit = new TrainingUnit();

				unit.setId(jsonItem.getInt("id"));
				if (unit.getId() != 0) { // skip the entry with id 0
					unit.setName(jsonItem.getString("name"));
					units.add(unit);
				}
			}
			return units;
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return units;
		}
	}

	/**
	 * Performs a GET with Firebase Performance instrumentation and returns the body as text, or
	 * null on an I/O error or an error phrase in the body. Every "http:" in the string is turned
	 * into "https:" before connecting, including one inside a query value. Lines are rejoined with
	 * "\n", so non-empty text ends with a newline. The call blocks, so it must run off the main
	 * thread, where Android rejects network calls.
	 */
	public String fetchUrl(String url_) {

		System.currentTimeMillis();

		url_ = url_.replace("http:", "https:");

		PelviriaUtils.logMessage("called:" + url_);
		String resultDecoded;
		try {
			HttpURLConnection urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url_).openConnection());
			urlConnection.connect();

			try {

				InputStream is = new BufferedInputStream(urlConnection.getInputStream());
				// The stream is read as ISO-8859-1, which maps each byte to exactly one char, and
				// the step after the loop turns those chars back into the same bytes to decode
				// them as UTF-8. A two-byte UTF-8 character therefore reads first as two Latin-1
				// characters and ends up as one.
				BufferedReader r = new BufferedReader(new InputStreamReader(is, StandardCharsets.ISO_8859_1), 8);
				StringBuilder total = new StringBuilder();
				String line;
				while ((line = r.readLine()) != null) {
					total.append(line + "\n");
				}
				is.close();
				String resultString = total.toString();

				resultDecoded = new String(resultString.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);

			} finally {
				// disconnect runs even when reading fails, releasing the connection before the
				// IOException reaches the outer catch.
				urlConnection.disconnect();
			}

		} catch (IOException e) {
			return null;
		}

		// A body containing this phrase is treated like a failed request and gives null.
		if (!resultDecoded.contains("unexpected happened while serving")) {
			// A NaN directly before an "enrolled" key is replaced by 0, so "x":NaN,"enrolled"
			// becomes "x":0,"enrolled" and that value parses as an ordinary number.
			resultDecoded = resultDecoded.replace(":NaN,\"enrolled\"", ":0,\"enrolled\"");
			return resultDecoded;
		} else {
			return null;
		}

	}

	
	/**
	 * Each option's id becomes its value and countryId its rank. The name is run through
	 * Html.fromHtml, so an entity such as &amp; shows as &. Any failure is logged and returns
	 * null.
	 */
	public ArrayList<ProfileEntry> parseCountryOptions(String sResponse) {

		try {

			JSONArray jsonObj = new JSONArray(sResponse);

			ArrayList<ProfileEntry> countries = new ArrayList<ProfileEntry>();

			for (int i = 0; i < jsonObj.length(); i++) {
				ProfileEntry country = new ProfileEntry();
				country.setValue(jsonObj.optJSONObject(i).optInt("id", -1));
				country.setLabel(Html.fromHtml(jsonObj.optJSONObject(i).optString("name", "")).toString());
				country.setRank(jsonObj.optJSONObject(i).optInt("countryId", -1));

				countries.add(country);
			}

			return countries;
		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}
	}

	/**
	 * Builds plain id and name pairs with -1 and "" defaults; a null array gives an empty list.
	 */
	public ArrayList<Country> parseCountries(JSONArray jsonArr) {
		ArrayList<Country> list = new ArrayList<Country>();

		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				Country item = new Country();

				item.setId(jsonArr.optJSONObject(i).optInt("id", -1));
				item.setName(jsonArr.optJSONObject(i).optString("name", ""));

				list.add(item);
			}
		}

		return list;
	}

	/**
	 * canonical is optional and becomes "" when absent. host, description, title, link, provider
	 * and photos are required, and if any is missing the whole preview is null.
	 */
	public LinkPreview parseLinkPreview(String response) {

		try {
			JSONObject jsonResp = new JSONObject(response);

			LinkPreview linkPreview = new LinkPreview();

			try {
				linkPreview.setCanonical(jsonResp.getString("canonical"));
			} catch (JSONException e) {
				linkPreview.setCanonical("");
			}
			linkPreview.setHost(jsonResp.getString("host"));
			linkPreview.setDescription(jsonResp.getString("description"));
			linkPreview.setTitle(jsonResp.getString("title"));
			linkPreview.setLink(jsonResp.getString("link"));
			linkPreview.setProvider(jsonResp.getString("provider"));

			JSONArray photosJson = jsonResp.getJSONArray("photos");
			ArrayList<String> photos = new ArrayList<String>();
			for (int i = 0; i < photosJson.length(); i++) {
				photos.add(photosJson.getString(i));
			}
			linkPreview.setPhotos(photos);

			return linkPreview;

		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * abbr becomes the language code, and flag is appended to mobileBaseUrl, so a relative flag
	 * path becomes a full URL and a missing flag leaves only the base URL.
	 */
	public ArrayList<Language> parseLanguages(JSONArray jsonArr) {
		ArrayList<Language> list = new ArrayList<Language>();

		if (jsonArr != null) {
			for (int i = 0; i < jsonArr.length(); i++) {
				Language item = new Language();

				item.setName(jsonArr.optJSONObject(i).optString("name", ""));
				item.setCode(jsonArr.optJSONObject(i).optString("abbr", ""));
				item.setFlagUrl(PelviriaUtils.mobileBaseUrl + jsonArr.optJSONObject(i).optString("flag", ""));
				item.setId(jsonArr.optJSONObject(i).optInt("id", -1));

				list.add(item);
			}
		}

		return list;
	}

	/**
	 * Fills a PollSession from the poll object but reads the questions from the outer object
	 * passed in, so both must be in the same response; without poll the method returns null. The
	 * flags are stored under other names: completed goes to canViewStats, numOfQuestions to
	 * filterType, canViewStats to initialized and canTakePoll to locked.
	 */
	public PollSession parsePoll(JSONObject jsonObj) {

		PollSession session = new PollSession();

		JSONObject jsonPoll = jsonObj.optJSONObject("poll");

		if (jsonPoll == null)
			return null;

		session.setPollId(jsonPoll.optInt("id", -1));
		session.setName(jsonPoll.optString("title", ""));
		session.setDescription(jsonPoll.optString("description", ""));
		session.setCanViewStats(jsonPoll.optBoolean("completed", false));
		session.setFilterType(jsonPoll.optInt("numOfQuestions", -1));
		session.setInitialized(jsonPoll.optBoolean("canViewStats", false));
		session.setLocked(jsonPoll.optBoolean("canTakePoll", false));

		session.setGroups(parsePollQuestions(jsonObj));

		return session;
	}

	/**
	 * Builds one page of certifications, and type chooses which URL key becomes each item's label:
	 * courseUrl, tpUrl or eventUrl. A null object gives an empty CertificationsInfo. Keys are
	 * stored under other names: extension to ignoredValue, credits to type, type to id, name to
	 * key, completed to defaultValue, url to value, by to name and expired to required.
	 */
	public CertificationsInfo parseCertifications(JSONObject jsonObj, String type) {
		CertificationsInfo info = new CertificationsInfo();

		if (jsonObj != null) {
			info.setPaging(jsonObj.optBoolean("paging", false));

			JSONArray jsonArr = jsonObj.optJSONArray("certifications");

			ArrayList<ProfileFieldItem> certifications = new ArrayList<ProfileFieldItem>();

			if (jsonArr != null) {
				for (int i = 0; i < jsonArr.length(); i++) {
					ProfileFieldItem item = new ProfileFieldItem();

					item.setIgnoredValue(jsonArr.optJSONObject(i).optString("extension", ""));
					item.setType(jsonArr.optJSONObject(i).optString("credits", ""));
					item.setId(jsonArr.optJSONObject(i).optString("type", ""));
					item.setKey(jsonArr.optJSONObject(i).optString("name", ""));
					item.setDefaultValue(jsonArr.optJSONObject(i).optString("completed", ""));
					item.setValue(jsonArr.optJSONObject(i).optString("url", ""));
					item.setName(jsonArr.optJSONObject(i).optString("by", ""));
					item.setRequired(jsonArr.optJSONObject(i).optBoolean("expired", false));

					if (type.equals("course")) {
						item.setLabel(jsonArr.optJSONObject(i).optString("courseUrl", ""));
					} else if (type.equals("curriculum")) {
						item.setLabel(jsonArr.optJSONObject(i).optString("tpUrl", ""));
					} else if (type.equals("event")) {
						item.setLabel(jsonArr.optJSONObject(i).optString("eventUrl", ""));
					} else if (type.equals("external")) {

						// For external certificates, a relative url gets the mobile base URL in
						// front, so "/c/1.pdf" becomes mobileBaseUrl plus "/c/1.pdf". An absolute
						// http or https URL and an empty one are left as they are. External items
						// get no label.
						String url = item.getValue();

						if (!url.startsWith("http") && !url.equalsIgnoreCase("")) {
							item.setValue(PelviriaUtils.mobileBaseUrl + url);
						}
					}

					// may be an empty string
					item.setHint(jsonArr.optJSONObject(i).optString("image", ""));

					certifications.add(item);
				}
			}

			info.setCertifications(certifications);
		}

		return info;
	}

	/**
	 * Walks the data array from the end, so the result is in reverse server order: comments a, b
	 * and c come back as c, b and a. Every field is required, and one bad comment or malformed
	 * JSON makes the method return null.
	 */
	public ArrayList<ContentPost> parseContentComments(String sResponse) {
		ArrayList<ContentPost> items = new ArrayList<ContentPost>();
		try {
			JSONArray jComments = new JSONObject(sResponse).getJSONArray("data");

			for (int i = jComments.length() - 1; i >= 0; i--) {
				ContentPost item = new ContentPost();
				JSONObject jObj = jComments.getJSONObject(i);
				item.setId(jObj.getInt("id"));
				item.setUserId(jObj.getString("user_id"));
				item.setName(jObj.getString("user"));
				item.setUrl(jObj.getString("url"));
				item.setPhoto(jObj.getString("photo"));
				item.setCommentText(jObj.getString("comment"));
				item.setFlagged(jObj.getBoolean("delete"));
				item.setDateAdd(jObj.getString("when"));

				items.add(item);
			}
			return items;
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * Builds a full Course from a course card response, first unwrapping courseCard when it is
	 * nested. Each element becomes a typed item according to its type. The method returns null
	 * only when the text is not a JSON object; a later JSONException is logged and the course as
	 * filled so far is returned.
	 */
	public Course parseCourseCard(String sResponse) {
		Course course = null;
		try {
			JSONObject json = new JSONObject(sResponse);

			if (json.has("courseCard")) {
				json = json.getJSONObject("courseCard");
			}

			course = new Course();

			course.setId(json.optInt("id"));
			course.setTitle(json.optString("title"));
			course.setDescription(json.optString("description"));
			course.setImageUrl(json.optString("image"));

			course.setProgress(json.optDouble("progress"));
			course.setRating(json.optInt("rating"));

			course.setEnrolled(json.optBoolean("enrolled"));
			course.setMustEnroll(json.optBoolean("mustEnroll"));

			course.setLecturesNum(json.optInt("lecturesNum"));
			course.setVignettesNum(json.optInt("vignettesNum"));
			course.setExamsNum(json.optInt("examsNum"));
			course.setMaterialsNum(json.optInt("materialsNum"));
			course.setReviewsNum(json.optInt("reviewsNum"));

			course.setMandatory(json.optBoolean("mandatory"));

			course.setSeek(json.optBoolean("seek"));

			course.setCitation(json.optString("citation"));
			course.setNotes(json.optString("notes"));

			course.setAssigned(json.optBoolean("assigned"));

			course.setPrice(json.optInt("price"));

			course.setEnrollUrl(json.optString("enrollURL"));
			course.setCanShowDropout(json.optBoolean("canShowDropout", false));
			course.setDropoutUrl(json.optString("dropoutURL"));

			course.setDueDate(json.optDouble("dueDate"));

			course.setHasExpired(json.optBoolean("hasExpired"));

			course.setDiscussions(json.optBoolean("discussions"));

			course.setCanRate(json.optBoolean("canRate"));
			course.setCanSeeRate(json.optBoolean("canSeeRate"));

			course.setLanguage(json.optString("language"));

			course.setMobileCompatible(json.optBoolean("mobileCompatible"));

			course.setEstimatedDuration(json.optInt("est_duration", 0));

			course.setShowRequired(json.optBoolean("showRequired", false));
			course.setDueDate2(json.optLong("dueDate2", 0));

			course.setArchived(json.optBoolean("isArchived", false));

			course.setCanDownloadDocumentLectures(json.optBoolean("canDownloadDocumentLectures", false));

			// ratingData
			{
				if (json.has("ratingData")) {
					// ratingData is passed as text to ReviewSummary.fromJson.
					course.setRatingData(ReviewSummary.fromJson(json.getString("ratingData")));
				}
			}

			course.setCanAssign(json.optBoolean("canAssign", false));
			course.setCanAssignToEmployees(json.optBoolean("canAssignToEmployees", false));

			course.setCanSendAnnouncements(json.optBoolean("canSendAnnouncements", false));

			course.setHasCertifications(json.optBoolean("hasCertifications", false));

			course.setMandatoryForTp(json.optBoolean("isMandatoryForTp"));

			// course edit
			course.setCanEdit2(json.optBoolean("canEdit2", false));
			course.setCanEdit(json.optBoolean("canEdit", false));

			course.setTotalTime(json.optString("totalTime", "NOOOOOOOOO"));

			// elements
			{
				JSONArray jsonElements = json.optJSONArray("elements");

				if (jsonElements != null) {
					for (int i = 0; i < jsonElements.length(); i++) {
						JSONObject jElement = jsonElements.getJSONObject(i);

						LectureItem item = null;

						// type must be present. A missing type throws and ends element parsing,
						// leaving the elements already added.
						switch (jElement.getString("type")) {
							case "lecture":
								{
									core.pelviria.course_card.Course lecture = new core.pelviria.course_card.Course();
									
									lecture.setType("lecture");
									
									lecture.setId(jElement.optInt("id"));
									lecture.setSortOrder(jElement.optInt("id")); // the supplemental materials screen sends it as "lid"
									lecture.setCategory(jElement.optString("category"));
									lecture.setSourceUrl(jElement.optString("url"));

									lecture.setDemo(jElement.optBoolean("demo"));

									lecture.setProgress(jElement.optInt("progress"));
									lecture.setScormEngine(jElement.optBoolean("scormEngine"));

									lecture.setImage(jElement.optString("image"));

									lecture.setFile(jElement.optBoolean("isFile"));

									lecture.setFileSize(jElement.optString("fileSize", ""));

									lecture.setMobileCompatible(jElement.optBoolean("mobileCompatible"));

									lecture.setSupplementalCount(jElement.optInt("materialNum", -1));
									
									if (jElement.has("path")) {
										lecture.setPath(jElement.optString("path"));
									} else {
										lecture.setPath("");
									}

									lecture.setDurationSeconds(jElement.optInt("duration", 0));

									lecture.setPageNumber(jElement.optInt("pageNumber", 0));

									lecture.setTime(jElement.optDouble("time"));

									lecture.setHasExam(jElement.optBoolean("hasExam"));

									{
										// Exam details are read only for a lecture already marked
										// completed, with "Pending" and zeros as the fallbacks.
										if (lecture.isCompleted()) {
											JSONObject jsonExam = jElement.optJSONObject("scormExamInfo");
											lecture.setExamProgress(jsonExam.optString("progress", "Pending"));
											lecture.setExamScore(jsonExam.optInt("score", 0));
											lecture.setExamPercent(jsonExam.optInt("percent", 0));
											lecture.setExamFullScore(jsonExam.optInt("fullScore", 0));
											lecture.setExamFinished(jsonExam.optBoolean("finished", false));
										}
									}

									lecture.setDisplayTypeName(jElement.optString("displayTypeName"));

									// SUBTITLES
									lecture.setLectures(parseSubtitles(jElement.optJSONArray("subtitles")));

									// MASTERING SCORE VALIDATION
									lecture.setMasteryScore(jElement.optBoolean("masteryScore"));

									lecture.setWordingPassed(jElement.optString("wordingPassed", ""));

									lecture.setWordingFailed(jElement.optString("wordingFailed", ""));

									lecture.setDownloadUrl(jElement.optString("downloadUrl", ""));

									item = lecture;
								}
								break;

							case "exam": {
								CourseAttempt exam = new CourseAttempt();
								
								exam.setType("exam");
								
								{
									exam.setDemo(jElement.optBoolean("demo"));

									exam.setSeeScore(jElement.optBoolean("seeScore"));

									exam.setQuestionsNum(jElement.optInt("questionsNum"));
									exam.setProgress(jElement.optString("progress"));
									exam.setImage(jElement.optString("image", ""));

									// Exams and polls count as mobile compatible unless the
									// element says otherwise, while lectures default to not
									// compatible.
									exam.setMobileCompatible(jElement.optBoolean("mobileCompatible", true));

									exam.setWordingPassed(jElement.optString("wordingPassed", ""));

									exam.setWordingFailed(jElement.optString("wordingFailed", ""));

									exam.setBestAttemptDate(jElement.optLong("bestAttemptDate", 0));

									item = exam;
								}
								break;

							}
							case "poll": {
								Poll poll = new Poll();

								poll.setType("poll");

								poll.setCompleted(jElement.optBoolean("completed"));
								poll.setNumOfQuestions(jElement.optInt("numOfQuestions"));
								poll.setDescription(jElement.optString("description"));
								poll.setImage(jElement.optString("image"));
								poll.setViewStatsEnabled(jElement.optBoolean("canViewStats"));
								poll.setMobileCompatible(jElement.optBoolean("mobileCompatible", true));

								poll.setOpenEnded(jElement.optBoolean("isOpenEnded", false));
								poll.setPollEnabled(jElement.optBoolean("canTakePoll", false));

								item = poll;
								break;
							}
							case "otj": {
								LessonItem lesson = new LessonItem();

								lesson.setType("otj");

								lesson.setHighlighted(jElement.optBoolean("visible"));
								lesson.setTrainee(!jElement.optBoolean("isTrainer"));
								// dateAttendance is read as a double and cast to a long; when it
								// is absent, optDouble gives NaN, which casts to 0.
								lesson.setTimestamp((long) jElement.optDouble("dateAttendance"));
								lesson.setSeeEvaluation(jElement.optBoolean("seeEvaluation"));

								lesson.setCompleted(jElement.optBoolean("completed"));
								lesson.setImage(jElement.optString("image"));

								item = lesson;
								break;
							}
							case "event": {
								SelectableItem event = new SelectableItem();

								// A category of vc_event, in any case, sets event type 1; any
								// other category sets 0.
								final boolean isOTJ = jElement.optString("category").equalsIgnoreCase("vc_event");

								event.setType("event");

								// master is stored as partOfBundle.
								event.setPartOfBundle(jElement.optBoolean("master"));
								event.setEventType(isOTJ ? 1 : 0);
								event.setCompleted(jElement.optBoolean("completed"));
								event.setRegistered(jElement.optBoolean("registered"));
								event.setImage(jElement.optString("image"));

								item = event;
								break;
							}
							case "vignette": {
								item = CourseCardItem.fromJson(jElement);
								break;
							}
							default:
								// continue skips the shared setters below, so an element of
								// unhandled type adds nothing to the course.
								continue;
						}

						// Fields common to every element type are applied after the switch.
						// disabledReason becomes the description and orderNumber the step number;
						// the disabled flag is passed unchanged to setAvailable, and daysLocked
						// goes through onPositionChanged.
						item.setDescription(jElement.optString("disabledReason", ""));

						item.setId(jElement.optInt("id"));
						item.setTitle(jElement.optString("title"));
						item.setStepNumber(jElement.optInt("orderNumber"));
						item.setAvailable(jElement.optBoolean("disabled"));
						item.onPositionChanged(jElement.optInt("daysLocked", 0));
						item.setAllowFileDownload(jElement.optBoolean("allowFileDownload", false));

						course.getElements().add(item);

					}
				}
			}

			course.setRetake(json.optBoolean("retake"));

			course.setManaged(json.optBoolean("managed"));

			course.setRestrictAccess(json.optBoolean("restrictAccess"));

			course.setCanBeAttendedViaCellular(json.optBoolean("canBeAttendedViaCellular"));
			course.setCanEdit(json.optBoolean("canEdit"));

			// academy, academyCategory, category and instructor, when present, must contain both
			// id and name, and instructor must also contain about. A missing inner key ends
			// parsing and returns the partial course.
			if (json.has("academy")) {
				course.setAcademyId(json.getJSONObject("academy").getInt("id"));
				course.setAcademyName(json.getJSONObject("academy").getString("name"));
			}
			if (json.has("academyCategory")) {
				course.setAcademyCategoryId(json.getJSONObject("academyCategory").getInt("id"));
				course.setAcademyCategoryName(json.getJSONObject("academyCategory").getString("name"));
			}
			if (json.has("academyCategories")) {
				course.setAcademyCategories(CategoryHelper.fromJsonArray(json.getJSONArray("academyCategories")));
			}
			if (json.has("instructor")) {
				course.setInstructorId(json.getJSONObject("instructor").getInt("id"));
				course.setInstructorName(json.getJSONObject("instructor").getString("name"));
				course.setInstructorAbout(json.getJSONObject("instructor").getString("about"));
			}

			// SHOW INSTRUCTOR INFO
			course.setShowInstructorInfo(json.optBoolean("showInstructorInfo"));

			// EXTRA FIELDS
			if (json.has("extraFields")) {
				JSONArray jelds = json.getJSONArray("extraFields");

				for (int i = 0; i < jelds.length(); i++) {
					// Each extra field and each license entry is passed as text to its own parser.
					course.getExtraFields().add(Exam.parse(jelds.getString(i)));
				}
			}

			// CATEGORY
			if (json.has("category")) {
				course.setCategoryId(json.getJSONObject("category").getInt("id"));
				course.setCategoryName(json.getJSONObject("category").getString("name"));
			}

			// CERTIFICATIONS
			course.setHasCertifications(json.optBoolean("hasCertifications", false));

			// LICENSE (LINK)
			course.setLicenseLink(json.optString("licenseLink"));

			// LICENSE (IMAGE)
			course.setLicenseImage(json.optString("licenseImage"));

			// LICENSE (ADVANCED INFO)
			if (json.has("licenseAdvancedInfo")) {
				JSONArray jalis = json.optJSONArray("licenseAdvancedInfo");

				if (jalis != null) {
					for (int i = 0; i < jalis.length(); i++) {
						course.getLicenseAdvancedInfo().add(CourseInfo2.parse(jalis.getString(i)));
					}
				}
			}

			// IS PREREQUISITE
			course.setPrerequisite(json.optBoolean("isPrerequisite", false));

			course.setAllPrerequisitesCompleted(json.optBoolean("allPrerequisitesCompleted", false));

			course.setPrerequisiteForTpId(json.optInt("prerequisiteForTpId", 0));

			course.setStudent(json.optBoolean("isStudent", false));

			// TOTAL COMPLETED STUDENTS
			course.setTotalCompletions(json.optInt("totalCompletions", 0));

			course.setHasEquivalents(json.optBoolean("hasEquivalents", false));

			course.setTpLocked(json.optBoolean("isTpLocked", false));

			// CURRICULA
			JSONArray jCurricula = json.optJSONArray("goToCurriculum");

			// Curricula that contain this course and those where it is mandatory are both built
			// with CurriculumLink.fromJson, into separate lists.
			if (jCurricula != null) {
				for (int i = 0; i < jCurricula.length(); i++) {
					CurriculumLink curriculum = CurriculumLink.fromJson(jCurricula.optJSONObject(i));
					course.getCurricula().add(curriculum);
				}
			}

			// MANDATORY ON TP

			JSONArray jMandatoryCurricula = json.optJSONArray("mandatoryForTpList");

			if (jMandatoryCurricula != null) {
				for (int i = 0; i < jMandatoryCurricula.length(); i++) {
					CurriculumLink curriculum = CurriculumLink.fromJson(jMandatoryCurricula.optJSONObject(i));
					course.getMandatoryForTpList().add(curriculum);
				}
			}

			course.setWaitingEnrollApproval(json.optBoolean("isWaitingEnrollApproval", false));

			course.setShowPendingEnrollRequests(json.optBoolean("showPendingEnrollRequests", false));
			
			return course;

		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}

		return course;
	}

	/**
	 * Parses a courses array into list entries. Null, "{}", "{ }", "" and " " return null at once,
	 * as does a response without courses. id, title, image and couponCode are required: a failure
	 * on them, or any other uncaught exception, makes the whole call return null. The remaining
	 * fields each have their own fallback.
	 */
	public ArrayList<Course> parseCourses(String response) {
		if (response == null || response.equals("{}") || response.equals("{ }") || response.equals("") || response.equals(" "))
			return null;

		ArrayList<Course> list_ = new ArrayList<Course>();

		JSONObject tmpJSON;
		JSONArray myCourses = null;

		try {
			tmpJSON = new JSONObject(response);
			myCourses = tmpJSON.getJSONArray("courses");
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		try {

			for (int i = 0; i < myCourses.length(); i++) {

				Course tmpCourseItem = new Course();
				JSONObject value = myCourses.getJSONObject(i);

				tmpCourseItem.setId(value.getInt("id"));
				tmpCourseItem.setTitle(unescapeSlashes(value.getString("title")));
				String u = value.getString("image");
				// The image URL is rewritten: spaces become %20, "/p_" loses its prefix, and the
				// original size is replaced by a resize to 94 by 56 dp in pixels. If the
				// conversion gives 188 and 112, ".../original/p_a.jpg" becomes
				// ".../adaptive_resize-188-112/a.jpg".
				u = u.replace(" ", "%20");
				u = u.replace("/p_", "/");

				int w = PelviriaUtils.convertDpToPixels(context, 94);
				int h = PelviriaUtils.convertDpToPixels(context, 56);

				u = u.replace("/original/", "/adaptive_resize-" + w + "-" + h + "/");

				tmpCourseItem.setImageUrl(u);
				tmpCourseItem.setCouponCode(value.getString("couponCode"));

				tmpCourseItem.setCanAssign(value.optBoolean("canAssign", false));

				// category
				try {
					tmpCourseItem.setCategoryId(value.getJSONObject("category").getInt("id"));
					tmpCourseItem.setCategoryName(unescapeSlashes(value.getJSONObject("category").getString("name")));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// instructor
				try {
					tmpCourseItem.setInstructorId(value.getJSONObject("instructor").getInt("id"));
					tmpCourseItem.setInstructorName(unescapeSlashes(value.getJSONObject("instructor").getString("name")));
					tmpCourseItem.setInstructorAbout(unescapeSlashes(value.getJSONObject("instructor").getString("about")));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// academy
				try {
					tmpCourseItem.setAcademyId(value.getJSONObject("academy").getInt("id"));
					tmpCourseItem.setAcademyName(unescapeSlashes(value.getJSONObject("academy").getString("name")));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// academy category (old)
				try {
					tmpCourseItem.setAcademyCategoryId(value.getJSONObject("academyCategory").getInt("id"));
					tmpCourseItem.setAcademyCategoryName(value.getJSONObject("academyCategory").getString("name"));
				} catch (JSONException e) {
					tmpCourseItem.setAcademyCategoryId(-1);
					tmpCourseItem.setAcademyCategoryName("");
				}

				// academy category (new)
				try {
					tmpCourseItem.setAcademyCategories(CategoryHelper.fromJsonArray(value.getJSONArray("academyCategories")));
				} catch (JSONException e) {
					tmpCourseItem.setAcademyCategories(new ArrayList<>());
				}

				// Retake is taken from the JSON only when the user is not the instructor, is
				// enrolled and has progress of exactly 100, so 99.5 gives false. The user id
				// stored in preferences must parse as a long; otherwise it throws and the whole
				// call returns null.
				SharedPreferences prefs = context.getSharedPreferences("pelviriaAuth", Context.MODE_PRIVATE);

				// retake
				if (tmpCourseItem.getInstructorId() != Long.parseLong(prefs.getString("userid", "")) && value.optBoolean("enrolled", false) && value.optDouble("progress", 0) == 100) {
					tmpCourseItem.setRetake(value.optBoolean("retake", false));
				} else {
					tmpCourseItem.setRetake(false);
				}

				// disabled
				try {
					tmpCourseItem.setDisabled(value.getBoolean("disabled"));
				} catch (JSONException e) {
					tmpCourseItem.setDisabled(false);
				}

				// alert
				if (value.has("alert") && value.optString("alert") != null) {
					tmpCourseItem.setAlert(value.optString("alert", ""));
				}

				// managed
				try {
					tmpCourseItem.setManaged(value.getBoolean("managed"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// price
				try {
					// A missing price falls back to -1 and a missing dueDate to -1, while progress
					// falls back to 0.
					tmpCourseItem.setPrice(value.getInt("price"));
				} catch (JSONException e) {
					tmpCourseItem.setPrice(-1);
				}

				// progress
				try {
					tmpCourseItem.setProgress(value.getDouble("progress"));
				} catch (Exception e) {
					tmpCourseItem.setProgress(0);
				}

				// enrolled
				try {
					tmpCourseItem.setEnrolled(value.getBoolean("enrolled"));
				} catch (JSONException e) {
				}

				// Due date
				try {
					tmpCourseItem.setDueDate(value.getInt("dueDate"));
				} catch (JSONException e) {
					tmpCourseItem.setDueDate(-1);
				}

				// lectures num
				try {
					tmpCourseItem.setLecturesNum(value.getInt("lecturesNum"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// exams num
				try {
					tmpCourseItem.setExamsNum(value.getInt("examsNum"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// steps num
				try {
					tmpCourseItem.setStepsNum(value.getInt("stepsNum"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// citation
				try {
					tmpCourseItem.setCitation(value.getString("citation"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// instructor notes
				try {
					tmpCourseItem.setNotes(value.getString("notes"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// assigned
				try {
					tmpCourseItem.setAssigned(value.getBoolean("assigned"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// enroll url
				try {
					tmpCourseItem.setEnrollUrl(value.getString("enrollURL"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// dropout url
				try {
					tmpCourseItem.setDropoutUrl(value.getString("dropoutURL"));
				} catch (JSONException e) {
					PelviriaUtils.logException(e);
				}

				// show required
				try {
					tmpCourseItem.setShowRequired(value.optBoolean("showRequired", false));
				} catch (NullPointerException e) {
					PelviriaUtils.logException(e);
				}

				// due date 2 (timestamp)
				try {
					tmpCourseItem.setDueDate2(value.optLong("dueDate2", 0));
				} catch (NullPointerException e) {
					PelviriaUtils.logException(e);
				}

				// TP and Material Counters
				tmpCourseItem.setTpMaterials(value.optString("tpMaterials", "0"));

				// has expired
				tmpCourseItem.setHasExpired(value.optBoolean("hasExpired", false));

				// is archived
				tmpCourseItem.setArchived(value.optBoolean("isArchived", false));

				tmpCourseItem.setCanDownloadDocumentLectures(value.optBoolean("canDownloadDocumentLectures", false));

				list_.add(tmpCourseItem);
			}

		} catch (Exception e) {
			return null;
		}

		return list_;
	}

	/**
	 * Parses one curriculum page and merges it into tp, or into a new Curriculum when tp is null,
	 * so later pages of sections extend earlier ones. tpInfo fills the header, tpSections adds
	 * sections through parseCurricula, and events and polls become hidden extra sections. The
	 * required course count is recomputed over all steps. A JSONException is logged and returns
	 * null, though tp may already hold part of the changes.
	 */
	public Curriculum parseCurriculum(String response, Curriculum tp) {
		try {

			JSONObject json = new JSONObject(response);

			if (tp == null) {
				tp = new Curriculum();
			}

			Curriculum newSections = new Curriculum();

			if (json.has("tpInfo")) {
				JSONObject tpInfo = json.getJSONObject("tpInfo");
				tp.setId(tpInfo.getInt("id"));
				tp.setTitle(tpInfo.optString("title"));
				tp.setEnrolled(tpInfo.optBoolean("enrolled", false));
				tp.setImageUrl(tpInfo.optString("image"));
				
				// multiSettings is required. "multicourse", in any case, sets 0 and any other
				// value sets 1.
				tp.setSettings(tpInfo.getString("multiSettings").equalsIgnoreCase("multicourse") ? 0 : 1);

				tp.setDescription(tpInfo.optString("description", ""));

				tp.setRequired(tpInfo.optBoolean("required", false));
				tp.setDueTimestamp(tpInfo.optDouble("dueDate", 0));
				tp.setExpired(tpInfo.optBoolean("dueDatePassed", false));

				if(tpInfo.optJSONObject("instructor") != null){
					tp.setInstructorId(tpInfo.optJSONObject("instructor").optInt("id", -1));
					tp.setInstructorName(tpInfo.optJSONObject("instructor").optString("name", ""));
					tp.setInstructorAbout(tpInfo.optJSONObject("instructor").optString("about", ""));
				} 
				
				try {
					// complete_by_admin above 0 forces progress to 100. A missing progressInfo or
					// progress sets 0. A missing complete_by_admin also lands in the catch, which
					// resets progress to 0 after it was set, while the duration stays set.
					tp.setProgress(tpInfo.getJSONObject("progressInfo").getInt("progress"));
					tp.setDurationMinutes(tpInfo.getJSONObject("progressInfo").optInt("total_time", 0));
					if(tpInfo.getJSONObject("progressInfo").getInt("complete_by_admin") > 0){
						tp.setProgress(100);
					}
				} catch (JSONException e) {
					tp.setProgress(0);

				}

				// Once tpInfo exists, its category with name and id is required.
				tp.setCategoryName(tpInfo.getJSONObject("category").getString("name"));
				tp.setCategoryId(tpInfo.getJSONObject("category").getInt("id"));

				if (tpInfo.has("permissions")) {
					tp.setHasPermissions(true);

					JSONObject permissions = (JSONObject) tpInfo.get("permissions");
					// canSendAnnouncement is stored as hasMenu, canAssign as hasCourses and
					// canUnassign as hasInClass.
					tp.setHasMenu(permissions.optBoolean("canSendAnnouncement"));

					tp.setHasCourses(permissions.optBoolean("canAssign"));
					tp.setHasInClass(permissions.optBoolean("canUnassign"));
				} else {
					tp.setHasPermissions(false);
				}

				if (tpInfo.has("allPrerequisitesCompleted")) {
					tp.setPrerequisitesMet(tpInfo.optBoolean("allPrerequisitesCompleted", false));
				}

				if (tpInfo.has("isPrerequisite")) {
					tp.setHasPrerequisites(tpInfo.optBoolean("isPrerequisite", false));
				}

				if (tpInfo.has("isStudent")) {
					// isStudent is stored as open.
					tp.setOpen(tpInfo.optBoolean("isStudent", false));
				}

				if (tpInfo.has("canManage")) {
					tp.setCanManage(tpInfo.optBoolean("canManage", false));
				}

				if (tpInfo.has("mandatory")) {
					tp.setMandatory(tpInfo.optBoolean("mandatory", false));
				}

			}

			if (json.has("tpSections")) {
				JSONObject tpSections = json.getJSONObject("tpSections");

				tp.setHasMore(tpSections.optBoolean("hasMore", false));

				if (tpSections.has("sectionData")) {
					JSONArray sectionDataJson = tpSections.optJSONArray("sectionData");
					newSections.getSteps().addAll(parseCurricula(sectionDataJson.toString()));

				} else {
					newSections.getSteps().addAll(new ArrayList<CurriculumStep>());
				}

			}

			// On the first page tp has no steps and takes the new list whole. After that, each new
			// section is matched by id: a match appends its members to the existing section, and
			// reaching the last existing index without a match adds it as a new step. With
			// existing ids 5 and 7 and new ids 7 and 9, section 7 gains members and 9 is appended.
			if (tp.getSteps().isEmpty()) {
				tp.setSteps(newSections.getSteps());
			} else {

				for (int j = 0; j < newSections.getSteps().size(); j++) {
					for (int i = 0; i < tp.getSteps().size(); i++) {

						if (newSections.getSteps().get(j).getId() == tp.getSteps().get(i).getId()) {
							tp.getSteps().get(i).addMembers(newSections.getSteps().get(j).getMembers());
							break;
						}
						if (i == tp.getSteps().size() - 1) {
							tp.addStep(newSections.getSteps().get(j));
							break;
						}
					}

				}

			}

			// count the courses of mandatory sections

			tp.setCourseCount(0);

			// The count is rebuilt from zero on each call by summing the members of required
			// sections only, so pages merged earlier are counted once.
			for (CurriculumStep section : tp.getSteps()) {
				if (section.isRequired()) {
					tp.setCourseCount(tp.getCourseCount() + section.getMembers().size());
				}
			}

			if (json.has("events")) {
				JSONArray events = json.getJSONArray("events");

				// stepsLoaded becomes true only when a non-empty events array arrives, false for
				// an empty one, and is unchanged when the key is absent.
				if (events.length() > 0) {
					CurriculumStep eventSection = new CurriculumStep();
					eventSection.setCompleted(false);
					eventSection.setRequired(false);
					eventSection.setId(CurriculumStep.TYPE_SINGLE);
					eventSection.setSortOrder(0);
					eventSection.setTitle(PelviriaUtils.translateText(context, "Events"));

					for (int j = 0; j < events.length(); j++) {
						try {
							// A failing event is logged and skipped, and the other events stay in
							// the section.
							SelectableItem item = new SelectableItem();
							JSONObject eventJson = (JSONObject) events.get(j);

							item.setId(eventJson.getInt("id"));
							item.setTitle(eventJson.getString("title"));
							item.setLabel(eventJson.getString("src"));
							// partOfBundle and master are true when they equal 1; completed is
							// true for any positive number.
							item.setPartOfBundle(eventJson.getInt("partOfBundle") == 1);
							item.setHighlighted(eventJson.getInt("master") == 1);
							item.setCompleted(eventJson.getInt("completed") > 0);

							// 0 for ILT events, 1 otherwise
							item.setPosition2(eventJson.getString("type").equalsIgnoreCase("ilt_event") ? 0 : 1);

							item.setType("event");
							eventSection.addCard(item);
						} catch (JSONException e) {
							PelviriaUtils.logException(e);
						}
					}
					tp.setStepsLoaded(true);

					eventSection.setHidden(true);
					// The events section is stored apart from the steps, so events play no part in
					// the merge or the course count above; the same holds for the polls section.
					tp.setEventsSection(eventSection);
				} else {
					tp.setStepsLoaded(false);
				}
			}

			if (json.has("polls")) {
				JSONArray poll_Arr = json.getJSONArray("polls");
				if (poll_Arr.length() > 0) {
					CurriculumStep pollSection = new CurriculumStep();
					pollSection.setCompleted(false);
					pollSection.setRequired(false);
					pollSection.setId(CurriculumStep.TYPE_MULTI);
					pollSection.setSortOrder(0);

					pollSection.setTitle(PelviriaUtils.translateText(context, "Polls"));

					for (int k = 0; k < poll_Arr.length(); k++) {
						try {

							Poll poll = new Poll();

							JSONObject pollJson = (JSONObject) poll_Arr.get(k);
							poll.setId(pollJson.optInt("id"));
							poll.setType(pollJson.optString("type"));
							poll.setCategory(pollJson.optString("category"));
							poll.setTitle(pollJson.optString("title"));
							poll.setImageUrl(pollJson.optString("image"));
							poll.setDescription(pollJson.optString("description"));
							poll.setCompleted(pollJson.optBoolean("completed"));
							poll.setNumOfQuestions(pollJson.optInt("numOfQuestions"));
							poll.setViewStatsEnabled(pollJson.optBoolean("canViewStats"));
							poll.setOpenEnded(pollJson.optBoolean("isOpenEnded"));
							poll.setPollEnabled(pollJson.optBoolean("canTakePoll"));
							pollSection.addCourseItem(poll);

						} catch (JSONException e) {
							PelviriaUtils.logException(e);
						}
					}
					tp.setHasPolls(true);
					pollSection.setHidden(true);
					tp.setPollsSection(pollSection);
					pollSection.setLocked(true);

				} else {
					tp.setHasPolls(false);
				}
			}

			return tp;
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return null;
		}
	}

	/**
	 * Reads one comment with the same fields as parseContentComments. On a missing field it prints
	 * the stack trace and returns the partly filled comment, never null.
	 */
	public ContentPost parseContentComment(JSONObject jComment) {
		ContentPost item = new ContentPost();
		try {
			item.setId(jComment.getInt("id"));
			item.setUserId(jComment.getString("user_id"));
			item.setName(jComment.getString("user"));
			item.setUrl(jComment.getString("url"));
			item.setPhoto(jComment.getString("photo"));
			item.setCommentText(jComment.getString("comment"));
			item.setFlagged(jComment.getBoolean("delete"));
			item.setDateAdd(jComment.getString("when"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return item;
	}

	/**
	 * Each note's time_added becomes its title, and its text, with backslashes removed, becomes
	 * its link. Bad JSON is logged and the notes read so far are returned.
	 */
	public ArrayList<core.pelviria.content_library.ContentMeta> parseContentNotes(String sResponse) {
		ArrayList<ContentMeta> items = new ArrayList<ContentMeta>();
		try {
			JSONArray jNotes = new JSONArray(sResponse);

			for (int i = 0; i < jNotes.length(); i++) {
				ContentMeta item = new ContentMeta();
				item.setTitle(jNotes.getJSONObject(i).getString("time_added"));
				item.setLink(unescapeSlashes(jNotes.getJSONObject(i).getString("text")));
				items.add(item);
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
		}
		return items;
	}

	/**
	 * Passes each element of items to parseContentItem; an element that fails there is added as
	 * null, so the list can contain null entries. A missing items array is logged and returns
	 * null.
	 */
	public ArrayList<core.pelviria.content_library.LibraryItem> parseContentItems(JSONObject json) {
		ArrayList<core.pelviria.content_library.LibraryItem> list_ = new ArrayList<core.pelviria.content_library.LibraryItem>();
		JSONArray contentItems;
		try {
			contentItems = json.getJSONArray("items");
			for (int i = 0; i < contentItems.length(); i++) {
				list_.add(parseContentItem((JSONObject) contentItems.get(i)));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			PelviriaUtils.logException(e);
			return null;
		}

		return list_;
	}

	/**
	 * Parses a JSON array of wall posts with their sub-items, images, via groupings and comments.
	 * Null and the empty forms "[]", "[ ]", "" and " " give an empty list, and text that is not an
	 * array gives null. Posts with default_ set are skipped. A post that hits a JSONException is
	 * dropped while the others continue, but a failed number parse is not a JSONException and
	 * leaves the method.
	 */
	public ArrayList<WallPost> parseWallPosts(String sResponse) {
		ArrayList<WallPost> items = new ArrayList<WallPost>();

		if (sResponse == null || sResponse.equals("[]") || sResponse.equals("[ ]") || sResponse.equals("") || sResponse.equals(" ")) {
			return new ArrayList<WallPost>();
		}

		JSONArray entradas;
		try {
			entradas = new JSONArray(sResponse);
		} catch (JSONException e) {
			return null;
		}

		for (int i = 0; i < entradas.length(); i++) {
			try {
				JSONObject entrada = entradas.getJSONObject(i);

				if (entrada.getBoolean("default_")) {
					continue;
				}

				WallPost tmpEntrada = new WallPost();
				tmpEntrada.setId(entrada.getInt("id"));

				tmpEntrada.setCanPin(entrada.getBoolean("canPin"));
				tmpEntrada.setApproved(entrada.getBoolean("approved"));
				tmpEntrada.setDeletable(entrada.getBoolean("deleteButton"));
				// allowComment is true when it equals 1.
				tmpEntrada.setAllowComment(entrada.getInt("allowComment") == 1 ? true : false);

				entrada.getInt("template");

				tmpEntrada.setUserName(unescapeSlashes(entrada.getString("userName")));
				tmpEntrada.setUserPhoto(entrada.getString("userPhoto"));
				tmpEntrada.setDateAdd(entrada.getString("dateAdd"));
				tmpEntrada.setLikes(Integer.parseInt(entrada.getString("likes")));
				tmpEntrada.setDefault(entrada.getBoolean("default_"));

				ArrayList<String> mImages = new ArrayList<String>();
				try {
					JSONArray mobImages;
					mobImages = entrada.getJSONArray("mobile_images");

					for (int mi = 0; mi < mobImages.length(); mi++) {
						// "/t_" is swapped for "/p_" in each mobile image URL; a post without
						// mobile_images gets an empty list.
						mImages.add(mobImages.getString(mi).replace("/t_", "/p_"));
					}
				} catch (Exception e) {
				}
				tmpEntrada.setMobileImages(mImages);

				try {
					// A post without viaGrouping, or with a grouping that fails to parse, has its
					// via grouping set to null.
					JSONArray vg = entrada.getJSONArray("viaGrouping");
					if (vg != null) {
						ArrayList<WallGrouping> vgs = new ArrayList<WallGrouping>();
						for (int n = 0; n < vg.length(); n++) {
							JSONObject vgi = vg.getJSONObject(n);
							WallGrouping item = new WallGrouping();
							item.setName(vgi.getString("name"));
							item.setAcademyPhoto(vgi.getString("photo"));
							vgs.add(item);
						}
						tmpEntrada.setViaGrouping(vgs);
					}
				} catch (Exception e) {
					tmpEntrada.setViaGrouping(null);
				}

				// via, likesText and header are HTML and are stored as plain text through
				// Html.fromHtml.
				tmpEntrada.setVia(Html.fromHtml(entrada.getString("via")).toString());
				tmpEntrada.setLikesText(Html.fromHtml(entrada.getString("likesText")).toString());

				JSONArray jsonData = entrada.getJSONArray("data");
				ArrayList<WallItemBase> wallItems = new ArrayList<WallItemBase>();

				for (int j = 0; j < jsonData.length(); j++) {
					JSONObject item = jsonData.getJSONObject(j);
					// Each data item is classified by the first of these keys it has, tested in
					// this order: status, user_link, ribbon, user_name, publishedTo, provider. An
					// item with both user_name and publishedTo becomes an attachment, so
					// reordering the tests changes the result. An item with none of these keys
					// adds nothing here.
					if (item.has("status")) {

						// parse as status
						StatusElement status = new StatusElement();
						status.setId(Integer.parseInt(item.getString("id")));

						try {
							// The item's url is removed from the status text, so "Look <link>"
							// with url "<link>" keeps "Look ". Without a url, the text is kept
							// whole.
							status.setStatus(unescapeSlashes(item.getString("status")).replace(item.getString("url").trim(), ""));
						} catch (Exception e) {
							status.setStatus(unescapeSlashes(item.getString("status")));
						}

						status.setElementType(item.getString("elementType"));
						status.setTitle(unescapeSlashes(item.getString("title")));

						try {
							// noThumb is true only for the text "true", and a missing key also
							// counts as no thumbnail.
							status.setNoThumb(item.getString("noThumb").equals("true"));
						} catch (Exception e) {
							status.setNoThumb(true);
						}

						// The HD thumbnail is preferred. The plain thumb is the fallback and is
						// then required, here and for the other sub-item types.
						try {
							status.setThumb(item.getString("thumb_hd"));
						} catch (Exception e) {
							status.setThumb(item.getString("thumb"));
						}

						status.setDescription(unescapeSlashes(item.getString("description")));

						// mobile_url takes precedence over url, and autoplay is stripped from
						// whichever one is used.
						if (item.has("mobile_url")) {
							status.setUrl(item.getString("mobile_url"));
						} else {
							status.setUrl(item.getString("url"));
						}

						status.setUrl(stripAutoplay(status.getUrl()));

						// images is read only when it is present, not JSON null and not an empty
						// string.
						if (item.has("images") && !(item.isNull("images") || item.getString("images").equals(""))) {

							JSONArray imgs = item.getJSONArray("images");
							ArrayList<WallImage> images = new ArrayList<WallImage>();

							for (int i2 = 0; i2 < imgs.length(); i2++) {
								JSONObject imi = imgs.getJSONObject(i2);
								WallImage wi = new WallImage();
								wi.setFilename(imi.getString("filename"));
								wi.setOriginal(imi.getString("original"));
								wi.setSize(imi.getString("size"));
								wi.setThumbUrl(imi.getString("thumb_url"));
								wi.setThumbOriginal(imi.getString("thumb_original"));
								images.add(wi);
							}
							status.setImages(images);
						}

						wallItems.add(status);
					} else if (item.has("user_link")) {
						FriendSubpost friend = new FriendSubpost();
						friend.setId(Integer.parseInt(item.getString("id")));
						friend.setUserName(unescapeSlashes(item.getString("user_name")));
						friend.setUserPhoto(item.getString("user_photo").replace("/t_", "/p_"));
						wallItems.add(friend);
					}

					else if (item.has("ribbon")) {
						// Ribbon items store title as message, description as date, and acadId,
						// parsed as an int, as count.
						WallItemExtras newItem = new WallItemExtras();

						newItem.setId(Integer.parseInt(item.getString("id")));
						newItem.setMessage(unescapeSlashes(item.getString("title")));
						newItem.setDate(unescapeSlashes(item.getString("description")));
						newItem.setUrl(item.getString("url"));
						try {
							newItem.setIconUrl(item.getString("thumb_hd"));
						} catch (Exception e) {
							newItem.setIconUrl(item.getString("thumb"));
						}
						newItem.setCount(Integer.parseInt(item.getString("acadId")));
						newItem.setPublishedTo(item.getString("publishedTo"));

						wallItems.add(newItem);
					}

					else if (item.has("user_name")) {

						// parse as attachment
						WallAttachment attachment = new WallAttachment();
						attachment.setId(Integer.parseInt(item.getString("id")));
						attachment.setLabel(unescapeSlashes(item.getString("title")));
						attachment.setDescription(unescapeSlashes(item.getString("description")));
						attachment.setImageUrl(item.getString("image"));
						// user_name is kept as the attachment's detail.
						attachment.setDetail(item.getString("user_name"));

						wallItems.add(attachment);
					}

					else if (item.has("publishedTo")) {
						if (item.has("eventType")) {
							EventElement subItem = new EventElement();
							subItem.setEventType(item.getString("eventType"));
							subItem.setId(Integer.parseInt(item.getString("id")));
							subItem.setTitle(unescapeSlashes(item.getString("title")));
							subItem.setDescription(unescapeSlashes(item.getString("description")));
							// A bundle value that is present and non-empty marks the event as a
							// bundle.
							if (item.has("bundle") && !item.getString("bundle").equals("")) {
								subItem.setBundle(true);
							} else {
								subItem.setBundle(false);
							}
							try {
								subItem.setThumb(item.getString("thumb_hd"));
							} catch (Exception e) {
								subItem.setThumb(item.getString("thumb"));
							}
							subItem.setAcademyId(Integer.parseInt(item.getString("acadId")));
							subItem.setPublishedTo(item.getString("publishedTo"));
							wallItems.add(subItem);
						} else if (item.has("isPoll")) {
							// Poll elements use opt reads throughout, so missing keys give "" or
							// -1 and never fail the post.
							PollElement pollElement = new PollElement();
							pollElement.setId(item.optInt("id", -1));
							pollElement.setIsPoll(item.optString("isPoll", ""));
							pollElement.setTitle(item.optString("title", ""));
							pollElement.setDescription(item.optString("description", ""));
							pollElement.setUrl(item.optString("url", ""));
							pollElement.setThumb(item.optString("thumb", ""));
							pollElement.setRated(item.optString("rated", ""));
							pollElement.setReview(item.optString("review", ""));
							pollElement.setAcademyId(item.optString("acadId", ""));
							pollElement.setPublishedTo(item.optString("publishedTo", ""));
							pollElement.setShare(item.optString("share", ""));
							pollElement.setSave(item.optString("save", ""));
							pollElement.setYamit(item.optString("yamit", ""));
							pollElement.setDeleteIt(item.optString("deleteit", ""));

							wallItems.add(pollElement);
						} else {
							EventItem ch = new EventItem();
							ch.setId(Integer.parseInt(item.getString("id")));
							ch.setTitle(unescapeSlashes(item.getString("title")));
							ch.setDescription(unescapeSlashes(item.getString("description")));
							try {
								ch.setThumb(item.getString("thumb_hd"));
							} catch (Exception e) {
								ch.setThumb(item.getString("thumb"));
							}
							ch.setAcademyId(Integer.parseInt(item.getString("acadId")));
							ch.setPublishedTo(item.getString("publishedTo"));
							wallItems.add(ch);
						}
					} else if (item.has("provider")) {
						WallItemDetails newItem = new WallItemDetails();

						newItem.setId(Integer.parseInt(item.getString("id")));
						newItem.setElementId(Integer.parseInt(item.getString("elId")));

						try {
							newItem.setThumb(item.getString("thumb_hd"));
						} catch (Exception e) {
							newItem.setThumb(item.getString("thumb"));
						}

						newItem.setDescription(unescapeSlashes(item.getString("description")));
						newItem.setTitle(unescapeSlashes(item.getString("title")));
						newItem.setProvider(item.getString("provider"));
						newItem.setElementType(item.getString("elementType"));

						// A mobile_url is used only when it is longer than 7 characters and does
						// not contain "jquery.js", and its signature value is URL-encoded.
						// Otherwise the plain url with autoplay removed is used.
						if (item.has("mobile_url") && item.getString("mobile_url") != null && item.getString("mobile_url").length() > 7 && !item.getString("mobile_url").contains("jquery.js")) {

							newItem.setUsesMobileUrl(true);
							newItem.setUrl(encodeSignatureUrl(item.getString("mobile_url")));
						} else {
							newItem.setUsesMobileUrl(false);
							newItem.setUrl(stripAutoplay(item.getString("url")));
							newItem.setUrl(stripAutoplay(item.getString("url")));
						}

						if (item.has("class")) {
							newItem.setViewClass(item.getString("class"));
						} else {
							newItem.setViewClass(null);
						}

						wallItems.add(newItem);
					}

					// For a post with postType, a LeaderboardSubpost is appended after each data
					// item and takes that item's title and thumb, so a post with two data items
					// gets two of them.
					if (entrada.has("postType")) {
						LeaderboardSubpost lbp = new LeaderboardSubpost();
						lbp.setPostType(entrada.getString("postType"));
						lbp.setTitle(item.getString("title"));
						if (entrada.has("leaderboardId")) {
							lbp.setLeaderboardId(entrada.getLong("leaderboardId"));
						}
						if (entrada.has("userId")) {
							lbp.setUserId(entrada.getLong("userId"));
						}

						lbp.setThumb(item.optString("thumb", ""));
						lbp.setIconClass(item.optString("icon_class", ""));


						wallItems.add(lbp);
					}

				}
				tmpEntrada.setItems(wallItems);

				if (entrada.has("limitTo")) {
					tmpEntrada.setLimitTo(entrada.getInt("limitTo"));
				}
				if (entrada.has("timeAdded") && !entrada.getString("timeAdded").equalsIgnoreCase("")) {
					// timeAdded is a numeric string, and an empty one leaves the time unset.
					tmpEntrada.setTimeAdded(Long.parseLong(entrada.getString("timeAdded")));
				}

				// publish date
				if (entrada.has("publish")) {
					tmpEntrada.setPublishDate(entrada.getJSONObject("publish").getString("date"));
				}

				// likeStatus and commentsCount are required. commentsCount arrives as a string and
				// is parsed as a double.
				tmpEntrada.setLiked(entrada.getInt("likeStatus") == 1 ? true : false);

				if (entrada.has("pinned")) {
					tmpEntrada.setPinned(entrada.getInt("pinned") == 1 ? true : false);
				}

				tmpEntrada.setLikesHeader(entrada.getString("likesHeader"));
				tmpEntrada.setHeader(Html.fromHtml(entrada.getString("header")).toString());

				tmpEntrada.setCommentsCount(Double.parseDouble(entrada.getString("commentsCount")));

				ArrayList<WallComment> commentsArr = new ArrayList<WallComment>();

				// Comments are read only when the count is positive, and the comments array is
				// then required. parseComment can return null, which is added to the list as it
				// is.
				if (tmpEntrada.getCommentsCount() > 0) {
					JSONArray comments = entrada.getJSONArray("comments");
					if (comments != null) {
						for (int m = 0; m < comments.length(); m++) {
							JSONObject commentJson = comments.getJSONObject(m);
							WallComment newComment = parseComment(commentJson);
							commentsArr.add(newComment);
						}
					}
				}

				tmpEntrada.setComments(commentsArr);

				items.add(tmpEntrada);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return items;
	}

	/**
	 * Static, so a single comment can be parsed without an instance. comment_id falls back to 0,
	 * the photo gets "/p_" in place of "/t_", and the text has its backslashes removed. A missing
	 * photo, name, date, text, likes or likesHeader returns null, while a bad likeStatus is only
	 * logged and liked keeps its current value.
	 */
	public static WallComment parseComment(JSONObject commentJson) {
		WallComment newComment = new WallComment();

		try {
			try {
				newComment.setId(commentJson.getInt("comment_id"));
			} catch (Exception e) {
				newComment.setId(0);
			}

			newComment.setPhoto(commentJson.getString("commentPhoto").replace("/t_", "/p_"));

			newComment.setName(commentJson.getString("commentName"));
			newComment.setDateAdd(commentJson.getString("commentUrlDateAdd"));
			newComment.setCommentText(unescapeSlashes(commentJson.getString("comment")));
			newComment.setLikes(Integer.parseInt(commentJson.getString("likes")));
			newComment.setLikesHeader(commentJson.getString("likesHeader"));
			try {
				newComment.setLiked(commentJson.getInt("likeStatus") == 1 ? true : false);
			} catch (Exception e) {
				PelviriaUtils.logException(e);
			}

		} catch (JSONException e) {
			return null;
		}
		return newComment;
	}

	/**
	 * Parses a bare array of search hits: text becomes the name, id is parsed from a string, and
	 * spaces in image become %20. Any failure is logged and returns null.
	 */
	public ArrayList<TrainingRecord> parseSearchResults(String sResponse) {
		ArrayList<TrainingRecord> trainees = new ArrayList<TrainingRecord>();
		JSONArray jResults;
		try {
			jResults = new JSONArray(sResponse);

			for (int i = 0; i < jResults.length(); i++) {
				TrainingRecord trainee = new TrainingRecord();
				trainee.setName(jResults.optJSONObject(i).getString("text"));
				trainee.setId(Long.parseLong(jResults.optJSONObject(i).getString("id")));
				trainee.setPhoto(jResults.optJSONObject(i).optString("image").replace(" ", "%20"));
				trainee.setAlready(jResults.optJSONObject(i).optBoolean("already", false));
				trainees.add(trainee);
			}
		} catch (Exception e) {
			PelviriaUtils.logException(e);
			return null;
		}
		return trainees;
	}

	/**
	 * Follows the same shape and rules as parseUnits but reads dropdowns.job.
	 */
	public ArrayList<TrainingUnit> parseJobList(String sResponse) {
		ArrayList<TrainingUnit> jobs = new ArrayList<TrainingUnit>();
		try {

			JSONArray jsonArr = new JSONObject(sResponse).getJSONObject("dropdowns").getJSONArray("job");

			int count = jsonArr.length();
			for (int i = 0; i < count; i++) {
				JSONObject jsonItem = jsonArr.getJSONObject(i);
				TrainingUnit job = new TrainingUnit();

				job.setId(jsonItem.getInt("id"));

				if (job.getId() != 0) { // skip the entry with id 0
					job.setName(jsonItem.getString("name"));
					jobs.add(job);
				}
			}
			return jobs;
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return jobs;
		}

	}

	/**
	 * Lists the languages in the response and marks as selected each one whose code equals the
	 * app's current language code. Needs the Context constructor, and the application context must
	 * be an Application_Pelviria. Bad JSON returns null.
	 */
	public ArrayList<LanguageItem> parseLanguageOptions(String sResponse) {
		try {
			JSONArray languages = new JSONObject(sResponse).getJSONArray("languages");

			ArrayList<LanguageItem> availLangs = new ArrayList<LanguageItem>();

			String currentLang = ((Application_Pelviria) context.getApplicationContext()).getLanguageCode(true);

			for (int i = 0; i < languages.length(); i++) {
				JSONObject rec = languages.getJSONObject(i);

				LanguageItem item = new LanguageItem();

				item.setTitle(rec.getString("title"));
				item.setCode(rec.getString("code"));

				if (currentLang.equals(item.getCode())) {
					item.setSelected(true);
				} else {
					item.setSelected(false);
				}

				availLangs.add(item);
			}

			return availLangs;
		} catch (JSONException e) {
		}

		return null;
	}

	/**
	 * Flattens categories into one list, placing each top-level category directly before its
	 * subCategories. Top-level entries get parent "" and -1, and subcategories get their parent's
	 * name and id, so category 1 named A with child 2 named B gives A, then B with parent A and 1.
	 * The array is read from info.categories when info exists and from categories otherwise; if it
	 * is missing, the result is an empty list.
	 */
	public ArrayList<Category> parseCategories(String sCategories) {

		ArrayList<Category> list_ = new ArrayList<Category>();
		JSONArray arrCategories = null;
		PelviriaUtils.logMessage(sCategories);
		try {
			JSONObject json_ = new JSONObject(sCategories);
			arrCategories = new JSONArray();

			if (json_.has("info")) {
				arrCategories = json_.getJSONObject("info").getJSONArray("categories");
			} else {
				arrCategories = json_.getJSONArray("categories");
			}
		} catch (JSONException e) {
			PelviriaUtils.logException(e);
			return list_;
		}

		for (int i = 0; i < arrCategories.length(); i++) {

			try {
				JSONObject jsonCategory = (JSONObject) arrCategories.get(i);

				core.pelviria.content_library.Category category = parseContentCategory(jsonCategory, "", -1);
				list_.add(category);

				try {
					JSONArray jSubs = jsonCategory.getJSONArray("subCategories");

					for (int j = 0; j < jSubs.length(); j++) {
						core.pelviria.content_library.Category subCategory = parseContentCategory((JSONObject) jSubs.get(j), category.getName(), category.getId());
						list_.add(subCategory);
					}
				} catch (Exception e) {
					// A missing or malformed subCategories array is logged, and only that
					// category's children are skipped.
					PelviriaUtils.logException(e);
				}

			} catch (JSONException e) {
				PelviriaUtils.logException(e);
				break;
			}

		}
		return list_;

	}

	/**
	 * Overload for an already parsed training response: null input or a non-zero status gives
	 * null. Names are built as in the string overload. is_complete becomes the score, and is 0
	 * when it is a boolean. A JSONException is swallowed and the trainees read so far are
	 * returned.
	 */
	public ArrayList<TrainingRecord> parseTrainees(JSONObject json) {
		if (json == null)
			return null;
		ArrayList<TrainingRecord> trainees = new ArrayList<TrainingRecord>();
		JSONArray members;
		try {
			if (json.getInt("status") == 0) {
				members = json.getJSONObject("data").getJSONArray("members");

				int count = members.length();
				for (int i = 0; i < count; i++) {
					JSONObject rec = members.getJSONObject(i);

					TrainingRecord trainee = new TrainingRecord();
					trainee.setId(rec.getLong("id"));
					if (!rec.has("middlename") || rec.optString("middlename") == null || rec.optString("middlename").equals("null")) {
						trainee.setName(rec.getString("name") + " " + rec.getString("surname"));
					} else {
						trainee.setName(rec.getString("name") + " " + rec.optString("middlename") + " " + rec.getString("surname"));
					}
					trainee.setPhoto(rec.getString("photo"));
					if (rec.get("is_complete") instanceof Boolean) {
						trainee.setScore(0);
					} else {
						trainee.setScore(rec.getDouble("is_complete"));
					}
					trainee.setAlready(rec.optBoolean("already", false));
					trainees.add(trainee);
				}
			} else {
				return null;
			}
		} catch (JSONException e) {
		}

		return trainees;
	}

	/**
	 * Leaves context null. parseBestScore, parseTrainees with members, parseCourses, parseJobs,
	 * parseCurriculum and parseLanguageOptions read the context, so they need the Context
	 * constructor.
	 */
	public ApiResponseParser() {
	}

	public void setEnabled(boolean enabled) {
	}

	/**
	 * Whether the screen using this parser shows a loading view while it fetches.
	 */
	private boolean showLoading = true;

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	/**
	 * Returns the current academy from the application singleton, not from any response.
	 */
	public Academy getAcademy() {
		return Application_Pelviria.getInstance().getCurrentAcademy();
	}

	public int getAcademyId() {
		return getAcademy().getId();
	}

	public Long getUserId() {
		return Application_Pelviria.getInstance().getUserId();
	}

	/**
	 * Delegates to fetchUrl, so it blocks and returns null in the same cases.
	 */
	public String fetch(String url) {
		return fetchUrl(url);
	}

	/** The last raw response a screen handed over for keeping. */
	private String storedResponse;

	/**
	 * Only the latest response is kept; each call replaces the previous one.
	 */
	public void storeResponse(String response) {
		this.storedResponse = response;
	}
}
