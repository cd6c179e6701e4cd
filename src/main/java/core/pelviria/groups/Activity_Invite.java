/*
 * Collects e-mail addresses for one group and posts them to the server as invitations. Addresses
 * come in through onEmailsAdded from the dialog that the add button opens. They are appended to
 * the emails list that the EmailAdapter displays, and InviteTask reads that same list when send is
 * tapped. The group id comes from the launching intent and goes into the request body. A
 * successful reply closes the screen; any other reply shows a network error.
 */
package core.pelviria.groups;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Invites people to a group by e-mail: addresses are collected in an AddEmailDialog, then sent.
 */
public class Activity_Invite extends PelviriaActivity implements AddEmailDialog.OnEmailsAddedListener {

    /**
     * Intent extra key that a caller must use to pass the group id; if the extra is absent,
     * groupId falls back to 0.
     */
    public static final String GROUP_ID_EXTRA = "groupId";

    private int groupId;
    /**
     * One list, owned by this activity and handed to the adapter, so the rows and InviteTask both
     * see every address added.
     */
    private final ArrayList<String> emails = new ArrayList<>();
    private EmailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        setupActionBar(PelviriaUtils.translateSafe("Invite"));
        groupId = getIntent().getIntExtra(GROUP_ID_EXTRA, 0);
        RecyclerView recycler = findViewById(R.id.invite_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EmailAdapter(this, emails);
        recycler.setAdapter(adapter);
        Button add = findViewById(R.id.invite_add);
        add.setText(PelviriaUtils.translateSafe("Add emails"));
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogFragment(new AddEmailDialog(), "addEmail");
            }
        });
        Button send = findViewById(R.id.invite_send);
        send.setText(PelviriaUtils.translateSafe("Send Invitations"));
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is sent while the list is empty, so tapping send before adding an
                // address has no effect.
                if (!emails.isEmpty()) addTask(new InviteTask().execute());
            }
        });
    }

    @Override
    public void onEmailsAdded(ArrayList<String> added) {
        // Appends rather than replaces, so repeated dialog rounds accumulate and duplicate
        // addresses are kept.
        emails.addAll(added);
        // The adapter already holds this same list; the call mainly runs notifyDataSetChanged so
        // the new rows appear.
        adapter.setEmails(emails);
        dismissDialogFragment("addEmail");
    }

    private class InviteTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            HashMap<String, String> body = new HashMap<>();
            body.put("action", "invite");
            body.put("groupId", String.valueOf(groupId));
            // Each address gets an indexed key, e.g. two addresses become emails[0] and emails[1]
            // next to action and groupId.
            for (int i = 0; i < emails.size(); i++) body.put("emails[" + i + "]", emails.get(i));
            return ApiClient.INSTANCE.post(Activity_Invite.this, PelviriaUtils.mobileBaseUrl + "mobile/groups.php", 1, body, null, true);
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Any reply whose result is not exactly success, including text that does not
                // parse or a null reply, falls into the catch and keeps the activity open.
                if (!"success".equals(new JSONObject(s).optString("result"))) throw new Exception();
                PelviriaUtils.showMessage(Activity_Invite.this, PelviriaUtils.translateSafe("Invitations sent"));
                finish();
            } catch (Exception e) {
                PelviriaUtils.showNetworkError(Activity_Invite.this);
            }
        }
    }
}
