package com.pelviro.sdk.refresh.api;

/**
 * 刷新头部
 *
 */
public interface RefreshHeader extends RefreshInternal {
}
