/*
 * Lets the user type or paste a web address, sends it to the server's fetchUrl action on a
 * background task, and opens Activity_Save with the title, description, url, images and categories
 * parsed from the reply. A click on Fetch builds the request URL from the field plus either the
 * group id argument or the current academy, removes its own click listener, and starts FetchTask.
 * FetchTask's onPostExecute restores the listener, then either launches Activity_Save and
 * dismisses, or shows a message. The app field is set in onCreateDialog, which must run before any
 * click.
 */
package core.pelviria.content_library;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentActivity;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.ApiResponseParser;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements DialogInterface, and its cancel() stops any running fetch.
 */
public class FetchUrlDialog extends AppCompatDialogFragment implements View.OnClickListener, DialogInterface {
   public static final String TAG = FetchUrlDialog.class.getSimpleName();
   private Application_Pelviria app;
   private Button fetchButton;
   private Button pasteButton;
   private FetchTask fetchTask;
   private EditText urlField;
   private TextView titleView;
   /**
    * Stays 0 when no group was given, which selects the academy branch in onClick.
    */
   private int groupId;

   public static FetchUrlDialog newInstance(int groupId) {
      FetchUrlDialog fragment = new FetchUrlDialog();
      Bundle args = new Bundle();
      args.putInt("groupId", groupId);
      fragment.setArguments(args);
      return fragment;
   }

   /**
    * Interrupts the background request, if one was started.
    */
   public void cancel() {
      if (this.fetchTask != null) {
         this.fetchTask.cancel(true);
      }
   }

