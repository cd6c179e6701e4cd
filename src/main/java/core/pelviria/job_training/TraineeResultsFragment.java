/*
 * Shows the trainees of one training, filtered by a job or a unit. The filter comes from the
 * fragment's arguments on first creation, or from saved state after recreation. It builds the
 * trainee-list request URL from that filter and shows the filter as read-only text in the search
 * field. It then hands the URL and the training details to a child MembersListFragment.
 * onSaveInstanceState writes back the same six keys that onCreateView reads, so a recreated
 * fragment rebuilds the same list.
 */
package core.pelviria.job_training;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

public class TraineeResultsFragment extends Fragment {

	/**
	 * Filter kind: onCreateView compares it with "job" and "unit" by calling equals on it, so a
	 * null value throws.
	 */
	private String type;
	private String value;
	/**
	 * Id of the chosen job or unit; it fills either the sJob or the sUnit dropdown parameter, and
	 * the other one is sent as 0.
	 */
	private int id;
	private int trainingId;
	private String training;
	private boolean canSeeEvaluation;

	ImageView cancelButton;
	EditText searchField;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_unit_members_results, container, false);

		// Arguments hold the values of the first launch; after recreation the saved bundle
		// replaces them, read with the same keys.
		if (savedInstanceState == null) {
			this.type = getArguments().getString("type");
			this.value = getArguments().getString("value");
			this.id = getArguments().getInt("id");
			this.trainingId = getArguments().getInt("trainingid");
			this.training = getArguments().getString("training");
			this.canSeeEvaluation = getArguments().getBoolean("canseeevaluation");
		} else {
			this.type = savedInstanceState.getString("type");
			this.value = savedInstanceState.getString("value");
			this.trainingId = savedInstanceState.getInt("trainingid");
			this.id = savedInstanceState.getInt("id");
			this.training = savedInstanceState.getString("training");
			this.canSeeEvaluation = savedInstanceState.getBoolean("canseeevaluation");
		}

		String url = null;

		// Only one of sJob and sUnit carries the id (the %5B and %5D are URL-encoded brackets).
		// Example: type "unit", id 12 and trainingId 5 give training_id=5, sUnit 12 and sJob 0.
		// Any other type leaves url null, and that null is still passed to the child.
		if (type.equals("job"))
			url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=list_trainees&all=0&page=course_card&training_id=" + trainingId + "&sDropDowns%5BsType%5D=0&sDropDowns%5BsAboveUnit%5D=0&sDropDowns%5BsUnit%5D=0&sDropDowns%5BsJob%5D=" + id;

		else if (type.equals("unit"))
			url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?action=list_trainees&all=0&page=course_card&training_id=" + trainingId + "&sDropDowns%5BsType%5D=0&sDropDowns%5BsAboveUnit%5D=0&sDropDowns%5BsUnit%5D=" + id + "&sDropDowns%5BsJob%5D=0";



		cancelButton = (ImageView) view.findViewById(ViewIds.cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().onBackPressed();
			}
		});

		searchField = (EditText) view.findViewById(ViewIds.search);
		// Disabled, the field only displays the active filter, such as the translated "Job: "
		// prefix followed by value.
		searchField.setEnabled(false);
		searchField.setTypeface(PelviriaUtils.typeface);
		searchField.setHint(PelviriaUtils.translateText(getActivity(), "Search"));


		if (type.equals("job"))
			searchField.setText(PelviriaUtils.translateText(getActivity(), "Job: ") + value);

		else
			searchField.setText(PelviriaUtils.translateText(getActivity(), "Unit: ") + value);

		// The child gets the built URL plus the training id, name and evaluation flag; the filter
		// type and value are not passed to it.
		Fragment fragment = new MembersListFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		bundle.putInt("trainingid", trainingId);
		bundle.putString("training", training);
		bundle.putBoolean("canseeevaluation", canSeeEvaluation);
		fragment.setArguments(bundle);
		// Show the filtered trainee list inside the content frame.
		FragmentManager fragmentManager = getChildFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// Because this is a replace in the child manager, each onCreateView swaps in a fresh list
		// instead of stacking another one.
		fragmentTransaction.replace(ViewIds.content_frame, fragment);
		fragmentTransaction.commit();

		return view;
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("type", type);
		outState.putString("value", value);
		outState.putInt("id", id);
		outState.putInt("trainingid", trainingId);
		outState.putString("training", training);
		outState.putBoolean("canseeevaluation", canSeeEvaluation);
	}
}
