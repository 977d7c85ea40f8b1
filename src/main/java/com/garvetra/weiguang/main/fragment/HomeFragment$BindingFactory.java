package com.garvetra.weiguang.main.fragment;

import android.view.View;

import databinding.FragmentHomeBinding;

import eb.Function1;

import fb.FunctionReferenceImpl;
import fb.Intrinsics;

/**
 * Binding factory passed to the home fragment's view-binding delegate. It binds
 * FragmentHomeBinding to the already inflated root view.
 */
public final class HomeFragment$BindingFactory extends FunctionReferenceImpl implements Function1<View, FragmentHomeBinding> {
    public static final HomeFragment$BindingFactory INSTANCE = new HomeFragment$BindingFactory();

    public HomeFragment$BindingFactory() {
        super(1, FragmentHomeBinding.class, "bind", "bind(Landroid/view/View;)Lcom/garvetra/weiguang/databinding/FragmentHomeBinding;", 0);
    }

    @Override
    public final FragmentHomeBinding invoke(View view) {
        Intrinsics.f(view, "p0");
        return FragmentHomeBinding.bind(view);
    }
}
