/*
 * Serializable data holder for one discussion comment, filled by DiscussionJsonParser.parseComment
 * from one JSON object. Besides ids, text, author name, picture and vote counts, it keeps the
 * server's reply count and, at most, one nested reply Comment, which can itself hold one reply in
 * turn.
 */
package core.pelviria.discussion;

import java.io.Serializable;

public class Comment implements Serializable
{
	/**
	 * userVote comes from the optional "userVote" key and is 0 when the key is absent.
	 */
	private int userId, discussionId, commentId, userVote;

	public void setUserVote(int userVote)
	{
		this.userVote = userVote;
	}

	private int votes;

	/**
	 * Kept as the raw "date_add" string; nothing here parses it.
	 */
	private String dateAdded;

	private String text;

	/**
	 * Built by the parser as first name, a space and last name, e.g. "Ann" and "Lee" give "Ann
	 * Lee".
	 */
	private String userName;

	private String pictureUrl;

	/**
	 * The server's count of replies, which can be larger than one even though reply holds only the
	 * first.
	 */
	private int replyCount;

	private boolean deleted;

	/**
	 * Taken from the server's "me" flag.
	 */
	private boolean isMine;

	/**
	 * Only the first reply is parsed; null when replyCount is 0 or that reply failed to parse.
	 */
	private Comment reply;

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public void setPictureUrl(String pictureUrl)
	{
		this.pictureUrl = pictureUrl;
	}

	public void setReplyCount(int replyCount)
	{
		this.replyCount = replyCount;
	}

	public void setTimestamp(double timestamp)
	{

	}

	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public void setVotes(int votes)
	{
		this.votes = votes;
	}

	public void setProfessor(boolean status)
	{

	}

	public boolean isDeleted()
	{
		return deleted;
	}

	public String getText()
	{
		return text;
	}

	public int getCommentId()
	{
		return commentId;
	}

	public String getDateAdded()
	{
		return dateAdded;
	}

	public int getDiscussionId()
	{
		return discussionId;
	}

	public Comment getReply()
	{
		return reply;
	}
	public int getUserVote()
	{
		return userVote;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getPictureUrl()
	{
		return pictureUrl;
	}

	public int getReplyCount()
	{
		return replyCount;
	}

	public int getUserId()
	{
		return userId;
	}

	public int getVotes()
	{
		return votes;
	}

	public boolean isMine()
	{
		return isMine;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setCommentId(int commentId)
	{
		this.commentId = commentId;
	}

	public void setDateAdded(String dateAdded)
	{
		this.dateAdded = dateAdded;
	}

	public void setDeleted(boolean deleted)
	{
		this.deleted = deleted;
	}

	public void setDiscussionId(int discussionId)
	{
		this.discussionId = discussionId;
	}

	public void setReply(Comment reply)
	{
		this.reply = reply;
	}

	public void setMine(boolean isMine)
	{
		this.isMine = isMine;
	}
}
