/*
 * Clears web cookies so that a provider's sign-in page starts with no earlier session.
 */
package core.pelviria.login;

import core.pelviria.utils.PelviriaUtils;

/**
 * Readies the web view for a provider's sign-in page.
 */
public class WebLoginHelper {

    /**
     * Clears the web cookies, so a previous provider session is not reused.
     */
    public static void prepare() {
        PelviriaUtils.clearWebCookies();
    }
}
