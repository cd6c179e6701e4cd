/*
 * Feeds a view pager one PollQuestionFragment per PollGroup in the shared PollSession. It reads
 * the session on each call, so the current group list drives the page count. For each page it
 * looks up the stored answer whose questionId equals the group id, and passes that answer id, or
 * -1, to the fragment together with the page count and position.
 */
package core.pelviria.polls;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

class PollPagerAdapter extends FragmentStatePagerAdapter {

    private PollSession session;

    PollPagerAdapter(FragmentManager fm, PollSession session) {
        super(fm);
        this.session = session;
    }

    @Override
    public int getCount() {
        return session.getGroups().size();
    }

    @Override
    public Fragment getItem(int position) {
        int answerMatchId = findPageIndex(session.getGroups().get(position).getId());
        // -1 is passed when no stored answer matches this group.
        int answerSelectedId = -1;
        if (answerMatchId != -1) {
            answerSelectedId = session.getFilters().getItems().get(answerMatchId).getAnswerId();
        }
        return PollQuestionFragment.newInstance(session.getGroups().get(position), answerSelectedId, session.getGroups().size(), position);
    }

    // Index of the stored answer for the given group, or -1
    private int findPageIndex(int groupId) {
        if (session.getFilters() == null) {
            return -1;
        }

        // Linear scan over the stored answers; if two items share a questionId, the first one
        // wins.
        for (int i = 0; i < session.getFilters().getItems().size(); i++) {
            if (session.getFilters().getItems().get(i).getQuestionId() == groupId) {
                return i;
            }
        }
        return -1;
    }
}
