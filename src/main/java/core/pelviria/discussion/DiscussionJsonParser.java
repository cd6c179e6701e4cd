/*
 * Turns server JSON text into Comment and DiscussionItem objects. parseComments and parseItems
 * take the raw response string, find the relevant arrays and hand each element to parseComment or
 * parseItem. Required keys are read with get methods, which throw JSONException when missing or
 * mistyped, while optional keys use opt methods with defaults. A failure for the whole response
 * yields null after logging; a failure for one element yields a null entry inside the returned
 * list.
 */
package core.pelviria.discussion;

import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiscussionJsonParser
{
	public static Comment parseComment(final JSONObject jsonComment)
	{
		// A null object gives a null comment rather than an exception.
		if (jsonComment == null)
		{
			return null;
		}
		Comment comment = new Comment();
		try
		{
			// Any required key that is missing or mistyped throws here or below, and the catch
			// turns the whole comment into null.
			comment.setDiscussionId(jsonComment.getInt("discussion_id"));
			comment.setDateAdded(jsonComment.getString("date_add"));
			comment.setVotes(jsonComment.optInt("votes", 0));
			comment.setUserId(jsonComment.getInt("user_id"));
			comment.setText(jsonComment.getString("comment"));
			comment.setUserName(jsonComment.getString("firstname") + " " + jsonComment.getString("lastname"));
			comment.setPictureUrl(jsonComment.getString("picture_url"));
			comment.setCommentId(jsonComment.getInt("comment_id"));
			comment.setProfessor(jsonComment.getBoolean("is_professor"));
			comment.setMine(jsonComment.getBoolean("me"));
			comment.setTimestamp(jsonComment.getDouble("timestamp"));
			comment.setDeleted(jsonComment.getBoolean("delete"));
			comment.setUserVote(jsonComment.optInt("userVote",0));
			// The "replies" object is optional; without it the reply count is 0.
			if (jsonComment.has("replies"))
			{
				comment.setReplyCount(jsonComment.getJSONObject("replies").getInt("count"));
			} else
			{
				comment.setReplyCount(0);
			}
			// Only a positive count triggers recursion into the first element of replies.data; if
			// the count is positive but the array is empty, getJSONObject(0) throws and the whole
			// comment becomes null.
			if (comment.getReplyCount() > 0)
			{
				comment.setReply(parseComment(jsonComment.getJSONObject("replies").getJSONArray("data").getJSONObject(0)));
			}
		} catch (JSONException e)
		{
			// Unlike the other parse methods, this failure is not logged.
			return null;
		}
		return comment;
	}

	public static ArrayList<Comment> parseComments(final String response)
	{
		if (response == null)
		{
			return null;
		}
		ArrayList<Comment> comments = new ArrayList<Comment>();
		try
		{
			// Expects a top-level object holding a "comments" array; anything else is logged and
			// gives null.
			JSONArray jsonComments = new JSONObject(response).getJSONArray("comments");
			for (int i = 0; i < jsonComments.length(); i++)
			{
				// parseComment can return null, so the list may contain null entries that callers
				// must handle.
				comments.add(parseComment(jsonComments.getJSONObject(i)));
			}
		} catch (JSONException e)
		{
			PelviriaUtils.logException(e);
			return null;
		}
		return comments;
	}

	public static ArrayList<DiscussionItem> parseItems(final String response)
	{
		if (response == null)
		{
			return null;
		}
		ArrayList<DiscussionItem> discussionItems = new ArrayList<DiscussionItem>();
		try
		{
			JSONObject jsonResponse = new JSONObject(response);
			// Three optional sections are appended in this order: lectures, general.data, then
			// data; a response with none of them gives an empty list, not null.
			if (jsonResponse.has("lectures"))
			{
				for (int i = 0; i < jsonResponse.getJSONArray("lectures").length(); i++)
				{
					discussionItems.add(parseItem(jsonResponse.getJSONArray("lectures").getJSONObject(i)));
				}
			}
			if (jsonResponse.has("general"))
			{
				// Here "general" is an object wrapping a "data" array, unlike the bare arrays in
				// the other two sections.
				for (int i = 0; i < jsonResponse.getJSONObject("general").getJSONArray("data").length(); i++)
				{
					discussionItems.add(parseItem(jsonResponse.getJSONObject("general").getJSONArray("data").getJSONObject(i)));
				}
			}
			if (jsonResponse.has("data"))
			{
				for (int i = 0; i < jsonResponse.getJSONArray("data").length(); i++)
				{
					discussionItems.add(parseItem(jsonResponse.getJSONArray("data").getJSONObject(i)));
				}
			}
		} catch (JSONException e)
		{
			PelviriaUtils.logException(e);
			return null;
		}
		return discussionItems;
	}

	/**
	 * Caller must pass a non-null object: there is no null check, and the resulting
	 * NullPointerException is not a JSONException, so it is not caught.
	 */
	public static DiscussionItem parseItem(final JSONObject jsonDiscussionItem)
	{
		DiscussionItem discussionItem = new DiscussionItem();
		try
		{
			discussionItem.setVotes(jsonDiscussionItem.optInt("votes", 0));
			discussionItem.setPosts(jsonDiscussionItem.getInt("posts"));
			discussionItem.setViews(jsonDiscussionItem.getInt("views"));
			discussionItem.setDeleted(jsonDiscussionItem.getBoolean("delete"));
			// optString returns an empty string for missing keys, so this never throws; both keys
			// present as "a" and "b" gives "a b".
			discussionItem.setDateRange(jsonDiscussionItem.optString("dateStart") + " " + jsonDiscussionItem.optString("dateLastInsert"));
			discussionItem.setDiscussionId(jsonDiscussionItem.getInt("discussionId"));
			discussionItem.setTitle(jsonDiscussionItem.getString("discussionTitle"));
			discussionItem.setSourceId(jsonDiscussionItem.getInt("sourceId"));
			// "read_only" is optional and only overrides the default false when present.
			if (jsonDiscussionItem.has("read_only")) discussionItem.setReadOnly(jsonDiscussionItem.getBoolean("read_only"));
		} catch (JSONException e)
		{
			PelviriaUtils.logException(e);
			return null;
		}
		return discussionItem;
	}
}
