/*
 * Abstract binding for a question-answer row that exposes its radio button and index text and
 * inflates the row layout through the data binding library; subclasses such as
 * QuestionAnswerBindingImpl provide the slot lookup and binding logic.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import core.pelviria.R;

public abstract class QuestionAnswerBinding extends ViewDataBinding {
  @NonNull
  public final RadioButton answerRadioButton;

  @NonNull
  public final TextView indexTextView;

  protected QuestionAnswerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioButton answerRadioButton, TextView indexTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.answerRadioButton = answerRadioButton;
    this.indexTextView = indexTextView;
  }

  @NonNull
  public static QuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component from DataBindingUtil, so callers need not pass one.
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static QuestionAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (QuestionAnswerBinding) ViewDataBinding.inflateInternal(inflater, R.layout.row_vignette_question_answer, root, attachToRoot, component);
  }
}
