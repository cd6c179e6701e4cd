/*
 * Collects the details for saving a library item and reports each change at once to a
 * SaveInfoListener: an image, a title, an optional description, an optional expiration date with a
 * delete-files flag, and a personal-library switch. onCreateView loads the initial title,
 * description, image list and group flag from saved state or from the arguments written by
 * newInstance, then initViews wires every view. The expiration field appears only for an academy
 * with a positive id outside group mode. The personal and expiry rows show only when the current
 * academy has a personal library, is not restricted, and the item is not a group. A date chosen in
 * DatePickerFragment arrives in onDateSelected, and validate reports whether the expiration part
 * is incomplete.
 */
package core.pelviria.content_library;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.profile.DatePickerFragment;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.DateUtils;
import core.pelviria.utils.ImageLoader;
import core.pelviria.utils.LibraryBaseFragment;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;

public class SaveInfoFragment extends LibraryBaseFragment implements ImagePickerAdapter.ImageSelectionListener, DatePickerFragment.OnDateSelectedListener {
    private ImageView imageView;
    private ArrayList<String> images;
    private ImageLoader imageLoader;
    private boolean isGroup;
    private String title;
    private String description;
    private SaveInfoListener listener;
    private TextView expirationDateText;
    private TextView expirationDateError;
    private SwitchCompat itemExpireSwitch;
    private LinearLayout expirationActions;
    private CheckBox deleteFilesCheckbox;
    private ScrollView scrollView;

    /**
     * Resets the field to empty with its example hint and reports an empty string, which is how
     * the listener learns that no expiration date is set. Used by the delete button and when the
     * expire switch is turned off.
     */
    private void clearExpirationDate() {
        expirationDateText.setText("");
        expirationDateText.setHint("eg.2020-07-06");
        if (listener != null) {
            listener.onExpirationDateChanged("");
        }

    }

