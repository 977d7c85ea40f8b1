/*
 * Function object that turns a view into a FragmentMineBinding. MineFragment hands its single
 * INSTANCE to FragmentBindings.viewBinding as the factory for its binding delegate.
 */
package com.garvetra.weiguang.main.fragment;

import android.view.View;

import databinding.FragmentMineBinding;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class MineFragment$BindingFactory extends Lambda<FragmentMineBinding> implements Function1<View, FragmentMineBinding> {
    public static final MineFragment$BindingFactory INSTANCE = new MineFragment$BindingFactory();

    public MineFragment$BindingFactory() {
        super(1);
    }

    @Override
    public final FragmentMineBinding invoke(View view) {
        // A null view fails here, with p0 as the parameter name, before binding is attempted.
        Intrinsics.checkNotNullParameter(view, "p0");
        return FragmentMineBinding.bind(view);
    }
}
