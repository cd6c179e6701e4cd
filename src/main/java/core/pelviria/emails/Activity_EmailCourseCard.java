/*
 * Opens a course card from an e-mail or push link. The course and academy ids come from the link's
 * query or from extras and saved state; after the login and academy checks, onUserReady loads the
 * card on a background task and parses it with the base session. onPostExecute then opens
 * Activity_CourseCard, shows an error dialog for a deleted course or a paid course the user is not
 * enrolled in, or offers a retry when offline.
 */
package core.pelviria.emails;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import core.pelviria.Course;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

/**
 * Loads a course card from an e-mail or push link and opens it.
 */
public class Activity_EmailCourseCard extends Activity_EmailBase
{
	/**
	 * From the "cid" query value or the "courseid" extra; 0 when the extra is missing.
	 */
	private int courseId;
	private int academyId;
	/**
	 * Set in onPostExecute before openTarget reads it; openTarget must not run before a successful
	 * load.
	 */
	private Course course;

	@Override
	protected Bundle buildArgs()
	{
		Bundle args = super.buildArgs();
		args.putInt("courseid", courseId);
		args.putInt("acadId", academyId);
		return args;
	}

	@Override
	protected void saveState(Bundle outState)
	{
		// Only the course id is kept pending; the academy id is not saved here.
		PelviriaUtils.pendingCourseId = courseId;
	}

	@Override
	protected void onUserReady()
	{
		if(!ensureAcademy(academyId)) return;

		final String url = PelviriaUtils.mobileBaseUrl + "mobile/course_card.php?action=get_course_card&version=2&courseId=" + courseId + "&acadId=" + academyId;

		new LoadCourseCardTask(url).execute();
	}

	@Override
	protected void openTarget()
	{
		super.openTarget();

		Intent intentGotoPath = new Intent(this, Activity_CourseCard.class);
		Bundle args = new Bundle();
		args.putInt("courseId", course.getId());
		args.putString("courseTitle", course.getTitle());
		args.putString("imageUrl", course.getImageUrl());
		args.putInt("progress", (int) course.getProgress());
		// Waiting for approval is checked first, so a course both enrolled and awaiting approval
		// gives 4; otherwise enrolled gives 1 and anything else gives 2.
		args.putInt("mode", course.isWaitingEnrollApproval() ? 4 : course.isEnrolled() ? 1 : 2);
		args.putString("coupon", course.getCouponCode());
		// CLEAR_TOP removes activities above an existing course card screen in the task instead of
		// stacking another one.
		intentGotoPath.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentGotoPath.putExtras(args);
		startActivity(intentGotoPath);
		finish();
	}

	@Override
	protected void readExtras(Bundle savedBundle)
	{
		super.readExtras(savedBundle);
		courseId = savedBundle.getInt("courseid");
		academyId = savedBundle.getInt("acadId", -1);
		if(academyId == -1)
		{
			academyId = ((Application_Pelviria) getApplicationContext()).getCurrentAcademy().getId();
		}
	}

	@Override
	protected void readUri(Uri uri)
	{
		super.readUri(uri);
		// parseInt throws on a missing or non-numeric cid; onCreate's catch then sends the user
		// home.
		courseId = Integer.parseInt(uri.getQueryParameter("cid"));
		academyId = parseIntParam(uri, "acadId", -1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("courseid", courseId);
		outState.putInt("acadId", academyId);
	}

	private class LoadCourseCardTask extends AsyncTask<String, Void, Course>
	{
		private String url;
		private boolean notFound = false;

		public LoadCourseCardTask(String url)
		{
			this.url = url;
		}

		@Override
		protected Course doInBackground(String... params)
		{
			try
			{
				String htmlContentResponse = ApiClient.INSTANCE.get(Activity_EmailCourseCard.this, url, true);
				if (htmlContentResponse != null)
				{
					// Only an "error" containing "not found" in any case sets notFound, e.g.
					// {"error":"Course Not Found"}.
					if(new JSONObject(htmlContentResponse).has("error") && new JSONObject(htmlContentResponse).getString("error").toLowerCase().contains("not found"))
					{
						notFound = true;
						return null;
					}
					else
					{
						// Every other reply, including other error replies, goes to the parser.
						return getSession().parseCourseCard(htmlContentResponse);
					}
				}
			}
			catch (Exception e)
			{
				return null;
			}
			// A null reply leaves notFound false, so onPostExecute takes the retry or
			// unexpected-error path.
			return null;
		}

		@Override
		protected void onPostExecute(Course targetObject)
		{
			final Activity_EmailCourseCard activity = Activity_EmailCourseCard.this;
			try
			{
				if (targetObject != null)
				{
					course = targetObject;
					// Blocked only when all three hold: not enrolled, not the course's instructor,
					// and not free; a missing stored userid makes parseLong("") throw, which the
					// catch below turns into a generic message.
					if (!course.isEnrolled() && course.getInstructorId() != Long.parseLong(getAuthPreferences().getString("userid", ""))
							&& course.getPrice() != 0)
					{
						showErrorDialog("You have not been enrolled in this course");
					}
					else
					{
						course = targetObject;
						openTarget();
					}
				}
				else
				{
					if(notFound)
					{
						showErrorDialog("This course has been deleted by the instructor");
					}
					else
					{
						// Offline leads to the retry dialog, whose Retry reruns onUserReady.
						if (!PelviriaUtils.isNetworkAvailable(activity)) showRetryDialog();
						else
						{
							// Online but still no course: only a message is shown and the loading
							// screen stays.
							PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Something unexpected happened"));
						}
					}
				}

			}
			catch (Exception e)
			{
				PelviriaUtils.showMessage(activity, PelviriaUtils.translateText(activity, "Something unexpected happened"));
			}
		}
	}
}
