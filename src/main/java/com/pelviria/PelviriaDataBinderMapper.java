package com.pelviria;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.d_2;
import androidx.databinding.f;

import core.pelviria.LayoutBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * tagIds is empty, so both lookups always return null; other layouts are resolved by the mappers
 * returned from a().
 */
public class PelviriaDataBinderMapper extends d_2 {
    private static final SparseIntArray tagIds = new SparseIntArray(0);

    @Override
    public List<d_2> a() {
        ArrayList<d_2> result = new ArrayList<d_2>(2);
        result.add(new androidx.databinding.m.b.a_2());
        result.add(new LayoutBinderMapper());
        return result;
    }

    @Override
    public ViewDataBinding b(f bindingComponent, View view, int layoutId) {
        // A mapped layout needs a tagged root view; an untagged one throws instead of binding.
        if(tagIds.get(layoutId) > 0){
            if(view.getTag() == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding c(f bindingComponent, View[] views, int layoutId) {
        // Null or empty view arrays return null before views[0] is read.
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
