// Stand-in for com.amazonaws.mobileconnectors.cognito.CognitoSyncManager (AWS Cognito Sync, not
// served). The app only creates it; it keeps the context, region and credentials it is given.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {
    private final Context context;
    private final Regions region;
    private final CognitoCachingCredentialsProvider provider;

    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
        this.context = context;
        this.region = region;
        this.provider = provider;
    }
}
