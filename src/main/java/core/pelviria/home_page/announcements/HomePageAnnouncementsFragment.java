/*
 * Hosts the announcements card on the home page: a header, a horizontal snapping list of
 * announcement cards and an optional view more button. Its FragmentState, holding the parsed
 * section, comes from the arguments set by newInstance on first creation and from the saved bundle
 * afterwards, and initViews builds the list from it. Taps on a card or on the container open the
 * full announcements screen, while attachment taps go through a dialog, a permission request and
 * then a file download.
 */
package core.pelviria.home_page.announcements;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.announcements.Activity_Announcements;
import core.pelviria.announcements.Attachment;
import core.pelviria.announcements.AttachmentsDialog;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.recycler.RecyclerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;

public class HomePageAnnouncementsFragment extends Fragment implements AnnouncementsAdapter.AnnouncementActions, AttachmentsDialog.AttachmentDialogListener {

    /**
     * Set to this in onCreateView and passed to the adapter as its click callback.
     */
    private HomePageAnnouncementsFragment listener;
    private FragmentState state;
    private RecyclerView recycler;
    private TextView headerText;
    private ImageView headerIcon;
    private AnnouncementsAdapter adapter;
    private LinearLayoutManager layoutManager;
    private FrameLayout viewMoreContainer;
    private TextView viewMoreText;
    private RelativeLayout root;

    /**
     * Holds the attachment chosen in the dialog across the permission request, so
     * onRequestPermissionsResult can download it once access is granted.
     */
    private Attachment pendingAnnouncement;

    /**
     * Opens the full announcements screen, passing in the canAnnounce extra whether the current
     * academy may post.
     */
    View.OnClickListener openAnnouncementsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_Announcements.class);
            Bundle bundle = new Bundle();
            bundle.putBoolean("canAnnounce", Application_Pelviria.getInstance().getCurrentAcademy().canAnnounce());
            intent.putExtras(bundle);
            getActivity().startActivity(intent);
        }
    };

    /**
     * State goes into the arguments bundle so it survives the fragment being recreated by the
     * system.
     */
    public static HomePageAnnouncementsFragment newInstance(FragmentState state) {
        Bundle args = new Bundle();
        args.putSerializable("state", state);
        HomePageAnnouncementsFragment fragment = new HomePageAnnouncementsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void showAnnouncementDialog(Attachment attachment) {
        PelviriaUtils.downloadFile(getContext(), attachment.getFilePath(), attachment.getOriginalName(), null, true);
    }

    /**
     * Any exception during setup is logged and swallowed, so a failure part way through leaves the
     * remaining views unset rather than crashing the home page.
     */
    private void initViews(View rootView) {
        try {
            Context ctx = getContext();
            recycler = (RecyclerView) rootView.findViewById(ViewIds.recycler);
            // Relies on listener already being set; onCreateView assigns it before calling this
            // method, otherwise card clicks would reach a null callback.
            adapter = new AnnouncementsAdapter(getActivity(), state.section.getItems(), listener);
            recycler.setAdapter(adapter);
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
            // With the horizontal layout manager, the snap helper settles each swipe on a single
            // card, like a pager.
            PagerSnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(recycler);
            recycler.setLayoutManager(layoutManager);
            // Adds the given spacing to the right of each card and also to the left of the first
            // one.
            recycler.addItemDecoration(new SpacingItemDecoration(PelviriaUtils.convertDpToPixels(ctx, 0)));
            recycler.addItemDecoration(new RecyclerItemDecoration(getContext()));
            headerText = (TextView) rootView.findViewById(ViewIds.tv_header);
            headerIcon = (ImageView) rootView.findViewById(ViewIds.iv_header);
            viewMoreText = (TextView) rootView.findViewById(ViewIds.tv_view_more);
            viewMoreText.setTypeface(PelviriaUtils.typeface);
            viewMoreContainer = (FrameLayout) rootView.findViewById(ViewIds.view_more);
            root = (RelativeLayout) rootView.findViewById(ViewIds.root);
            root.setOnClickListener(openAnnouncementsClickListener);

            if (state.section.isShowMoreEnabled()) {
                viewMoreContainer.setVisibility(View.VISIBLE);
                viewMoreText.setText(state.section.getShowMoreTitle());
            } else
                viewMoreContainer.setVisibility(View.GONE);

            // brand index 6 uses the red "view more" style
            if (PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.rounded_corners_background_red));
            } else {
                viewMoreText.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue_france));
                viewMoreContainer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.career_path_rounded_corners_background));
            }

            bindHeader(ctx);
        } catch (Exception e) {
            PelviriaUtils.logException(e);
        }
    }

    /**
     * Takes either the arguments bundle or a saved instance bundle; both hold the state under the
     * same key that onSaveInstanceState writes.
     */
    private void restoreState(Bundle savedInstanceState) {
        state = (FragmentState) savedInstanceState.getSerializable("state");
    }

    private void bindHeader(Context ctx) {
        int icon = R.drawable.announcements_copy_4;
        String title = state.section.getTitle();
        headerText.setText(title);
        headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
        headerIcon.setImageDrawable(ContextCompat.getDrawable(ctx, icon));
    }

    @Override
    public void onAttachmentsClick(ArrayList<Attachment> attachments) {
        AttachmentsDialog attachmentsDialog = AttachmentsDialog.newInstance(attachments);
        attachmentsDialog.show(getChildFragmentManager(), "dialogAttachmentFiles");
    }

    @Override
    public void onAttachmentSelected(Attachment attachment) {
        // Stored first because, when permission has to be requested, the download happens later in
        // onRequestPermissionsResult; if requestPermission returns true the file is downloaded at
        // once.
        pendingAnnouncement = attachment;
        if (PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1))
            showAnnouncementDialog(pendingAnnouncement);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null saved bundle means a first creation, so state comes from newInstance's arguments;
        // after recreation it comes from the bundle written by onSaveInstanceState.
        restoreState((savedInstanceState == null) ? this.getArguments() : savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_hp_announcements, null);
        listener = this;
        initViews(v);

        return v;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Request code 1 matches the one used in onAttachmentSelected; the download runs only when
        // the first result is granted, and a denied or empty result does nothing.
        if (requestCode == 1)
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showAnnouncementDialog(pendingAnnouncement);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("state", state);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onAnnouncementClick(AnnouncementItem item) {
        Intent intent = new Intent(getActivity(), Activity_Announcements.class);
        Bundle bundle = new Bundle();
        bundle.putBoolean("canAnnounce", Application_Pelviria.getInstance().getCurrentAcademy().canAnnounce());
        intent.putExtras(bundle);
        getActivity().startActivity(intent);
    }

    /**
     * Serializable holder for the parsed section so it can be put in a Bundle for arguments and
     * saved state.
     */
    public static class FragmentState implements Serializable {
        final AnnouncementsSection section;

        public FragmentState(long timeStamp, long complete, AnnouncementsSection section) {
            this.section = section;
        }
    }

    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        private SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The first child gets spacing on both sides and every other child only on the right,
            // so adjacent cards are separated by exactly one spacing.
            if (parent.getChildAdapterPosition(view) == 0) {
                outRect.left = spacing;
                outRect.right = spacing;
            } else
                outRect.right = spacing;
        }
    }
}
