/*
 * After the base application setup, registers PelviriaIntentFactory so HomeNavigator builds its
 * intents from this app's factory.
 */
package com.pelviria;

import core.pelviria.HomeNavigator;
import core.pelviria.utils.Application_Pelviria;

public class Application_PelviriaApp extends Application_Pelviria {

	@Override
	public void onCreate() {
		super.onCreate();
		HomeNavigator.setFactory(new PelviriaIntentFactory());
	}
}
