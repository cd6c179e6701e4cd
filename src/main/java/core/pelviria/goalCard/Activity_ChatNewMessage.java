/*
 * Shows the chat participants in a list with one selected at a time, plus a text box; sending
 * starts ChatMessagePostTask with the goal id, the trimmed text and the selected user's id, and
 * the result LiveData's observer closes the screen on success or shows an error.
 */
package core.pelviria.goalCard;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import core.pelviria.R;
import core.pelviria.binding.MessageComposeBinding;
import core.pelviria.goalListing.GoalUser;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

/**
 * Posts a message to a goal's chat, to everyone (the first entry, id 0) or to one participant
 * picked from "users". Closes with RESULT_OK once posted, so the chat reloads.
 */
public class Activity_ChatNewMessage extends PelviriaActivity implements ChatUserAdapter.OnUserSelectedListener {

    private GoalUser selectedUser;
    private ChatUserAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final MessageComposeBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_chat_new_message);
        setupActionBar(PelviriaUtils.translateSafe("New Message"));
        final long goalId = getIntent().getLongExtra("goal_id", 0L);
        ArrayList<GoalUser> users = (ArrayList<GoalUser>) getIntent().getSerializableExtra("users");
        adapter = new ChatUserAdapter(this);
        binding.recycler.setLayoutManager(new LinearLayoutManager(this));
        binding.recycler.setAdapter(adapter);
        if (users != null) {
            adapter.setUsers(users);
            // The first participant is selected at start, so with a non-empty list a message goes
            // to everyone unless another user is picked.
            if (!users.isEmpty()) onUserSelected(users.get(0));
        }
        final MutableLiveData<GoalChatMessage> result = new MutableLiveData<>();
        result.observe(this, new Observer<GoalChatMessage>() {
            @Override
            public void onChanged(GoalChatMessage message) {
                // A null message counts as failure; either way the send button is enabled again
                // first.
                binding.sendButton.setEnabled(true);
                if (message == null) {
                    PelviriaUtils.showNetworkError(Activity_ChatNewMessage.this);
                    return;
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        binding.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = binding.messageEdit.getText().toString().trim();
                // Empty or whitespace-only text sends nothing.
                if (text.isEmpty()) return;
                binding.sendButton.setEnabled(false);
                // With no users passed, selectedUser stays null and recipient id 0 is sent.
                new ChatMessagePostTask(goalId, text, selectedUser == null ? 0L : selectedUser.getId(), result).execute();
            }
        });
    }

    @Override
    public void onUserSelected(GoalUser user) {
        // Keeps the choice both here and in the adapter so the two hold the same user.
        selectedUser = user;
        adapter.setSelectedUser(user);
    }
}
