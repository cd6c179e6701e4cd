/*
 * Help & Support screen that loads the "pathway" help page instead of the default one.
 */
package core.pelviria.settings;

/**
 * Help & Support page of the Pathway brand.
 */
public class Activity_HelpPathway extends Activity_Help {

    @Override
    protected String helpPage() {
        return "pathway";
    }
}
