/*
 * Function object that turns a view into a FragmentHomeBinding. HomeFragment hands its single
 * INSTANCE to FragmentBindings.viewBinding as the factory for its binding delegate.
 */
package com.garvetra.weiguang.main.fragment;

import android.view.View;

import databinding.FragmentHomeBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class HomeFragment$BindingFactory extends Lambda<FragmentHomeBinding> implements Function1<View, FragmentHomeBinding> {
    public static final HomeFragment$BindingFactory INSTANCE = new HomeFragment$BindingFactory();

    public HomeFragment$BindingFactory() {
        super(1);
    }

    @Override
    public final FragmentHomeBinding invoke(View view) {
        // A null view fails here, with p0 as the parameter name in the error, before any binding
        // is attempted.
        Intrinsics.checkNotNullParameter(view, "p0");
        return FragmentHomeBinding.bind(view);
    }
}
