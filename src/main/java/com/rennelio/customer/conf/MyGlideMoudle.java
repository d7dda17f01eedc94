package com.rennelio.customer.conf;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.rennelio.customer.R;

/**
 * Glide module that makes Glide keep its request tag under a dedicated view tag id.
 */
public class MyGlideMoudle implements GlideModule {

    /**
     * 应用全局配置
     *
     * @param context Android上下文
     * @param builder Glide构造器
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //指定 Glide 在 View 上保存请求所用的 tag id
        ViewTarget.setTagId(R.id.grid_image_tag);
    }

    /**
     * 注册组件
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
