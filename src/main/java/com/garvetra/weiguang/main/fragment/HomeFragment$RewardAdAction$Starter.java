package com.garvetra.weiguang.main.fragment;

import com.garvetra.weiguang.main.activity.PhotoGeneratingActivity;

import eb.Function1;

import fb.Intrinsics;
import fb.Lambda;

import sa.Unit;

/**
 * Stateless photo-picker callback, shared through INSTANCE. It receives the picked value as a
 * String and opens the generating screen with it.
 */
public final class HomeFragment$RewardAdAction$Starter extends Lambda implements Function1 {
    public static final HomeFragment$RewardAdAction$Starter INSTANCE = new HomeFragment$RewardAdAction$Starter();

    @Override
    public Object invoke(Object str) {
        startGenerating((String) str);
        return Unit.a;
    }

    public HomeFragment$RewardAdAction$Starter() {
        super(1);
    }

    public final void startGenerating(String it) {
        Intrinsics.f(it, "it");
        // The picked value goes through as the first argument, together with the fixed value 2.
        PhotoGeneratingActivity.Companion.start$default(PhotoGeneratingActivity.Companion, it, 2, null, 4, null);
    }
}
