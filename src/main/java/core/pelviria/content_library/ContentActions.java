/*
 * Turns an action string chosen for a library item into its effect. The effect is one of: an
 * analytics log, a clipboard copy, an intent to an edit, history, share, category or expiration
 * screen, or a background request that saves the item or toggles its public state. Intents start
 * through the fragment when one was given, otherwise through the activity, so results return to
 * whichever started them. Most actions notify the ActionListener right after launching.
 * make_private and make_public notify only after the server answers, and save notifies at once and
 * again on success. Download, delete, rate, comment and favorite are only forwarded to the
 * listener.
 */
package core.pelviria.content_library;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import core.pelviria.ViewIds;
import core.pelviria.assignments.Activity_Assignments;
import core.pelviria.utils.ApiClient;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.AssetEventLogger;
import core.pelviria.utils.PelviriaActivity;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Centralizes library item actions — handling option clicks and launching the appropriate activities/intents.
 */
public class ContentActions {

    /**
     * Null when built with the activity constructor; launch and launchForResult test it to decide
     * which component starts each intent.
     */
    private Fragment fragment;
    /**
     * Source of the Application, of the view the snackbar is anchored to, and of the context for
     * every intent and background task.
     */
    private PelviriaActivity activity;
    /**
     * Told after each handled action; also handed to the background tasks, which call it from
     * onPostExecute on the main thread.
     */
    private ActionListener listener;

    /**
     * Callback invoked after an item action has been handled (e.g. save, share).
     */
    public interface ActionListener {
        /**
         * Receives the same action string handleAction matched, so one callback can branch on it;
         * for save it can arrive twice for one click.
         */
        void onItemAction(String action, LibraryItem item);
    }

    public ContentActions(Fragment fragment, ActionListener listener) {
        this.fragment = fragment;
        // Throws a ClassCastException at construction if the host activity is not a
        // PelviriaActivity; it is null if the fragment is not yet attached.
        this.activity = (PelviriaActivity) fragment.getActivity();
        this.listener = listener;
    }

