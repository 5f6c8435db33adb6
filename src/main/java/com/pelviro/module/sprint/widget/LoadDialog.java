/*
 * A centred, wrap-content loading dialog whose icon is loaded with rounded corners. The
 * constructor inflates the layout, binds the icon in initView and passes false to setCancel and
 * setTouch, so closing it is left to code that calls dismiss.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatImageView;

import com.pelviro.hrouter.util.DensityUtils;
import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;
import com.pelviro.sdk.image.ImageLoader;

public class LoadDialog extends BaseDialog {

    public LoadDialog(Context context) {
        super(context);
        Window window = putContentView(context, R.layout.widget_sprint_load_dialog);
        setParams(window, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(false);
        setTouch(false);
    }

    @Override
    public void initView(Window window) {
        AppCompatImageView loadIcon = window.findViewById(R.id.iv_sprint_load_dialog_icon);
        // The corner radius is given as 10 dp and converted to pixels by DensityUtils before
        // loading.
        ImageLoader.loadCenterCropRoundedCorners(R.drawable.ic_sprint_loading, DensityUtils.dp2px(10f), loadIcon);
    }

    @Override
    public void customViewStyle(Context context) {

    }

}
