// Stand-in for com.amazonaws.mobileconnectors.cognito.CognitoSyncManager (AWS Cognito Sync, not
// served). The app only creates it.
package com.amazonaws.mobileconnectors.cognito;

import android.content.Context;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.regions.Regions;

public class CognitoSyncManager {
    /**
     * The body is empty, unlike the SDK's constructor, which sets up local storage and a sync
     * client.
     */
    public CognitoSyncManager(Context context, Regions region, CognitoCachingCredentialsProvider provider) {
    }
}
