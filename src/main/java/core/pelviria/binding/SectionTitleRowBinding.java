/*
 * Declares the abstract binding for the section title row, which exposes the row's single title
 * TextView and offers static factories that inflate the row layout and return its binding.
 */
package core.pelviria.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import core.pelviria.R;

/**
 * Binding class for the {@code row_vignette_section_title.xml} layout.
 */
public abstract class SectionTitleRowBinding extends ViewDataBinding {
    public final TextView titleView;

    /**
     * _localFieldCount is passed through to ViewDataBinding unchanged.
     */
    protected SectionTitleRowBinding(Object _bindingComponent,
                                     View _root,
                                     int _localFieldCount,
                                     TextView titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
    }

    public static SectionTitleRowBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent) {
        // Forwards to the four-argument form, passing the default component from DataBindingUtil.
        return inflate(inflater,
                parent,
                attachToParent,
                androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SectionTitleRowBinding inflate(LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent,
                                                Object component) {
        // Inflates the section title row layout into parent, attaching it only when attachToParent
        // is true, and returns the binding that data binding creates for that layout.
        return ViewDataBinding.inflateInternal(inflater,
                R.layout.row_vignette_section_title,
                parent,
                attachToParent,
                component);
    }
}
