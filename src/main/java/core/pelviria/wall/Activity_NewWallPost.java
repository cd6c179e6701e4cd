/*
 * Builds and sends a wall post made of a message, an optional link preview, uploaded images, an
 * optional publish date and, for one academy, a brand. onCreate picks the target wall and wires
 * the listeners. Each picked image goes from the permission check to the picker result, into the
 * attachments list and then to UploadManager, whose callbacks update each attachment and make Post
 * clickable again once pendingUploads reaches zero. The Post button turns the current state into a
 * parameter map through buildPostParams and sends it with SubmitPostTask. On success the screen
 * either shows a review notice or finishes.
 */
package core.pelviria.wall;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.OpenableColumns;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.content_library.LibraryItem2;
import core.pelviria.profile.DatePickerFragment;
import core.pelviria.profile.ProfileItem;
import core.pelviria.utils.ActionItem;
import core.pelviria.utils.ActionsBottomSheet;
import core.pelviria.utils.AlertDialogFragment;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.DateUtils;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Besides the upload callbacks, it handles the OK button of the review notice, the brand choice
 * from the bottom sheet and the date from the picker.
 */
public class Activity_NewWallPost extends PelviriaActivity implements UploadManager.TransferCallback, AlertDialogFragment.OnAlertButtonListener, ActionsBottomSheet.ActionListener, DatePickerFragment.OnDateSelectedListener
{

