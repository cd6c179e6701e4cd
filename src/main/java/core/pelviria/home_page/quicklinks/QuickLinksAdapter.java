/*
 * Binds a list of quick links into grid cells, each showing a bold title and an icon chosen from
 * the link's type. One click listener is shared by every cell. It finds the tapped link through
 * the tag set during binding and forwards it to the OnQuickLinkClickListener given to the
 * constructor, which QuickLinksFragment implements to act on the type. The adapter keeps the
 * caller's list and reads it on every bind and count.
 */
package core.pelviria.home_page.quicklinks;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.util.List;

public class QuickLinksAdapter extends RecyclerView.Adapter<QuickLinksAdapter.QuickLinkViewHolder>
{
   private OnQuickLinkClickListener listener;
   private Context                 context;
   private List<QuickLink> items;
   /**
    * A single instance serves all rows and reads the row's QuickLink back from the view tag, so it
    * depends on onBindViewHolder having tagged the view. A view without a tag is ignored.
    */
   private View.OnClickListener    clickListener = new View.OnClickListener()
   {
        @Override public void onClick(View view){
            QuickLink link = ( QuickLink ) view.getTag();
            if(link != null){
                listener.onQuickLinkClick(link);
            }
        }
  };

  public QuickLinksAdapter(Context context, List<QuickLink> items, OnQuickLinkClickListener listener){
       this.context = context;
       this.items = items;
       this.listener = listener;
   }
  @Override
  public QuickLinksAdapter.QuickLinkViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {

    final View cell = LayoutInflater.from(context).inflate(R.layout.row_hp_quick_links, parent, false);

    final QuickLinkViewHolder viewHolder = new QuickLinkViewHolder(cell);

    return viewHolder;
  }
  @Override
  public void onBindViewHolder(QuickLinkViewHolder holder, int position)
  {
       QuickLink item = items.get(position);
       String title = item.getTitle();
       holder.title.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
       // The icon cases follow the type values that QuickLinksFragment.onQuickLinkClick dispatches
       // on. "empty" and any unrecognized type get the generic link icon.
       switch(item.getType()){
           case "my-content":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.content_quick_icon));
               break;
           case "my-training":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.courses_icon_hp));
               break;
           case "course":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.courses_icon_hp));
               break;
           case "library":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.content_quick_icon));
               break;
           case "curriculum":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.curriculum_icon_quick_links));
               break;
           case "new":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.all_feeds_copy));
               break;
           case "start":
               // A "start" link whose URL text contains tpId gets the curriculum icon, in line
               // with the fragment opening such links as a curriculum card. Other start links get
               // the generic link icon.
               if(item.getUrl().contains("tpId")){
                   holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.curriculum_icon_quick_links));
               }else{
                   holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perma_link_icon_phone));
               }

               break;
           case "help":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.help_icon_copy));
               break;
           case "reporting":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.infographics_icon));
               break;
           case "empty":
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perma_link_icon_phone));
               break;
           default:
               holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.perma_link_icon_phone));
       }
       holder.title.setText(title);
       // Both branches set a color, brand index 6 getting pathwayRed and all others grey_text, so
       // a recycled cell never keeps the previous row's color.
       if(PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance()) == 6) {
           holder.title.setTextColor(ContextCompat.getColor(context, R.color.pathwayRed));
       }else{
           holder.title.setTextColor(ContextCompat.getColor(context, R.color.grey_text));
       }
       // The tag and listener are set again on every bind, so a recycled cell points at its
       // current item and not at the one it showed before.
       holder.itemView.setTag(item);
       holder.itemView.setOnClickListener(clickListener);
  }
  @Override
  public int getItemViewType(int position){
       // Every row uses the one cell layout, so a single view type is reported.
       return 0;
  }
  @Override public int getItemCount(){
      return items.size();
  }
  interface OnQuickLinkClickListener {
      void onQuickLinkClick(QuickLink link);
  }
  /**
   * Looks up the icon and title views once per inflated cell, so binding does not search the
   * layout again.
   */
  public class QuickLinkViewHolder extends RecyclerView.ViewHolder
  {
    ImageView                     icon;
    TextView title;

    public QuickLinkViewHolder(View itemView) {
      super(itemView);

      this.icon = (ImageView) itemView.findViewById(ViewIds.image_view);
      this.title = (TextView) itemView.findViewById(ViewIds.title_text_view);

    }
  }

}
