/*
 * Keeps result image strings by page number in a public map for subclasses; a page with no entry,
 * or with a null value, reads back as an empty string.
 */
package com.garvetra.weiguang.main.base;

import com.garvetra.common.ui.base.BaseActivity;

import java.util.HashMap;

/**
 * 缓存活动保存图片
 */
public abstract class ApiCacheActivity extends BaseActivity {
    public HashMap<Integer, String> resultImages = new HashMap<>();

    public final void putResultImage(int page, String resultImg) {
        resultImages.put(page, resultImg);
    }

    public final String getResultImage(int page) {
        return resultImages.get(page) == null ? "" : resultImages.get(page);
    }
}
