/*
 * Sends form posts to one shared actions endpoint for the assignment screens and republishes each
 * response through LiveData: form settings, employee pages, submit results and saved attachments.
 * Every request goes through post, which runs ApiClient on an AsyncTask and calls its handler back
 * on the main thread, where LiveData.setValue is allowed. Parsing is left to observers, except for
 * saved attachments, which are turned into AttachmentResponse here.
 */
package core.pelviria.assignments;

import android.os.AsyncTask;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import core.pelviria.content_library.LibraryItem2;
import core.pelviria.job_training.TrainingRecord;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Backs the assign, unassign, notify and announce screens: the form settings of the content, the
 * pages of employees to pick from, the submit, and the attachments saved for it. Raw responses are
 * posted as they come, null on failure.
 */
public class AttachmentsViewModel extends ViewModel {

    /**
     * Relative path appended to mobileBaseUrl; every request uses it and is told apart by its
     * action parameter.
     */
    private static final String URL = "academies/panel/organize/actions.php";

    private final MutableLiveData<String> settings = new MutableLiveData<>();
    private final MutableLiveData<String> dropdownConfig = new MutableLiveData<>();
    private final MutableLiveData<String> items = new MutableLiveData<>();
    private final MutableLiveData<String> unassignResult = new MutableLiveData<>();
    private final MutableLiveData<Boolean> loadingState = new MutableLiveData<>();
    /**
     * Not final because loadAttachments swaps in a new instance; observers must call
     * getAttachmentsLiveData again after that to see later results.
     */
    private MutableLiveData<AttachmentResponse> attachments = new MutableLiveData<>();
    /**
     * The page number of the last fetchItems call, stored when the request is sent rather than
     * when it answers.
     */
    private int page;

    /**
     * Loads the form settings, which also say whether the organization drop-downs show; the
     * employees are loaded once they arrive.
     */
    public void loadInitial(String type, String id, String typeId, String aboveUnitId, String unitId, String jobId,
                            String search, int page, String sort, String order, String action) {
        // listParams fills the filter, search, sort and paging fields; only the action differs
        // from fetchItems.
        HashMap<String, String> params = listParams(type, id, typeId, aboveUnitId, unitId, jobId, search, page, sort, order, action);
        params.put("action", "getAssignSettings");
        post(params, new ResponseHandler() {
            @Override
            public void handle(String response) {
                // The same raw response goes to both LiveData values, dropdownConfig first, so an
                // observer of either receives the whole settings text.
                dropdownConfig.setValue(response);
                settings.setValue(response);
            }
        });
    }

    public void fetchItems(String type, String id, String typeId, String aboveUnitId, String unitId, String jobId,
                           String search, int page, String sort, String order, String action, String filterPage) {
        HashMap<String, String> params = listParams(type, id, typeId, aboveUnitId, unitId, jobId, search, page, sort, order, action);
        params.put("action", "getMain");
        // The type value is sent under the page key alongside filterPage; the page number itself
        // travels as num from listParams.
        params.put("page", type);
        params.put("filterPage", filterPage);
        // Observers read this through getPage when the response arrives; a second fetchItems sent
        // before the first answers changes it for both responses.
        this.page = page;
        loadingState.setValue(true);
        post(params, new ResponseHandler() {
            @Override
            public void handle(String response) {
                loadingState.setValue(false);
                items.setValue(response);
            }
        });
    }

