/*
 * Shows a dialog where the user types an optional message and sends a friend request for the
 * academy and user ids given to newInstance. Pressing send disables the button and starts
 * SendFriendRequestTask, which posts the message in the background and then, on the main thread,
 * checks the server's "result" field. On success the parent fragment, taken as
 * OnRequestSentListener in onAttach, is notified and the dialog closes. On any failure the button
 * is re-enabled so the user can retry.
 */
package core.pelviria.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;

import org.json.JSONException;
import org.json.JSONObject;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaUtils;

public class FriendRequestDialog extends AppCompatDialogFragment {

    public static final String TAG = FriendRequestDialog.class.getSimpleName();

    /**
     * Set in onAttach from the parent fragment and called only after a successful response.
     */
    private OnRequestSentListener listener;

    /**
     * Kept as a field so the background task can re-enable it when the request fails.
     */
    private Button sendButton;

    /**
     * The ids travel in the arguments Bundle rather than in fields, so they survive the fragment
     * being recreated by the system; onCreateView reads them back under the same keys.
     */
    public static FriendRequestDialog newInstance(long acadId, long userId) {
        FriendRequestDialog dialog = new FriendRequestDialog();

        Bundle args = new Bundle();
        args.putLong("academyId", acadId);
        args.putLong("userId", userId);

        dialog.setArguments(args);

        return dialog;
    }

    interface OnRequestSentListener {
        void onRequestSent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The listener is the parent fragment, not the activity, so the dialog has to be shown
        // through a fragment's child fragment manager for getParentFragment to return the host.
        Fragment target = this.getParentFragment();

        try {
            this.listener = (FriendRequestDialog.OnRequestSentListener) target;

        }
        catch (ClassCastException ex) {
            throw new ClassCastException(target.toString() + " must implement Dialog_Sorting.OnClickListener");
        }
    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_friend_request, container);

        final Bundle args = this.getArguments();

        this.sendButton = v.findViewById(ViewIds.send);
        this.sendButton.setTypeface(PelviriaUtils.typeface);
        this.sendButton.setText(PelviriaUtils.translateText(this.getContext(), "Send Request"));

        final EditText messageEditText = v.findViewById(ViewIds.message);
        messageEditText.setTypeface(PelviriaUtils.typeface);
        messageEditText.setHint(PelviriaUtils.translateText(this.getContext(), "Send a message"));

        // Disabling the button first stops repeated taps from sending several requests while one
        // is still in flight; onPostExecute turns it back on only on failure. The message is read
        // at tap time, so an empty field sends an empty message.
        this.sendButton.setOnClickListener(view -> {
            sendButton.setEnabled(false);

            new SendFriendRequestTask(
                    args.getLong("academyId"),
                    args.getLong("userId"),
                    messageEditText.getText().toString()
            ).execute();
        });

        TextView hint = v.findViewById(ViewIds.hint);
        hint.setTypeface(PelviriaUtils.typeface);
        hint.setText(PelviriaUtils.translateText(this.getContext(), "Important: Send a friendship request only to people you know well and who know you."));

        return v;
    }


    /**
     * Each instance sends one request. It is an inner class so onPostExecute can reach the
     * dialog's listener, button and activity.
     */
    @SuppressWarnings("deprecation")
    protected class SendFriendRequestTask extends AsyncTask<String, String, String> {

        private final long academyId;
        private final long userId;
        private final String message;
        /**
         * The target user id is appended at send time, so userId 42 gives a URL ending in
         * "add_friend&userId=42"; the academy id and the message go in the JSON body instead.
         */
        private String url = PelviriaUtils.mobileBaseUrl + "mobile/profile.php?action=add_friend&userId=";

        public SendFriendRequestTask(long academyId, long userId, String message) {
            this.academyId = academyId;
            this.userId = userId;
            this.message = message;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body carries "message" and "acadId". A JSONException is only printed, so the
            // request is still sent with whatever keys were added.
            JSONObject jsonSend_Msg = new JSONObject();
            try {
                jsonSend_Msg.put("message", this.message);
                jsonSend_Msg.put("acadId", this.academyId);
            }
            catch (JSONException e) {
                e.printStackTrace();
            }

            return ApiClient.INSTANCE.post(
                    FriendRequestDialog.this.getActivity(),
                    this.url + this.userId,
                    0,
                    null,
                    jsonSend_Msg.toString(),
                    true
            );
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Success requires a "result" key equal to exactly "success". A missing key or any
            // other value is turned into an exception, so it takes the same failure path as an
            // unparsable response.
            try {
                JSONObject send_msg_response = new JSONObject(response);

                if (!send_msg_response.has("result") || !send_msg_response.getString("result").equals("success"))
                    throw new RuntimeException();

                // The listener runs before the dialog is dismissed, and then a translated
                // confirmation is shown through the hosting activity.
                FriendRequestDialog.this.listener.onRequestSent();
                FriendRequestDialog.this.dismiss();
                PelviriaUtils.showMessage(FriendRequestDialog.this.getActivity(), PelviriaUtils.translateText(FriendRequestDialog.this.getActivity(), "Request Sent"));
            }
            catch (Exception ex) {
                sendButton.setEnabled(true);

                PelviriaUtils.showNetworkError(FriendRequestDialog.this.getActivity());
            }
        }
    }

}
