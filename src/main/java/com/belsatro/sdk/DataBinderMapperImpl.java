/*
 * Supplies the data binding mappers this module depends on: collectDependencies returns a
 * one-element list holding the AndroidX base adapters mapper.
 */
package com.belsatro.sdk;

import android.util.SparseIntArray;

import binding.BaseBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends BaseBinderMapper {
    static {
        new SparseIntArray(0);
    }

    @Override
    public final List<BaseBinderMapper> collectDependencies() {
        ArrayList<BaseBinderMapper> result = new ArrayList<BaseBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
