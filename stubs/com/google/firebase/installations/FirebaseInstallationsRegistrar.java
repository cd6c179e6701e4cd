// Stand-in for firebase-installations' registrar: FirebaseApp's component discovery (the manifest's
// ComponentDiscoveryService entry) finds it and offers the stand-in FirebaseInstallations as
// FirebaseInstallationsApi, which firebase-iid needs.
package com.google.firebase.installations;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentRegistrar;

import java.util.Collections;
import java.util.List;

public class FirebaseInstallationsRegistrar implements ComponentRegistrar {
    @Override
    public List<Component<?>> getComponents() {
        return Collections.<Component<?>>singletonList(Component.builder(FirebaseInstallationsApi.class)
                .factory(new ComponentFactory<FirebaseInstallationsApi>() {
                    @Override
                    public FirebaseInstallationsApi create(ComponentContainer container) {
                        return FirebaseInstallations.getInstance();
                    }
                }).build());
    }
}
