/*
 * Adds no behaviour of its own: the constructor hands the component and root straight to
 * VignetteResultBinding, which does every lookup and binding.
 */
package core.pelviria.binding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binds layout-sw720dp/activity_vignette, the vignette screen on tablets. That layout holds the same
 * bound views under the same binding tags and ids as layout/activity_vignette, so it binds as
 * VignetteResultBinding does.
 */
public class VignetteActivityTabletBinding extends VignetteResultBinding {

    public VignetteActivityTabletBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
