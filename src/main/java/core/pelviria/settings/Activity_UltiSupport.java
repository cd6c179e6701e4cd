/*
 * Support screen that loads the "ulti_support" help page instead of the default one.
 */
package core.pelviria.settings;

/**
 * Support page of the Ulti brand.
 */
public class Activity_UltiSupport extends Activity_Help {

    @Override
    protected String helpPage() {
        return "ulti_support";
    }
}
