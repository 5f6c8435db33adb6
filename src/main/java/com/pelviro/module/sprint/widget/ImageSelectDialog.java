/*
 * A bottom-anchored, full-width sheet offering two image sources and a cancel option. Each
 * constructor inflates the layout through BaseDialog, sizes the window, binds the three text views
 * in initView, then passes true to setCancel and setTouch. Every tap goes through one onClick,
 * which forwards a photo or picture choice to the listener given at construction and dismisses the
 * dialog only on cancel.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.TaskEntity;

public class ImageSelectDialog extends BaseDialog implements View.OnClickListener {

    private AppCompatTextView tvPhoto;
    private AppCompatTextView tvPicture;
    private AppCompatTextView tvCancel;
    /**
     * May be null; onClick checks it before each call, so with a null listener the two choice rows
     * do nothing.
     */
    private final ImageSelectDialogListener mListener;

    public ImageSelectDialog(Context context, ImageSelectDialogListener listener) {
        super(context);
        mListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_image_select_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
    }

    /**
     * Runs the same setup as the two-argument constructor: layout, window params, view binding,
     * then the two flags.
     */
    public ImageSelectDialog(Context context, TaskEntity entity, int day, ImageSelectDialogListener listener) {
        super(context);
        mListener = listener;
        Window window = putContentView(context, R.layout.widget_sprint_image_select_dialog);
        setParams(window, Gravity.BOTTOM, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initView(window);
        setCancel(true);
        setTouch(true);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * Must run after putContentView, because the lookups need the inflated layout; both
     * constructors call it right after setParams.
     */
    @Override
    public void initView(Window window) {
        tvPhoto = findViewById(R.id.tv_sprint_image_select_photo);
        tvPicture = findViewById(R.id.tv_sprint_image_select_picture);
        tvCancel = findViewById(R.id.tv_sprint_image_select_cancel);
        tvPhoto.setOnClickListener(this);
        tvPicture.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     * Photo and picture choices leave the dialog open, so the listener decides whether to close
     * it; only the cancel row dismisses here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_sprint_image_select_photo) {
            if (mListener != null) {
                mListener.photo();
            }
        }
        if (id == R.id.tv_sprint_image_select_picture) {
            if (mListener != null) {
                mListener.picture();
            }
        }
        if (id == R.id.tv_sprint_image_select_cancel) {
            dismiss();
        }
    }

    /**
     * Neither method takes an argument, so the caller knows which source was picked only by which
     * method is called.
     */
    public interface ImageSelectDialogListener {
        void photo();

        void picture();
    }

}
