/*
 * Shows the images picked for feedback in a four-column square grid. An item whose path is "add"
 * is the button for picking another image and has no delete icon. Each tile's side is derived from
 * the screen width.
 */
package com.pelviro.module.sprint.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelviro.hrouter.util.DensityUtils;
import com.pelviro.module.sprint.R;
import com.pelviro.sdk.image.ImageLoader;
import com.summ.imageselector.entity.ImageEntity;

import java.util.List;

public class SprintFeedbackImageAdapter extends BaseQuickAdapter<ImageEntity, BaseViewHolder> {
    public SprintFeedbackImageAdapter(List<ImageEntity> data) {
        super(R.layout.item_sprint_feedback_image, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ImageEntity item) {
        AppCompatImageView iv_show_image   = holder.getView(R.id.iv_item_sprint_feedback_show_image);
        AppCompatImageView iv_delete_image = holder.getView(R.id.iv_item_sprint_feedback_delete_image);
        int radius = DensityUtils.dp2px(8.0f);
        setSize(iv_show_image);
        // Both views report clicks even on the add tile, where the delete icon is hidden.
        holder.addOnClickListener(R.id.iv_item_sprint_feedback_delete_image, R.id.iv_item_sprint_feedback_show_image);

        // "add" marks the placeholder item for picking a new image
        if (item.getPath().equals("add")) {
            ImageLoader.loadCenterCropRoundedCorners(R.drawable.ic_sprint_add_image, radius, iv_show_image);
            iv_delete_image.setVisibility(View.GONE);
        } else {
            ImageLoader.loadCenterCropRoundedCorners(item.getPath(), radius, iv_show_image);
            iv_delete_image.setVisibility(View.VISIBLE);
        }
    }

    public void setSize(ImageView iv) {
        // Takes 54dp off the screen width and splits the rest into four squares. If 54dp is 162 px
        // on a 1080 px screen, the side is 918 / 4 = 229 px, since integer division drops the
        // remainder.
        int                                   width  = (getScreenWidth(iv.getContext()) - DensityUtils.dp2px(54.0f)) / 4;
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(width, width);
        iv.setLayoutParams(params);
    }

    public int getScreenWidth(Context context) {
        WindowManager wm  = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm  = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Width in pixels of the default display, not of the parent view.
        return dm.widthPixels;
    }
}
