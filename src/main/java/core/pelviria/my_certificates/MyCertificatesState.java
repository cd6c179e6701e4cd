/*
 * Carries the academy and user that the certificates screen loads for, in a form that can travel
 * in an Intent extra.
 */
package core.pelviria.my_certificates;

import java.io.Serializable;

/**
 * What the certificates screen is opened for (extra "state").
 */
public class MyCertificatesState {

    public static class Input implements Serializable {
        /**
         * These fields are package-private, so CertificateProfile.load reads academyId and userId
         * directly when it builds its request URL.
         */
        final long academyId;
        final long userId;
        final boolean isMe;

        public Input(long academyId, long userId, boolean isMe) {
            this.academyId = academyId;
            this.userId = userId;
            this.isMe = isMe;
        }
    }
}
