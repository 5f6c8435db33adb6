/*
 * Portrait-setting callbacks: success passes an image URL string and a remark, and failure passes
 * a ResponseResult.
 */
package com.pelviro.module.sprint.mvp.view;

import com.pelviro.sdk.net.response.body.ResponseResult;

public interface ISettingPortraitView {
    void onSettingPortraitSuccess(String imgUrl, String remark);

    void onSettingPortraitFailed(ResponseResult result);

}
