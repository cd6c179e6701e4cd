/*
 * Static helpers that push values onto views: they map integer codes for status, type and period
 * to colours, drawables and labels, and pass display strings through PelviriaUtils.translateSafe.
 * Colours and drawables are resolved through the application context from
 * Application_Pelviria.getInstance(), so the application object must exist before any helper runs.
 * Many parameters are boxed Integer or Boolean but are compared or switched on directly, so they
 * must be non-null; a null is tolerated only where a method checks for it. Several text setters
 * return early on null, leaving whatever a recycled view already showed.
 */
package core.pelviria.utils;

import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import core.pelviria.R;
import core.pelviria.dashboard.onboarding.model.OnboardingActivity;

import java.text.DecimalFormat;

/**
 * Static helpers that fill views with translated labels, colors and icons.
 */

public class ViewBindings {
    //region Methods for Onboarding
    public static void setBackgroundByStatus(LinearLayout linearLayout, Integer typeIndex) {
        // Code 1 means delayed and 2 means completed; any other value falls back to exam_result.
        // These codes differ from setStatusBackground, where 3 is completed and 4 is delayed.
        if(typeIndex == 1){//Delayed
            linearLayout.setBackgroundColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.obd_activity_delayed));
        }else if(typeIndex == 2){//Completed
            linearLayout.setBackgroundColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.obd_activity_completed));
        }else{
            linearLayout.setBackgroundColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.exam_result));
        }
    }

    public static void setPosition(LinearLayout linearLayout, Integer position) {
        // A time slot's period number (1 for the first) is what a screen reader says for it.
        linearLayout.setContentDescription(String.valueOf(position));
    }

    /**
     * Sets the view's activated state, which state-list drawables and colours can select on.
     */
    public static void applyFlag(View view, Boolean flag) {
        view.setActivated(flag);
    }

    public static void setStatusIcon(ImageView imageView, Integer status, Boolean grey) {
        // Only a completed slot (status 3) shows an icon, the check mark; grey tints it as in
        // setIconByType.
        if (status == 3) {
            imageView.setImageDrawable(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(), R.drawable.checkmark));
            if (grey != null && grey)
                imageView.setColorFilter(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.grey_text), PorterDuff.Mode.MULTIPLY);
            else
                imageView.clearColorFilter();
            // A check-marked view is shown only in this branch; any other status hides it with
            // GONE, so a recycled row does not keep a stale check mark.
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Status 3 gives the completed colour and 4 the delayed colour; any other value, including 1
     * and 2, keeps exam_result.
     */
    public static void setStatusBackground(RelativeLayout relativeLayout, Integer status) {
        int backgroundColor = R.color.exam_result;
        if (status == 3) {//Completed
            backgroundColor = R.color.obd_activity_completed;
        } else if (status == 4) {//Delayed
            backgroundColor = R.color.obd_activity_delayed;
        }
        relativeLayout.setBackgroundColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), backgroundColor));
    }

    /**
     * A null text returns without touching the button, so its previous text stays.
     */
    public static void setButtonText(Button button, String text) {
        if (text == null) return;
        button.setText(PelviriaUtils.translateSafe(text));
    }

    /**
     * Builds label + prefix + " " + number + suffix, and translates only the label. DecimalFormat
     * "0.##" keeps at most two decimals and drops trailing zeros. For example, label "Score",
     * prefix ":", metric 12.50 and suffix "%" give the translated "Score" followed by ": 12.5%".
     * The space is always inserted, so all-null input still yields " ".
     */
    public static void setDecimalText(TextView textView, String label, String prefix, Double metric, String suffix){
        if (prefix==null) prefix="";
        if (suffix==null) suffix="";
        String numeralString="";
        if (metric!=null){
            numeralString = new DecimalFormat("0.##").format(metric);
        }
        String labelString="";
        if (label!=null){
            labelString = label;
        }
        if(!TextUtils.isEmpty(labelString)){
            labelString = PelviriaUtils.translateSafe(labelString);
        }
        textView.setText(labelString + prefix + " " + numeralString + suffix);
    }

    /**
     * Same composition as setDecimalText, but the number is rendered with Integer.toString, so
     * there is no rounding. For example, metric 40 with suffix " kg" gives label + prefix + " 40
     * kg".
     */
    public static void setIntegerText(TextView textView, String label, String prefix, Integer metric, String suffix){
        if (prefix==null) prefix="";
        if (suffix==null) suffix="";
        String numeralString="";
        if (metric!=null){
            numeralString = metric.toString();
        }
        String labelString="";
        if (label!=null){
            labelString = label;
        }
        if(!TextUtils.isEmpty(labelString)){
            labelString = PelviriaUtils.translateSafe(labelString);
        }
        textView.setText(labelString + prefix + " " + numeralString + suffix);
    }

    /**
     * Unlike the decimal and integer versions, the metric here is a string and is itself passed
     * through translateSafe along with the label.
     */
    public static void setFormattedText(TextView textView, String label, String prefix, String metric, String suffix){
        if (prefix==null) prefix="";
        if (suffix==null) suffix="";
        String numeralString="";
        if (metric!=null){
            numeralString = PelviriaUtils.translateSafe(metric);
        }
        String labelString="";
        if (label!=null){
            labelString = label;
        }
        if(!TextUtils.isEmpty(labelString)){
            labelString = PelviriaUtils.translateSafe(labelString);
        }
        textView.setText(labelString + prefix + " " + numeralString + suffix);
    }

    /**
     * Clears the text when the activity or its statistics are missing. Otherwise, completed 75.5,
     * delayed 10.0 and 40 users produce "(75.5% Completed - 10% Delayed) Users: 40", with each
     * word translated.
     */
    public static void setCompletionStats(TextView textView, OnboardingActivity object) {
        if (object==null|| object.getStatistics() ==null){
            textView.setText("");
        }else{
            textView.setText("(" + new DecimalFormat("0.##").format(object.getStatistics().getCompleted()) + "% " + PelviriaUtils.translateSafe("Completed") + " - " + new DecimalFormat("0.##").format(object.getStatistics().getDelayed()) + "% " + PelviriaUtils.translateSafe("Delayed") + ") " + PelviriaUtils.translateSafe("Users") + ": "+ object.getStatistics().getUsersCount());
        }
    }

    /**
     * typeIndex selects ongoing (1), completed (2), upcoming (3) or past (4). For codes 1 to 3,
     * brand index 5 switches to the "transitioned/transitions" wording. Any other typeIndex passes
     * an empty label to translateSafe.
     */
    public static void setOnboardingLabel(TextView textView, Integer typeIndex) {
        String label ="";
        if(typeIndex == 1){//Ongoing
            Integer index = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance());
            if(index == 5){
                label = "Active transitioned employees";
            }else{
                label = "Active onboarding employees";
            }
        }else if(typeIndex == 2){//Completed
            Integer index = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance());
            if(index == 5){
                label = "Past transitioned employees";
            }else{
                label = "Past onboarded employees";
            }
        }else if(typeIndex ==3){//Upcoming
            Integer index = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance());
            if(index == 5){
                label = "Employees matching transitions criteria";
            }else{
                label = "Employees matching onboarding criteria";
            }
        }else if(typeIndex == 4){//Past
            label = "Past employees";
        }
        textView.setText(PelviriaUtils.translateSafe(label));
    }
    //endregion Methods for Onboarding

    public static void setTranslatedText(TextView textView, String text) {
        if(text==null) return;
        textView.setText(PelviriaUtils.translateSafe(text));
    }

    /**
     * Types 1 to 4 select course, learning path, announcement and metric colours. Type 3 and any
     * unknown value both end up with exam_result. The switch unboxes type, so it must be non-null.
     */
    public static void setRowBackgroundByType(RelativeLayout relativeLayout, Integer type) {
        int backgroundColor = R.color.exam_result;
        switch(type){
            case 1:
                //course
                backgroundColor = R.color.blue_france;
                break;
            case 2:
                //learning path
                backgroundColor = R.color.dark_blue_fonts;
                break;
            case 3:
                //announcement
                backgroundColor = R.color.exam_result;
                break;
            case 4:
                //metric
                backgroundColor = R.color.obd_activity_pink;
                break;
            default:
                    break;
        }
        relativeLayout.setBackgroundColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), backgroundColor));
    }

    public static void setIconByType(ImageView imageView,Integer type, Boolean grey) {
        // The cast requires the image view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        int icon = 0;
        if (type != null){
            switch(type){
                case 1:
                    //course
                    icon = R.drawable.courseshalf_2;
                    // A rule value of 0 clears ALIGN_PARENT_END, so the icon no longer hugs the
                    // parent's end edge.
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                    break;
                case 2:
                    //learning path
                    icon = R.drawable.main_menu_curriculum_icon_pressed_phone;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                    break;
                case 3:
                    //announcement
                    icon = R.drawable.comment_icon_green;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                    break;
                case 4:
                    //metric
                    icon = R.drawable.main_menu_skills_icon_pressed_phone;
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, 0);
                    break;
                default:
                    break;
            }
            // A null or unknown type leaves the image, tint and layout untouched.
            if(icon != 0){
                imageView.setImageDrawable(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(), icon));
                // When grey, the icon is tinted by multiplying with grey_text, and the edited
                // layout params are never applied. They are applied only in the non-grey branch,
                // which also clears any earlier grey tint left on a recycled view.
                if (grey != null && grey){
                    imageView.setColorFilter(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.grey_text), android.graphics.PorterDuff.Mode.MULTIPLY);
                }else{
                    imageView.clearColorFilter();
                    imageView.setLayoutParams(layoutParams);
                }
            }
        }
    }

    public static void setTitleByType(TextView textView, String title, Integer type, Boolean isBold, Boolean isGrey) {
        String labelString = "";
        // The literal string "null" is treated like a missing title.
        if(title==null || title.equals("null")) title = "";
        switch (type) {
            // Course and curriculum always append ": " + title, so an empty title gives "Course:
            // ". The announcement label ignores the title, and the metrics label appends it only
            // when it is non-empty.
            case 1:
                //course
                labelString = PelviriaUtils.translateSafe("Course") + ": " + title;
                break;
            case 2:
                //learning path
                labelString = PelviriaUtils.translateSafe("Curriculum") + ": " + title;
                break;
            case 3:
                //announcement
                labelString = PelviriaUtils.translateSafe("Announcement");
                break;
            case 4:
                //metric
                labelString = PelviriaUtils.translateSafe("Metrics");
                //Add title, if exists
                if(!title.equals("")) labelString += ": " + title;
                break;
            default:
                break;
        }
        textView.setText(labelString);
        // isBold is unboxed and must be non-null. It picks bold green or regular black text.
        if (isBold) {
            textView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.ribbon_green));
        } else {
            textView.setTypeface(PelviriaUtils.typeface);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.black_text));
        }
        // Applied after the bold check, so grey overrides the colour and forces bold whatever
        // isBold was.
        if(isGrey != null && isGrey){
            textView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.grey_text));
        }
    }

    /**
     * Either value being null leaves the text unchanged. Brand index 5 shows the translated owner;
     * any other brand shows the role.
     */
    public static void setRoleText(TextView textView, String role, String owner){
        if(role == null) return;
        if(owner == null) return;
        Integer index = PelviriaUtils.getBrandIndex(Application_Pelviria.getInstance());
        if(index == 5){
            textView.setText(PelviriaUtils.translateSafe(owner));
        }else{
            textView.setText(PelviriaUtils.translateSafe(role));
        }
    }

    /**
     * The cast requires a LinearLayout parent. A large visit gets weight 1 and any other gets 2;
     * the weights only take meaning relative to the siblings' weights.
     */
    public static void setCardWeight(CardView cardView, Boolean largeVisit) {
        LinearLayout.LayoutParams layoutParams;
        layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        layoutParams.weight = largeVisit ? 1 : 2;
        cardView.setLayoutParams(layoutParams);
    }

    public static void setHintText(TextView textView, String hint) {
        if(hint==null) return;
        textView.setHint(PelviriaUtils.translateSafe(hint));
    }

    /**
     * A count of 0 means "all"; period 2 is week and 3 is day. For example, count 3 with period 2
     * gives the translated "WEEK" + " 3". With any other period, count 3 gives just "3" and count
     * 0 gives an empty label.
     */
    public static void setPeriodLabel(TextView textView, Boolean isSelected, Integer count, Integer period){
        String labelString = "";
        String periodString = "";
        if (count != 0) {
            //any week or day(index)
            switch(period){
                case 2:
                    //WEEK
                    periodString = PelviriaUtils.translateSafe("WEEK");
                    break;
                case 3:
                    //DAY
                    periodString = PelviriaUtils.translateSafe("DAY");
                    break;
            }
            if(!periodString.equals(""))
                labelString = periodString + " " + count;
            else
                labelString = count.toString();
        }else{
            //all weeks or day
            switch(period){
                case 2:
                    //WEEK
                    periodString = PelviriaUtils.translateSafe("ALL WEEKS");
                    break;
                case 3:
                    //DAY
                    periodString = PelviriaUtils.translateSafe("ALL DAYS");
                    break;
            }
            labelString = periodString;
        }
        textView.setText(labelString);
        // isSelected must be non-null. A selected label is bold white on the blue ribbon. An
        // unselected one gets the plain ribbon only when a period word was found; otherwise only
        // the font and colour are reset and any earlier background remains.
        if (isSelected) {
            textView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.white));
            textView.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(),R.drawable.obd_header_activity_ribbon_blue));
        } else {
            if (!periodString.equals("")){
                textView.setTypeface(PelviriaUtils.typeface);
                textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.black_text));
                textView.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(),R.drawable.obd_header_activity_ribbon));
            }else{
                textView.setTypeface(PelviriaUtils.typeface);
                textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.black_text));
            }
        }
    }

    /**
     * Used for count-only labels. A specific week or day is shown in plain grey, while "ALL WEEKS"
     * or "ALL DAYS" is bold ribbon_green. The plain ribbon background is set in every case, and an
     * unknown period with count 0 leaves the text empty.
     */
    public static void setPeriodCountLabel(TextView textView, Boolean isSelected, Integer count, Integer period){
        String labelString = "";
        if (count != 0) {
            //any week or day(index)
            switch(period){
                case 2:
                    //WEEK
                    labelString = PelviriaUtils.translateSafe("WEEK");
                    break;
                case 3:
                    //DAY
                    labelString = PelviriaUtils.translateSafe("DAY");
                    break;
            }
            if(!labelString.equals(""))
                labelString += " " + count;
            else
                labelString = count.toString();
            textView.setTypeface(PelviriaUtils.typeface);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.grey_text));

        }else{
            //all weeks or day
            switch(period){
                case 2:
                    //WEEK
                    labelString = PelviriaUtils.translateSafe("ALL WEEKS");
                    break;
                case 3:
                    //DAY
                    labelString = PelviriaUtils.translateSafe("ALL DAYS");
                    break;
            }
            textView.setTypeface(PelviriaUtils.typeface, Typeface.BOLD);
            textView.setTextColor(ContextCompat.getColor(Application_Pelviria.getInstance().getApplicationContext(), R.color.ribbon_green));
        }
        textView.setText(labelString);
        textView.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(),R.drawable.obd_header_activity_ribbon));
    }

    /**
     * A date of 0 means all weeks or days and uses the green background. Otherwise the number is
     * appended and the blue background is used. objectType 2 selects weeks and any other value
     * selects days; for example, date 3 with type 2 gives "View Employees For Week 3".
     */
    public static void setViewEmployeesButton(Button button, Integer date, Integer objectType){
        String labelString = "";
        if(date == 0){
            if(objectType == 2){
                labelString = PelviriaUtils.translateSafe("View Employees For All Weeks");
            }else{
                labelString = PelviriaUtils.translateSafe("View Employees For All Days");
            }
            button.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(),R.drawable.green_6bb130_selector_grey));
        }else{
            if(objectType == 2){
                labelString = PelviriaUtils.translateSafe("View Employees For Week") + " " + date;
            }else{
                labelString = PelviriaUtils.translateSafe("View Employees For Day") + " " + date;
            }
            button.setBackground(ContextCompat.getDrawable(Application_Pelviria.getInstance().getApplicationContext(),R.drawable.blue_selector_grey));
        }
        button.setText(labelString);
    }

    /**
     * Null leaves visibility as it was. GONE also removes the view's space from the layout.
     */
    public static void setVisibleOrGone(View view, Boolean isVisible) {
        if(isVisible == null) return;
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Null leaves visibility as it was. INVISIBLE hides the view but keeps its space, unlike
     * setVisibleOrGone.
     */
    public static void setVisibleOrInvisible(View view, Boolean isVisible) {
        if(isVisible == null) return;
        if (isVisible) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.INVISIBLE);
        }
    }

}
