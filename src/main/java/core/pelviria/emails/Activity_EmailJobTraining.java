/*
 * Resolves a link to one on-the-job training of a course. The course id, training id and academy
 * id come from extras or URI parameters. onUserReady checks the academy and loads the course's
 * training list in the background. onPostExecute parses the list, picks the entry whose id matches
 * trainingId, records its index in position and the entry in training, then calls openTarget.
 * openTarget opens the trainee's task screen for an active training and the members screen
 * otherwise, each titled with the training's 1-based number.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.R;
import core.pelviria.job_training.TrainingTrainee;
import core.pelviria.job_training_new.Activity_JobTrainingMembers;
import core.pelviria.job_training_new.Activity_JobTrainingTasks;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class Activity_EmailJobTraining extends Activity_EmailBase {

    private String courseId, trainingId;
    /**
     * position is the index of the chosen training in the loaded list; openTarget adds 1 to it for
     * the screen title.
     */
    private int position, acadId;
    private TrainingTrainee training;

    @Override
    protected Bundle buildArgs() {
        Bundle args = super.buildArgs();
        args.putString("courseid", courseId);
        args.putString("training_id", trainingId);
        args.putInt("acadId", acadId);
        return args;
    }

    @Override
    protected void saveState(Bundle bundle) {
        PelviriaUtils.setBundleI(bundle);
    }

    @Override
    protected void onUserReady() {
        if (!ensureAcademy(acadId)) return;
        // courseId is URI-encoded before it goes into the query string.
        String url = PelviriaUtils.mobileBaseUrl + "course/training/actions.php?page=course_card&action=list_trainings_mob&course_id=" + Uri.encode(courseId);
        new JobTrainingLoader(url).execute();
    }

    @Override
    protected void openTarget() {
        super.openTarget();
        Intent i;
        Bundle b = new Bundle();
        // An acadId of -1 shows an error dialog instead of opening a screen, and this activity is
        // not finished.
        if (acadId == -1) {
            showErrorDialog(R.string.message_something_unexpected);
        } else {
            // isActive selects the trainee view and is also passed as traineeRole, so traineeRole
            // is always true in this branch.
            if (training.isActive()) {
                String name = PelviriaUtils.getAuthPrefs(this).getString("name", PelviriaUtils.translateText(this, "Profile"));
                String imagePath_user = PelviriaUtils.getAuthPrefs(this).getString("imageUrl", "");
                // An empty or one-character path, or one ending in "/", counts as no photo and is
                // replaced by a default image. Spaces are then escaped, so "my pic.png" becomes
                // "my%20pic.png".
                if (imagePath_user.length() == 0 || imagePath_user.length() == 1 || imagePath_user.endsWith("/")) {
                    imagePath_user = "https://www.pelviria.com/user/images/no-user-image_small.gif";
                }
                if (imagePath_user.contains(" ")) {
                    imagePath_user = imagePath_user.replace(" ", "%20");
                }
                i = new Intent(this, Activity_JobTrainingTasks.class);
                b.putBoolean("traineeRole", training.isActive());
                b.putInt("jtId", training.getId());
                b.putString("jtTitle", training.getName());
                // With position 0 the title reads "On the Job Training 1", after the fixed part is
                // translated.
                b.putString("actionBarTitle", PelviriaUtils.translateText(this, "On the Job Training") + " " + (position + 1));
                // canSeeEvaluation is true only when the training's getPosition() is 1, in both
                // branches.
                if (training.getPosition() == 1) {
                    b.putBoolean("canSeeEvaluation", true);
                } else {
                    b.putBoolean("canSeeEvaluation", false);
                }
                // The member is the signed-in user, taken from the stored user id and the auth
                // preferences.
                b.putLong("memberId", PelviriaUtils.getUserId());
                b.putString("memberName", name);
                b.putString("memberPhoto", imagePath_user);
            } else {
                i = new Intent(this, Activity_JobTrainingMembers.class);
                // The members screen gets the whole training as a Serializable, not only its id.
                b.putSerializable("training", training);
                b.putString("actionBarTitle", PelviriaUtils.translateText(this, "On the Job Training") + " " + (position + 1));
                b.putString("jtTitle", training.getName());
                b.putInt("jtId", training.getId());
                b.putBoolean("canSeeEvaluation", training.getPosition() == 1);
            }
            i.putExtras(b);
            startActivity(i);
            finish();
        }
    }

    @Override
    protected void readExtras(Bundle extras) {
        super.readExtras(extras);
        courseId = extras.getString("courseid");
        trainingId = extras.getString("training_id");
        // Without the key this reads -1, so the fallback below runs then.
        acadId = extras.getInt("acadId", -1);
        if (acadId == -1) {
            acadId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
        }
    }

    @Override
    protected void readUri(Uri data) {
        super.readUri(data);
        courseId = data.getQueryParameter("cid");
        // jid takes precedence over training_id when both are present.
        if (data.getQueryParameter("jid") != null) {
            trainingId = data.getQueryParameter("jid");
        } else {
            trainingId = data.getQueryParameter("training_id");
        }
        try {
            acadId = Integer.parseInt(data.getQueryParameter("acadId"));
        } catch (Exception e) {
            // An absent or non-numeric acadId becomes -1 here; unlike readExtras, no
            // current-academy fallback follows.
            acadId = -1;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("courseid", courseId);
        outState.putString("training_id", trainingId);
        outState.putInt("acadId", acadId);
    }

    private class JobTrainingLoader extends AsyncTask<String, Void, String> {

        private String url;

        public JobTrainingLoader(String url) {
            this.url = url;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Returns the raw body; all parsing and error handling happen on the main thread in
            // onPostExecute.
            return ApiClient.INSTANCE.get(Activity_EmailJobTraining.this, url, true);
        }

        @Override
        protected void onPostExecute(String result) {
            Activity_EmailJobTraining act = Activity_EmailJobTraining.this;
            ArrayList<TrainingTrainee> trainings = null;
            try {
                JSONObject jo = new JSONObject(result);
                trainings = getSession().parseTrainings(jo);
                // An empty or null list together with a "not authorized" message shows the error
                // dialog.
                if ((trainings == null || trainings.size() == 0) && jo.optString("message").equalsIgnoreCase("not authorized")) {
                    showErrorDialog(R.string.message_something_unexpected);
                }
            } catch (Exception e) {
                if (!PelviriaUtils.isNetworkAvailable(act)) {
                    showRetryDialog();
                } else {
                    PelviriaUtils.showMessage(act, PelviriaUtils.translateText(act, "Something unexpected happened"));
                }
            }
            if (trainings != null) {
                try {
                    int trainingIndex = 0;

                    // Falls back to the first training when the requested id is not in the list
                    for (int i = 0; i < trainings.size(); i++) {
                        // trainingId is parsed on each pass, so a null or non-numeric id throws
                        // and the catch below shows the generic message.
                        if (trainings.get(i).getId() == Integer.parseInt(trainingId)) {
                            trainingIndex = i;
                            break;
                        }
                    }

                    act.position = trainingIndex;
                    // position is the field just assigned, so this reads the chosen entry. With an
                    // empty list this get throws and also ends in the generic message.
                    act.training = trainings.get(position);
                    openTarget();
                } catch (Exception e) {
                    PelviriaUtils.showMessage(act, PelviriaUtils.translateText(act, "Something unexpected happened"));
                }
            }
        }
    }
}
