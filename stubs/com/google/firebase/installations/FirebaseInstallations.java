// Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations):
// the served one registers the installation with Google's servers, which would leave this machine.
// This one makes the installation's id here and hands it out as its token.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstallations {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        return Tasks.forResult(InstallationTokenResult.builder().setToken(id)
                .setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + 3600).build());
    }
}
