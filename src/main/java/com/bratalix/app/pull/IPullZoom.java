package com.bratalix.app.pull;

import android.content.res.TypedArray;

/**
 * 下拉视图的自定义布局接口
 */
public interface IPullZoom {
    /**
     * 初始化头部视图，HeaderView由用户自定义
     */
    public void initHeader(TypedArray typedArray);

}
