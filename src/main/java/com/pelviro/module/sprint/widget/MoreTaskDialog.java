/*
 * Full-screen dialog that lists TaskTomatoEntity items in a vertical RecyclerView through
 * SprintCompleteTaskColorAdapter. Above the list is a header showing the item count. The entries
 * are copied into the dialog's own list before initView builds the adapter on that copy. Only the
 * close icon dismisses it from this class.
 */
package com.pelviro.module.sprint.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelviro.hrouter.widget.BaseDialog;
import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.adapter.SprintCompleteTaskColorAdapter;
import com.pelviro.module.sprint.bean.entity.TaskTomatoEntity;

import java.util.ArrayList;
import java.util.List;

public class MoreTaskDialog extends BaseDialog implements View.OnClickListener {
    private AppCompatImageView ivClose;
    private AppCompatTextView tvTaskSize;
    private RecyclerView rvTaskList;

    private SprintCompleteTaskColorAdapter mColorAdapter;
    private List<TaskTomatoEntity> mColorList = new ArrayList<>();

    public MoreTaskDialog(Context context, List<TaskTomatoEntity> colorList) {
        super(context);
        // The dialog's own list receives the elements, so later changes to the caller's list do
        // not change what the adapter shows. A null colorList throws here.
        mColorList.addAll(colorList);
        Window contentView = putContentView(context, R.layout.widget_sprint_more_task_dialog);
        setParams(contentView, Gravity.CENTER, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        initView(contentView);
        setCancel(false);
        setTouch(false);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initView(Window contentView) {
        tvTaskSize = contentView.findViewById(R.id.tv_sprint_dialog_more_task_size);
        ivClose = contentView.findViewById(R.id.iv_sprint_dialog_more_task_close);
        rvTaskList = contentView.findViewById(R.id.rv_sprint_dialog_more_task_list);
        ivClose.setOnClickListener(this);
        // The count is fixed when the dialog is built. For example, 4 entries give the header
        // "任务(4)".
        tvTaskSize.setText("任务(" + mColorList.size() + ")");
        rvTaskList.setLayoutManager(new LinearLayoutManager(getContext()));
        mColorAdapter = new SprintCompleteTaskColorAdapter(mColorList);
        rvTaskList.setAdapter(mColorAdapter);
    }

    @Override
    public void customViewStyle(Context context) {

    }

    /**
     * The close icon is the only click handled here.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_sprint_dialog_more_task_close) {
            dismiss();
        }
    }

}
