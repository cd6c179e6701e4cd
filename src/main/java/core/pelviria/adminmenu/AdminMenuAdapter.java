/*
 * Shows an admin menu as a flat RecyclerView list of section header rows and item rows, built from
 * an AdminMenuData and an Academy. setData stores both, calls buildMenu to rebuild the list and
 * then notifies the adapter. Expanded sections add their child rows; collapsed ones add only their
 * header. Clicks go to the OnMenuClickListener, and a click on an expandable section also toggles
 * its id in expandedSectionIds and calls setData again with the stored data. Both setListener and
 * setData must therefore run before any row is clicked.
 */
package core.pelviria.adminmenu;

import android.graphics.Color;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.Academy;
import core.pelviria.R;
import core.pelviria.binding.AdminItemRowBinding;
import core.pelviria.binding.AdminSectionRowBinding;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.ArrayList;
import java.util.List;

public class AdminMenuAdapter extends RecyclerView.Adapter<AdminMenuAdapter.BaseViewHolder> {
    private OnMenuClickListener listener;
    private AdminMenuData menuData;
    /**
     * Rebuilt by buildMenu; an entry's index here is its adapter position.
     */
    private List<AdminMenuItem> items = new ArrayList<>();
    /**
     * Ids of sections whose children are shown; it is kept across setData calls, so expansion
     * state survives each rebuild.
     */
    private List<Integer> expandedSectionIds = new ArrayList<>();
    private Academy academy;

    public interface OnMenuClickListener {
        /**
         * Called for every section click, expandable or not, before any toggling.
         */
        void onSectionClick(int itemId);

        void onItemClick(int itemId);
    }

    /**
     * Header row; expandable decides whether a click toggles children and whether the arrow is
     * visible.
     */
    static class MenuSection extends AdminMenuItem {
        final int icon;
        final boolean expandable;

        public MenuSection(int itemId, String title, int icon, boolean expandable, boolean expanded) {
            super(itemId, title);
            this.icon = icon;
            this.expandable = expandable;
        }
    }

    static class AdminMenuItem {
        final int itemId;
        final String title;

        public AdminMenuItem(int itemId, String title) {
            this.itemId = itemId;
            // The title is translated once, here, so the holders bind text that is already
            // translated.
            this.title = PelviriaUtils.translateText(Application_Pelviria.getInstance(), title);
        }
    }

    /**
     * The click listeners are created once per holder, so they read the item field set by the
     * latest bind rather than the item present when the holder was made.
     */
    class BaseViewHolder<B extends ViewDataBinding, I extends AdminMenuItem> extends RecyclerView.ViewHolder {
        final B binding;

        I item;

        public BaseViewHolder(B binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        void bind(I item) {
            this.item = item;
        }
    }

    class SectionViewHolder extends BaseViewHolder<AdminSectionRowBinding, MenuSection> {

