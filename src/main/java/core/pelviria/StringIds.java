package core.pelviria;

/**
 * String resource ids, each naming the generated R.string value of the same name.
 */
public final class StringIds {
    public static final int app_name = R.string.app_name;
    public static final int change_password = R.string.change_password;
    public static final int like_ = R.string.like_;
    public static final int likes = R.string.likes;
    public static final int message_login_failed = R.string.message_login_failed;
    public static final int message_login_fb = R.string.message_login_fb;
    public static final int message_login_google = R.string.message_login_google;
    public static final int message_login_hs = R.string.message_login_hs;
    public static final int message_login_internet = R.string.message_login_internet;
    public static final int message_login_internet_downloads = R.string.message_login_internet_downloads;
    public static final int message_login_saml = R.string.message_login_saml;
    public static final int message_login_sso = R.string.message_login_sso;
    public static final int message_login_unexpected = R.string.message_login_unexpected;
    public static final int message_login_upl = R.string.message_login_upl;
    public static final int message_login_wrong_cred = R.string.message_login_wrong_cred;
    public static final int message_network_error = R.string.message_network_error;
    public static final int message_relogin_failed = R.string.message_relogin_failed;
    public static final int message_something_unexpected = R.string.message_something_unexpected;
    public static final int no_access_wall_post = R.string.no_access_wall_post;
    public static final int third_party_login = R.string.third_party_login;
    public static final int uncategorized = R.string.uncategorized;
    public static final int unlike_ = R.string.unlike_;
}
