package core.pelviria.job_training_new;

public class MemberListFragment extends androidx.fragment.app.Fragment {
}
