/*
 * Lets the user pick images from the device's MediaStore, first in a two-column grid of albums
 * (viewMode 1) and, after an album tap, in a three-column grid of that album's photos (viewMode
 * -1). Albums are built by loadAlbums once storage permission is granted, and the permission
 * result handler may also ask for the camera first. Selections live both in selectedImages and in
 * each AlbumPhoto's selected flag, so clearing one means clearing the other. Selecting a photo
 * opens Activity_ImageViewing; a RESULT_OK from it is passed back as a "url" extra, while the done
 * button returns the chosen photos under "images". Back inside an album returns to the album grid,
 * and back at the album grid cancels the screen.
 */
package core.pelviria.profile;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PermissionHelper;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.UploadManager;

import java.util.ArrayList;
import java.util.Objects;

public class Activity_GalleryPreview extends PelviriaActivity implements GalleryGridAdapter.GalleryActions {
	/**
	 * Taken from the intent extra or the saved state; passed to each adapter and to the image
	 * viewer, and when true, leaving an album drops the selection.
	 */
	private boolean profile;
	/**
	 * 1 means the album grid, -1 means the photos of one album.
	 */
	private byte viewMode;
	private GridView gridView;
	private FloatingActionButton doneButton;
	/**
	 * Stays null until a permission path has loaded the albums and created it.
	 */
	private ArrayList<AlbumPhoto> selectedImages;
	private ArrayList<ImageAlbum> albums;
	/**
	 * Index in albums of the open album; used to scroll back to it and to flag photos in
	 * onPhotoSelect.
	 */
	private int selectedAlbumIndex;
	/**
	 * Saved and restored with the instance state and read when request code 3 returns.
	 */
	public Uri fileUri;

