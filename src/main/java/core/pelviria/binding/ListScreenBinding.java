/*
 * Declares the list screen's binding: references to a coordinator layout, a progress bar and a
 * recycler view, plus an admin menu view model that a concrete subclass receives through
 * setListModel.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.adminmenu.AdminMenuViewModel;

public abstract class ListScreenBinding extends ViewDataBinding {

  public final CoordinatorLayout coordinator;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * Null until setListModel is called; subclasses keep the model here for their binding pass.
   */
  protected AdminMenuViewModel mListModel;

  protected ListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CoordinatorLayout coordinator, ProgressBar progressBar, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coordinator = coordinator;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  public abstract void setListModel(@Nullable AdminMenuViewModel listModel);

}
