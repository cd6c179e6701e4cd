/*
 * Shows images full screen in a pager, either one image from url or a list of WallImage items,
 * with url taking precedence when both are present. In profile mode the single image is first sent
 * to the system crop screen, and the cropped file replaces url in the pager. The done button loads
 * the crop output through FileUtils and starts an upload. The upload's id is kept in taskId so
 * that back and onDestroy can cancel it. The fields url, images, profile, position and cropUri are
 * read in onCreate from the intent or from saved state, and onSaveInstanceState writes them back.
 */
package core.pelviria.profile;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import core.pelviria.R;
import core.pelviria.quick_tour.PhotoViewerFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.FileUtils;
import core.pelviria.utils.HackyViewPager;
import core.pelviria.utils.PelviriaUtils;
import core.pelviria.utils.StringUtils;
import core.pelviria.utils.UploadManager;
import core.pelviria.wall.WallImage;

import java.io.File;
import java.util.ArrayList;

public class Activity_ImageViewing extends androidx.fragment.app.FragmentActivity {

    HackyViewPager pager;
    FloatingActionButton doneButton;
    TextView hintView;

    /**
     * Output target of the crop intent. After a cancelled crop it points at the original file, so
     * the done button still has something to upload.
     */
    private Uri cropUri;

    // Opens the system crop screen for the image at url; the result is written to cropUri.
    public void startCrop() {

        try {
            Intent intent = new Intent("com.android.camera.action.CROP");
            // The file at url is exposed as a content uri through the FileProvider authority
            // "<package>.provider" so the crop app can open it. A null url makes new File throw,
            // which the catch below handles.
            intent.setDataAndType(FileProvider.getUriForFile(this, getApplicationContext().getPackageName()+ ".provider", new File(url)), "image/*");
            cropUri = PelviriaUtils.createPhotoUri(Application_Pelviria.getInstance());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("crop", "true");
            // Asks for a square 700 by 700 result with a 1:1 aspect ratio.
            intent.putExtra("outputX", 700);
            intent.putExtra("outputY", 700);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The read grant lets the crop app open the content uri built above.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // Request code 1 is the one onActivityResult checks.
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            // No crop will write the output uri, so none is kept.
            cropUri = null;
            PelviriaUtils.logException(e);
            PelviriaUtils.showMessage(this, getString(R.string.crop_message));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (data != null) {
                // The cropped file's path replaces url, and a fresh adapter is set so the single
                // page reloads with the cropped image.
                url = cropUri.getPath();
                pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
            } else {
                // Without result data, such as after a cancelled crop, cropUri falls back to the
                // original file so the done button uploads the uncropped image.
                cropUri = Uri.fromFile(new File(url));
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the upload started by the done button, if any, before the screen closes. taskId
        // stays 0 when no upload was started.
        UploadManager.getInstance().cancelTransfer(taskId);
        super.onBackPressed();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private ImagePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public androidx.fragment.app.Fragment getItem(int i) {
            androidx.fragment.app.Fragment fragment = new PhotoViewerFragment();
            Bundle args = new Bundle();
            // In single-url mode every page shows url; otherwise page i shows the i-th list image.
            args.putString("url", url == null ? images.get(i).getUrl() : url);
            args.putBoolean("fromWall", true);
            args.putBoolean("profile", profile);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // One page when url is set, otherwise one page per list image.
            return url == null ? images.size() : 1;
        }
    }

    private boolean profile;
    private int position;
    private String url;
    private ArrayList<WallImage> images;
    private int taskId;
    private UploadManager uploadManager;
    private UploadManager.TransferCallback transferCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate to take effect. It is translucent on every
        // SDK except API 26, and portrait is locked below API 26.
        if (PelviriaUtils.getSdkVersion() != Build.VERSION_CODES.O) setTheme(R.style.Theme_AppCompat_Translucent);
        if (PelviriaUtils.getSdkVersion() < Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.post_image_viewing);
        uploadManager = UploadManager.getInstance();

        // On first launch each value comes from the intent extras and after recreation from saved
        // state. Missing keys give null for url and images, false for profile and -1 for position.
        url = savedInstanceState == null ? getIntent().getExtras().containsKey("url") ? getIntent().getExtras().getString("url") : null : savedInstanceState.containsKey("url") ? savedInstanceState.getString("url") : null;
        profile = savedInstanceState == null ? getIntent().getExtras().containsKey("profile") && getIntent().getExtras().getBoolean("profile"): savedInstanceState.containsKey("profile") && savedInstanceState.getBoolean("profile");
        position = savedInstanceState == null ? getIntent().getExtras().containsKey("position") ? getIntent().getExtras().getInt("position") : -1 : savedInstanceState.containsKey("position") ? savedInstanceState.getInt("position") : -1;
        images = savedInstanceState == null ? !getIntent().getExtras().containsKey("images") ? null : (ArrayList<WallImage>) getIntent().getExtras().getSerializable("images"): !savedInstanceState.containsKey("images") ? null : (ArrayList<WallImage>) savedInstanceState.getSerializable("images");
        // The crop is started only on first creation in profile mode. After recreation the pending
        // cropUri is restored instead of cropping again.
        if (savedInstanceState != null)
            cropUri = savedInstanceState.getParcelable("cropUri");
        else if(profile)
            startCrop();
        pager = (HackyViewPager) findViewById(R.id.pager);
        pager.setAdapter(new ImagePagerAdapter(getSupportFragmentManager()));
        // position is -1 when neither the intent nor saved state supplied it.
        pager.setCurrentItem(position);
        hintView = (TextView) findViewById(R.id.hint);
        hintView.setTypeface(PelviriaUtils.typeface);
        hintView.setText(PelviriaUtils.translateText(this, "Tap image to close"));
        doneButton = findViewById(R.id.btn_done);
        // The done button is shown only in profile mode, where there is a crop result to upload.
        doneButton.setVisibility(profile ? View.VISIBLE : View.GONE);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tapCallback != null)
                    tapCallback.onTap();
                // A null cropUri means no crop was ever started, because profile mode was off or
                // startCrop threw.
                if (cropUri!= null)
                    new FileUtils.FileLoadTask(Activity_ImageViewing.this, cropUri, new FileUtils.FileLoadCallback() {
                        @Override
                        public void onFileLoaded(final File file) {
                            // The loaded file is handled on the main looper, so the message and
                            // the upload call run on the UI thread whichever thread delivers the
                            // file.
                            new Handler(getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    String fileName = StringUtils.sanitizeFileName(file.getName());
                                    if (!FileUtils.isSupportedType(file))
                                        PelviriaUtils.showMessage(Activity_ImageViewing.this, PelviriaUtils.translateText(Activity_ImageViewing.this, "File type not supported"));
                                    else
                                        taskId = uploadManager.uploadFile(file, fileName, 3, false, false,transferCallback).getTotal();
                                }
                                });
                        }
                    }).execute();
                else PelviriaUtils.showNetworkError(Activity_ImageViewing.this);
            }
        });
   }

   public interface OnTapCallback {
       void onTap();
   }

   /**
    * When set, this callback is run by the done button before the upload starts.
    */
   private OnTapCallback tapCallback;

    @Override
    protected void onDestroy() {
        // The same cancel as on back press, so an upload does not outlive the activity.
        UploadManager.getInstance().cancelTransfer(taskId);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fields onCreate needs for the active mode are saved. A single url is restored
        // with its profile flag, and the list is restored without them. cropUri is saved as well.
        outState.putParcelable("cropUri", cropUri);
        if (url == null) outState.putSerializable("images", images);
        else {
            outState.putString("url", url);
            outState.putBoolean("profile", profile);
        }
        outState.putInt("position", position);
    }

}