	private void handleBack() {
		if (viewMode == -1) {
			if (getSupportActionBar() != null)
				getSupportActionBar().setTitle(PelviriaUtils.translateText(this, "Gallery"));

			// In profile mode, the selected flags and the list are both reset before returning to
			// the album grid.
			if (profile && (selectedImages.size() > 0)) {
				clearSelection();
				selectedImages.clear();
			}

			viewMode = 1;
			doneButton.setVisibility(selectedImages.size() == 0 ? View.GONE : View.VISIBLE);

			// Two columns, each half the screen width, e.g. 540 px each on a 1080 px screen.
			gridView.setNumColumns(2);
			gridView.setColumnWidth(PelviriaUtils.getScreenWidth(Activity_GalleryPreview.this) / 2);
			gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, albums, null, profile));
			// Scrolls the album grid back to the album that was open.
			gridView.setSelection(selectedAlbumIndex);
		} else {
			setResult(RESULT_CANCELED, new Intent());
			finish();
			super.onBackPressed();
		}
	}

	private void checkCameraPermission() {
		// On grant, the albums load the same way as after a storage grant; otherwise the request
		// uses code 2, which onRequestPermissionsResult handles.
		if (ContextCompat.checkSelfPermission(Activity_GalleryPreview.this, Manifest.permission.CAMERA)
				== PackageManager.PERMISSION_GRANTED) {

			gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, loadAlbums(), null, profile));
			selectedImages = new ArrayList<>();
		} else {
			PermissionHelper.requestPermission(Activity_GalleryPreview.this, 2);
		}
	}

	private void checkStoragePermission() {
		if (ContextCompat.checkSelfPermission(Activity_GalleryPreview.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				== PackageManager.PERMISSION_GRANTED) {

			gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, loadAlbums(), null, profile));
			selectedImages = new ArrayList<>();
		} else {
			// Code 1 marks the storage request in onRequestPermissionsResult.
			PermissionHelper.requestPermission(Activity_GalleryPreview.this, 1);
		}
	}

	/**
	 * Only resets the flags on every photo in every album; callers also clear selectedImages to
	 * keep the two in step.
	 */
	private void clearSelection() {
		for (ImageAlbum album : albums) {
			for (AlbumPhoto photo : album.getPhotos()) {
				if (photo.isSelected())
					photo.setSelected(false);
			}
		}
	}

	/**
	 * Groups MediaStore images into albums by bucket name, with albums in the order their first
	 * image appears; each row scans the albums built so far, so the cost grows with rows times
	 * albums. It replaces the albums field and also returns it.
	 */
	private ArrayList<ImageAlbum> loadAlbums() {
		Uri uri;
		Cursor cursor;
		int columnIndex;
		int columnIndexFolderName;
		int columnIndexImageName;

		int i;

		uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		String[] projection = {MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_TAKEN, MediaStore.Images.ImageColumns.DISPLAY_NAME};

		// Newest first by DATE_TAKEN, so photos inside each album keep that order.
		cursor = getContentResolver().query(uri, projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		albums = new ArrayList<>();

		// A null cursor leaves the album list empty.
		if ((cursor != null)) {
			columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
			columnIndexImageName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
			columnIndexFolderName = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

			photos:
			while (cursor.moveToNext()) {
				for (i = 0; i < albums.size(); i++) {
					// Null bucket names compare equal, so such images share one album.
					if (Objects.equals(albums.get(i).getName(), cursor.getString(columnIndexFolderName))) {
						albums.get(i).addPhoto(new AlbumPhoto(cursor.getString(columnIndex), cursor.getString(columnIndexImageName), "", 0, false));
						// Skips the new-album step below once the photo has joined an existing
						// album.
						continue photos;
					}
				}

				ImageAlbum album = new ImageAlbum(cursor.getString(columnIndexFolderName));
				album.addPhoto(new AlbumPhoto(cursor.getString(columnIndex), cursor.getString(columnIndexImageName), "", 0, false));
				albums.add(album);
			}

			cursor.close();
		}

		return albums;
	}

	/* ---------- Callbacks ---------- */

	private void openImage(String url, boolean profile) {
		// Passes the path and profile flag; only profile mode waits for a result, under request
		// code 1.
		Intent intentImg = new Intent(Activity_GalleryPreview.this, Activity_ImageViewing.class);
		Bundle args = new Bundle();
		args.putString("url", url);
		args.putBoolean("profile", profile);
		intentImg.putExtras(args);

		if (profile)
			startActivityForResult(intentImg, 1);
		else
			startActivity(intentImg);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	@Override
	public void onPhotoLongClick(String url) {
		openImage(url, profile);
	}

	@Override
	public boolean onPhotoSelect(ImageAlbum album, int position, boolean select) {
		AlbumPhoto photo = album.getPhotos().get(position);

		if (select) {
			if (selectedImages.size() == 0)
				selectedImages.add(photo);
			else
				selectedImages.set(0, photo);
			openImage(selectedImages.get(0).getPath(), true);
		} else if (selectedImages.contains(photo)) {
			selectedImages.remove(photo);
			doneButton.setVisibility(selectedImages.size() == 0 ? View.GONE : View.VISIBLE);
		} else {
			doneButton.setVisibility(View.VISIBLE);
			selectedImages.add(photo);
		}
		// Mirrors the outcome onto the photo at this position in the album that onAlbumClick
		// opened.
		this.albums.get(selectedAlbumIndex).getPhotos().get(position).setSelected(selectedImages.contains(photo));
		return selectedImages.contains(photo);
	}

	@Override
	public boolean onAlbumClick(ImageAlbum album, int position) {
		selectedAlbumIndex = position;
		if (getSupportActionBar() != null)
			getSupportActionBar().setTitle(album.getName());
		// Switches to the photo grid; handleBack uses this value to tell the two levels apart.
		viewMode = -1;
		doneButton.setVisibility(selectedImages.size() == 0 ? View.GONE : View.VISIBLE);

		gridView.setNumColumns(3);
		gridView.setColumnWidth(PelviriaUtils.getScreenWidth(Activity_GalleryPreview.this) / 3);
		gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, null, album, profile));
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Intent returnIntent = new Intent();

		if ((requestCode == 1) && (resultCode == RESULT_OK)) {
			returnIntent.putExtra("url", data.getStringExtra("url"));
			setResult(RESULT_OK, returnIntent);
			finish();
		} else if ((requestCode == 3) && (resultCode == RESULT_OK)) {
			openImage(fileUri.getPath(), true);
		} else if (resultCode == RESULT_CANCELED) {
			clearSelection();
			selectedImages.clear();
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gallery_preview);

		setToolbarTitle(PelviriaUtils.translateSafe("Gallery"));

		viewMode = 1;
		// The saved value takes over after recreation, so the flag survives even if the intent
		// changes.
		profile = savedInstanceState == null ? getIntent().getBooleanExtra("profile", false) : savedInstanceState.getBoolean("profile");

		gridView = (GridView) findViewById(ViewIds.grid_images);
		gridView.setColumnWidth(PelviriaUtils.getScreenWidth(Activity_GalleryPreview.this) / 2);
		doneButton = (FloatingActionButton) findViewById(ViewIds.btn_done);
		doneButton.setVisibility(View.GONE);

		// Either loads albums right away or starts the permission flow that loads them later.
		checkStoragePermission();

		doneButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("images", selectedImages);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels all work held by the shared UploadManager when this screen is destroyed.
		UploadManager.getInstance().cancelAll();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (itemId == android.R.id.home) {
			handleBack();
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Storage result: on grant, a device with a camera goes on to the camera check, which
		// loads the albums or asks again; a device without a camera loads right away. A denial
		// cancels with accessDenied set to true.
		if (requestCode == 1) {
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				if (PelviriaUtils.hasCamera(Activity_GalleryPreview.this)) {
					checkCameraPermission();
					return;
				} else {
					gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, loadAlbums(), null, profile));
					selectedImages = new ArrayList<>();
				}
			} else {
				Intent intent = new Intent();
				intent.putExtra("accessDenied", true);
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		}

		// Camera result: the albums load whether or not the camera permission was granted.
		if (requestCode == 2) {
			if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
				gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, loadAlbums(), null, profile));
				selectedImages = new ArrayList<>();
			} else {
				gridView.setAdapter(new GalleryGridAdapter(Activity_GalleryPreview.this, viewMode, loadAlbums(), null, profile));
				selectedImages = new ArrayList<>();
			}
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		fileUri = savedInstanceState.getParcelable("file_uri");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both save overloads write the same keys, so the restore code works whichever one ran.
		outState.putBoolean("profile", profile);
		outState.putParcelable("file_uri", fileUri);
	}

	@Override
	public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
		super.onSaveInstanceState(outState, outPersistentState);
		outState.putBoolean("profile", profile);
		outState.putParcelable("file_uri", fileUri);
	}
}