    /**
     * Package-private variant with no fragment, so every intent and every result goes through the
     * activity itself.
     */
    ContentActions(PelviriaActivity activity, ActionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Starting from the fragment when there is one keeps the launch tied to the fragment the
     * actions were built for; otherwise the activity starts it.
     */
    private void launch(Intent intent) {
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * A fragment's startActivityForResult routes the result to that fragment's onActivityResult,
     * and without a fragment the activity receives it. Codes used here are 0 for edit, 1024 for
     * move and Activity_EditExpirationDate.REQUEST_CODE for expiration, so the receiver must tell
     * them apart.
     */
    private void launchForResult(Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Handle a content action.
     *
     * @param action    the action identifier (e.g. "edit", "delete", "share")
     * @param item      the library item the action applies to
     * @param catList   the list of available categories (needed for move/copy actions). Can be null for actions that don't need it.
     * @param category  the current category context. Can be null if not applicable.
     * @param genericId the generic resource ID fallback when category is null (used by {@link AssetEventLogger}).
     */
    public void handleAction(String action, final LibraryItem item, ArrayList<Category> catList,
                             Category category, String genericId) {
        // Runs before the switch, so every action, including unknown ones, needs an activity that
        // is attached and backed by Application_Pelviria.
        Application_Pelviria app = (Application_Pelviria) activity.getApplication();
        // Dereferences item before the switch, so item must not be null for any action. An action
        // that matches no case is only logged: nothing launches and the listener is not told.
        PelviriaUtils.logMessage("action:" + action + " pressed for item:" + item.getTitle() + "element id:" + item.getId());
        switch (action) {
            case "permanent":
                PelviriaUtils.logEventParts(app, "content", "action", "copy permanent link");
                // Copies the item's permalink as plain text under the label "permanent". The
                // confirming snackbar is anchored to the view with id ViewIds.coordinator, which
                // the activity's layout must contain.
                ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("permanent", item.getPermaLink());
                clipboard.setPrimaryClip(clip);
                Snackbar.make(activity.findViewById(ViewIds.coordinator), PelviriaUtils.translateSafe("Link copied"), Snackbar.LENGTH_SHORT).show();
                listener.onItemAction(action, item);
                break;

            case "history":
                PelviriaUtils.logEventParts(app, "content", "action", "view history");
                // The history screen gets only the element id and returns nothing, so a plain
                // launch is used.
                Intent historyIntent = new Intent(activity, Activity_ElementHistory.class);
                Bundle historyBundle = new Bundle();
                historyBundle.putInt("element_id", item.getId());
                historyIntent.putExtras(historyBundle);
                launch(historyIntent);
                listener.onItemAction(action, item);
                break;

            case "edit":
                PelviriaUtils.logEventParts(app, "content", "action", "edit");
                // Passes id, description, title and image so the edit screen can prefill them, and
                // starts it for a result with request code 0.
                Intent intent = new Intent(activity, Activity_ElementEdit.class);
                Bundle bundle = new Bundle();
                bundle.putInt("element_id", item.getId());
                bundle.putString("description", item.getDescription());
                bundle.putString("title", item.getTitle());
                bundle.putString("image", item.getImage());
                intent.putExtras(bundle);
                launchForResult(intent, 0);
                listener.onItemAction(action, item);
                break;

            case "share":
                // The asset log names the resource by the category's name, falling back to
                // genericId when there is no category context.
                if (category == null) {
                    AssetEventLogger.logLibraryAsset("resource_share", item, genericId);
                } else {
                    AssetEventLogger.logLibraryAsset("resource_share", item, category.getName());
                }
                PelviriaUtils.logEventParts(app, "content", "action", "share in pelviria");
                // Both branches open Activity_Share with the same extras and differ only in
                // share_type: 1024 when the current academy has extended share enabled, 512
                // otherwise. category may be null here and is put in the bundle as is.
                if (app.getCurrentAcademy().isExtendedShareEnabled()) {
                    Intent extendedShareIntent = new Intent(activity, Activity_Share.class);
                    Bundle extendedShareBundle = new Bundle();
                    extendedShareBundle.putSerializable("category", category);
                    extendedShareBundle.putSerializable("element", item);
                    extendedShareBundle.putInt("elementId", item.getId());
                    extendedShareBundle.putInt("share_type", 1024);
                    extendedShareIntent.putExtras(extendedShareBundle);
                    launch(extendedShareIntent);
                } else {
                    Intent shareIntent = new Intent(activity, Activity_Share.class);
                    Bundle shareBundle = new Bundle();
                    shareBundle.putSerializable("category", category);
                    shareBundle.putSerializable("element", item);
                    shareBundle.putInt("elementId", item.getId());
                    shareBundle.putInt("share_type", 512);
                    shareIntent.putExtras(shareBundle);
                    launch(shareIntent);
                }
                listener.onItemAction(action, item);
                break;

            case "share_advanced":
                if (category == null) {
                    AssetEventLogger.logLibraryAsset("resource_share", item, genericId);
                } else {
                    AssetEventLogger.logLibraryAsset("resource_share", item, category.getName());
                }
                PelviriaUtils.logEventParts(app, "content", "action", "share in pelviria");
                // Unlike share, this opens Activity_Assignments, and the id goes in as a long
                // under contentId rather than as an int under elementId.
                Intent advancedShareIntent = new Intent(activity, Activity_Assignments.class);
                Bundle advancedShareBundle = new Bundle();
                advancedShareBundle.putLong("contentId", item.getId());
                advancedShareBundle.putString("type", "share");
                advancedShareBundle.putString("action", "share_advanced");
                advancedShareIntent.putExtras(advancedShareBundle);
                launch(advancedShareIntent);
                listener.onItemAction(action, item);
                break;

            case "move_to_category":
                // A null catList ends the call before logging or launching, so the listener hears
                // nothing for this action.
                if (catList == null) return;
                PelviriaUtils.logEventParts(app, "content", "action", "move to category");
                Intent moveIntent = new Intent(activity, Activity_ElementEditCategories.class);
                Bundle moveBundle = new Bundle();
                moveBundle.putString("action", "move");
                moveBundle.putInt("element_id", item.getId());
                moveBundle.putSerializable("all_categories", catList);
                // The item's own categories are preselected when it has any; otherwise the current
                // category alone is preselected when its id is non-zero. Example: an item with
                // null categories viewed in category 7 preselects just category 7.
                if (item.getCategories() == null) {
                    if (category.getId() != 0) {
                        ArrayList<Category> temp = new ArrayList<>();
                        temp.add(category);
                        moveBundle.putSerializable("selected_categories", temp);
                    } else {
                        moveBundle.putSerializable("selected_categories", item.getCategories());
                    }
                } else {
                    moveBundle.putSerializable("selected_categories", item.getCategories());
                }
                // Read for every move, so category must not be null for this action.
                moveBundle.putInt("original_category_id", category.getId());
                moveIntent.putExtras(moveBundle);
                // Started for a result with request code 1024, unlike copy, which is launched
                // without one.
                launchForResult(moveIntent, 1024);
                listener.onItemAction(action, item);
                break;

            case "copy_to_category":
                if (catList == null) return;
                PelviriaUtils.logEventParts(app, "content", "action", "copy to category");
                Intent copyIntent = new Intent(activity, Activity_ElementEditCategories.class);
                Bundle copyBundle = new Bundle();
                copyBundle.putString("action", "copy");
                copyBundle.putInt("element_id", item.getId());
                copyBundle.putSerializable("all_categories", catList);
                // Same preselection as move, but a zero category id yields an empty list.
                // original_category_id is sent only when the item has no categories of its own, so
                // category must be non-null only in that case.
                if (item.getCategories() == null) {
                    if (category.getId() != 0) {
                        ArrayList<Category> temp = new ArrayList<>();
                        temp.add(category);
                        copyBundle.putSerializable("selected_categories", temp);
                    } else {
                        copyBundle.putSerializable("selected_categories", new ArrayList<Category>());
                    }
                    copyBundle.putInt("original_category_id", category.getId());
                } else {
                    copyBundle.putSerializable("selected_categories", item.getCategories());
                }
                copyIntent.putExtras(copyBundle);
                launch(copyIntent);
                listener.onItemAction(action, item);
                break;

            case "expiration_date":
                Intent expirationIntent = new Intent(activity, Activity_EditExpirationDate.class);
                Bundle expirationBundle = new Bundle();
                // The badge text goes in as the current expiration date and isDefault as the
                // delete-files flag. The screen reports back under its own REQUEST_CODE.
                expirationBundle.putString(Activity_EditExpirationDate.EXTRA_EXPIRATION_DATE, item.getBadge());
                expirationBundle.putBoolean(Activity_EditExpirationDate.EXTRA_DELETE_FILES, item.isDefault());
                expirationBundle.putInt(Activity_EditExpirationDate.EXTRA_ELEMENT_ID, item.getId());
                expirationIntent.putExtras(expirationBundle);
                launchForResult(expirationIntent, Activity_EditExpirationDate.REQUEST_CODE);
                listener.onItemAction(action, item);
                break;

            case "make_private":
            case "make_public":
                PelviriaUtils.logEventParts(app, "content", "action", "make private/public");
                // No listener call here: TogglePublicTask tells the listener only once the server
                // has answered.
                new TogglePublicTask(action, item, activity, listener).execute();
                break;

            case "download":
            case "delete":
            case "rate":
            case "comment":
            case "favorite":
                // These actions are handled entirely by the caller
                listener.onItemAction(action, item);
                break;

            case "save":
                PelviriaUtils.logEventParts(app, "content", "action", "save");
                String title =  item.getTitle();
                String description = item.getDescription();
                String url;
                HashMap<String, String> params = new HashMap<>();
                // An item without a provider code is saved as a bookmark with its thumbnail and
                // URL. One with a provider code is copied by library id. Example: id 42 with a
                // provider code posts library_id "42" with libOn "true" to uploader/ajax/save.php.
                if (item.getProviderCode() == null) {
                    url = PelviriaUtils.mobileBaseUrl + "tools/bookmark/save.php";
                    params.put("title", title);
                    params.put("description", description);
                    params.put("privacy", "on");
                    params.put("thumb", item.getImage());
                    params.put("url", item.getUrl());
                    params.put("libOn", "on");
                } else {
                    url = PelviriaUtils.mobileBaseUrl + "uploader/ajax/save.php";
                    params.put("title", title);
                    params.put("description", description);
                    params.put("privacy", "on");
                    params.put("library_id", String.valueOf(item.getId()));
                    params.put("libOn", "true");
                }
                // The request runs in the background, yet the listener is told right away.
                // SaveTask tells it again with "save" if the response is non-null.
                new SaveTask(item, activity, listener, params).execute(url);
                listener.onItemAction(action, item);
                break;
        }
    }

    /**
     * Async task to copy a content to personal library.
     */
    private class SaveTask extends AsyncTask<String, Void, String> {
        private final PelviriaActivity activity;
        private final ActionListener listener;
        private final LibraryItem item;
        private final HashMap<String, String> params;

        SaveTask(LibraryItem item, PelviriaActivity activity, ActionListener listener, HashMap<String, String> params) {
            this.activity = activity;
            this.listener = listener;
            this.item = item;
            this.params = params;
        }

        @Override
        protected String doInBackground(String... urls) {
            // Only urls[0] is used. Any exception is logged and becomes a null result, which
            // onPostExecute reports as a network error.
            try {
                String url = urls[0];
                return ApiClient.INSTANCE.post(activity, url, 1, params, null, true);
            } catch (Exception e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            PelviriaUtils.logMessage("RESPONSE" + response);
            // Runs on the main thread. Any non-null body counts as success; its content is not
            // inspected.
            try {
                if (response != null) {
                    PelviriaUtils.showMessage(activity, PelviriaUtils.translateSafe("Content has been saved in your Personal Library"));
                    listener.onItemAction("save", item);
                } else {
                    PelviriaUtils.showNetworkError(activity);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }

    /**
     * Async task to toggle an asset's private/public state.
     */
    private class TogglePublicTask extends AsyncTask<String, Void, String> {
        /**
         * The item id is appended per request, so id 42 gives toggle_public.php?id=42. The same
         * endpoint serves both make_private and make_public, and the request carries no target
         * state.
         */
        private String url = PelviriaUtils.mobileBaseUrl + "library/ajax/v2/toggle_public.php?id=";
        private final String action;
        private final LibraryItem item;
        private final PelviriaActivity activity;
        private final ActionListener listener;

        TogglePublicTask(String action, LibraryItem item, PelviriaActivity activity, ActionListener listener) {
            this.action = action;
            this.item = item;
            this.activity = activity;
            this.listener = listener;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                String requestUrl = url + item.getId();
                String response = ApiClient.INSTANCE.get(activity, requestUrl, true);
                PelviriaUtils.logMessage("RESPONSE:" + response);
                // The body is returned unchanged; a null body or a NullPointerException both end
                // as null.
                if (response != null) {
                    return response;
                }
            } catch (NullPointerException e) {
                PelviriaUtils.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {
            try {
                if (response != null) {
                    // The local flag follows the requested action, not the response body:
                    // make_public sets it and make_private clears it. On a null response nothing
                    // changes and the listener is not called.
                    item.setPublic(action.equals("make_public"));
                    this.listener.onItemAction(action, item);
                }
            } catch (Exception e) {
                PelviriaUtils.logException(e);
                PelviriaUtils.showNetworkError(activity);
            }
        }
    }
}
