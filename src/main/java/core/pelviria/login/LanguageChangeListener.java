/*
 * Callbacks that ChangeLanguageTask uses to say where to go after a language change.
 */
package core.pelviria.login;

interface LanguageChangeListener {
    void goToHome();
    void goToLogin();
}
