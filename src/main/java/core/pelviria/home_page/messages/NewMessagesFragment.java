/*
 * Renders the new-messages section. setupViews binds a card adapter over the parsed messages,
 * showing the subject, the sender's name and the sender's photo. A card tap starts
 * Activity_SingleThread with the message's id, sender, subject and read flag, and the link starts
 * Activity_Inbox for the academy in the state. Both targets are reached with intents built from
 * the restored state, so they keep working after the fragment is recreated. Binding errors are
 * logged.
 */
package core.pelviria.home_page.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import core.pelviria.R;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.home_page.SectionFragment;
import core.pelviria.inbox.Activity_Inbox;
import core.pelviria.inbox.Activity_SingleThread;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;

/**
 * Home page section with the user's new messages. A message opens its thread; "view more" opens
 * the inbox of the academy.
 */
public class NewMessagesFragment extends SectionFragment<NewMessagesFragment.NewMessagesState> {


    public static class NewMessagesState implements Serializable {
        final long academyId;
        final NewMessagesSection section;

        /**
         * userId is accepted but not stored.
         */
        public NewMessagesState(long academyId, long userId, NewMessagesSection section) {
            this.academyId = academyId;
            this.section = section;
        }
    }

    public static NewMessagesFragment newInstance(NewMessagesState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        NewMessagesFragment f = new NewMessagesFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    protected void setupViews(View root) {
        try {
            bindSection(root, new SectionCardAdapter<NewMessagesSection.Message>(state.section.getItems()) {
                @Override
                protected String getTitle(NewMessagesSection.Message item) {
                    return item.subject;
                }

                @Override
                protected String getSubtitle(NewMessagesSection.Message item) {
                    return item.senderName;
                }

                @Override
                protected String getImageUrl(NewMessagesSection.Message item) {
                    return item.senderPhoto;
                }

                @Override
                protected void onItemClick(NewMessagesSection.Message item) {
                    Intent intent = new Intent(getActivity(), Activity_SingleThread.class);
                    Bundle b = new Bundle();
                    // The sender's name is sent under the "title" key, not under a sender key.
                    b.putInt("message", item.id);
                    b.putString("title", item.senderName);
                    b.putString("subject", item.subject);
                    // This is the read flag from parse time, so a message read since then still
                    // arrives as unread.
                    b.putBoolean("read", item.read);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            }, state.section.getHeaderText(), R.drawable.ic_notification_new_message_phone, state.section.hasMore(), state.section.getShowMoreTitle(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_Inbox.class);
                    // Sent as an int extra, so Activity_Inbox has to read it with getIntExtra.
                    intent.putExtra("academyId", (int) state.academyId);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
