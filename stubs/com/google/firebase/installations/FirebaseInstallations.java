// Stand-in for com.google.firebase.installations.FirebaseInstallations (firebase-installations):
// the served one registers the installation with Google's servers, which would leave this machine.
// This one makes the installation's id here and hands it out as its token; FirebaseInstallationsRegistrar
// gives it to FirebaseApp's components as the served library's registrar does.
package com.google.firebase.installations;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.internal.FidListener;
import com.google.firebase.installations.internal.FidListenerHandle;

import java.util.UUID;

public class FirebaseInstallations implements FirebaseInstallationsApi {
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();
    private final String id = UUID.randomUUID().toString();

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(id);
    }

    public Task<InstallationTokenResult> getToken(boolean forceRefresh) {
        long now = System.currentTimeMillis() / 1000;
        return Tasks.forResult(InstallationTokenResult.builder().setToken(id)
                .setTokenCreationTimestamp(now).setTokenExpirationTimestamp(now + 3600).build());
    }

    public Task<Void> delete() {
        return Tasks.forResult(null);
    }

    public FidListenerHandle registerFidListener(FidListener listener) {
        return new FidListenerHandle() {
            @Override
            public void unregister() {
            }
        };
    }
}
