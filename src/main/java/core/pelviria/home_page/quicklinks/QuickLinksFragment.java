/*
 * Shows one home-page quick-links section as a three-column grid under a header and turns a tapped
 * link into navigation. The section and academy id travel in a serializable QuickLinksArgs kept
 * under the "state" key, which onCreate reads back from the saved state or from the arguments. The
 * QuickLinksCallback lives only in a field set by newInstance. onCreateView points the listener
 * field at the fragment itself before setupViews hands it to QuickLinksAdapter, whose taps come
 * back to onQuickLinkClick. That method switches on the link type and then calls the callback,
 * parses the link's URL query to start a course or curriculum screen, opens help, or opens the URL
 * in Chrome.
 */
package core.pelviria.home_page.quicklinks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import core.pelviria.R;
import core.pelviria.ViewIds;
import core.pelviria.course_card.Activity_CourseCard;
import core.pelviria.curricula.Activity_CurriculumCard;
import core.pelviria.dashboard.employees.general.Activity_GeneralDashboard;
import core.pelviria.players.WebsiteViewLollipop;
import core.pelviria.settings.Activity_Help;
import core.pelviria.settings.Activity_HelpPathway;
import core.pelviria.settings.Activity_UltiSupport;
import core.pelviria.utils.Application_Pelviria;
import core.pelviria.utils.PelviriaUtils;

