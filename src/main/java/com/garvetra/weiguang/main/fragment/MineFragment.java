/*
 * Fragment whose four views open the privacy policy, user agreement, about and individuation
 * screens. All click listeners are attached in initView, and initListener is empty. The binding
 * comes from a FragmentBindings delegate built with MineFragment$BindingFactory and read through
 * the reflective reference in PROPERTIES.
 */
package com.garvetra.weiguang.main.fragment;

import android.view.View;

import com.garvetra.common.activity.AboutActivity;
import com.garvetra.common.activity.PrivacyActivity;
import com.garvetra.weiguang.R;
import com.garvetra.weiguang.main.activity.IndividuationActivity;

import databinding.FragmentMineBinding;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;

import ui.BaseFragment;

import viewbinding.FragmentBindingDelegate;
import viewbinding.FragmentBindings;

public final class MineFragment extends BaseFragment {
    public static final void onPrivacyPolicyClick(MineFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        // The two PrivacyActivity handlers differ only in the first argument, 1 here and 0 for the
        // user agreement; both pass the host activity.
        PrivacyActivity.Companion.start(1, fragment.requireActivity());
    }

    public static final void onUserAgreementClick(MineFragment fragment, View view) {
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        PrivacyActivity.Companion.start(0, fragment.requireActivity());
    }

    /**
     * About and individuation start without any context argument, so these handlers take no
     * fragment.
     */
    public static final void onAboutClick(View it) {
        AboutActivity.Companion.start();
    }

    public static final void onIndividuationClick(View it) {
        IndividuationActivity.Companion.start();
    }

    public final FragmentMineBinding getBinding() {
        return (FragmentMineBinding) binding.getValue(this, PROPERTIES[0]);
    }

    public final FragmentBindingDelegate binding;

    public static final KProperty<?>[] PROPERTIES = {Reflection.property1(new PropertyReference1Impl(MineFragment.class, "binding", "getBinding()Lcom/garvetra/weiguang/databinding/FragmentMineBinding;", 0))};

    public MineFragment() {
        super(R.layout.fragment_mine);
        this.binding = FragmentBindings.viewBinding(this, MineFragment$BindingFactory.INSTANCE);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initView() {
        getBinding().privacyPolicy.setOnClickListener(view -> onPrivacyPolicyClick(this, view));
        getBinding().userAgreement.setOnClickListener(view -> onUserAgreementClick(this, view));
        getBinding().about.setOnClickListener(view -> onAboutClick(view));
        getBinding().individuation.setOnClickListener(view -> onIndividuationClick(view));
    }
}