   public void onClick(View view) {
      String url;
      if (view.getId() == ViewIds.fetch) {
         // Removing the listener blocks a second fetch while this one is running.
         this.fetchButton.setOnClickListener(null);

         // The typed text is URL-encoded as UTF-8 so characters like & or spaces can't break the
         // query. If the encoding is reported unsupported, the raw text is appended instead.
         try {
            url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=fetchUrl&url=" + URLEncoder.encode(this.urlField.getText().toString(), "UTF-8");
         } catch (UnsupportedEncodingException ex) {
            url = PelviriaUtils.mobileBaseUrl + "mobile/library.php?action=fetchUrl&url=" + this.urlField.getText().toString();
         }

         // A positive group id sends acadId=0 with the group, e.g. groupId 7 gives
         // "&acadId=0&groupId=7". Otherwise the current academy is sent, as 0 for a personal
         // academy or as its id, e.g. 12 gives "&acadId=12".
         if (this.groupId > 0) {
            url = url + "&acadId=0&groupId=" + this.groupId;
         } else {
            url = url + "&acadId=" + (this.app.getCurrentAcademy().isPersonal() ? 0 : this.app.getCurrentAcademy().getId());
         }

         this.fetchTask = new FetchTask();
         this.fetchTask.execute(new String[]{url});
      } else {
         this.urlField.setText(PelviriaUtils.pasteFromClipboard(this.getContext(), this.pasteButton));
      }

   }

   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without arguments, groupId keeps its default of 0.
      if (this.getArguments() != null) {
         this.groupId = this.getArguments().getInt("groupId");
      }

   }

   public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context ctx = this.getContext();
      View view = LayoutInflater.from(ctx).inflate(R.layout.fetch_dialog, null);
      AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
      builder.setView(view);
      AlertDialog dialog = builder.create();
      // Cached here for onClick and FetchTask, which read the current academy and the data
      // manager.
      this.app = (Application_Pelviria)ctx.getApplicationContext();
      this.fetchButton = (Button)view.findViewById(ViewIds.fetch);
      this.fetchButton.setText(PelviriaUtils.translateText(ctx, "Fetch"));
      this.fetchButton.setTypeface(PelviriaUtils.typeface);
      this.pasteButton = (Button)view.findViewById(ViewIds.paste);
      this.pasteButton.setText(PelviriaUtils.translateText(ctx, "Paste"));
      this.pasteButton.setTypeface(PelviriaUtils.typeface);
      this.urlField = (EditText)view.findViewById(ViewIds.textfield);
      this.urlField.setTypeface(PelviriaUtils.typeface);
      this.urlField.addTextChangedListener(new TextWatcher() {
         public void afterTextChanged(Editable editable) {
         }

         public void beforeTextChanged(CharSequence text, int start, int count, int after) {
         }

         // Fetch is enabled only for more than three characters: "abc" leaves it disabled and
         // "abcd" enables it. Empty text is skipped by the check and changes nothing.
         public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (!TextUtils.isEmpty(text)) {
               FetchUrlDialog.this.fetchButton.setEnabled(text.toString().length() > 3);
            }

         }
      });
      this.urlField.setHint("http://");
      // Starts disabled until the field holds enough text.
      this.fetchButton.setEnabled(false);
      this.fetchButton.setOnClickListener(this);
      this.pasteButton.setOnClickListener(this);
      this.titleView = (TextView)view.findViewById(ViewIds.title);
      this.titleView.setText(PelviriaUtils.translateText(ctx, "Discovered an interesting resource? Be the first to submit it!"));
      this.titleView.setTypeface(PelviriaUtils.typeface);
      this.setCancelable(true);
      this.onCancel(this);
      return dialog;
   }

   /**
    * Runs the request off the main thread. onPreExecute and onPostExecute run on the main thread
    * and own the button's enabled, pressed and listener state.
    */
   private class FetchTask extends AsyncTask<String, Void, String> {
      private FetchTask() {
      }

      protected String doInBackground(String... params) {
         String response = null;

         try {
            // The raw response is stored in the data manager before any parsing. A
            // NullPointerException from the request or from storing is logged and yields null,
            // which onPostExecute treats as nothing to fetch.
            response = ApiClient.INSTANCE.get(FetchUrlDialog.this.getActivity(), params[0], true);
            FetchUrlDialog.this.app.getDataManager().storeResponse(response);
            PelviriaUtils.logMessage("RESPONSE:" + response);
         } catch (NullPointerException ex) {
            PelviriaUtils.logException(ex);
            return null;
         }

         return response != null ? response : null;
      }

      protected void onPostExecute(String result) {
         FragmentActivity activity = FetchUrlDialog.this.getActivity();
         // the click listener was removed while the request was running
         FetchUrlDialog.this.fetchButton.setEnabled(true);
         FetchUrlDialog.this.fetchButton.setPressed(false);
         FetchUrlDialog.this.fetchButton.setOnClickListener(FetchUrlDialog.this);

         try {
            if (result != null) {
               ArrayList<String> images = new ArrayList();
               images = new ArrayList();
               // Title, description, url and images all come from info.fetch. A missing key throws
               // JSONException and ends in the network error message below.
               JSONObject response = new JSONObject(result);
               String url = response.getJSONObject("info").getJSONObject("fetch").getString("url");
               String title = response.getJSONObject("info").getJSONObject("fetch").getString("title");
               String description = response.getJSONObject("info").getJSONObject("fetch").getString("description");
               ApiResponseParser parser = new ApiResponseParser(activity);
               // Categories are parsed from the whole response text, not from info.fetch.
               ArrayList<Category> categories = parser.parseCategories(result);

               for(int i = 0; i < response.getJSONObject("info").getJSONObject("fetch").getJSONArray("images").length(); ++i) {
                  images.add(response.getJSONObject("info").getJSONObject("fetch").getJSONArray("images").getString(i));
               }

               Bundle data = new Bundle();
               data.putString("title", title);
               data.putString("description", description);
               data.putString("url", url);
               data.putSerializable("images", images);
               data.putSerializable("categories", categories);
               data.putInt("groupId", FetchUrlDialog.this.groupId);
               PelviriaUtils.logMessage(title);
               // Started from the activity with request code 1, so the result is delivered to the
               // activity. The dialog then dismisses itself.
               Intent intent = new Intent(activity, Activity_Save.class);
               intent.putExtras(data);
               activity.startActivityForResult(intent, 1);
               FetchUrlDialog.this.dismiss();
            } else {
               PelviriaUtils.showMessage(FetchUrlDialog.this.getActivity(), PelviriaUtils.translateText(FetchUrlDialog.this.getActivity(), "Nothing to fetch from this URL"));
            }
         } catch (Exception ex) {
            PelviriaUtils.logException(ex);
            PelviriaUtils.showNetworkError(FetchUrlDialog.this.getActivity());
         }

      }

      /**
       * Disables and presses the button for the duration of the request; onPostExecute undoes
       * both.
       */
      protected void onPreExecute() {
         super.onPreExecute();
         FetchUrlDialog.this.fetchButton.setEnabled(false);
         FetchUrlDialog.this.fetchButton.setPressed(true);
      }
   }
}