        public SectionViewHolder(final AdminSectionRowBinding binding) {
            super(binding);

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notify the listener of the section click.
                    listener.onSectionClick(item.itemId);

                    // Non-expandable sections, such as id 10, only notify the listener.
                    if (!item.expandable) {
                        return;
                    }

                    // Boxed so that remove(Object) removes the id by value; with an int, remove(7)
                    // would remove the element at index 7.
                    Integer itemId = item.itemId;

                    if (expandedSectionIds.contains(itemId)) {
                        // Collapse section
                        expandedSectionIds.remove(itemId);
                    } else {
                        // Expand section
                        expandedSectionIds.add(itemId);
                    }
                    // This must come before setData, because the rebind it causes changes the
                    // arrow that the transition animates.
                    TransitionManager.beginDelayedTransition(binding.arrowContainer);
                    // Update menu to add or remove items from section
                    setData(menuData, academy);
                }
            });
        }

        @Override
        void bind(MenuSection item) {
            super.bind(item);

            binding.titleText.setText(item.title);
            // The icon is tinted with one fixed colour for all sections.
            binding.iconImage.setBackgroundDrawable(PelviriaUtils.tintDrawable(binding.getRoot().getContext(), item.icon, Color.parseColor("#6d7276")));

            if (!item.expandable) {
                // INVISIBLE rather than GONE, so the arrow keeps its layout space.
                binding.arrowImage.setVisibility(View.INVISIBLE);
            } else {
                binding.arrowImage.setVisibility(View.VISIBLE);
                // The arrow points up when the section is expanded and down when it is collapsed.
                binding.arrowImage.setBackgroundResource(expandedSectionIds.contains(item.itemId) ?
                        R.drawable.arrow_up : R.drawable.arrow_down);
            }
        }


    }

    class ItemViewHolder extends BaseViewHolder<AdminItemRowBinding, AdminMenuItem> {
        public ItemViewHolder(AdminItemRowBinding binding) {
            super(binding);

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item.itemId);
                }
            });
        }

        @Override
        void bind(AdminMenuItem item) {
            super.bind(item);
            binding.nameText.setText(item.title);
        }
    }

    /**
     * These are all six section ids used in buildMenu, so every section starts expanded.
     */
    public AdminMenuAdapter() {
        expandedSectionIds.add(Integer.valueOf(1));
        expandedSectionIds.add(Integer.valueOf(7));
        expandedSectionIds.add(Integer.valueOf(10));
        expandedSectionIds.add(Integer.valueOf(15));
        expandedSectionIds.add(Integer.valueOf(11));
        expandedSectionIds.add(Integer.valueOf(13));
    }

    /**
     * Sections appear in a fixed order, each only if menuData allows it, with children added only
     * while the section is expanded. For example, with canManageSkills true, section 1 expanded
     * and both canViewSkillsPerformance and canRequestAssessment false, the Metrics block gives
     * four rows: header 1 and items 2, 4 and 5. menuData must be non-null, and academy is read
     * when Reporting is expanded.
     */
    private void buildMenu() {
        items.clear();
        int sectionId;

        if (menuData.canManageSkills()) {
            sectionId = 1;
            items.add(new MenuSection(sectionId, "Metrics", R.drawable.menu_skills, true, expandedSectionIds.contains(sectionId)));
            if (expandedSectionIds.contains(sectionId)) {
                items.add(new AdminMenuItem(2, "Track Requests"));
                if (menuData.canViewSkillsPerformance()) {
                    items.add(new AdminMenuItem(3, "Assessments: by Metrics & Jobs"));
                }
                items.add(new AdminMenuItem(4, "Assessments: by Users"));
                items.add(new AdminMenuItem(5, "Perform Assessment"));
                if (menuData.canRequestAssessment()) {
                    items.add(new AdminMenuItem(6, "Request Assessment"));
                }
            }
        }

        if (menuData.hasReportingDashboard()) {
            sectionId = 7;
            items.add(new MenuSection(sectionId, "Reporting", R.drawable.reporting_icon, true, expandedSectionIds.contains(sectionId)));

            if (expandedSectionIds.contains(sectionId)) {
                items.add(new AdminMenuItem(8, "Employees Dashboard"));
                if (academy.isComplianceEnabled()) {
                    items.add(new AdminMenuItem(9, "Compliance Dashboard"));
                }
                if (menuData.hasCreditsDashboard()) {
                    items.add(new AdminMenuItem(18, "Credits Dashboard"));
                }
            }
        }

        if (menuData.hasOnboardingDashboard()) {
            sectionId = 10;
            // The title depends on whether the brand index equals 5.
            String title = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 5 ? "Transitions Dashboard" : "Onboarding Dashboard";
            // Non-expandable, so this section never adds child rows.
            items.add(new MenuSection(sectionId, title, R.drawable.onboarding, false, expandedSectionIds.contains(sectionId)));
        }

        // The section is hidden when the brand index is 5, even if reviews are available.
        if (menuData.hasPerformanceReviews() && PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) != 5) {
            sectionId = 15;
            items.add(new MenuSection(sectionId, "Performance Reviews", R.drawable.perfomace_menu_manage, true, expandedSectionIds.contains(sectionId)));
            if (expandedSectionIds.contains(sectionId)) {
                if (menuData.hasPerformanceReviewsByCycles()) {
                    items.add(new AdminMenuItem(16, "Review by: Cycles"));
                }
                if (menuData.hasPerformanceReviewsByEmployees()) {
                    items.add(new AdminMenuItem(17, "Review by: Employees"));
                }
            }
        }

        if (menuData.hasCredits()) {
            sectionId = 11;
            // The header can appear with no children when hasPendingRequestsCredits is false.
            items.add(new MenuSection(sectionId, "Credits", R.drawable.credtis, true, expandedSectionIds.contains(sectionId)));
            if (expandedSectionIds.contains(sectionId)) {
                if (menuData.hasPendingRequestsCredits()) {
                    items.add(new AdminMenuItem(12, "Pending Requests"));
                }
            }
        }

        if (menuData.hasGamification()) {
            sectionId = 13;
            // As with Credits, the header can appear with no children when canAwardBadge is false.
            items.add(new MenuSection(sectionId, "Gamification", R.drawable.gamification, true, expandedSectionIds.contains(sectionId)));
            if (expandedSectionIds.contains(sectionId)) {
                if (menuData.canAwardBadge()) {
                    items.add(new AdminMenuItem(14, "Award Badges"));
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        AdminMenuItem item = items.get(position);
        holder.bind(item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 0 is the section view type, matching getItemViewType; any other value gives an item row.
        if (viewType == 0) {
            return new SectionViewHolder(AdminSectionRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        } else {
            return new ItemViewHolder(AdminItemRowBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    /**
     * Runs from outside the adapter and from a section click; the whole list is rebuilt each time.
     */
    public void setData(AdminMenuData menuData, Academy academy) {
        this.menuData = menuData;
        this.academy = academy;
        buildMenu();
        notifyDataSetChanged();
    }

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // MenuSection extends AdminMenuItem, so the subclass test tells headers from items.
        return (items.get(position) instanceof MenuSection) ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
