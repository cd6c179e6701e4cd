/*
 * Exposes the header text, question list and footer text of the row_vignette_section_question
 * layout as final fields, with static inflate methods that create the binding. The three-argument
 * inflate takes the default component from DataBindingUtil and delegates to the four-argument one,
 * which inflates that layout through inflateInternal.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;

public abstract class VignetteSectionQuestionBinding extends ViewDataBinding {
  @NonNull
  public final TextView headerText;

  @NonNull
  public final RecyclerView questionList;

  @NonNull
  public final TextView footerText;

  protected VignetteSectionQuestionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView headerText, RecyclerView questionList, TextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerText = headerText;
    this.questionList = questionList;
    this.footerText = footerText;
  }

  @NonNull
  public static VignetteSectionQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout parameters for the inflated view. The view is attached to root only
    // when attachToRoot is true and root is not null, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VignetteSectionQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<VignetteSectionQuestionBinding>inflateInternal(inflater, R.layout.row_vignette_section_question,
        root, attachToRoot, component);
  }
}
