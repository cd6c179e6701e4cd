/*
 * Maps a role number to a display label and a phone drawable through a static table loaded once,
 * and pairs them with a key the caller supplies. Role 0 gives an empty label with the learner
 * drawable. create accepts only the numbers in the table (0–6, 8, 10, 11). For any other number
 * roleLabels.get returns null, and the constructor fails reading the pair.
 */
package core.pelviria.profile;

import java.io.Serializable;

import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import core.pelviria.R;

public class ProfileRole implements Serializable {

    private static final SparseArrayCompat<Pair<String, Integer>> roleLabels = new SparseArrayCompat<>();

    static {
        roleLabels.put(0, new Pair<>("", R.drawable.learner_phone));
        roleLabels.put(1, new Pair<>("Learner", R.drawable.learner_phone));
        roleLabels.put(2, new Pair<>("Instructor", R.drawable.instructor_phone));
        roleLabels.put(3, new Pair<>("Discoverer", R.drawable.discoverer_phone));
        roleLabels.put(4, new Pair<>("Collector", R.drawable.collector_phone));
        roleLabels.put(5, new Pair<>("Social Folk", R.drawable.social_folk_phone));
        roleLabels.put(6, new Pair<>("Team Builder", R.drawable.team_builder_phone));
        roleLabels.put(8, new Pair<>("Influencer", R.drawable.influencer_phone));
        roleLabels.put(10, new Pair<>("Community Builder", R.drawable.community_builder_phone));
        roleLabels.put(11, new Pair<>("Contributor", R.drawable.contributor_phone));
    }

    public final String label;
    public final int phoneIcon;
    public final String roleKey;

    private ProfileRole(int role, String roleKey) {
        Pair<String, Integer> labels = roleLabels.get(role);
        this.label = labels.first;
        this.phoneIcon = labels.second;
        this.roleKey = roleKey;
    }

    public static ProfileRole create(int role, String roleKey) {
        return new ProfileRole(role, roleKey);
    }
}
