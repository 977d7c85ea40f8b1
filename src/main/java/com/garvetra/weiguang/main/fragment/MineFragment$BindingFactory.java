package com.garvetra.weiguang.main.fragment;

import android.view.View;

import databinding.FragmentMineBinding;

import eb.Function1;

import fb.FunctionReferenceImpl;
import fb.Intrinsics;

/**
 * Binding factory passed to the mine fragment's view-binding delegate. It binds
 * FragmentMineBinding to the already inflated root view.
 */
public final class MineFragment$BindingFactory extends FunctionReferenceImpl implements Function1<View, FragmentMineBinding> {
    public static final MineFragment$BindingFactory INSTANCE = new MineFragment$BindingFactory();

    public MineFragment$BindingFactory() {
        super(1, FragmentMineBinding.class, "bind", "bind(Landroid/view/View;)Lcom/garvetra/weiguang/databinding/FragmentMineBinding;", 0);
    }

    @Override
    public final FragmentMineBinding invoke(View view) {
        Intrinsics.f(view, "p0");
        return FragmentMineBinding.bind(view);
    }
}
