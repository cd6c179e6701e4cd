/*
 * Serializable data holder for one discussion entry (title, ids, post, view and vote counts,
 * deleted and read-only flags), built by DiscussionJsonParser.parseItem from one JSON object.
 */
package core.pelviria.discussion;

import java.io.Serializable;

public class DiscussionItem implements Serializable
{
	private String title;

	/**
	 * Start and last-insert strings joined by one space; a missing key contributes an empty
	 * string, so both missing gives " ".
	 */
	private String dateRange;

	/**
	 * votes is 0 when the server omits it; posts, views, discussionId and sourceId are required by
	 * the parser.
	 */
	private int discussionId, sourceId, posts, votes, views;

	/**
	 * readOnly stays false unless the JSON carries a "read_only" key.
	 */
	private boolean deleted, readOnly;

	public String getDateRange()
	{
		return dateRange;
	}

	public int getDiscussionId()
	{
		return discussionId;
	}

	public String getTitle()
	{
		return title;
	}
	public int getSourceId()
	{
		return sourceId;
	}

	public int getPosts()
	{
		return posts;
	}

	public int getViews()
	{
		return views;
	}

	public int getVotes()
	{
		return votes;
	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public boolean isReadOnly()
	{
		return readOnly;
	}

	public void setDateRange(String dateRange)
	{
		this.dateRange = dateRange;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public void setDiscussionId(int discussionId)
	{
		this.discussionId = discussionId;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public void setSourceId(int value)
	{
		this.sourceId = value;
	}
	public void setPosts(int posts)
	{
		this.posts = posts;
	}

	public void setViews(int views)
	{
		this.views = views;
	}

	public void setVotes(int votes)
	{
		this.votes = votes;
	}
}