    /**
     * Needs images, title, description and isGroup already set by onCreateView. images must be
     * non-null because its size is read at once.
     */
    private void initViews(View view) {
        scrollView = view.findViewById(ViewIds.scroll_view);
        TextView txt = view.findViewById(ViewIds.choose_image_title);
        txt.setText(PelviriaUtils.translateSafe("Choose an image"));

        imageLoader = new ImageLoader(getActivity(), false);
        imageView = view.findViewById(ViewIds.image);

        // The first image is the default choice. It is shown and reported as a local path (isUrl
        // false), so the listener has an image even if the user never picks one.
        if (images.size() > 0) {
            imageLoader.loadImage(images.get(0), imageView);

            // Notify listener about initial image
            if (listener != null) {
                listener.onImageChanged(false, images.get(0));
            }
        }

        RecyclerView recyclerView = view.findViewById(ViewIds.recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Picks made in this horizontal strip come back to this fragment through onImageSelected.
        ImagePickerAdapter imageAdapter = new ImagePickerAdapter(getActivity(), images, this);
        recyclerView.setAdapter(imageAdapter);

        TextView titleLbl = view.findViewById(ViewIds.title);
        titleLbl.setText(PelviriaUtils.translateSafe("Title"));

        EditText editTitle = view.findViewById(ViewIds.edit_title);
        // The text is set before the watcher is added, so the initial title does not fire
        // onTitleChanged; only later edits do.
        editTitle.setText(title);
        editTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onTitleChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        txt = view.findViewById(ViewIds.description);
        txt.setText(PelviriaUtils.translateSafe("Description"));

        txt = view.findViewById(ViewIds.tv_optional_description);
        txt.setText(PelviriaUtils.translateSafe("(Optional)"));

        EditText editDescription = view.findViewById(ViewIds.edit_description);
        // As with the title, the initial description is set before its watcher exists and is not
        // reported to the listener.
        editDescription.setText(description);
        editDescription.setHint("Max 200 characters");

        editDescription.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) {
                    listener.onDescriptionChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        TextView expirationDateLabel = view.findViewById(ViewIds.expiration_date);
        expirationDateText = view.findViewById(ViewIds.edit_expiration_date);
        // The expiration field shows only when the current academy id is above zero and the item
        // is not a group. Otherwise the label and the field are GONE.
        if (Application_Pelviria.getInstance().getCurrentAcademy().getId() > 0 && !isGroup) {
            expirationDateLabel.setText(PelviriaUtils.translateSafe("Expiration Date"));
            expirationDateText.setHint(PelviriaUtils.translateSafe("eg.") + "2020-07-06");
            expirationDateText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current text, either empty or a yyyy-MM-dd date, is handed to
                    // DateUtils.showDatePicker together with this fragment, which receives the
                    // result in onDateSelected.
                    String text = expirationDateText.getText().toString();
                    DateUtils.showDatePicker(text, SaveInfoFragment.this, getFragmentManager());
                }
            });
            expirationDateLabel.setVisibility(View.VISIBLE);
            expirationDateText.setVisibility(View.VISIBLE);
        } else {
            expirationDateLabel.setVisibility(View.GONE);
            expirationDateText.setVisibility(View.GONE);
        }


        expirationDateError = view.findViewById(ViewIds.edit_expiration_date_error);
        expirationDateError.setText(PelviriaUtils.translateSafe("Insert Date"));

        RelativeLayout personalRelative = view.findViewById(ViewIds.personal_relative);
        Academy academy = Application_Pelviria.getInstance().getCurrentAcademy();
        // INVISIBLE rather than GONE keeps the row's space in the layout, so the rest of the form
        // does not shift when the row is hidden.
        personalRelative.setVisibility(academy.hasPersonalLibrary() && !academy.isRestricted() && !isGroup ? View.VISIBLE : View.INVISIBLE);

        RelativeLayout expiredContainer = view.findViewById(ViewIds.item_expire_container);
        expiredContainer.setVisibility(academy.hasPersonalLibrary() && !academy.isRestricted() && !isGroup ? View.VISIBLE : View.INVISIBLE);

        TextView textPersonal = view.findViewById(ViewIds.check_personal);
        textPersonal.setText(PelviriaUtils.translateSafe("Save in your Personal Library"));

        SwitchCompat personalSwitch = view.findViewById(ViewIds.switch_save_personal);
        personalSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onSavePersonalChanged(isChecked);
                }
            }
        });


        expirationActions = view.findViewById(ViewIds.container_expiration_actions);
        // The date actions and the delete-files checkbox start hidden and are shown only while the
        // expire switch is on.
        expirationActions.setVisibility(View.GONE);

        ImageView deleteExpirationButton = view.findViewById(ViewIds.button_delete_expiration_date);
        deleteExpirationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearExpirationDate();
            }
        });


        TextView itemExpireTitle = view.findViewById(ViewIds.item_expire_title);
        itemExpireTitle.setText(PelviriaUtils.translateSafe("Item will Expire"));

        itemExpireSwitch = view.findViewById(ViewIds.item_expire_switch);
        itemExpireSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    expirationActions.setVisibility(View.VISIBLE);

                    // Posting defers the scroll until after the layout pass that makes
                    // expirationActions visible. Without it, getBottom would return the position
                    // from before that pass.
                    scrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.scrollTo(0, expirationActions.getBottom());
                        }
                    });
                } else {
                    // Turning expiry off clears the date (reporting "") and unchecks the checkbox.
                    // If the checkbox was checked, its own listener then reports
                    // onDeleteFilesChanged(false), so the listener keeps no leftover expiry
                    // settings.
                    expirationActions.setVisibility(View.GONE);
                    clearExpirationDate();
                    deleteFilesCheckbox.setChecked(false);
                }

            }
        });


        TextView deleteFilesLbl = view.findViewById(ViewIds.delete_files_label);
        deleteFilesLbl.setText(PelviriaUtils.translateSafe("Delete files upon expiration"));

        deleteFilesCheckbox = view.findViewById(ViewIds.checkbox_delete_files);
        deleteFilesCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onDeleteFilesChanged(isChecked);
                }
            }
        });

    }


    /**
     * The listener is kept in a field, while the other values go into the arguments bundle, where
     * onCreateView reads them.
     */
    public static SaveInfoFragment newInstance(String title, String description, ArrayList<String> images, SaveInfoListener listener, boolean isGroup) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("description", description);
        bundle.putSerializable("images", images);
        bundle.putBoolean("isGroup", isGroup);

        SaveInfoFragment fragment = new SaveInfoFragment();
        fragment.setArguments(bundle);
        fragment.listener = listener;
        return fragment;
    }


    @Override
    public void onImageSelected(boolean isUrl, String path) {
        if (listener != null) {
            listener.onImageChanged(isUrl, path);
        }

        if (isUrl) {
            // A URL choice is reported to the listener, but only the default drawable is shown
            // here. A local path is loaded into the preview.
            imageView.setImageResource(R.drawable.library_default_image);
        } else {
            imageLoader.loadImage(path, imageView);
        }

    }


    @Override
    public void onDateSelected(long minimumDate, long maximumDate) {
        // minimumDate is treated as seconds and multiplied by 1000 into milliseconds before being
        // formatted as yyyy-MM-dd in local time.
        String date = PelviriaUtils.formatLocalTime(minimumDate * 1000, "yyyy-MM-dd");
        expirationDateText.setText(date);
        // Choosing a date undoes any error state that validate set: the grey border comes back and
        // the error text is hidden.
        expirationDateText.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance(), R.drawable.grey_border_radius_big));
        expirationDateError.setVisibility(View.GONE);
        if (listener != null) {
            listener.onExpirationDateChanged(expirationDateText.getText().toString());
        }
    }


    /**
     * Returns true when the form is invalid: the expire switch is on, delete-files is checked, and
     * the date is empty. For example, switch on, checkbox on and an empty date give true, a red
     * border and the error text. Switch on with the checkbox off gives false even without a date.
     */
    public boolean validate() {
        boolean shouldShowError = itemExpireSwitch.isChecked() &&
                expirationDateText.getText().toString().isEmpty() &&
                deleteFilesCheckbox.isChecked();

        if (shouldShowError) {
            expirationDateText.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance(), R.drawable.red_border_radius_big));
            expirationDateError.setVisibility(View.VISIBLE);
            return true;
        } else {
            expirationDateText.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance(), R.drawable.grey_border_radius_big));
            expirationDateError.setVisibility(View.GONE);
            return false;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.library_save_info_fragment, null);
        // After recreation the saved state takes priority over the arguments. Both hold the
        // initial values, because the text watchers notify only the listener and never update the
        // title and description fields.
        if (savedInstanceState != null) {
            images = (ArrayList<String>) savedInstanceState.getSerializable("images");
            isGroup = savedInstanceState.getBoolean("isGroup", false);
            title = savedInstanceState.getString("title");
            description = savedInstanceState.getString("description");
        } else {
            images = (ArrayList<String>) getArguments().getSerializable("images");
            isGroup = getArguments().getBoolean("isGroup", false);
            title = getArguments().getString("title");
            description = getArguments().getString("description");
        }
        initViews(root);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Stores the same four values that onCreateView reads back, under the same keys.
        outState.putSerializable("images", images);
        outState.putBoolean("isGroup", isGroup);
        outState.putString("title", title);
        outState.putString("description", description);
        super.onSaveInstanceState(outState);
    }

    /**
     * Each method is called as soon as the matching control changes, and there is no single submit
     * callback, so the listener must keep the latest value of each field itself.
     */
    protected interface SaveInfoListener {
        void onTitleChanged(String title);

        void onDescriptionChanged(String description);

        void onImageChanged(boolean isUrl, String path);

        void onExpirationDateChanged(String date);

        void onDeleteFilesChanged(boolean delete);

        void onSavePersonalChanged(boolean saveInPersonalLibrary);
    }


}
