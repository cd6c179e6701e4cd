/*
 * Lists the backend environments the app can target, and each one carries an API base URL, a token
 * endpoint, a web base URL and an OpenID URL. fromApiUrl maps a base URL back to its constant. The
 * change-staging screen lists values() in declaration order and saves the chosen constant by its
 * name. Because the name is what gets saved, renaming or removing a constant makes a saved name
 * fail in valueOf.
 */
package core.pelviria.change_staging;

public enum StagingEnvironment {

    /**
     * LIVE comes first, so it heads the picker, and it is also what fromApiUrl returns when no API
     * URL matches. Its token URL is on a different host from its API URL, and its OpenID URL is
     * the only one not shared with the staging entries.
     */
    LIVE("https://mobile-api.lms-platform.example", "https://api.lms-platform.example/v1/token/", "https://mobile-api.lms-platform.example/", "https://openid.lms-platform.example"),
    /**
     * The develop entry sits between LIVE and the numbered entries, and rows in the picker follow
     * this declaration order, since nothing sorts them.
     */
    STAGING_DEVELOP("https://develop.lms-platform.example", "https://develop.lms-platform.example/api/v1/token/", "https://develop.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    /**
     * From here on each entry follows one pattern: the token and web URLs are on the same host as
     * the API URL, and every entry shares one OpenID URL. A new entry added to this list shows up
     * in the picker with no other change, because the screen uses values().
     */
    STAGING_1("https://staging.lms-platform.example", "https://staging.lms-platform.example/api/v1/token/", "https://staging.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_2("https://staging2.lms-platform.example", "https://staging2.lms-platform.example/api/v1/token/", "https://staging2.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_3("https://staging3.lms-platform.example", "https://staging3.lms-platform.example/api/v1/token/", "https://staging3.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_4("https://staging4.lms-platform.example", "https://staging4.lms-platform.example/api/v1/token/", "https://staging4.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_5("https://staging5.lms-platform.example", "https://staging5.lms-platform.example/api/v1/token/", "https://staging5.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_6("https://staging6.lms-platform.example", "https://staging6.lms-platform.example/api/v1/token/", "https://staging6.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_7("https://staging7.lms-platform.example", "https://staging7.lms-platform.example/api/v1/token/", "https://staging7.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_8("https://staging8.lms-platform.example", "https://staging8.lms-platform.example/api/v1/token/", "https://staging8.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_9("https://staging9.lms-platform.example", "https://staging9.lms-platform.example/api/v1/token/", "https://staging9.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_10("https://staging10.lms-platform.example", "https://staging10.lms-platform.example/api/v1/token/", "https://staging10.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_11("https://staging11.lms-platform.example", "https://staging11.lms-platform.example/api/v1/token/", "https://staging11.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_12("https://staging12.lms-platform.example", "https://staging12.lms-platform.example/api/v1/token/", "https://staging12.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_13("https://staging13.lms-platform.example", "https://staging13.lms-platform.example/api/v1/token/", "https://staging13.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_14("https://staging14.lms-platform.example", "https://staging14.lms-platform.example/api/v1/token/", "https://staging14.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_15("https://staging15.lms-platform.example", "https://staging15.lms-platform.example/api/v1/token/", "https://staging15.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_16("https://staging16.lms-platform.example", "https://staging16.lms-platform.example/api/v1/token/", "https://staging16.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_17("https://staging17.lms-platform.example", "https://staging17.lms-platform.example/api/v1/token/", "https://staging17.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_18("https://staging18.lms-platform.example", "https://staging18.lms-platform.example/api/v1/token/", "https://staging18.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_19("https://staging19.lms-platform.example", "https://staging19.lms-platform.example/api/v1/token/", "https://staging19.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    /**
     * Every apiUrl has to be unique ignoring case, because fromApiUrl returns the first
     * case-insensitive match; a duplicate would make the later constant impossible to reach from a
     * URL.
     */
    STAGING_20("https://staging20.lms-platform.example", "https://staging20.lms-platform.example/api/v1/token/", "https://staging20.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_21("https://staging21.lms-platform.example", "https://staging21.lms-platform.example/api/v1/token/", "https://staging21.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_22("https://staging22.lms-platform.example", "https://staging22.lms-platform.example/api/v1/token/", "https://staging22.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_23("https://staging23.lms-platform.example", "https://staging23.lms-platform.example/api/v1/token/", "https://staging23.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_24("https://staging24.lms-platform.example", "https://staging24.lms-platform.example/api/v1/token/", "https://staging24.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_25("https://staging25.lms-platform.example", "https://staging25.lms-platform.example/api/v1/token/", "https://staging25.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_26("https://staging26.lms-platform.example", "https://staging26.lms-platform.example/api/v1/token/", "https://staging26.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_27("https://staging27.lms-platform.example", "https://staging27.lms-platform.example/api/v1/token/", "https://staging27.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_28("https://staging28.lms-platform.example", "https://staging28.lms-platform.example/api/v1/token/", "https://staging28.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_29("https://staging29.lms-platform.example", "https://staging29.lms-platform.example/api/v1/token/", "https://staging29.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_30("https://staging30.lms-platform.example", "https://staging30.lms-platform.example/api/v1/token/", "https://staging30.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_31("https://staging31.lms-platform.example", "https://staging31.lms-platform.example/api/v1/token/", "https://staging31.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_32("https://staging32.lms-platform.example", "https://staging32.lms-platform.example/api/v1/token/", "https://staging32.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_33("https://staging33.lms-platform.example", "https://staging33.lms-platform.example/api/v1/token/", "https://staging33.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_34("https://staging34.lms-platform.example", "https://staging34.lms-platform.example/api/v1/token/", "https://staging34.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_35("https://staging35.lms-platform.example", "https://staging35.lms-platform.example/api/v1/token/", "https://staging35.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_36("https://staging36.lms-platform.example", "https://staging36.lms-platform.example/api/v1/token/", "https://staging36.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_37("https://staging37.lms-platform.example", "https://staging37.lms-platform.example/api/v1/token/", "https://staging37.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_38("https://staging38.lms-platform.example", "https://staging38.lms-platform.example/api/v1/token/", "https://staging38.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    STAGING_39("https://staging39.lms-platform.example", "https://staging39.lms-platform.example/api/v1/token/", "https://staging39.lms-platform.example/", "https://openid-staging.lms-platform.example"),
    /**
     * This is the last constant, so it is the last row in the picker; new environments go before
     * the semicolon.
     */
    STAGING_40("https://staging40.lms-platform.example", "https://staging40.lms-platform.example/api/v1/token/", "https://staging40.lms-platform.example/", "https://openid-staging.lms-platform.example");

    /**
     * In every constant apiUrl has no trailing slash while webUrl ends with one. fromApiUrl
     * compares apiUrl exactly apart from case, so a base URL passed with a trailing slash matches
     * nothing and resolves to LIVE.
     */
    public final String apiUrl;
    /**
     * Each token URL ends with a slash, and only LIVE puts it on a host different from its apiUrl.
     */
    public final String tokenUrl;
    public final String webUrl;
    /**
     * The staging entries all share one value here, which differs from LIVE's, so switching
     * between two staging entries leaves this URL the same.
     */
    public final String openIdUrl;

    /**
     * The four fields are final and are set only here, so each constant's URLs stay fixed once the
     * enum is loaded.
     */
    StagingEnvironment(String apiUrl, String tokenUrl, String webUrl, String openIdUrl) {
        this.apiUrl = apiUrl;
        this.tokenUrl = tokenUrl;
        this.webUrl = webUrl;
        this.openIdUrl = openIdUrl;
    }

    /**
     * Scans all 42 constants in declaration order and returns the first whose apiUrl equals the
     * argument ignoring case, so a host written in upper case still matches.
     */
    public static StagingEnvironment fromApiUrl(String apiUrl) {
        for (StagingEnvironment environment : values()) {
            // equalsIgnoreCase is called on the argument, so a null apiUrl throws
            // NullPointerException instead of falling back to LIVE.
            if (apiUrl.equalsIgnoreCase(environment.apiUrl)) {
                return environment;
            }
        }

        // Any URL that matches nothing resolves to the live environment instead of raising an
        // error, so a mistyped base URL points the app at LIVE.
        return LIVE;
    }
}
