/*
 * Fragment whose whole view is the inflated progress loading layout, created without attaching it
 * to the container and kept in loadingView.
 */
package core.pelviria.utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import core.pelviria.R;

public class ProgressLoadingFragment extends Fragment {

    private View loadingView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        loadingView = inflater.inflate(R.layout.fragment_progress_loading , container , false);
        return loadingView;
    }
}
