/*
 * Shows one lecture's or one course's supplemental materials under a header. The hosting
 * MaterialsHost pushes data in through setData, and the fragment also asks the host for it in
 * onActivityCreated before filling the header. The loading bar stays visible until a non-empty
 * list arrives. A tap opens the material in WebsiteViewLollipop. A download runs only once
 * write-storage permission is granted, and the chosen material is held across the permission
 * request.
 */
package core.pelviria.supplemental_materials;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Course;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class MaterialsFragment extends Fragment implements MaterialsAdapter.MaterialActionListener {
    /**
     * The hosting activity must implement this; onAttach enforces it.
     */
    interface MaterialsHost {
        void onMaterialsViewReady(MaterialsFragment fragment);
    }
    private RecyclerView recycler;
    private MaterialsAdapter adapter;
    private ArrayList<SupplementalMaterial> materials;
    private TextView lectureCountText;
    private TextView lectureTypeText;
    private TextView lectureTitleText;
    private ImageView lectureTypeIcon;
    private Course course;
    private String courseName;
    private MaterialsHost host;
    private ProgressBar loadingBar;
    /**
     * The material to download once the storage permission request comes back granted. Only the
     * latest one is kept, so a second tap before the answer replaces the first.
     */
    private SupplementalMaterial pendingMaterial;


    private void downloadMaterial(SupplementalMaterial material) {
        PelviriaUtils.downloadFile(getActivity(), material.getDownload(), material.getTitle(), null, true);
    }

    public static MaterialsFragment newInstance() {
        MaterialsFragment fragment = new MaterialsFragment();
        return fragment;
    }

    /**
     * A lecture fills every header field. Without one, the header reads "Course" with the course
     * name as its title, and the type text and icon are hidden.
     */
    private void updateHeader() {
        if (course != null) {
            // For example, step number 3 gives the translated word for "Lecture" followed by " 3".
            lectureCountText.setText(PelviriaUtils.translateSafe("Lecture") + " " + course.getStepNumber());
            lectureTypeText.setText(course.getThumbnail());
            lectureTitleText.setText(course.getTitle());
            lectureTypeIcon.setImageResource(PelviriaUtils.getCourseIconRes(course));
        } else {
            lectureCountText.setText(PelviriaUtils.translateSafe("Course"));
            lectureTypeText.setVisibility(GONE);
            lectureTypeIcon.setVisibility(GONE);
            lectureTitleText.setText(courseName);
        }
    }

    private void setupList() {
       // The title is set here as well, because setData can run after onActivityCreated has
       // already filled the header.
       if (course == null) {
           lectureTitleText.setText(courseName);
       }

        loadingBar.setVisibility(GONE);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        recycler.setLayoutManager(llm);
        // A new adapter is created on each call, so every setData call with items rebuilds the
        // list from scratch.
        adapter = new MaterialsAdapter(this);
        recycler.setAdapter(adapter);
        adapter.setItems(materials);
    }

    @Override
    public void onMaterialClick(SupplementalMaterial action) {
        String url = action.getUrl();
        Bundle extras = new Bundle();
        extras.putBoolean("wall", true);
        extras.putString("nolecture", PelviriaUtils.translateSafe("Supplemental Materials"));
        extras.putString("sendGA", "content");
        // Only URLs that start with that https embed prefix are rewritten to http; all other URLs
        // pass through unchanged.
        extras.putString("url", url.replace("https://embed.ted.com/talks/", "http://embed.ted.com/talks/"));
        Intent i = new Intent(getActivity(), WebsiteViewLollipop.class);
        i.putExtras(extras);
        getActivity().startActivity(i);


    }

    @Override
    public void onDownloadClick(SupplementalMaterial material) {
        // If the permission is already granted, the download starts at once. Otherwise the
        // material waits in pendingMaterial and request code 1 is sent, which
        // onRequestPermissionsResult matches.
        int or = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (or == PackageManager.PERMISSION_GRANTED) {
                downloadMaterial(material);
        } else {
            pendingMaterial = material;
            PermissionHelper.requestPermission((PelviriaActivity) getActivity(), 1);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host gets to hand over its data before the header is filled, so updateHeader sees
        // any lecture or course name that setData stored.
        host.onMaterialsViewReady(this);
        updateHeader();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof MaterialsHost) {
            host = (MaterialsHost) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement FragmentInteractor");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_supplemental, container, false);
        loadingBar = view.findViewById(ViewIds.loading_bar);
        loadingBar.setVisibility(VISIBLE);
        lectureCountText = view.findViewById(ViewIds.tv_no_of_lecture);
        lectureCountText.setTypeface(PelviriaUtils.typeface);
        lectureTypeText = view.findViewById(ViewIds.tv_type_of_lecture);
        lectureTypeText.setTypeface(PelviriaUtils.typeface);
        lectureTitleText = view.findViewById(ViewIds.tv_lecture_title);
        lectureTitleText.setTypeface(PelviriaUtils.typeface);
        lectureTypeIcon = view.findViewById(ViewIds.ic_type_of_lecture);
        recycler = view.findViewById(ViewIds.recycler_supplemental);
        recycler.setHasFixedSize(false);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a detached fragment no longer refers to its activity.
        host = null;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // On denial or an empty result array nothing happens, and pendingMaterial stays set.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (pendingMaterial != null) {
                    downloadMaterial(pendingMaterial);
                    pendingMaterial = null;
                }
            }
        }
    }

    public void setData(ArrayList<SupplementalMaterial> materials,  Course lecture, String courseTitle) {
        this.materials = materials;
        this.course = lecture;
        this.courseName = courseTitle;

        // An empty list skips setupList, which leaves the loading bar showing.
        if (materials.size() > 0) {
            setupList();
        }
    }
}
