/*
 * Full-screen dialog that loads the certificates of one course from the mobile API and lets the
 * user pick one. The choice goes to the parent fragment or, if there is none, to the hosting
 * activity. newInstance stores the course id in the arguments, and onCreateDialog reads it back
 * and builds the views. Each onStart starts a background load that fills the adapter, and onPause
 * cancels it. The progress bar and the list swap visibility as a load starts and ends, and a tap
 * on a row that is not expired is forwarded before the dialog closes.
 */
package core.pelviria.course_card.certificates;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Certificate;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CertificatesDialog extends AppCompatDialogFragment implements CertificateAdapter.ItemClickListener {

    /**
     * Read from the arguments in onCreateDialog and used to build the request URL each time
     * onStart starts a load.
     */
    private int courseId;

    /**
     * Holds the load started by the latest onStart. onPause cancels it with interruption allowed,
     * so leaving the foreground stops a pending request.
     */
    private AsyncTask task;

    //UI
    private FrameLayout toolbar;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;

    //Listeners
    private CertificatesDialog.ActionListener listener;

    /**
     * Runs during onCreateDialog, before onStart starts a load, so progressBar and recyclerView
     * are assigned by the time LoadCertificatesTask touches them.
     */
    private void setupViews(View v) {

        final Context context = getContext();

        TextView titleView = v.findViewById(ViewIds.title_text_view);
        titleView.setTextColor(PelviriaUtils.getGreyTextColor());
        titleView.setText(PelviriaUtils.translateSafe("Certificates"));

        toolbar = v.findViewById(ViewIds.toolbar);
        int primaryColor = PelviriaUtils.getPrimaryColor();
        toolbar.setBackgroundColor(primaryColor);

        ImageView closeImageView = v.findViewById(ViewIds.close_image_view);
        closeImageView.setImageDrawable(PelviriaUtils.getClearIcon());
        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        progressBar = v.findViewById(ViewIds.loading_bar);

        recyclerView = v.findViewById(ViewIds.recycler);
        RecyclerView.Adapter adapter = new CertificateAdapter(this);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(new CertificateAdapter(this));
        // Rows are separated by the shared horizontal divider, tinted grey in place, and the
        // divider follows the vertical orientation of the layout manager.
        DividerItemDecoration divider = new DividerItemDecoration(context, layoutManager.getOrientation());
        Drawable dividerDrawable = ContextCompat
                .getDrawable(context, R.drawable.horizontal_divider);
        DrawableCompat.setTint(dividerDrawable, ContextCompat.getColor
                (context, R.color.frame_grey));
        divider.setDrawable(dividerDrawable);
        recyclerView.addItemDecoration(divider);
        adapter.notifyDataSetChanged();

    }

    public static CertificatesDialog newInstance(int courseId) {

        CertificatesDialog dialog = new CertificatesDialog();
        Bundle args = new Bundle();
        args.putInt("courseId", courseId);

        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCertificateSelected(Certificate certificate) {
        // The listener was resolved in onAttach, and the dialog closes right after passing on the
        // choice.
        listener.onCertificateChosen(certificate);
        dismiss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A listener already resolved for this instance is kept, so a second attach skips the
        // lookup.
        if (listener != null) return;

        // A parent fragment takes precedence over the activity, so a dialog shown from a child
        // fragment manager reports to that fragment.
        Fragment parentFragment = getParentFragment();
        if (parentFragment != null) {
            try {
                listener = (CertificatesDialog.ActionListener) parentFragment;
            } catch (ClassCastException e) {
                // Rethrown with the host's name, so a host that does not implement ActionListener
                // fails at attach time with a readable message.
                throw new ClassCastException(parentFragment.toString()
                        + " must implement Dialog_Certificates.ActionListener");
            }

        } else {
            FragmentActivity activity = getActivity();
            try {
                listener = (CertificatesDialog.ActionListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString()
                        + " must implement Dialog_Certificates.ActionListener");
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context context = getContext();

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View v = layoutInflater.inflate(R.layout.dialog_certificates, null);

        // newInstance stores the id under this key. The saved state bundle is not read here.
        courseId = getArguments().getInt("courseId");

        setupViews(v);

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setView(v);

        return builder.create();

    }

    @Override
    public void onPause() {
        super.onPause();

        task.cancel(true);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable("courseId", courseId);

    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Matching the parent in both directions makes the dialog fill the screen. This runs
            // in onStart because the dialog's window exists by then.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // A new task starts on every onStart, so returning to the foreground reloads the list from
        // the server.
        task = new LoadCertificatesTask(courseId).execute();

    }

    private class LoadCertificatesTask extends AsyncTask<String, Void, ArrayList<Certificate>> {

        private final String url;

        public LoadCertificatesTask(int courseId) {

            String baseUrl = PelviriaUtils.mobileBaseUrl;
            // For courseId 42 the URL is mobileBaseUrl followed by
            // mobile/course_card.php?action=get_course_certifications&courseId=42.
            url = baseUrl + "mobile/course_card.php?action=get_course_certifications&courseId=" + courseId;
        }

        @Override
        protected ArrayList<Certificate> doInBackground(String... params) {

            try {

                String response = ApiClient.INSTANCE.get(
                        getActivity(), url, true);

                // A null body from ApiClient counts as a failure and returns null, the same as an
                // exception.
                if (response == null) return null;

                JSONObject json = new JSONObject(response);
                ArrayList<Certificate> list = new ArrayList<>();

                // optJSONArray returns null when the key is missing or is not an array. The loop
                // then throws on array.length(), and the catch logs the error and returns null.
                JSONArray array = json.optJSONArray("certifications");
                for (int i = 0; i < array.length(); i++) {
                    list.add(Certificate.fromJson(array.getJSONObject(i)));
                }

                return list;

            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(ArrayList<Certificate> certifications) {

            FragmentActivity activity = getActivity();

            try {
                if (certifications != null) {

                    // An empty result hides both the progress bar and the list, leaving only the
                    // toolbar visible.
                    if (certifications.size() == 0) {
                        progressBar.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        ((CertificateAdapter) recyclerView.getAdapter())
                                .setCertificates(certifications);
                        // setCertificates does not notify, so the refresh is triggered here after
                        // the new list is in place.
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else if (PelviriaUtils.isNetworkAvailable(activity)) {
                    PelviriaUtils.showMessageRes(activity, R.string.message_network_error);
                } else {
                    PelviriaUtils.showMessageRes(activity, R.string.message_something_unexpected);
                }
            } catch (Exception e) {
                // A failure while updating views gets the same logging and the same message choice
                // as a null result.
                PelviriaUtils.logException(e);

                if (PelviriaUtils.isNetworkAvailable(activity)) {
                    PelviriaUtils.showMessageRes(activity, R.string.message_network_error);
                } else {
                    PelviriaUtils.showMessageRes(activity, R.string.message_something_unexpected);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the main thread before doInBackground and shows the spinner in place of the
            // list until onPostExecute swaps them back.
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    public interface ActionListener {
        void onCertificateChosen(Certificate certificate);
    }
}