import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class QuickLinksFragment extends Fragment implements QuickLinksAdapter.OnQuickLinkClickListener
{
  private RecyclerView recyclerView;
  private QuickLinksAdapter adapter;
  private TextView headerText;
  private ImageView headerIcon;

  private QuickLinksFragment listener;
  private QuickLinksCallback callback;

  private QuickLinksArgs state;


  /**
   * The factory stores the args in the arguments bundle that onCreate reads. It also sets the
   * callback, which goes into no bundle, so the callback is present only on an instance built
   * here; every use of it checks for null.
   */
  public static QuickLinksFragment newInstance(QuickLinksArgs state, QuickLinksCallback callback)
  {
    Bundle bundle = new Bundle();
    bundle.putSerializable("state", state);
    QuickLinksFragment fragment = new QuickLinksFragment();
    fragment.setArguments(bundle);
    fragment.callback = callback;
    return fragment;
  }


  /**
   * Expects a bundle holding a QuickLinksArgs under "state", the key written by both newInstance
   * and onSaveInstanceState.
   */
  private void restoreState(Bundle savedState)
  {
    state = (QuickLinksArgs) savedState.getSerializable("state");
  }

  private void setupViews(View rootView)
  {
    // Any exception here, such as a missing state or view, is logged and swallowed, leaving the
    // remaining views unconfigured instead of crashing the fragment.
    try {
      final Context context = getContext();

      recyclerView = (RecyclerView) rootView.findViewById(ViewIds.recycler);
      adapter = new QuickLinksAdapter(context, state.section.getLinks(), listener);
      recyclerView.setAdapter(adapter);
      // The grid has three fixed columns, and the decoration below puts a 2dp gap to the right of
      // each cell.
      recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
      recyclerView.addItemDecoration(new SpacingDecoration(PelviriaUtils.convertDpToPixels(context, 2)));


      headerText = (TextView) rootView.findViewById(ViewIds.tv_header);
      headerText.setText(state.section.getTitle());
      headerText.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);

      headerIcon = (ImageView) rootView.findViewById(ViewIds.iv_header);
      headerIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.main_menu_groups_icon_up_phone));
    } catch (Exception e) {
      PelviriaUtils.logException(e);
    }
  }

  private void openMyTraining()
  {
    if (callback != null) {
      callback.onMyTrainingSelected();
    }
  }

  private void openNew()
  {
    if (callback != null) {
      callback.onNewSelected();
    }
  }

  private void openHelp()
  {
    PelviriaUtils.logEventParts(Application_Pelviria.getInstance(), "app", "ticket send", "");
    // The help destination depends on login way and brand index, checked in this order. Login way
    // 2 with brand 0 opens the web view without authentication. Brands 5, 6 and 1 each get their
    // own screen or external page. Every other case opens the generic help activity.
    if (PelviriaUtils.getLoginWay(Application_Pelviria.getInstance()) == 2 && PelviriaUtils.getBrandIndex(getActivity()) == 0) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("wall", true);
      bundle.putString("nolecture", PelviriaUtils.translateText(getActivity(), "Help & Support"));

      bundle.putString("url", "https://help.partner-one.example/hc/en-us/categories/360000485591-Contact-Us");
      bundle.putBoolean("noAuth", true);

      Intent intent = new Intent(getActivity(), WebsiteViewLollipop.class);
      intent.putExtras(bundle);
      getActivity().startActivity(intent);
    } else if (PelviriaUtils.getBrandIndex(getActivity()) == 5) {
      Intent intent = new Intent(getActivity(), Activity_UltiSupport.class);
      startActivity(intent);
    } else if (PelviriaUtils.getBrandIndex(getActivity()) == 6) {
      Intent intent = new Intent(getActivity(), Activity_HelpPathway.class);
      startActivity(intent);
    } else if (PelviriaUtils.getBrandIndex(getActivity()) == 1) {
      Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://portal.partner-two.example/portal/TabID/174/SSOREDIR/Default.aspx?SSOURL=%2Fportal%2Fsaml2.aspx%3Fappid%3Dfootprints%26target%3DPROJECTID%3D42%3DDOWHAT%253DREGISTER"));
      startActivity(intent);
    } else {
      Intent intent = new Intent(getActivity(), Activity_Help.class);
      startActivity(intent);
    }
  }

  private void openCategory(QuickLink link, boolean granular)
  {
      // Only "library" passes granular: the first category value in its URL query goes to the
      // callback, and nothing is sent if there is none. For example, category=abc&category=def
      // sends "abc". "my-content" sends null. An unparsable URL shows a network error.
      if(granular) {
          try {
              URL url = new URL(link.getUrl());
              Map<String, List<String>> query = parseQuery(url);
              if (query != null && query.containsKey("category") && callback != null) {
                  String category = query.get("category").get(0);
                  callback.onCategorySelected(category);
              }
          } catch (MalformedURLException e) {
              PelviriaUtils.showNetworkError(getActivity());
              PelviriaUtils.logException(e);
          }
      }else if (callback != null) {
          callback.onCategorySelected(null);
      }
  }

  // Splits the URL's query into decoded keys, each with its list of decoded values
  public static Map<String, List<String>> parseQuery(URL url){
      Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
      try {
      String query = url.getQuery();
      // A URL without a query makes this null. The exception that follows is caught below and an
      // empty map is returned, so callers never get null.
      String[] pairs = query.split("&");
      for (String pair : pairs) {
          int idx = pair.indexOf("=");
          // A key is decoded only when "=" follows at least one character. Otherwise, as with "b"
          // or "=x", the whole pair is kept undecoded as the key.
          String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;
          if (!query_pairs.containsKey(key)) {
              query_pairs.put(key, new LinkedList<String>());
          }
          // A missing or empty value is stored as null, and repeated keys append in order.
          // Example: "a=1&a=2&b&c=" gives a -> [1, 2], b -> [null], c -> [null].
          String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;
          query_pairs.get(key).add(value);
      }
  }catch (Exception e) {
      PelviriaUtils.logException(e);
      query_pairs = new LinkedHashMap<String, List<String>>();
  }
      return query_pairs;
}
  private void openCourse(QuickLink link)
  {
    try {
      URL url = new URL(link.getUrl());
      Map<String, List<String>> query = parseQuery(url);
      // Both keys must be present or the tap does nothing, and only the first value of each is
      // used.
      if(query != null && query.containsKey("courseId") && query.containsKey("couponCode")){
        String courseId = query.get("courseId").get(0),
            couponCode = query.get("couponCode").get(0);

        Intent intent = new Intent(getActivity(), Activity_CourseCard.class);

          Bundle b = new Bundle();
          // A non-numeric courseId throws NumberFormatException, which the catch below handles.
          b.putInt("courseId", Integer.parseInt(courseId));
          // A couponCode key with an empty value parses to null, and the coupon extra is then left
          // out.
          if (couponCode != null) {
            b.putString("coupon", couponCode);
          }
          intent.putExtras(b);
          startActivity(intent);
        }
    } catch (MalformedURLException | NumberFormatException e) {
      PelviriaUtils.showNetworkError(getActivity());
      PelviriaUtils.logException(e);
    }
  }

  private void openCurriculum(QuickLink link)
  {
    try{
      URL url = new URL(link.getUrl());
      Map<String, List<String>> query = parseQuery(url);
      // A tpId in the query opens the curriculum card with that id, the args' academy id and
      // available set to true; otherwise the link goes to openUrl. "start" links take this path as
      // well. A non-numeric tpId or any other exception in this method shows the network error.
      if(query != null && query.containsKey("tpId")){
        String id = query.get("tpId").get(0);
        Intent intent = new Intent(getActivity(), Activity_CurriculumCard.class);

        intent.putExtra("id", Integer.parseInt(id));
        intent.putExtra("academyId", state.academyId);
        intent.putExtra("available", true);
        startActivity(intent);

      } else {
          openUrl(link);
      }
    }catch(Exception e){
      PelviriaUtils.showNetworkError(getActivity());
      PelviriaUtils.logException(e);
    }
  }

  private void openReporting(QuickLink link)
  {
    startActivity(new Intent(getActivity(), Activity_GeneralDashboard.class));
  }

  private void openUrl(QuickLink link)
  {
    // The intent is limited to the Chrome package, so it resolves only where that browser is
    // installed. Both the default branch of onQuickLinkClick and openCurriculum's fallback end
    // here.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setPackage("com.android.chrome");
    startActivity(intent);
  }

  @Override public void onQuickLinkClick(QuickLink link)
  {
    // The type is the JSON "internalUrl" value. "my-content" and "library" share openCategory but
    // differ in granular, "curriculum" and "start" share openCurriculum, "empty" does nothing, and
    // unrecognized types open the URL. "dashboard" and "report" never reach this switch because
    // QuickLink.parseList drops them.
    switch (link.getType()){
      case "my-content":
          openCategory(link, false);
        break;
      case "library":
          openCategory(link, true);
        break;
        case "my-training":
        openMyTraining();
        break;
        case "course":
        openCourse(link);
        break;
      case "curriculum":
        openCurriculum(link);
        break;
      case "new":
        openNew();
        break;
      case "start":
        openCurriculum(link);
        break;
      case "help":
        openHelp();
        break;
      case "reporting":
        openReporting(link);
        break;
      case "empty":
        break;
      default:
        openUrl(link);
    }
  }

  @Override public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // After a recreation the saved state takes precedence over the arguments, so the args last
    // written by onSaveInstanceState are reused. Both bundles hold them under "state".
    restoreState(savedInstanceState == null ? getArguments() : savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(R.layout.fragment_hp_courses, null);

    // Must run before setupViews, which passes this field to the adapter; set later, the adapter
    // would hold null and a tap would fail when the click listener forwards the link.
    listener = this;

    setupViews(rootView);

    return rootView;
  }

  @Override public void onSaveInstanceState(Bundle outState)
  {
    // Uses the same key that restoreState reads.
    outState.putSerializable("state", state);
    super.onSaveInstanceState(outState);
  }

  /**
   * Adds the given pixel gap to the right edge of each cell only; no other offset is set.
   */
  private class SpacingDecoration extends RecyclerView.ItemDecoration
  {
    private final int spacing;

    private SpacingDecoration(int spacing)
    {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
      outRect.right = spacing;
    }
  }

  public interface QuickLinksCallback
  {
    void onCategorySelected(String category);
    void onNewSelected();
    void onMyTrainingSelected();
  }

  /**
   * Serializable so it can go into the fragment's bundles; QuickLinksSection and QuickLink both
   * implement Serializable as well.
   */
  public static class QuickLinksArgs implements Serializable
  {
    final long academyId;
    final QuickLinksSection section;

    public QuickLinksArgs(long academyId, long userId, QuickLinksSection section) {
      this.academyId = academyId;
      this.section = section;
    }
  }
}
