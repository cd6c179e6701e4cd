/*
 * Supplies the goal card's tab fragments and titles: About, Tasks, and a combined "Chat & Goal
 * Activities" tab. About is dropped when hideAbout is set, and the chat tab counts only when chat
 * is enabled. Fragments are created on first request and cached in fields, so later getItem calls
 * return the same instance. setChatEnabled changes the page count and refreshes the pager;
 * hideAbout stays fixed after construction.
 */
package core.pelviria.goalCard;

import static core.pelviria.utils.PelviriaUtils.translateSafe;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class GoalCardPagerAdapter extends FragmentPagerAdapter {


    private Fragment_About aboutFragment;
    private TasksGoalCardFragment tasksFragment;
    private ChatGoalCardFragment chatFragment;

    /**
     * hideAbout moves Tasks and Chat down one position. chatEnabled only changes getCount, which
     * decides whether the chat position is ever requested.
     */
    private boolean chatEnabled, hideAbout;

    GoalCardPagerAdapter(Context context, FragmentManager fm, boolean hideAbout, boolean chatEnabled) {
        super(fm);
        this.hideAbout = hideAbout;
        this.chatEnabled = chatEnabled;
    }

    @Override
    public int getCount() {
        // Page counts: chat on with About gives 3, chat on without About gives 2, chat off with
        // About gives 2, and chat off without About gives 1.
        if (chatEnabled) {
            if (!hideAbout)
                return 3;
            else
                return 2;
        }
        else {
            if (!hideAbout)
                return 2;
            else
                return 1;
        }
    }


    @Override
    public Fragment getItem(int position) {
        // With About shown, positions 0, 1 and 2 map to About, Tasks and Chat. With About hidden,
        // positions 0 and 1 map to Tasks and Chat.
        if (!hideAbout) {
            switch (position) {

                case 0:
                    if (aboutFragment == null) {
                        aboutFragment = Fragment_About.newInstance();
                    }
                    return aboutFragment;

                case 1:
                    if (tasksFragment == null) {
                        tasksFragment = TasksGoalCardFragment.newInstance();
                    }
                    return tasksFragment;

                case 2:
                    if (chatFragment == null) {
                        chatFragment = ChatGoalCardFragment.newInstance();
                    }
                    return chatFragment;


                // Positions outside the mapping return null.
                default:
                    return null;
            }
        } else {
            switch (position) {

                case 0:
                    if (tasksFragment == null) {
                        tasksFragment = TasksGoalCardFragment.newInstance();
                    }
                    return tasksFragment;

                case 1:
                    if (chatFragment == null) {
                        chatFragment = ChatGoalCardFragment.newInstance();
                    }
                    return chatFragment;


                default:
                    return null;
            }
        }
    }

    @Override
    public String getPageTitle(int position) {
        // Titles follow the same position mapping as getItem. Each label goes through
        // translateSafe; the chat tab joins two translated parts with " & ", and unknown positions
        // get an empty string.
        if (!hideAbout) {
            switch (position) {

                case 0:
                    return translateSafe("About");

                case 1:
                    return translateSafe("Tasks");

                case 2:
                    return translateSafe("Chat") + " & " + translateSafe("Goal Activities");

                default:
                    return "";
            }
        } else {
            switch (position) {

                case 0:
                    return translateSafe("Tasks");

                case 1:
                    return translateSafe("Chat") + " & " + translateSafe("Goal Activities");


                default:
                    return "";
            }
        }
    }


    /**
     * Refreshing makes the pager read getCount again, so the chat tab appears or disappears.
     */
    public void setChatEnabled(boolean chatEnabled) {
        this.chatEnabled = chatEnabled;
        notifyDataSetChanged();
    }
}
