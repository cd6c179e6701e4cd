package core.pelviria.discussion;

public class CommentAdapter  {
}
