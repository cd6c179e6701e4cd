package core.pelviria.home_page.messages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.DrawableRes;
import core.pelviria.LayoutIds;
import core.pelviria.ViewIds;
import core.pelviria.home_page.SectionCardAdapter;
import core.pelviria.inbox.Activity_Inbox;
import core.pelviria.inbox.Activity_SingleThread;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.decoration.SpacingItemDecoration;

import java.io.Serializable;

/**
 * Home page section with the user's new messages. A message opens its thread; "view more" opens
 * the inbox of the academy.
 */
public class NewMessagesFragment extends Fragment {

    private NewMessagesState state;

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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        state = (NewMessagesState) (savedInstanceState == null ? getArguments() : savedInstanceState).getSerializable("state");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutIds.fragment_hp_announcements, null);
        setupViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    private void setupViews(View root) {
        try {
            Context ctx = getContext();
            RecyclerView recycler = root.findViewById(ViewIds.recycler);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recycler.addItemDecoration(new SpacingItemDecoration(ctx));
            recycler.setAdapter(new SectionCardAdapter<NewMessagesSection.Message>(state.section.getItems()) {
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
                    b.putInt("message", item.id);
                    b.putString("title", item.senderName);
                    b.putString("subject", item.subject);
                    b.putBoolean("read", item.read);
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

            TextView headerText = root.findViewById(ViewIds.tv_header);
            headerText.setText(state.section.getHeaderText());
            headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            ImageView headerIcon = root.findViewById(ViewIds.iv_header);
            headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, DrawableRes.ic_notification_new_message_phone));

            TextView viewMoreText = root.findViewById(ViewIds.tv_view_more);
            FrameLayout viewMoreContainer = root.findViewById(ViewIds.view_more);
            viewMoreContainer.setVisibility(state.section.hasMore() ? View.VISIBLE : View.GONE);
            viewMoreText.setText(state.section.getShowMoreTitle());
            viewMoreContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), Activity_Inbox.class);
                    intent.putExtra("academyId", (int) state.academyId);
                    startActivity(intent);
                }
            });
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }
}