	/**
	 * Request code for the picker started in openImagePicker; onActivityResult checks for it.
	 */
	private static final int REQUEST_CODE_IMAGE_PICKER = 1;
	/**
	 * Request code passed to PermissionHelper and matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 7;

	private EditText et_message;
	private RecyclerView recyclerView;
	private NestedScrollView scrollView;
	private ProgressBar loading_bar;
	private ImageView thumb;
	private TextView website_description;
	private TextView website_title;
	private UploadProgressAdapter adapter;
	/**
	 * When true, a group post triggers the review notice after a successful submit.
	 */
	private boolean postsNeedApproval;
	/**
	 * Set once in onCreate to "group", "academy" or "myWall" and sent as the "wall" parameter.
	 */
	private String wallType ;
	/**
	 * Id of the wall target chosen in onCreate, sent as "theId".
	 */
	private String theId ;
	private TextView tv_upload_image;
	/**
	 * Clock time one second after the latest edit of the URL field; the delayed runnables compare
	 * the current time against it to debounce typing.
	 */
	private long lastChangeTime;
	private boolean isMyWall;
	/**
	 * Zero means the post is not for a group.
	 */
	private int groupId;
	private Application_Pelviria app;
	private TextView tv_choose_brand;
	private ArrayList<Brand> brands;
	private ProgressBar post_loading_bar;
	private RelativeLayout root;
	private TextView publishDateText;
	/**
	 * Stays null until showBrands finds the preselected brand or the user picks one in
	 * onActionChosen.
	 */
	private String brandId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_wall_post);
		setToolbarTitle(PelviriaUtils.translateSafe("New Post"));
		setupActionBar();

		app = (Application_Pelviria) getApplication();

		// On recreation the three values come from the bundle written in onSaveInstanceState
		// instead of the intent, so they stay the same across restarts.
		if (savedInstanceState == null)
		{
			groupId = getIntent().getIntExtra("groupId", 0);
			isMyWall = getIntent().getBooleanExtra("isMyWall", false);

			//By default if groupPostsShouldBeApproved is not sent assume approval is needed
			postsNeedApproval = getIntent().getBooleanExtra("groupPostsShouldBeApproved", true);
		}
		else
		{
			groupId = savedInstanceState.getInt("groupId");
			isMyWall = savedInstanceState.getBoolean("isMyWall");
			postsNeedApproval = savedInstanceState.getBoolean("groupPostsShouldBeApproved",true);
		}

		// The group id takes priority, then the current academy if its id is positive, and then
		// the user's own wall with the stored user id ("0" if none is stored). For example,
		// groupId 12 gives wallType "group" and theId "12" even when an academy is active.
		if(groupId != 0){
			String queryParams = "&theId=" + groupId;
			theId = String.valueOf(groupId);
			wallType = "group";
		}
		else if(app.getCurrentAcademy().getId() > 0){
			String queryParams = "&theId=" + app.getCurrentAcademy().getId();
			theId = String.valueOf(app.getCurrentAcademy().getId());
			wallType = "academy";
		}
		else{
			String queryParams = "&theId=" + PelviriaUtils.getAuthPrefs(this).getString("userid", "0");
			theId = PelviriaUtils.getAuthPrefs(this).getString("userid", "0");
			wallType = "myWall";
		}

		// Has to exist before the URL watcher below can post to it.
		handler = new Handler();
		previewParser = new ApiResponseParser(Activity_NewWallPost.this);
		scrollView = findViewById(ViewIds.scrollView);
		TextView tvMessageTitle = findViewById(ViewIds.tv_message);
		tvMessageTitle.setText(PelviriaUtils.translateSafe("Message"));
		tvMessageTitle.setHint(PelviriaUtils.translateSafe("Write here..."));
		TextView tvAddUrlTitle = findViewById(ViewIds.tv_add_url);
		tvAddUrlTitle.setText(PelviriaUtils.translateSafe("Attachments"));
		tvAddUrlTitle.setHint(PelviriaUtils.translateSafe("Add URL"));
		tv_upload_image = findViewById(ViewIds.tv_upload_image);
		tv_upload_image.setTypeface(PelviriaUtils.typeface);
		tv_upload_image.setText(PelviriaUtils.translateSafe("Upload Image"));
		tv_upload_image.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				requestImagePermission();
			}
		});
		urlPreviewLayout = findViewById(ViewIds.rel_url_preview);
		loading_bar = findViewById(ViewIds.loading_bar);
		thumb = findViewById(ViewIds.thumb);
		website_description = findViewById(ViewIds.website_description);
		website_title = findViewById(ViewIds.website_title);
		recyclerView = findViewById(ViewIds.horizontal_recycler_view);
		overlay = findViewById(ViewIds.rel_overlay);
		et_message = findViewById(ViewIds.et_message);
		final EditText et_add_url = findViewById(ViewIds.et_add_url);

		et_add_url.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{

			}

			@Override
			public void afterTextChanged(final Editable s)
			{
				// Each edit posts its own check and moves lastChangeTime forward, so only the
				// check after the last edit acts. For example, edits at 0 ms and 600 ms set
				// lastChangeTime to 1000 and then 1600. The first check runs near 1000, sees 1000
				// < 1600 and does nothing. The second check runs near 1600 and goes on.
				lastChangeTime = System.currentTimeMillis() + 1000;
				handler.postDelayed(new Runnable()
				{
					public void run()
					{
						//If no key press happened during the last 1000ms
						if (System.currentTimeMillis() >= lastChangeTime)
						{
							// Only a full web URL match fetches a preview. Any other text hides
							// the preview, which also clears its tag so no link data is posted.
							if (Patterns.WEB_URL.matcher(s.toString().trim()).matches())
							{
								fetchUrlPreview(s.toString().trim());
							}
							else
							{
								setUrlPreviewVisible(false);
							}
						}
					}
				}, 1000);
			}
		});

		btnPost = findViewById(ViewIds.btn_post);
		btnPost.setText(PelviriaUtils.translateSafe("Post"));
		btnPost.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The button is disabled and the overlay shown so repeated taps cannot send twice;
				// only a failed submit turns them back.
				if (canSubmit())
				{
					btnPost.setEnabled(false);
					overlay.setVisibility(View.VISIBLE);
					// Parameters are collected here on the UI thread, so the task sends the form
					// as it was at the moment of the tap.
					new SubmitPostTask(buildPostParams()).execute(PelviriaUtils.mobileBaseUrl + "stream/wall.php");
				}
			}
		});

		tv_choose_brand = findViewById(ViewIds.tv_choose_brand);
		post_loading_bar = findViewById(ViewIds.post_loading_bar);
		root = findViewById(ViewIds.root);

		// The brand chooser starts hidden. For the academy with this fixed id, the whole form
		// stays hidden behind a loading bar until GetBrandsTask returns and showBrands reveals
		// root. Every other academy sees the form at once.
		tv_choose_brand.setVisibility(View.GONE);
		if(Application_Pelviria.getInstance().getCurrentAcademy().getId() == 387773583){
			post_loading_bar.setVisibility(View.VISIBLE);
			new GetBrandsTask().execute();
		}
		else{
			root.setVisibility(View.VISIBLE);
		}

		// The publish date row is shown only for a group wall that is not flagged as the user's
		// own wall.
		findViewById(ViewIds.publish_date_container).setVisibility((this.groupId == 0) || isMyWall ? View.GONE : View.VISIBLE);

		((TextView) findViewById(ViewIds.publish_date_title)).setText(PelviriaUtils.translateSafe("Publish Date"));
		((TextView) findViewById(ViewIds.publish_date_prompt)).setText(PelviriaUtils.translateSafe("Leave date empty to post now"));

		publishDateText = findViewById(ViewIds.edit_publish_date);
		publishDateText.setHint(PelviriaUtils.translateSafe("eg.") + "2020-07-06");

		// The current text is passed to the picker as its starting value; the chosen date comes
		// back through onDateSelected.
		publishDateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String selectedDate = publishDateText.getText().toString();
				DateUtils.showDatePicker(selectedDate, Activity_NewWallPost.this, getSupportFragmentManager());
			}
		});

		((ImageView) findViewById(ViewIds.button_delete_publish_date)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				clearPublishDate();
			}
		});
	}

	/**
	 * After clearing, publishingDate is sent as an empty string, which the prompt on screen
	 * describes as posting now.
	 */
	private void clearPublishDate(){
		publishDateText.setText("");
		publishDateText.setHint("eg.2020-07-06");
	}

	/**
	 * A null list hides the chooser. Otherwise each brand becomes an action whose code is the
	 * brand id, and the brand whose id equals getSelected sets the label and brandId. The chooser
	 * is shown only when getActive is 1. Every path ends by hiding the loading bar and showing
	 * root, so the form appears even when fetching the brands failed.
	 */
	private void showBrands(final BrandList brandList) {

		if(brandList != null){

			brands = new ArrayList<Brand>();
			final ArrayList<ActionItem> actions = new ArrayList<ActionItem>();

			if (brandList.getItems() != null && !brandList.getItems().isEmpty()) {

				brands = brandList.getItems();
				for (Brand brand : brandList.getItems()) {
					actions.add(new ActionItem(brand.getTitle(), String.valueOf(brand.getId())));

					if (brand.getId() == brandList.getSelected()){
						tv_choose_brand.setText(brand.getTitle());
						brandId = String.valueOf(brand.getId());
					}
				}
			} else{
				tv_choose_brand.setText(PelviriaUtils.translateSafe("Choose Brand"));
			}

			tv_choose_brand.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showDialogFragment(ActionsBottomSheet.newInstance(actions), String.valueOf(brandList.getSelected()));
				}
			});

			tv_choose_brand.setVisibility(brandList.getActive() == 1 ? View.VISIBLE : View.GONE);
		}
		else{
			tv_choose_brand.setVisibility(View.GONE);
		}

		post_loading_bar.setVisibility(View.GONE);
		root.setVisibility(View.VISIBLE);
	}

	/**
	 * Any exception is logged and becomes a null result. onPostExecute passes the result straight
	 * to BrandList.parse and then to showBrands on the UI thread.
	 */
	private class GetBrandsTask extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... strings) {

			try {
				int academyId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
				String url = PelviriaUtils.mobileBaseUrl + "stream/wall.php?academyId=" + academyId + "&type=getBrands";
				return ApiClient.INSTANCE.get(Activity_NewWallPost.this, url, true);
			} catch (Exception e) {
				PelviriaUtils.logException(e);
				return null;
			}
		}
		@Override
		protected void onPostExecute(String result) {
			BrandList brandList = BrandList.parse(result);
			showBrands(brandList);
		}
	}

	/**
	 * Asks for any image through ACTION_GET_CONTENT; the result comes back to onActivityResult
	 * under REQUEST_CODE_IMAGE_PICKER.
	 */
	private void openImagePicker()
	{
		Intent pickImageIntent = new Intent();
		pickImageIntent.putExtra(Intent.ACTION_PICK, true);
		pickImageIntent.setType("image/*");
		pickImageIntent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(pickImageIntent, REQUEST_CODE_IMAGE_PICKER);
	}

	/**
	 * With storage permission already granted the picker opens at once. Otherwise the flow
	 * continues in onRequestPermissionsResult after the user answers.
	 */
	private void requestImagePermission()
	{
		int permissionCheckStorage = ContextCompat.checkSelfPermission(Activity_NewWallPost.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		if (permissionCheckStorage == PackageManager.PERMISSION_GRANTED)
		{
			openImagePicker();
		}
		else
		{
			PermissionHelper.requestPermission(Activity_NewWallPost.this, REQUEST_WRITE_EXTERNAL_STORAGE);
		}
	}

	/**
	 * Clearing first drops the tag of the old preview, so neither canSubmit nor buildPostParams
	 * can use a stale link while the new one loads.
	 */
	private void fetchUrlPreview(String urlInput)
	{
		clearUrlPreview();
		urlPreviewLayout.setVisibility(View.VISIBLE);
		loading_bar.setVisibility(View.VISIBLE);
		try
		{
			// The typed URL is encoded so that its own query characters don't break the query
			// string of the parse request. If encoding fails, the raw input is sent.
			urlInput = URLEncoder.encode(urlInput, "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			PelviriaUtils.logException(e);
		}
		new UrlPreviewTask().execute(PelviriaUtils.mobileBaseUrl + "api/v1/bookmark/parse" + "?url=" + urlInput);
		// The scroll is posted so that it runs after layout has placed the now-visible preview.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.smoothScrollTo(0,urlPreviewLayout.getBottom());
			}
		});
	}

	/**
	 * Gathers every field into the form map that SubmitPostTask sends. The images part first sorts
	 * the adapter's list in place so that items whose isSelected is false come before those where
	 * it is true. It then sends only the false ones, so their indexes start at 0 and have no gaps.
	 * For example, [A selected, B not, C not] becomes [B, C, A] and sends images[0] for B and
	 * images[1] for C.
	 */
	private HashMap<String, String> buildPostParams()
	{
		HashMap<String, String> params = new HashMap<String, String>();
		//Only the academy that uses brands sends a brand id with the post

		if(Application_Pelviria.getInstance().getCurrentAcademy().getId() == 387773583){
			params.put("brandId", brandId);
		}

		params.put("type", "status");
		params.put("wall", wallType);
		params.put("publishingDate", publishDateText.getText().toString());
		params.put("theId", theId);
		SharedPreferences prefs = PelviriaUtils.getAuthPrefs(Activity_NewWallPost.this);
		params.put("user", prefs.getString("userid", ""));

		// An empty message leaves out the "status" key completely.
		if(!et_message.getText().toString().equals("")) {
			params.put("status", et_message.getText().toString());
		}
		// The tag holds a LinkPreview only while a preview is shown. "photo" is the first preview
		// image, or an empty string when there is none.
		if (urlPreviewLayout.getTag() != null)
		{
			LinkPreview linkPreview = (LinkPreview) urlPreviewLayout.getTag();
			params.put("description", linkPreview.getDescription());
			params.put("link", linkPreview.getLink());
			params.put("photo", linkPreview.getImages().size() > 0 ? linkPreview.getImages().get(0) : "");
			params.put("provider", linkPreview.getProvider());
			params.put("title", linkPreview.getTitle());
		}

		if(adapter != null && adapter.getItems() != null && adapter.getItems().size() > 0){
			Collections.sort(adapter.getItems(), new Comparator<ProfileItem>() {
				@Override
				public int compare(ProfileItem u1, ProfileItem u2) {
					return Boolean.compare(u1.isSelected(), u2.isSelected());
				}
			});
			for (int index = 0; index < adapter.getItems().size(); index++){
				if(!adapter.getItems().get(index).isSelected()){
					params.put("images[" + index + "][filename]", adapter.getItems().get(index).getImageUrl());
					params.put("images[" + index + "][original]", adapter.getItems().get(index).getSubtitle());
					params.put("images[" + index + "][size]", String.valueOf(adapter.getItems().get(index).getPoints()));
				}
			}
		}

		return params;
	}

	private boolean hasPreviewContent(LinkPreview preview)
	{
		// True when the preview has a non-empty title, a non-empty description or at least one
		// image.
		return !preview.getTitle().equals("") || !preview.getDescription().equals("") || preview.getImages().size() > 0;
	}

	/**
	 * Any non-null response counts as success, whatever its body.
	 */
	private class SubmitPostTask extends AsyncTask<String, Void, String>
	{
		private final HashMap<String, String> params;

		public SubmitPostTask(HashMap<String, String> params)
		{
			this.params = params;
		}

		@Override
		protected String doInBackground(String... urls)
		{
			return ApiClient.INSTANCE.post(getApplication(), urls[0], 1, this.params, null, true);
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			if (result != null)
			{
				Intent returnIntent = new Intent();
				returnIntent.putExtra("new_post", true);
				setResult(RESULT_OK, returnIntent);
				// Local receivers of "updateGroupCard" get a chance to refresh after a post.
				LocalBroadcastManager.getInstance(Activity_NewWallPost.this).sendBroadcast(new Intent("updateGroupCard"));
				// && binds tighter than ||, so this reads as (academy requires approval and not a
				// group) or (group and postsNeedApproval). For example, groupId 5 with
				// postsNeedApproval false finishes right away, even when the academy requires
				// approval.
				if (app.getCurrentAcademy().requiresPostApproval() && groupId == 0 || (groupId != 0 && postsNeedApproval))
				{
					AlertDialogFragment.Builder builder = new AlertDialogFragment.Builder();
					builder.setId("PelviriaAlertDialogFragment");
					builder.setMessage(PelviriaUtils.translateSafe("Your wall post has been submitted for review"));
					builder.setOkText(PelviriaUtils.translateSafe("OK"));
					DialogFragment pelviriaAlertDialogFragment = builder.build();
					pelviriaAlertDialogFragment.show(getSupportFragmentManager(), "PelviriaAlertDialogFragment");
					// Not cancelable, so the screen closes only through OK, which
					// onAlertButtonClicked turns into finish.
					pelviriaAlertDialogFragment.setCancelable(false);
				}
				else
				{
					finish();
				}

			}
			else
			{
				// On failure the form is kept as it is and unlocked so the user can try again.
				overlay.setVisibility(View.GONE);
				btnPost.setEnabled(true);
				PelviriaUtils.showNetworkError(Activity_NewWallPost.this);
			}
		}
	}

	/**
	 * Returns null when cancelled, when the response is null or on any exception; onPostExecute
	 * then hides the preview area.
	 */
	private class UrlPreviewTask extends AsyncTask<String, Void, LinkPreview>
	{
		@Override
		protected LinkPreview doInBackground(String... strings)
		{
			try
			{
				if (this.isCancelled())
				{
					return null;
				}

				String result = ApiClient.INSTANCE.get(Activity_NewWallPost.this, strings[0], true);

				if (result != null)
				{
					return previewParser.parseLinkPreview(result);
				}
				else
				{
					return null;

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
		}

		@Override
		protected void onPostExecute(LinkPreview linkPreview)
		{
			super.onPostExecute(linkPreview);

			if (linkPreview != null && hasPreviewContent(linkPreview))
			{
				showUrlPreview(linkPreview);
			}
			else
			{
				urlPreviewLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores the preview in the layout tag, which is what canSubmit and buildPostParams read. The
	 * first image, if any, loads into thumb with a placeholder shown while it loads.
	 */
	private void showUrlPreview(LinkPreview linkPreview)
	{
		loading_bar.setVisibility(View.GONE);
		if (linkPreview.getImages().size() > 0)
		{
			RequestBuilder<Drawable> request = Glide.with(Activity_NewWallPost.this).load((linkPreview.getImages().get(0)));
			request.placeholder(R.drawable.post_website_default_image);
			request.centerCrop();
			request.into(thumb);
		}
		setUrlPreviewVisible(true);
		website_title.setText(linkPreview.getTitle());
		website_description.setText(linkPreview.getDescription());
		urlPreviewLayout.setTag(linkPreview);
	}

	/**
	 * Removing the tag keeps canSubmit and buildPostParams from using the previous link.
	 */
	private void clearUrlPreview()
	{
		thumb.setVisibility(View.GONE);
		website_description.setText("");
		website_title.setText("");
		urlPreviewLayout.setTag(null);
	}

	private void setUrlPreviewVisible(boolean visible)
	{
		urlPreviewLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
		thumb.setVisibility(visible ? View.VISIBLE : View.GONE);
		website_description.setVisibility(visible ? View.VISIBLE : View.GONE);
		website_title.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (!visible)
		{
			// A hidden preview must not be submitted, so its data goes too.
			urlPreviewLayout.setTag(null);
		}
	}

	/**
	 * Uploads started and not yet completed or cancelled. Post becomes clickable again only when
	 * this returns to zero.
	 */
	private int pendingUploads;
	/**
	 * Shows the new attachment, makes Post unclickable and gives it the other background while
	 * images upload, then starts every upload not yet started.
	 */
	private void startUpload()
	{
		refreshAttachments();
		tv_upload_image.setText(PelviriaUtils.translateSafe("Uploading Image") + "...");
		btnPost.setBackgroundResource(R.drawable.post_button_background_normal2);
		btnPost.setClickable(false);
		uploadPendingImages();
	}

	private void uploadPendingImages()
	{
		// Get all attachments which are on status pending
		for (int index = 0; index < attachments.size(); index++){
			// Order 100 is the value onCompleted writes, so any attachment not marked finished and
			// not already started is counted as pending and uploaded here.
			if(attachments.get(index).getOrder() != 100 && !startedUploads.contains(attachments.get(index))){
				// startedUploads keeps an item from being uploaded twice when a later pick runs
				// this loop again while earlier uploads are still going.
				startedUploads.add(attachments.get(index));
				pendingUploads++;
				// The title holds the content URI string stored in onActivityResult; FileLoadTask
				// turns it into a File.
				final Uri uri = Uri.parse(attachments.get(index).getTitle());
				final int attachmentIndex = index;
				new FileUtils.FileLoadTask(Activity_NewWallPost.this, uri, new FileUtils.FileLoadCallback()
				{
					@Override
					public void onFileLoaded(final File file)
					{
						// The result is posted to the main looper, so the attachments list is only
						// changed on the UI thread.
						new Handler(Activity_NewWallPost.this.getMainLooper()).post(new Runnable()
						{
							@Override
							public void run()
							{
								String fileName = StringUtils.sanitizeFileName(file.getName());
								attachments.get(attachmentIndex).setImageUrl(fileName);
								// The value returned as total becomes the attachment's count.
								// onProgress, onCancelled and cancelTransfer use it to match this
								// upload.
								attachments.get(attachmentIndex).setCount(UploadManager.getInstance().uploadFile(file, fileName, 1, false, false, Activity_NewWallPost.this).getTotal());
							}
						});
					}
				}).execute();
			}
		}
	}

	/**
	 * Finds the attachment whose count equals the transfer's total and records its depth as the
	 * order through updateAttachmentProgress, which looks it up by title. The refreshed list is
	 * then given to the adapter. For example, depth 40 stores order 40 until onCompleted writes
	 * 100.
	 */
	@Override
	public void onProgress(LibraryItem2 libraryItem)
	{
		for (int index = 0; index < attachments.size(); index++){
			if(libraryItem.getTotal() == attachments.get(index).getCount()){
				updateAttachmentProgress(attachments.get(index).getTitle(), libraryItem.getDepth(), libraryItem.getTotal());
				adapter.setItems(attachments);
				break;
			}
		}
	}

	/**
	 * Only the first attachment whose URI string matches is updated.
	 */
	private void updateAttachmentProgress(String attachmentUri, int order, int attachmentId) {
		for(int index = 0; index < attachments.size(); index++){
			if(attachments.get(index).getTitle().equals(attachmentUri)){
				attachments.get(index).setOrder(order);
				attachments.get(index).setCount(attachmentId);
				break;
			}
		}
	}

	/**
	 * Looks up the attachment by the completed item's slug, marks it with order 100, which
	 * uploadPendingImages treats as finished, and lowers the pending count.
	 */
	@Override
	public void onCompleted(LibraryItem2 libraryItem2)
	{
		updateAttachmentProgress(libraryItem2.getSlug(), 100, libraryItem2.getTotal());
		pendingUploads--;
		if (pendingUploads == 0)
		{
			resetUploadButton();
		}
	}

	private void resetUploadButton()
	{
		tv_upload_image.setText(PelviriaUtils.translateSafe("Upload Image"));
		btnPost.setBackgroundResource(R.drawable.post_button_background_pressed);
		btnPost.setClickable(true);
	}

	/**
	 * Removes every attachment whose count matches the cancelled transfer. It goes through the
	 * iterator so the list can shrink during the loop, refreshes the list after each removal and
	 * then lowers the pending count.
	 */
	@Override
	public void onCancelled(LibraryItem2 libraryItem2)
	{
		Iterator<ProfileItem> iterator = attachments.iterator();
		while (iterator.hasNext())
		{
			core.pelviria.profile.ProfileItem item = iterator.next();

			if (item.getCount() == libraryItem2.getTotal())
			{
				iterator.remove();
				refreshAttachments();
			}
		}
		pendingUploads--;
		if (pendingUploads == 0)
		{
			resetUploadButton();
		}
	}

	@Override
	public void onTransferStateChanged(LibraryItem2 libraryItem2, TransferState state)
	{

	}


	private boolean canSubmit()
	{
		// A post needs at least one of a non-empty message, a shown link preview or an attachment.
		return !et_message.getText().toString().equals("") || urlPreviewLayout.getTag() != null || (attachments != null && attachments.size() > 0);
	}

	@Override
	public void onAlertButtonClicked(String tag, boolean positive, Serializable data)
	{
		// Only OK on the review notice closes the screen; any other tag or button is ignored.
		if ("PelviriaAlertDialogFragment".equals(tag))
		{
			if (positive)
			{
				Intent returnIntent = new Intent();
				setResult(RESULT_OK, returnIntent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// Ongoing transfers are cancelled before the screen closes, and RESULT_OK is returned
		// without the "new_post" extra.
		cancelUploads();
		Intent returnIntent = new Intent();
		setResult(RESULT_OK, returnIntent);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy()
	{
		// Cancels the transfers of all attachments when the activity is destroyed.
		cancelUploads();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			// Respond to the action bar's Up/Home button
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case REQUEST_WRITE_EXTERNAL_STORAGE:
				// An empty results array, which comes from an interrupted request, is treated like
				// a denial.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					openImagePicker();
				}
				else
				{
					PelviriaUtils.showMessage(Activity_NewWallPost.this, PelviriaUtils.translateSafe("Provide access to select images."));
				}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case REQUEST_CODE_IMAGE_PICKER:
				if (resultCode == RESULT_OK)
				{
					if (data != null && data.getData() != null)
					{
						try
						{
							// Name and size start from a File built from the URI string. They are
							// replaced by OpenableColumns values when the provider reports them,
							// and the cursor is closed in finally on every path.
							File f = new File(data.getData().toString());
							String name = f.getName();
							long size = f.length();
							Cursor cursor = getContentResolver().query(data.getData(), null, null, null, null);
							if (cursor != null)
							{
								try
								{
									if (cursor.moveToFirst())
									{
										int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
										int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
										if (nameIndex >= 0 && !cursor.isNull(nameIndex)) name = cursor.getString(nameIndex);
										if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex);
									}
								}
								finally
								{
									cursor.close();
								}
							}
							core.pelviria.profile.ProfileItem item = new core.pelviria.profile.ProfileItem(data.getData().toString(), name, name, size, true);
							attachments.add(item);

							// Each pick is added to the list and starts an upload; earlier picks
							// already running are not restarted.
							startUpload();

						}
						catch (Exception e)
						{
							// Any exception is printed and not shown to the user.
							e.printStackTrace();
						}


					}
				}
				else
				{
					// A non-OK result carrying accessDenied set to true shows the permission
					// message; any other cancel does nothing.
					if (data != null)
					{
						if (data.hasExtra("accessDenied") && data.getBooleanExtra("accessDenied", false))
						{
							PelviriaUtils.showMessage(Activity_NewWallPost.this, PelviriaUtils.translateSafe("Must grand permission in order to upload an image"));
						}
					}
				}
				break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// These are the three values onCreate reads back when the activity is recreated.
		outState.putBoolean("isMyWall", isMyWall);
		outState.putInt("groupId", groupId);
		outState.putBoolean("groupPostsShouldBeApproved", postsNeedApproval);
	}

	private void cancelUploads()
	{
		for (core.pelviria.profile.ProfileItem item : attachments)
		{
			// The count of each attachment is its transfer id from uploadFile.
			UploadManager.getInstance().cancelTransfer(item.getCount());
		}
	}

	private void refreshAttachments()
	{
		// The horizontal list is hidden when there are no attachments.
		int visibility = attachments.size() == 0 ? View.GONE : View.VISIBLE;
		recyclerView.setVisibility(visibility);

		// The adapter is built once around the attachments list; later calls only notify it of
		// changes.
		if (adapter == null)
		{
			adapter = new UploadProgressAdapter(Activity_NewWallPost.this, attachments);
			LinearLayoutManager mLayoutManager = new LinearLayoutManager(Activity_NewWallPost.this, LinearLayoutManager.HORIZONTAL, false);
			recyclerView.setLayoutManager(mLayoutManager);
			recyclerView.setAdapter(adapter);
			recyclerView.setNestedScrollingEnabled(false);
		}
		else
		{
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActionChosen(String actionCode, Serializable data) {
		// actionCode is the brand id string from the ActionItem built in showBrands. brandId takes
		// it even when no brand title matches.
		brandId = actionCode;
		if(brands != null){
			for (Brand brand:brands) {
				if(String.valueOf(brand.getId()).equalsIgnoreCase(actionCode)){
					tv_choose_brand.setText(brand.getTitle());
				}
			}
		}
		else{
			tv_choose_brand.setText(PelviriaUtils.translateSafe("Choose Brand"));
		}
	}

	@Override
	public void onDateSelected(long timeMillis, long leaveEmptyForPostNow) {
		// timeMillis is multiplied by 1000 first, so it is handled as seconds; a value of 1000
		// becomes 1000000 milliseconds before formatting. The yyyy-MM-dd text is what
		// buildPostParams sends as publishingDate.
		publishDateText.setText(PelviriaUtils.formatLocalTime(timeMillis * 1000, "yyyy-MM-dd"));
	}

	/**
	 * Shared by the upload callbacks, the adapter, canSubmit and cancelUploads. For each item,
	 * title is the content URI, imageUrl the uploaded file name, count the transfer id and order
	 * the progress, with 100 meaning finished.
	 */
	private ArrayList<ProfileItem> attachments = new ArrayList();
	/**
	 * Items whose upload has already started, even if it has since completed or been cancelled.
	 */
	private ArrayList<ProfileItem> startedUploads = new ArrayList<ProfileItem>();
	private Button btnPost;
	private Handler handler;
	private ApiResponseParser previewParser;
	/**
	 * Its tag is the current LinkPreview, or null when no preview is shown.
	 */
	private RelativeLayout urlPreviewLayout;
	/**
	 * Shown while a post is being sent; hidden again only when the send fails.
	 */
	private RelativeLayout overlay;
}
