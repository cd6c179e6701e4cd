/*
 * Base class for the menu layout binding: it passes the binding component, root view and local
 * field count up to ViewDataBinding and exposes rootLayout as its one public field.
 */
package core.pelviria.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding base for the menu layout (cover_layout_2). The constructor takes the views in the order
 * MenuBinding casts them; only the root is kept, as nothing else reads the others.
 */
public abstract class MenuBindingBase extends ViewDataBinding {

  public final RelativeLayout rootLayout;

  /**
   * The other view parameters are taken and dropped, so a subclass must pass each one in its slot
   * but cannot read them back from here.
   */
  protected MenuBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout bottomGrey, RelativeLayout bottomView, ImageView help, View helpBubble,
      TextView helpButtonTextView, RelativeLayout helpRelative, View line,
      RecyclerView menuRecyclerView, ImageView notifications, View notificationsBubble,
      RelativeLayout notificationsRelative, TextView notificationsTextView,
      RelativeLayout rootLayout, ImageView settings, View settingsBubble,
      RelativeLayout settingsRelative, TextView settingsTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
