/*
 * Supplies exactly two pages for a group screen, a home page and a members page, from values fixed
 * in the constructor. Position 0 builds the home fragment from the group and the academy id. Every
 * other position builds the members fragment from the group's id and member list plus the admin,
 * member, edit and feed flags. Page titles are the translated words Home and Members.
 */
package core.pelviria.groups;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import core.pelviria.utils.PelviriaUtils;

/**
 * Adapter with the Home and Members pages of a group
 *
 */
public class GroupPagerAdapter extends FragmentPagerAdapter {

    private GroupInfo group;
    private boolean isAdmin;
    private final Context context;
    private boolean isMember;
    private boolean canEdit;
    private int academyId;
    private boolean showFeed;

    public GroupPagerAdapter(Context context, FragmentManager fm, GroupInfo group, boolean isAdmin, boolean isMember,
                             boolean canEdit, boolean showFeed, int academyId) {
        super(fm);
        this.context = context;
        this.group = group;
        this.isAdmin = isAdmin;
        this.isMember = isMember;
        this.canEdit = canEdit;
        this.showFeed = showFeed;
        this.academyId = academyId;
    }

    @Override
    public Fragment getItem(int pos) {

        if (pos == 0)
            return GroupHomeFragment.newInstance(group, academyId);
        else
            return GroupMembersFragment.newInstance(group.getData().getId(),group.getMembers(), isAdmin, isMember, canEdit, showFeed);
    }

    @Override
    public String getPageTitle(int position) {
        return PelviriaUtils.translateText(context, position == 0 ? "Home" : "Members");
    }

    @Override
    public int getCount() {
        // Must agree with getItem and getPageTitle, which treat only position 0 specially.
        return 2;
    }
}
