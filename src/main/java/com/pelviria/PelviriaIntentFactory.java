package com.pelviria;

import android.content.Context;
import android.content.Intent;

import core.pelviria.HomeNavigator;
import core.pelviria.quick_tour.Activity_QuickTour;

/**
 * Intent factory handed to HomeNavigator: the quick tour for createIntent and the Pelviria login for
 * createActivityIntent.
 */
public class PelviriaIntentFactory implements HomeNavigator.IntentFactory {
    @Override
    public Intent createIntent(Context context) {
        return new Intent(context, Activity_QuickTour.class);
    }

    @Override
    public Intent createActivityIntent(Context context) {
        return new Intent(context, Activity_PelviriaLogin.class);
    }
}
