/*
 * Shows a popup for the current academy with two tappable offers and a "don't show again"
 * checkbox. Tapping the shirt image or its text reports to the host's ActionListener and closes
 * the popup. Tapping the personal-message image or its text hides the message panel and shows a
 * WebView that loads the academy's custom intro video URL. Each checkbox tap flips the box's image
 * and tag at once and starts a HideIntroVideoTask that posts the new state to the server. Only a
 * reply with status 0 updates the academy's showCustomIntroVideo flag; every other outcome shows a
 * network error.
 */
package core.pelviria;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.TransitionManager;

import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMessageDialog extends androidx.appcompat.app.AppCompatDialogFragment {

    /**
     * Set by newInstance, then replaced in onAttach by the parent fragment or the activity; only
     * actionClickListener calls it.
     */
    private ActionListener listener;
    /**
     * These four views are looked up in onCreateDialog and stay null until it runs, so the click
     * handlers depend on that order.
     */
    private WebView webView;
    private RelativeLayout customMessageContainer;
    private LinearLayout videoContainer;
    private ImageView checkBox;
    /**
     * The arguments bundle is empty, and the listener stored here is overwritten in onAttach
     * before any click can reach it.
     */
    public static CustomMessageDialog newInstance(ActionListener instance)
    {
        CustomMessageDialog f = new CustomMessageDialog();
        Bundle b = new Bundle();
        f.setArguments(b);
        f.listener = instance;
        return f;
    }

    private View.OnClickListener actionClickListener =new View.OnClickListener() {
        @Override
        public void onClick(View view)
        {
            // The host is notified before dismiss, while the dialog is still attached.
            listener.onActionConfirmed();
            dismiss();
        }
    };

    private View.OnClickListener videoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // When there is no current academy, or its video URL is null or empty, nothing happens
            // and the message panel stays visible.
            if (Application_Pelviria.getInstance().getCurrentAcademy() != null &&
                    Application_Pelviria.getInstance().getCurrentAcademy().getCustomIntroVideoUrl() != null &&
                    !Application_Pelviria.getInstance().getCurrentAcademy().getCustomIntroVideoUrl().equals("")) {
                webView.loadUrl(Application_Pelviria.getInstance().getCurrentAcademy().getCustomIntroVideoUrl());
                FragmentActivity mActivity = getActivity();
                ViewGroup mContainer = mActivity.findViewById(ViewIds.coordinator);
                // Records the current layout so that the two visibility changes below animate; the
                // scene root is taken from the host activity, not from the dialog view.
                TransitionManager.beginDelayedTransition(mContainer);
                customMessageContainer.setVisibility(View.GONE);
                videoContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    // The checkbox tag holds its current state ("check" or "uncheck")
    private void toggleCheckbox(String tag){
        // Tag "uncheck" means the box was empty, so this tap checks it and sends checked=true; any
        // other tag unchecks it and sends false. The image and tag change before the reply arrives
        // and are not reverted on failure, and each tap starts its own request.
        if(tag.equals("uncheck")){
            checkBox.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.checkmark));
            checkBox.setTag("check");
            // doInBackground ignores the empty-string argument.
            new HideIntroVideoTask(true).execute("");
        }else{
            checkBox.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.box));
            checkBox.setTag("uncheck");
            new HideIntroVideoTask(false).execute("");
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // A parent fragment takes priority over the activity as listener; whichever is chosen must
        // implement ActionListener, or the rethrown ClassCastException ends the attach.
        Fragment _parentFragment = getParentFragment();
        if (_parentFragment != null)
            try
            {
                listener = (ActionListener) _parentFragment;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(_parentFragment.toString() + " must implement Dialog_SortingFiltering.ActionListener");
            }
        else{
            FragmentActivity activity = getActivity();
            try
            {
                listener = (ActionListener) activity;
            }
            catch (ClassCastException e)
            {
                throw new ClassCastException(activity.toString() + " must implement Dialog_SortingFiltering.ActionListener");
            }
        }

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Context mContext = getContext();
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent because the AlertDialog builder supplies the container.
        View promptView = inflater.inflate(R.layout.dialog_custom_message, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AppCompatAlertDialogStyle);
        builder.setView(promptView);

        Dialog dialog = builder.create();

        // The title and the opaque window background are removed so that only the inflated layout
        // is drawn.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Bundle mBundle = getArguments();

        customMessageContainer = promptView.findViewById(ViewIds.custom_message_container);
        videoContainer = promptView.findViewById(ViewIds.video_container);

        ImageView closeBtn = promptView.findViewById(ViewIds.close_button);
        // The close button only dismisses; it does not call the listener.
        closeBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ImageView shirtImage = promptView.findViewById(ViewIds.shirt_image);
        TextView shirtClickHere = promptView.findViewById(ViewIds.shirt_click_here);
        shirtClickHere.setText(PelviriaUtils.translateSafe("CLICK HERE"));
        TextView shirtMessage = promptView.findViewById(ViewIds.shirt_message);
        shirtMessage.setText(PelviriaUtils.translateSafe("To Add Your T -Shirt Size") + "\n" + PelviriaUtils.translateSafe("Preference To Your Profile"));

        ImageView personalMessageImage = promptView.findViewById(ViewIds.personal_message_image);
        TextView personalMessageClickHere = promptView.findViewById(ViewIds.personal_message_click_here);
        personalMessageClickHere.setText(PelviriaUtils.translateSafe("CLICK HERE"));
        TextView personalMessage = promptView.findViewById(ViewIds.personal_message);
        personalMessage.setText(PelviriaUtils.translateSafe("To Listen To a Personal") + "\n"+PelviriaUtils.translateSafe("Message From Dana"));

        // Both shirt views share one handler, and so do both personal-message views below.
        shirtImage.setOnClickListener(actionClickListener);
        shirtClickHere.setOnClickListener(actionClickListener);

        personalMessageImage.setOnClickListener(videoClickListener);
        personalMessageClickHere.setOnClickListener(videoClickListener);

        TextView notShowPopupText = promptView.findViewById(ViewIds.tv_not_show_popup);
        notShowPopupText.setText(PelviriaUtils.translateSafe("Don't  show this popup next time I login"));


        // The box starts unchecked on every creation, whatever the server holds; the tag must
        // match the image because toggleCheckbox reads it.
        checkBox = promptView.findViewById(ViewIds.check_box);
        checkBox.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.box));
        checkBox.setTag("uncheck");
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCheckbox((String)v.getTag());
            }
        });


        webView = promptView.findViewById(ViewIds.web_view);
        ProgressBar progressBar = promptView.findViewById(ViewIds.progress_bar);
        // The WebView and its progress bar are configured here, before videoClickListener loads
        // any URL.
        IntroVideoDialog.configureWebView(webView,progressBar,this,null);

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Implemented by the host fragment or activity and checked in onAttach.
     */
    public interface ActionListener {
        void onActionConfirmed();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Dialog mDialog = getDialog();
        // getDialog can be null when the fragment is not shown as a dialog. Wrap-content on both
        // axes sizes the window to the layout.
        if (mDialog != null)
        {
            int width = LinearLayout.LayoutParams.WRAP_CONTENT;
            int height = LinearLayout.LayoutParams.WRAP_CONTENT;
            mDialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Posts the checkbox state off the main thread and applies the server's answer to the current
     * academy on the main thread.
     */
    private class HideIntroVideoTask extends AsyncTask<String, Void, String> {
        private boolean checked;
        HideIntroVideoTask(boolean _checked){
            this.checked = _checked;
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                String part = "academies/ajax/actions.php";
                // Example: checked=true for academy 42 posts acadId "42" and checked "true" to the
                // actions script with action=hideCustomIntroVideo.
                String SERVER_NAME = PelviriaUtils.mobileBaseUrl + part + "?action=hideCustomIntroVideo";
                int acadId = Application_Pelviria.getInstance().getCurrentAcademy().getId();
                HashMap<String, String> postParamsMap = new HashMap<String, String>();
                postParamsMap.put("acadId", String.valueOf(acadId));
                postParamsMap.put("checked", checked ? "true" : "false");
                String jsonResponse = ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), SERVER_NAME, 1, postParamsMap, null, true);
                // An empty reply is treated like no reply, so null is returned.
                if (jsonResponse != null && !jsonResponse.equalsIgnoreCase("")) {
                    return jsonResponse;
                }
            } catch (NullPointerException e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            if (response != null && !"".equalsIgnoreCase(response)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // Success needs a "status" key equal to 0. For example, checked=true with
                    // {"status":0} sets showCustomIntroVideo to false, while {"status":1} or a
                    // reply without status shows the error.
                    if (jsonObject.has("status") && jsonObject.optInt("status", -1) == 0) {
                        Application_Pelviria.getInstance().getCurrentAcademy().setShowCustomIntroVideo(!this.checked);
                    }else {
                        PelviriaUtils.showNetworkError(getActivity());
                    }
                }catch (JSONException e) {
                    PelviriaUtils.logException(e);
                    PelviriaUtils.showNetworkError(getActivity());
                }
            } else {
                PelviriaUtils.showNetworkError(getActivity());
            }
        }
    }

}
