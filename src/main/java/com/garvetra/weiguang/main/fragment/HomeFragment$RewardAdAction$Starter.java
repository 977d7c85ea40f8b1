/*
 * Callback that HomeFragment's RewardAdAction passes to PhotoPicker.pick. It takes the picked
 * value as a string and starts PhotoGeneratingActivity with that string, the number 2 and null.
 */
package com.garvetra.weiguang.main.fragment;

import com.garvetra.weiguang.main.activity.PhotoGeneratingActivity;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class HomeFragment$RewardAdAction$Starter extends Lambda implements Function1 {
    public static final HomeFragment$RewardAdAction$Starter INSTANCE = new HomeFragment$RewardAdAction$Starter();

    @Override
    public Object invoke(Object str) {
        // The untyped Function1 entry casts its argument to String, so a non-String value throws
        // ClassCastException; a null value fails the check in startGenerating.
        startGenerating((String) str);
        return Unit.INSTANCE;
    }

    public HomeFragment$RewardAdAction$Starter() {
        super(1);
    }

    public final void startGenerating(String it) {
        Intrinsics.checkNotNullParameter(it, "it");
        PhotoGeneratingActivity.Launcher.start(it, 2, null);
    }
}
