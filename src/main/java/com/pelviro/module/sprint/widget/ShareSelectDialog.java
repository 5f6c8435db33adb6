/*
 * Bottom-anchored dialog that previews a bitmap and offers share targets as radio buttons plus a
 * cancel button. The listener comes either from the Context or from an explicit argument. Checking
 * a button calls the listener's share with a fixed code, and cancel only dismisses. Both
 * constructors bind views and the preview in initView before applying the cancel and touch
 * settings.
 */
package com.pelviro.module.sprint.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;

public class ShareSelectDialog extends BaseDialog implements View.OnClickListener {
    private RoundImageView ivShareImage;
    private RadioGroup rgSharePlatform;
    private RadioButton rbShareWechat;
    private RadioButton rbSharePengyouquan;
    private RadioButton rbShareWeibo;
    private RadioButton rbShareQq;
    private RadioButton rbShareDownload;
    private AppCompatTextView tvCancel;

    private Bitmap mBitmap;
    private ShareSelectDialogListener mListener;


    /**
     * The Context is cast directly, so one that does not implement ShareSelectDialogListener
     * throws ClassCastException at construction.
     */
    public ShareSelectDialog(Context context, Bitmap bitmap) {
        super(context);
        this.mBitmap = bitmap;
        this.mListener = (ShareSelectDialogListener) context;
        Window contentView = putContentView(context, R.layout.widget_sprint_share_select_dialog);
        setParams(contentView, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(contentView);
        setCancel(true);
        setTouch(true);
    }

    /**
     * Same setup as the Context-based constructor. The listener may be null, and choices are then
     * ignored.
     */
    public ShareSelectDialog(Context context, Bitmap bitmap, ShareSelectDialogListener listener) {
        super(context);
        this.mBitmap = bitmap;
        this.mListener = listener;
        Window contentView = putContentView(context, R.layout.widget_sprint_share_select_dialog);
        setParams(contentView, Gravity.BOTTOM, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(contentView);
        setCancel(true);
        setTouch(true);
    }

    @Override
    public void initView(Window contentView) {
        ivShareImage = findViewById(R.id.iv_sprint_share_image);
        rgSharePlatform = findViewById(R.id.rg_sprint_share_platform);
        rbShareWechat = findViewById(R.id.rb_sprint_share_wechat);
        rbSharePengyouquan = findViewById(R.id.rb_sprint_share_pengyouquan);
        rbShareWeibo = findViewById(R.id.rb_sprint_share_weibo);
        rbShareQq = findViewById(R.id.rb_sprint_share_qq);
        rbShareDownload = findViewById(R.id.rb_sprint_share_download);
        tvCancel = findViewById(R.id.tv_sprint_share_select_cancel);

        // The bitmap is shown as passed. A null bitmap leaves the preview without an image.
        ivShareImage.setImageBitmap(mBitmap);
        // Codes follow the button order: wechat 1, pengyouquan 2, weibo 3, qq 4, download 5. The
        // callback fires only when the checked id changes, so tapping the already checked button
        // again does not call share a second time. The dialog stays open after a share.
        rgSharePlatform.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.rb_sprint_share_wechat) {
                    if (mListener != null) {
                        mListener.share(1);
                    }
                } else if (checkedId == R.id.rb_sprint_share_pengyouquan) {
                    if (mListener != null) {
                        mListener.share(2);
                    }
                } else if (checkedId == R.id.rb_sprint_share_weibo) {
                    if (mListener != null) {
                        mListener.share(3);
                    }
                } else if (checkedId == R.id.rb_sprint_share_qq) {
                    if (mListener != null) {
                        mListener.share(4);
                    }
                } else if (checkedId == R.id.rb_sprint_share_download) {
                    if (mListener != null) {
                        mListener.share(5);
                    }
                }
            }
        });
        tvCancel.setOnClickListener(this);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * Closes the dialog without calling the listener's cancel callback.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sprint_share_select_cancel) {
            dismiss();
        }
    }

    /**
     * share receives one of the codes 1 to 5 set in initView.
     */
    public interface ShareSelectDialogListener {
        /**
         * 分享
         *
         * @param type platform
         */
        void share(int type);

        /**
         * 取消
         */
        void cancel();
    }
}
