package com.pelviro.sdk.refresh.api;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

/**
 * 二级刷新监听器
 *
 */
public interface OnTwoLevelListener {

    /**
     * 当二楼开始的时候触发 返回true将会展开二楼状态 返回false关闭刷新
     */
    boolean onTwoLevel(RefreshLayout refreshLayout);
}
