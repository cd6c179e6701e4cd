/*
 * Data-binding mapper for a module that declares no binding layouts of its own. Binding requests
 * go to the two mappers returned by collectDependencies.
 */
package com.pelviria;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import core.pelviria.LayoutBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * tagIds is empty, so both lookups always return null; other layouts are resolved by the mappers
 * returned from collectDependencies().
 */
public class PelviriaDataBinderMapper extends DataBinderMapper {
    /**
     * SparseIntArray.get returns 0 for a missing key, so with this empty map the "> 0" tag checks
     * below never fire.
     */
    private static final SparseIntArray tagIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // The library's base-adapter mapper comes first, and the core module's LayoutBinderMapper
        // second.
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new LayoutBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        if(tagIds.get(layoutId) > 0){
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null here before views[0] is read, avoiding an index
        // error.
        if(views == null || views.length == 0) {
            return null;
        }

        if(tagIds.get(layoutId) > 0){
            if(views[0].getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }
}
