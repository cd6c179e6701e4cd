/*
 * Shows a group's members in a RecyclerView, with a floating action menu for inviting or
 * registering members. The initial page of members, the paging flag and the permission flags are
 * packed into arguments by newInstance and read back in onCreate. onCreateView then builds the
 * list and the menu. Loading further pages, toggling the admins-only filter and reacting to group
 * changes are handed to the host activity through GroupMembersListener, which onAttach requires.
 * The host pushes new pages back through addMembers. Admin changes and removals run as background
 * tasks kept in loadTask, which onPause cancels.
 */
package core.pelviria.groups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.assignments.Activity_Assignments;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.LoadMoreListView;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class GroupMembersFragment extends Fragment implements LoadMoreListView.OnLoadMoreListener,
        MemberAdapter.OnMemberClickListener, GroupMemberOptionsSheet.GroupMemberOptionsListener, MemberActionListener {

    private Switch onlyAdminsSwitch;
    private Button noMembersButton;
    private ProgressBar progressBar;
    private RecyclerView membersList;

    private int groupId;
    /**
     * Number of members loaded so far, and also the start offset passed to onLoadMoreMembers for
     * the next page. For example, after an initial list of 20 and one added page of 15 it is 35,
     * so the next request starts at 35.
     */
    private int memberCount;

    private Application_Pelviria app;

    private ArrayList<GroupMember> members;
    private MemberAdapter memberAdapter;

    private GroupMembersListener fragmentListener;
    private FloatingActionButton menuFab;
    private FloatingActionButton inviteFab;
    private FloatingActionButton registerMembersFab;
    private FloatingActionButton inviteMembersFab;
    private TextView registerTitle, inviteTitle;
    private View overlay;
    /**
     * Filter state taken from the arguments. It keeps the switch visible even when the filtered
     * list is empty, so the filter can still be turned off.
     */
    private boolean onlyAdmins;
    private int accentColor;
    private ScaleAnimation showRegisterAnimation, showInviteAnimation, hideRegisterAnimation, hideInviteAnimation, openShrinkAnimation, openGrowAnimation, closeShrinkAnimation, closeGrowAnimation;
    private boolean canSendInvitations;
    private boolean isAdmin;

    /**
     * Set only from the arguments; it decides whether the adapter's load-more row is shown and
     * whether onLoadMore asks the host for another page.
     */
    private boolean hasMoreMembers;
    /**
     * Holds only the most recently started admin or removal task, so onPause can cancel it;
     * starting a new task overwrites the reference to an earlier one.
     */
    private AsyncTask loadTask;

    /**
     * Shows either the empty-state button or a fresh adapter over the current members, and hides
     * the progress bar in both cases. With no members no adapter is created, so memberAdapter
     * stays null and later calls to addMembers do nothing.
     */
    private void refreshMemberList() {
        progressBar.setVisibility(View.GONE);
        noMembersButton.setVisibility(members.size() > 0 ? View.GONE : View.VISIBLE);
        // The switch is hidden only when the list is empty and the filter is off; with the filter
        // on it stays visible so the user can switch it off again.
        onlyAdminsSwitch.setVisibility(members.size() == 0 && !onlyAdmins ? View.GONE : View.VISIBLE);

        if (members.size() > 0) {
            // The count restarts from the size of the list the adapter is built on.
            memberCount = members.size();
            memberAdapter = new MemberAdapter(membersList, members, this, getActivity());
            memberAdapter.setOnMemberClickListener(this);
            membersList.setHasFixedSize(false);
            membersList.setAdapter(memberAdapter);
            if (hasMoreMembers) {
                memberAdapter.showLoadMore();
            } else {
                memberAdapter.hideLoadMore();
            }
        }
    }

    /**
     * Finds the menu buttons, decides which entry point is visible from the academy id and the
     * permission flags, and builds the open and close animations. It relies on app, which
     * onCreateView assigns before calling this method.
     */
    private void setupMenu(View view) {
        menuFab = (FloatingActionButton) view.findViewById(ViewIds.menu);
        inviteFab = (FloatingActionButton) view.findViewById(ViewIds.btn_invite);
        inviteFab.setOnClickListener(inviteClickListener);

        // With an academy id above 1, an admin who can send invitations gets the two-option menu
        // and an admin who cannot gets the single invite button. Otherwise only the single invite
        // button is offered, and only to admins; non-admins see neither.
        if (app.getCurrentAcademy().getId() > 1) {
            menuFab.setVisibility(isAdmin && canSendInvitations ? View.VISIBLE : View.GONE);
            inviteFab.setVisibility(isAdmin && !canSendInvitations ? View.VISIBLE : View.GONE);
        } else {
            inviteFab.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
            menuFab.setVisibility(View.GONE);
        }

        registerMembersFab = (FloatingActionButton) view.findViewById(ViewIds.menu_a);
        registerMembersFab.setOnClickListener(registerClickListener);
        inviteMembersFab = (FloatingActionButton) view.findViewById(ViewIds.menu_b);
        inviteMembersFab.setOnClickListener(inviteAssignmentsClickListener);
        registerTitle = (TextView) view.findViewById(ViewIds.menu_a_title);
        registerTitle.setText(PelviriaUtils.translateText(getActivity(), "Register Members"));
        inviteTitle = (TextView) view.findViewById(ViewIds.menu_b_title);
        inviteTitle.setText(PelviriaUtils.translateText(getActivity(), "Invite Members"));
        // The sub-buttons and their titles start hidden; the listeners of the show animations make
        // them visible again.
        registerMembersFab.setVisibility(View.GONE);
        inviteMembersFab.setVisibility(View.GONE);
        registerTitle.setVisibility(View.GONE);
        inviteTitle.setVisibility(View.GONE);
        // The tag records whether the menu is open, and the click handler reads it to choose a
        // path. It must be set before any performClick, including the openUpload one further down.
        menuFab.setTag("closed");

        overlay = view.findViewById(ViewIds.overlay);
        // The overlay is visible only while the menu is open, so tapping it closes the menu by
        // reusing menuFab's toggle.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menuFab.performClick();
            }
        });

        // Each sub-button scales from its bottom centre (pivot 0.5, 1) over 80 ms. When opening,
        // register starts at 0 ms and invite at 20 ms; when closing, invite starts at 40 ms and
        // register at 60 ms.
        int duration = 80;
        showRegisterAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        showRegisterAnimation.setFillAfter(false);
        // Fill-before applies the zero scale during the start offset, so the invite button does
        // not flash at full size for its first 20 ms.
        showRegisterAnimation.setFillBefore(true);
        showRegisterAnimation.setDuration(duration);
        showRegisterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The button appears only once its grow starts; its title is revealed after the
                // grow finishes.
                registerMembersFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                registerTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        showInviteAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        showInviteAnimation.setFillAfter(false);
        showInviteAnimation.setFillBefore(true);
        showInviteAnimation.setDuration(duration);
        showInviteAnimation.setStartOffset(20);
        showInviteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                inviteMembersFab.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inviteTitle.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Fill-after is false, so the view would snap back to full size when the animation ends;
        // setting it GONE in onAnimationEnd keeps it hidden.
        hideRegisterAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        hideRegisterAnimation.setDuration(duration);
        hideRegisterAnimation.setFillAfter(false);
        hideRegisterAnimation.setStartOffset(60);
        hideRegisterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                registerTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                registerMembersFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        hideInviteAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        hideInviteAnimation.setDuration(duration);
        hideInviteAnimation.setFillAfter(false);
        hideInviteAnimation.setStartOffset(40);
        hideInviteAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                inviteTitle.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                inviteMembersFab.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // menuFab shrinks to 40% in 40 ms, swaps its icon and tint while small, then grows back.
        // openShrinkAnimation fills after, so the button stays small until the grow begins.
        int delay = 40;
        openShrinkAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        openShrinkAnimation.setFillAfter(true);
        openShrinkAnimation.setDuration(delay);

        openGrowAnimation = new ScaleAnimation(0.4f, 1, 0.4f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        openGrowAnimation.setFillAfter(true);
        openGrowAnimation.setDuration(delay);

        closeShrinkAnimation = new ScaleAnimation(1, 0.4f, 1, 0.4f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        closeShrinkAnimation.setDuration(delay);

        closeGrowAnimation = new ScaleAnimation(0.4f, 1, 0.4f, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        closeGrowAnimation.setFillAfter(true);
        closeGrowAnimation.setDuration(delay);

        // Tint restored on menuFab when the menu closes; opening switches it to white.
        accentColor = Color.parseColor("#169BE6");
        menuFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (view.getTag().equals("closed")) {
                    registerMembersFab.startAnimation(showRegisterAnimation);
                    inviteMembersFab.startAnimation(showInviteAnimation);
                    menuFab.startAnimation(openShrinkAnimation);
                    // Runs after the 40 ms shrink on the current thread's looper, so the icon and
                    // tint change while the button is at its smallest.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuFab.setImageResource(R.drawable.upload_close_phone);
                            menuFab.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
                            overlay.setVisibility(View.VISIBLE);
                            menuFab.startAnimation(openGrowAnimation);
                        }
                    }, openShrinkAnimation.getDuration());

                    // The tag flips at once rather than after the delayed swap, so a second tap
                    // within 40 ms already takes the close path.
                    view.setTag("open");

                } else {
                    registerMembersFab.startAnimation(hideRegisterAnimation);
                    inviteMembersFab.startAnimation(hideInviteAnimation);
                    menuFab.startAnimation(closeShrinkAnimation);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            menuFab.setImageResource(R.drawable.ic_add_white_24dp);
                            menuFab.setBackgroundTintList(ColorStateList.valueOf(accentColor));
                            overlay.setVisibility(View.GONE);
                            menuFab.startAnimation(closeGrowAnimation);
                        }
                    }, closeShrinkAnimation.getDuration());

                    view.setTag("closed");
                }
            }
        });

        // When the arguments carry openUpload=true, the menu opens on start; the tag is already
        // "closed", so performClick takes the opening path.
        if (getArguments().getBoolean("openUpload", false)) {
            menuFab.performClick();
        }
    }

    /**
     * Closes the menu through the overlay, then opens Activity_Assignments for inviting into this
     * group. groupId is widened to long in the bundle.
     */
    private View.OnClickListener inviteAssignmentsClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            overlay.performClick();
            Intent intent = new Intent(getActivity(), Activity_Assignments.class);
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", groupId);
            bundle.putString("type", "group");
            bundle.putString("action", "invite");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * Used by the single invite button, which is shown only when the menu is not, so there is no
     * menu to close first.
     */
    private View.OnClickListener inviteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), Activity_Invite.class);
            intent.putExtra(Activity_Invite.GROUP_ID_EXTRA, groupId);
            intent.putExtra("type", 2);
            startActivity(intent);
        }
    };

    /**
     * Same flow as the invite option, but with the "group_register" type and the "register"
     * action.
     */
    private View.OnClickListener registerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            overlay.performClick();
            Intent intent = new Intent(getActivity(), Activity_Assignments.class);
            Bundle bundle = new Bundle();
            bundle.putLong("groupId", groupId);
            bundle.putString("type", "group_register");
            bundle.putString("action", "register");
            intent.putExtras(bundle);
            startActivity(intent);
        }
    };

    /**
     * The bundle keys must match those read in onCreate. The members list goes in as a
     * Serializable, so GroupMember must be serializable.
     */
    public static GroupMembersFragment newInstance(int groupId, ArrayList<GroupMember> members, boolean hasMoreMembers, boolean canSendInvitations, boolean isAdmin, boolean onlyAdmins) {
        GroupMembersFragment fragment = new GroupMembersFragment();
        Bundle args = new Bundle();
        args.putInt("group-id", groupId);
        args.putSerializable("group-members", members);
        args.putBoolean("hasMoreMembers", hasMoreMembers);
        args.putBoolean("canSendInvitations", canSendInvitations);
        args.putBoolean("isAdmin", isAdmin);
        args.putBoolean("onlyAdmins", onlyAdmins);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onMemberOptionSelected(int key, final GroupMember member) {
        switch (key) {
            case 2:
                loadTask = new SetAdminTask(GroupMembersFragment.this, false, member, groupId).execute();
                break;
            case 3:
                loadTask = new SetAdminTask(GroupMembersFragment.this, true, member, groupId).execute();
                break;
            case 1:

                // The dialog cannot be cancelled by tapping outside it or pressing back, so
                // removal starts only from an explicit OK.
                new AlertDialog.Builder(getContext())
                        .setMessage(PelviriaUtils.translateSafe("The member will be removed from the group. Continue?"))
                        .setPositiveButton(PelviriaUtils.translateSafe("OK"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                // The hosting activity is cast to PelviriaActivity here, so a host
                                // that is not one would throw ClassCastException at this point.
                                loadTask = new RemovePersonTask((PelviriaActivity) getActivity(), GroupMembersFragment.this, member, groupId).execute();
                            }
                        })
                        .setNegativeButton(PelviriaUtils.translateSafe("Cancel"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .show();

                break;
            case 4: {

                int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();

                // The academy id goes in as a long extra while groupId stays an int, so the
                // receiving screen must read them with matching types.
                Intent intent = new Intent(getActivity(), Activity_GroupBadges.class);
                intent.putExtra("academyId", (long) academyId);
                intent.putExtra("groupId", groupId);
                intent.putExtra("member", member);
                startActivity(intent);

            }
            break;
        }
    }

    @Override
    public void onMemberSelected(GroupMember member) {
        if (member.affectsGroupCard()) {
            // ask the group card to refresh
            Intent intent = new Intent("updateGroupCard");
            LocalBroadcastManager.getInstance(Application_Pelviria.getInstance()).sendBroadcast(intent);
        }
        fragmentListener.onGroupChanged();
    }

    /**
     * Called by the host with the next page. It appends to the adapter, adds the page size to
     * memberCount and broadcasts the new total with the group id. For example, 20 loaded plus 15
     * new broadcasts 35. If the initial list was empty, no adapter exists and the page is dropped.
     */
    public void addMembers(ArrayList<GroupMember> newMembers) {
        if (memberAdapter != null) {
            memberCount += newMembers.size();
            memberAdapter.addMembers(newMembers);
            memberAdapter.showLoadMore();
            memberAdapter.refreshList();

            Intent intent = new Intent("updateMemberNumber");
            intent.putExtra("size", memberCount);
            intent.putExtra("groupId", groupId);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

            // The load-more row is shown first and then hidden again if the arguments said there
            // are no more members; hasMoreMembers is not updated by this method.
            if (!hasMoreMembers) {
                memberAdapter.hideLoadMore();
            }
        }
    }

    @Override
    public void onDataChanged() {
        PelviriaUtils.showNetworkError(getActivity());
    }

    @Override
    public void onLoadMore() {
        if (hasMoreMembers) {
            fragmentListener.onLoadMoreMembers(memberCount);
        } else {
            memberAdapter.hideLoadMore();
        }
    }

    @Override
    public void onMemberRemoved(GroupMember member) {
        if (fragmentListener != null) {
            fragmentListener.onGroupChanged();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof GroupMembersListener) {
            fragmentListener = (GroupMembersListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            groupId = getArguments().getInt("group-id");
            members = (ArrayList<GroupMember>) getArguments().getSerializable("group-members");
            hasMoreMembers = getArguments().getBoolean("hasMoreMembers");
            canSendInvitations = getArguments().getBoolean("canSendInvitations");
            isAdmin = getArguments().getBoolean("isAdmin");
            onlyAdmins = getArguments().getBoolean("onlyAdmins");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_members, container, false);

        onlyAdminsSwitch = (Switch) view.findViewById(ViewIds.sw_only_admins);
        membersList = (RecyclerView) view.findViewById(ViewIds.recycler_members);
        membersList.setLayoutManager(new LinearLayoutManager(getContext()));
        noMembersButton = (Button) view.findViewById(ViewIds.no_members);
        noMembersButton.setTypeface(PelviriaUtils.typeface);
        noMembersButton.setText(PelviriaUtils.translateText(getActivity(), "No members to show"));

        progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);

        app = (Application_Pelviria) getActivity().getApplication();

        refreshMemberList();

        onlyAdminsSwitch.setChecked(onlyAdmins);
        onlyAdminsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton sw, boolean isChecked) {
                // isPressed limits the reaction to user touches. The list and empty button are
                // then hidden and the spinner shown while the host reloads with the new filter.
                if (sw.isPressed()) {
                    sw.setChecked(isChecked);
                    membersList.setVisibility(View.GONE);
                    noMembersButton.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    fragmentListener.onOnlyAdminsChanged(isChecked);
                }
            }
        });

        setupMenu(view);

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    @Override
    public void onPause() {
        if (loadTask != null) {
            // cancel(true) may interrupt a running task; only the task held in loadTask is
            // cancelled.
            loadTask.cancel(true);
        }
        super.onPause();
    }

    @Override
    public void onMemberClick(GroupMember member) {
        if (member.canRemoveMembers() || member.canManageAdmins() || member.canAwardBadges()) {
            // show the member options sheet
            GroupMemberOptionsSheet.newInstance(member).show(getChildFragmentManager(), GroupMemberOptionsSheet.TAG);
        }
    }

    /**
     * Callbacks the host activity must implement. start is the number of members already loaded.
     */
    interface GroupMembersListener {
        void onLoadMoreMembers(int start);

        void onOnlyAdminsChanged(boolean onlyAdmins);

        void onGroupChanged();
    }
}
