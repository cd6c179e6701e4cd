/*
 * Binds VignetteCourse items to dashboard rows with a title, a Picasso-loaded image and a
 * registered-user count. Selection lives on the items themselves as the locked flag. setSelected
 * clears the flag on every item, sets it on one and refreshes the list. getView then paints the
 * locked row's header gray and every other header white.
 */
package core.pelviria.dashboard.employees.vignette;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class VignetteListAdapter extends ArrayAdapter<VignetteCourse> {

  /**
   * The same list given to the ArrayAdapter superclass, so changes made here are what the
   * superclass sees as well.
   */
  private List<VignetteCourse> items;
  private LayoutInflater inflater;
  private Activity activity;

  VignetteListAdapter(Context context, List<VignetteCourse> objects) {
    super(context, R.layout.row_vignette_dashboard, objects);
    items = objects;
    activity = (Activity) context;
    inflater = LayoutInflater.from(context);
  }

  static class VignetteHolder {
    TextView title, registered, progress, retake;
    ImageView image;
    RelativeLayout header;
  }

  private void uncheckAll() {
    for (VignetteCourse c : items) c.setLocked(false);
  }

  private void selectItem(int position) {
    items.get(position).setLocked(true);
  }

  public void addItems(List<VignetteCourse> vignettes, Integer pos) {
    // Inserts at pos and shifts later items, so pos 0 prepends and pos equal to size() appends. A
    // pos outside 0..size() throws, and a null pos fails on unboxing.
    items.addAll(pos, vignettes);
    notifyDataSetChanged();
  }

  public int size() {
    return items.size();
  }

  public VignetteCourse getItem(int position) {
    return items.get(position);
  }

  /**
   * Makes exactly one item locked: with items A, B and C and position 1, A and C are cleared and
   * only B is highlighted.
   */
  public void setSelected(int position) {
    uncheckAll();
    selectItem(position);
    notifyDataSetChanged();
  }

  @Override
  public View getView(int position, View view, ViewGroup convertView) {
    VignetteCourse vignette = items.get(position);
    // Each call replaces the inflater from the constructor with the activity's own inflater.
    inflater = activity.getLayoutInflater();

    // Only a new row gets a holder; a recycled row reuses the holder stored in its tag.
    if (view == null) {
      VignetteHolder holder = new VignetteHolder();
      view = inflater.inflate(R.layout.row_vignette_dashboard, null);

      holder.title = view.findViewById(ViewIds.name);
      holder.title.setTypeface(PelviriaUtils.typeface);
      holder.registered = view.findViewById(ViewIds.registered);
      holder.registered.setTypeface(PelviriaUtils.typeface);
      holder.progress = view.findViewById(ViewIds.progress);
      holder.progress.setTypeface(PelviriaUtils.typeface);
      holder.image = view.findViewById(ViewIds.exams_picture);
      holder.retake = view.findViewById(ViewIds.retake);
      holder.retake.setTypeface(PelviriaUtils.typeface);
      holder.progress = view.findViewById(ViewIds.progress);
      holder.progress.setTypeface(PelviriaUtils.typeface);
      LinearLayout footer = view.findViewById(ViewIds.footer);
      holder.header = view.findViewById(ViewIds.header);
      holder.image.setTag(items.get(position));

      view.setTag(holder);
    }

    VignetteHolder holder = (VignetteHolder) view.getTag();
    holder.title.setText(vignette.getName());
    RequestCreator load;
    load = Picasso.with(activity).load(vignette.getImage());
    // The same drawable shows while loading and when the load fails, so a missing or broken URL
    // still shows the default picture.
    load.placeholder(R.drawable.vignette);
    load.error(R.drawable.vignette);
    load.into(holder.image);
    // Formatting with %s turns any users value into text, including null, which prints as "null".
    holder.registered.setText(String.format("%s", vignette.getUsers()));

    // Both branches set a color, because a recycled row may still carry the highlight from an item
    // it showed earlier.
    if (vignette.isLocked()) {
      holder.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.dashboard_selected_gray));
    } else {
      holder.header.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    return view;
  }
}
