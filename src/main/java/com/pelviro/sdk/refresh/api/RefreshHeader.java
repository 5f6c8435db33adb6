package com.pelviro.sdk.refresh.api;

import com.scwang.smart.refresh.layout.api.RefreshComponent;

/**
 * 刷新头部
 *
 */
public interface RefreshHeader extends RefreshComponent {
}
