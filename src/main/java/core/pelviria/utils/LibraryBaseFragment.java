/*
 * Base for library screens that track a selected LibraryBlock and Category, pass them to a
 * CategoryPickerFragment found by tag, and show or hide the right-side menu button of the host
 * activity. The selection comes from the setters or from the picker's onSelectionChanged callback.
 * It is saved in the instance state and restored in onCreate. onResume sets up the menu only once,
 * guarded by a flag that also survives recreation. Subclasses override getMenuTitle and
 * shouldShowMenuButton to drive the picker.
 */
package core.pelviria.utils;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import java.util.List;

import core.pelviria.NavigationCallbacks;
import core.pelviria.ViewIds;
import core.pelviria.content_library.Category;
import core.pelviria.content_library.CategoryPickerFragment;
import core.pelviria.content_library.LibraryBlock;

public class LibraryBaseFragment extends Fragment implements CategoryPickerFragment.CategoryListener {

    private LibraryBlock categoryBlock;
    private Category libraryCategory;
    /**
     * Saved with the selection, so a recreated fragment does not reload the picker on its next
     * resume.
     */
    private boolean categoriesInitialized;

    @SuppressLint("WrongConstant")
    protected void refreshMenu() {
        updateMenu(true);
    }

    @SuppressLint("WrongConstant")
    protected void updateMenu(boolean reload) {
        // Only a top-level fragment touches the activity menu; nested fragments leave it to their
        // parent.
        if (null != getParentFragment()) {
            return;
        }

        ImageButton menuButton = null;
        // The button is looked up only when the activity implements NavigationCallbacks; otherwise
        // it stays null and every later visibility step is skipped.
        if (getActivity() instanceof NavigationCallbacks) {
            menuButton = (ImageButton) getActivity().findViewById(ViewIds.right_menu);
            menuButton.setVisibility(View.VISIBLE);
            menuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
        }

        try {
            CategoryPickerFragment categoryPickerFragment = (CategoryPickerFragment) getFragmentManager().findFragmentByTag(CategoryPickerFragment.TAG);
            // With no picker the method ends here, and the button stays visible as set just above.
            if(null == categoryPickerFragment){
                return;
            }
            // The picker receives the current selection before it loads any category type.
            categoryPickerFragment.setSelectedBlock(categoryBlock);
            categoryPickerFragment.setSelectedCategory(libraryCategory);
            if (TextUtils.isEmpty(getMenuTitle())) {
                if (null != menuButton) {
                    menuButton.setVisibility(View.GONE);
                }
            } else {
                if (reload) {
                    // Passing this as the CategoryListener routes the user's picks back through
                    // onSelectionChanged.
                    categoryPickerFragment.loadCategoryType(getMenuTitle(), shouldShowMenuButton(), this);
                }

                if (null != menuButton) {
                    menuButton.setVisibility(View.VISIBLE);
                    menuButton.setImageDrawable(PelviriaUtils.getPhoneTintIcon());
                }
            }
        } catch (ClassCastException | NullPointerException ex) {
            // Any cast or null failure above is logged and the button is hidden, so the screen
            // stays usable.
            PelviriaUtils.logException(ex);

            if (null != menuButton) {
                menuButton.setVisibility(View.GONE);
            }
        }
    }

    public void setCategoryBlock(LibraryBlock categoryBlock) {
        this.categoryBlock = categoryBlock;
    }

    public void setLibraryCategory(Category libraryCategory) {
        this.libraryCategory = libraryCategory;
    }

    public void showDialog(AppCompatDialogFragment dialog) {
        // The tag is the current time in milliseconds, which keeps tags distinct across calls made
        // in different milliseconds.
        showDialog(dialog, String.valueOf(System.currentTimeMillis()));
    }

    public void showDialog(AppCompatDialogFragment dialog, String tag) {
        // Using the child manager makes this fragment the dialog's parent, so an
        // AlertDialogFragment shown this way finds this fragment in onAttach if it implements
        // OnAlertButtonListener.
        dialog.show(getChildFragmentManager(), tag);
    }

    @Override
    public void onSelectionChanged(LibraryBlock block, Category category, int categoryType) {
        this.categoryBlock = block;
        this.libraryCategory = category;
    }

    /**
     * Changes to the block list are ignored here; subclasses may override.
     */
    @Override
    public void onBlocksChanged(List<LibraryBlock> blocks) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (null != savedInstanceState) {
            // Restored by the same keys onSaveInstanceState writes, so both methods must change
            // together.
            categoryBlock = (LibraryBlock) savedInstanceState.getSerializable("categoryBlock");
            libraryCategory = (Category) savedInstanceState.getSerializable("libraryCategory");
            categoriesInitialized = savedInstanceState.getBoolean("categoriesInitialized");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The menu is refreshed on the first resume only; later resumes keep the existing picker
        // state.
        if (!categoriesInitialized) {
            refreshMenu();
            categoriesInitialized = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("categoryBlock", categoryBlock);
        outState.putSerializable("libraryCategory", libraryCategory);
        outState.putBoolean("categoriesInitialized", categoriesInitialized);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public LibraryBlock getCategoryBlock() {
        return categoryBlock;
    }

    public int getLibraryCategoryId(){
        try{
            // A null category raises the NullPointerException caught below, so the result is 0
            // when no category is selected.
            return getLibraryCategory().getId();
        }catch(NullPointerException e){
            return 0;
        }
    }

    public Category getLibraryCategory() {
        return libraryCategory;
    }

    public PelviriaActivity getPelviriaActivity() {
        // The cast throws ClassCastException when the host activity is not a PelviriaActivity.
        return (PelviriaActivity) getActivity();
    }

    /**
     * The default empty title hides the menu button whenever a picker is present; subclasses
     * return a title to load categories.
     */
    public String getMenuTitle() {
        return "";
    }

    public boolean shouldShowMenuButton() {
        return false;
    }

    public void dismissChildDialog(String tag) {
        // Nothing happens when no child fragment has the given tag.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            ((DialogFragment) fragment).dismiss();
        }
    }
}
