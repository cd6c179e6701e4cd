/*
 * Result of a terms acceptance task; acceptance of the general terms reports both IDs as 0.
 */
package core.pelviria.login;

public interface TermsCallback {
    void onTermsAccepted(final int acceptedAcademyId, final int acceptedRuleId);
    void onTermsDeclined();
}