    private HashMap<String, String> listParams(String type, String id, String typeId, String aboveUnitId, String unitId, String jobId,
                                               String search, int page, String sort, String order, String action) {
        HashMap<String, String> params = new HashMap<>();
        // getCurrentAcademy must return an academy here, or this line throws NullPointerException.
        params.put("academyId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
        params.put("type", type);
        params.put("id", id);
        params.put("sDropDowns[sType]", typeId);
        params.put("sDropDowns[sAboveUnit]", aboveUnitId);
        params.put("sDropDowns[sUnit]", unitId);
        params.put("sDropDowns[sJob]", jobId);
        params.put("search", search);
        params.put("num", String.valueOf(page));
        params.put("sorting", sort);
        params.put("sorting_type", order);
        params.put("assignAction", action);
        return params;
    }

    /**
     * Sends the assignment (or unassignment, notification, announcement) to the selected users; the
     * response arrives in getUnassignResult.
     */
    public void submit(String type, String id, String action, String coupon, ArrayList<TrainingRecord> users, String message,
                       int errorCode, String fieldToCheck, String attachmentFilter, ArrayList<LibraryItem2> attachmentItems,
                       boolean attachmentsEnabled, boolean prerequisitesIncluded, boolean courseOptionOne, boolean courseOptionTwo,
                       boolean scheduleOptionOne, boolean scheduleOptionTwo, boolean notifyOptionOne, boolean notifyOptionTwo,
                       String notifyMessage, boolean announcementOptionOne, boolean announcementOptionTwo) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "postAssign");
        params.put("academyId", String.valueOf(Application_Pelviria.getInstance().getCurrentAcademy().getId()));
        params.put("type", type);
        params.put("id", id);
        params.put("assignAction", action);
        params.put("coupon", coupon);
        // Each user becomes its own indexed key in list order, e.g. users[0]=15, users[1]=42; a
        // null list sends none.
        for (int i = 0; users != null && i < users.size(); i++)
            params.put("users[" + i + "]", String.valueOf(users.get(i).getId()));
        params.put("message", message);
        params.put("errorCode", String.valueOf(errorCode));
        params.put("fieldToCheck", fieldToCheck);
        params.put("attachmentFilter", attachmentFilter);
        // Labels are sent only when attachmentsEnabled is true, so with attachments turned off
        // none of the uploaded files go into the request.
        for (int i = 0; attachmentsEnabled && attachmentItems != null && i < attachmentItems.size(); i++)
            params.put("attachments[" + i + "]", attachmentItems.get(i).getLabel());
        // Every boolean option is sent as "1" or "0".
        params.put("prerequisites", prerequisitesIncluded ? "1" : "0");
        params.put("courseOptionOne", courseOptionOne ? "1" : "0");
        params.put("courseOptionTwo", courseOptionTwo ? "1" : "0");
        params.put("scheduleOptionOne", scheduleOptionOne ? "1" : "0");
        params.put("scheduleOptionTwo", scheduleOptionTwo ? "1" : "0");
        params.put("notifyOptionOne", notifyOptionOne ? "1" : "0");
        params.put("notifyOptionTwo", notifyOptionTwo ? "1" : "0");
        params.put("notifyMessage", notifyMessage);
        params.put("announcementOptionOne", announcementOptionOne ? "1" : "0");
        params.put("announcementOptionTwo", announcementOptionTwo ? "1" : "0");
        loadingState.setValue(true);
        post(params, new ResponseHandler() {
            @Override
            public void handle(String response) {
                // The raw response, or null on failure, is the only result; the caller decides
                // success from its content.
                unassignResult.setValue(response);
            }
        });
    }

    /**
     * Starts a new form's attachments, so a result saved for an earlier form is not delivered
     * again.
     */
    public void loadAttachments() {
        // Replaces the LiveData rather than clearing it, because a LiveData redelivers its last
        // value to new observers; a fresh instance starts with none.
        attachments = new MutableLiveData<>();
    }

    /**
     * Saves an uploaded file as an attachment of the assignment.
     */
    public void saveAttachment(long assignmentId, String key, String title, int size, String fileType, int transferId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("action", "saveAttachment");
        params.put("id", String.valueOf(assignmentId));
        params.put("key", key);
        params.put("title", title);
        params.put("size", String.valueOf(size));
        params.put("fileType", fileType);
        params.put("transferId", String.valueOf(transferId));
        // Captured now so the reply lands in the LiveData that was current when the save started,
        // even if loadAttachments has swapped it since.
        final MutableLiveData<AttachmentResponse> target = attachments;
        post(params, new ResponseHandler() {
            @Override
            public void handle(String response) {
                // Stays null when the response is null or not a JSON object; null is still posted,
                // so observers learn that the save ended.
                AttachmentResponse attachment = null;
                try {
                    attachment = AttachmentResponse.parse(new JSONObject(response));
                } catch (Exception e) {
                    PelviriaUtils.logException(e);
                }
                target.setValue(attachment);
            }
        });
    }

    public LiveData<String> getSettings() {
        return settings;
    }

    public LiveData<String> getDropdownConfig() {
        return dropdownConfig;
    }

    public LiveData<String> getItems() {
        return items;
    }

    /**
     * The page the latest items belong to.
     */
    public int getPage() {
        return page;
    }

    public LiveData<String> getUnassignResult() {
        return unassignResult;
    }

    public MutableLiveData<Boolean> getLoadingState() {
        return loadingState;
    }

    public LiveData<AttachmentResponse> getAttachmentsLiveData() {
        return attachments;
    }

    private interface ResponseHandler {
        void handle(String response);
    }

    /**
     * Each call starts a new AsyncTask; the handler receives the raw response, null included.
     */
    private static void post(HashMap<String, String> params, ResponseHandler handler) {
        new PostTask(params, handler).execute();
    }

    private static class PostTask extends AsyncTask<Void, Void, String> {
        private final HashMap<String, String> params;
        private final ResponseHandler handler;

        PostTask(HashMap<String, String> params, ResponseHandler handler) {
            this.params = params;
            this.handler = handler;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Uses the application context, so the background work holds no activity.
            return ApiClient.INSTANCE.post(Application_Pelviria.getInstance(), PelviriaUtils.mobileBaseUrl + URL, 1, params, null, true);
        }

        @Override
        protected void onPostExecute(String response) {
            // onPostExecute runs on the main thread, which is what lets handlers call setValue.
            handler.handle(response);
        }
    }
}
