/*
 * Shows the comments of one review card and lets the user post new ones and delete the ones marked
 * deletable. newInstance stores the ReviewCard and the profile id in the arguments. onCreateView
 * reads them back, or reads them from saved state, builds a CommentListAdapter with this fragment
 * as its delete listener, wires the views and shows the card's comments. Posting runs
 * PostCommentTask, whose postListener appends the returned comment. Deleting goes from the adapter
 * to onDeleteComment to DeleteCommentTask, whose deleteListener removes the matching comment, and
 * after each change showComments switches between the list and the empty state.
 */
package core.pelviria.dashboard.performance_reviews.reviewCard.comments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.api.tasks.DeleteCommentTask;
import core.pelviria.api.tasks.PostCommentTask;
import core.pelviria.api.tasks.TaskCallback;
import core.pelviria.api.tasks.TaskListener;
import core.pelviria.dashboard.performance_reviews.reviewCard.ReviewCard;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class PerformanceReviewCommentsFragment extends LibraryBaseFragment implements CommentListAdapter.CommentActionListener{
    private CommentListAdapter adapter;
    private RecyclerView recyclerView;
    private ProgressBar loadingBar;
    private LinearLayout commentSection;
    private EditText commentInput;
    private LinearLayout emptyStateContainer;

    private int reviewProfileId;
    private long currentUserId;

    private ReviewCard review;

    /**
     * Failures and cancellations are ignored, so the typed text stays in the input and the list is
     * unchanged.
     */
    private TaskListener postListener = new TaskListener<ReviewComment, Object>() {
        @Override
        public void onFailure(AsyncTask task, Object o) {}

        @Override
        public void onSuccess(AsyncTask task, ReviewComment comment) {
            // The comment is added before showComments so the list is non-empty and the empty
            // state is hidden. With four comments, the new one lands at index 4, which is
            // getItemCount() - 1, the position scrolled to.
            adapter.addComment(comment);
            recyclerView.scrollToPosition(adapter.getItemCount() - 1);
            showComments(adapter.getComments());
            // getActivity() can be null if the task finishes after the fragment is detached, and
            // the cast assumes the host is a PelviriaActivity.
            if(getActivity() != null)
                ((PelviriaActivity)getActivity()).hideKeyboard();
            // The input is cleared only after a successful post.
            commentInput.setText("");
        }

        @Override
        public void onCancelled(AsyncTask task) {}
    };

    private TaskCallback deleteListener = new TaskCallback() {
        @Override
        public void onFailure(AsyncTask task, Object o) {}

        @Override
        public void onSuccess(AsyncTask task, Object o, int id) {
            // id is matched against getId() of each comment in the adapter.
            removeCommentById(id);
            if(getActivity() != null)
                Snackbar.make(getActivity().findViewById(ViewIds.main_layout), PelviriaUtils.translateSafe("Comment deleted"), Snackbar.LENGTH_SHORT).show();
        }

        @Override
        public void onCancelled(AsyncTask task) {}
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_performance_reviews_page_comments, null);
        // The current user id comes from the current academy and is sent with every post and
        // delete.
        currentUserId = Application_Pelviria.getInstance().getCurrentAcademy().getUserId();
        // A null bundle means first creation, so the values come from the arguments set by
        // newInstance. After recreation they come from onSaveInstanceState under the same keys.
        if(savedInstanceState == null){
            review = (ReviewCard) getArguments().getSerializable("employeeReview");
            reviewProfileId = getArguments().getInt("reviewProfileId");
        }else{
            review = (ReviewCard) savedInstanceState.getSerializable("employeeReview");
            reviewProfileId = savedInstanceState.getInt("reviewProfileId");
        }
        adapter = new CommentListAdapter();
        adapter.setDeleteListener(this);
        initViews(root);
        // showComments below calls setLoading(false) at once, so the loading state is replaced
        // before this method returns.
        setLoading(true);

        showComments(review.getComments());
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones newInstance writes, so both branches of onCreateView read the
        // same names.
        outState.putSerializable("employeeReview", review);
        outState.putInt("reviewProfileId", reviewProfileId);
    }

    private void initViews(View root){
        loadingBar = (ProgressBar)root.findViewById(ViewIds.loading_bar);
        emptyStateContainer = (LinearLayout)root.findViewById(ViewIds.empty_state_container);
        TextView emptyStateText = (TextView) root.findViewById(ViewIds.empty_state_text_view);
        emptyStateText.setText(PelviriaUtils.translateSafe("No messages to show"));

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView)root.findViewById(ViewIds.list);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);

        commentSection = (LinearLayout)root.findViewById(ViewIds.comment_section);
        commentSection.setVisibility(review.getCanComment() ? View.VISIBLE : View.GONE);

        commentInput = (EditText)root.findViewById(ViewIds.comment);
        commentInput.setHint(PelviriaUtils.translateSafe("Write something"));

        Button commentButton = (Button)root.findViewById(ViewIds.comment_button);
        commentButton.setText(PelviriaUtils.translateSafe("Comment"));
        commentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postComment();
            }
        });
    }

    private void postComment(){
        // Sends the current input text with the card's review, job and employee ids; the result
        // arrives in postListener.
        new PostCommentTask(postListener, currentUserId,1, reviewProfileId, review.getReviewId(), review.getJobId(), commentInput.getText().toString(), review.getEmployeeId()).execute();
    }

    private void removeCommentById(int commentId){
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if(adapter.getComment(i).getId() == commentId){
                adapter.removeComment(i);
            }
        }
        // Re-evaluates the empty state, so deleting the last comment brings back the empty
        // message.
        showComments(adapter.getComments());
    }

    /**
     * Stores the card under "employeeReview" and the id under "reviewProfileId", the keys
     * onCreateView and onSaveInstanceState also use.
     */
    public static PerformanceReviewCommentsFragment newInstance(ReviewCard reviewCard, int reviewProfileId){
        PerformanceReviewCommentsFragment fragment = new PerformanceReviewCommentsFragment();
        Bundle args = new Bundle();
        args.putSerializable("employeeReview", reviewCard);
        args.putSerializable("reviewProfileId", reviewProfileId);
        fragment.setArguments(args);
        return fragment;
    }

    private void setLoading(boolean set){
        // setLoading(false) makes both the list and the empty state visible, and showComments then
        // hides one of them.
        loadingBar.setVisibility(set ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(set ? View.GONE : View.VISIBLE);
        // The comment section stays hidden when the review does not allow comments
        commentSection.setVisibility(set || !review.getCanComment() ? View.GONE : View.VISIBLE);
        emptyStateContainer.setVisibility(set ? View.GONE : View.VISIBLE);
    }

    private void showComments(ArrayList<ReviewComment> comments){
        setLoading(false);
        // On null or empty input the adapter's list is not replaced, so it keeps what it held
        // before.
        if(comments == null || comments.isEmpty()){
            emptyStateContainer.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            return;
        }
        emptyStateContainer.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The adapter keeps this list reference rather than a copy, so later posts and deletions
        // change this same list object.
        adapter.setComments(comments);
    }

    @Override
    public void onDeleteComment(ReviewComment comment) {
        // this.review is the review card that gives the review, job and employee ids.
        new DeleteCommentTask(deleteListener, currentUserId, 1, comment.getId(), reviewProfileId, this.review.getReviewId(), this.review.getJobId(), this.review.getEmployeeId()).execute();
    }
}
