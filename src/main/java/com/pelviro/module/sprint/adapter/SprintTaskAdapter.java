/*
 * Binds a draggable, swipeable task list inside a SwipeRecycler. The last position gets its own
 * view type, a screen-wide row showing only the right-hand completion area, and tapping it reports
 * to a CompleteTaskListener. Every other row is 132 dp wider than the screen, with its content
 * area sized to the screen less 24 dp. Binding sets title, pomodoro counts and done styling, and
 * registers child click ids for the item handler.
 */
package com.pelviro.module.sprint.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.TaskEntity;
import com.pelviro.module.sprint.widget.SwipeRecycler;
import com.pelviro.sdk.adapter.AbstractItemDraggableAdapter;
import com.pelviro.sdk.adapter.AbstractViewHolder;

import java.util.List;

public class SprintTaskAdapter extends AbstractItemDraggableAdapter<TaskEntity, AbstractViewHolder> {

    /**
     * View type returned only for the last position; it must not clash with the base adapter's own
     * view types.
     */
    private final int LAST_ITEM_TYPE = 1000000;
    private Context mContext;
    private SwipeRecycler mRecycler;
    /**
     * 0 labels the remove action with the collect-list string; any other value uses the today-list
     * string.
     */
    private int mRemoveType;
    private CompleteTaskListener mCompleteTaskListener;

    public SprintTaskAdapter(List<TaskEntity> data, SwipeRecycler recyclerView) {
        super(R.layout.item_sprint_task, data);
        mContext = recyclerView.getContext();
        mRecycler = recyclerView;
        mRemoveType = 0;
    }

    public SprintTaskAdapter(List<TaskEntity> data, SwipeRecycler recyclerView, int removeType) {
        super(R.layout.item_sprint_task, data);
        mContext = recyclerView.getContext();
        mRecycler = recyclerView;
        mRemoveType = removeType;
    }

    public void setCompleteTaskListener(CompleteTaskListener listener){
        this.mCompleteTaskListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses getItemCount, so after the list size changes the last-row type moves to the new
        // final position on the next refresh.
        return position == getItemCount() - 1 ? LAST_ITEM_TYPE : super.getItemViewType(position);
    }

    @Override
    public AbstractViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the recycler without attaching gives the view non-null LayoutParams,
        // which the width changes below rely on.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sprint_task, mRecycler, false);

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (viewType == LAST_ITEM_TYPE) {
            // Exactly the screen width, so this row has no room beyond the screen edge, unlike
            // normal rows.
            layoutParams.width = mRecycler.getScreenWidth();

            view.findViewById(R.id.ll_item_sprint_task_root_left).setVisibility(View.GONE);
            view.findViewById(R.id.ll_item_sprint_task_root_right).setVisibility(View.VISIBLE);

            view.findViewById(R.id.ll_item_sprint_task_root_right).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCompleteTaskListener != null){
                        mCompleteTaskListener.onComplete();
                    }
                }
            });

            // Long press also triggers completion and consumes the event, so the release does not
            // click too.
            view.findViewById(R.id.ll_item_sprint_task_root_right).setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mCompleteTaskListener != null){
                        mCompleteTaskListener.onComplete();
                    }
                    return true;
                }
            });
        } else {
            view.findViewById(R.id.ll_item_sprint_task_root_left).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_item_sprint_task_root_right).setVisibility(View.GONE);

            // Screen width plus 132 dp, so each normal row extends 132 dp past the screen edge.
            layoutParams.width = mRecycler.getScreenWidth() + mRecycler.dp2px(132);
        }
        view.setLayoutParams(layoutParams);

        // The label is chosen once at creation from mRemoveType, which is fixed by the
        // constructor.
        AppCompatTextView removeName = view.findViewById(R.id.tv_item_sprint_task_remove_tips);
        if (mRemoveType == 0) {
            removeName.setText(mContext.getResources().getString(R.string.sprint_task_remove_collect));
        } else {
            removeName.setText(mContext.getResources().getString(R.string.sprint_task_remove_today));
        }

        View main = view.findViewById(R.id.ll_item_sprint_task_content);
        // translationZ is only available from Lollipop on; zero keeps the content at its base
        // elevation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            main.setTranslationZ(0);
        }

        ViewGroup.LayoutParams mainLayoutParams = main.getLayoutParams();
        // The content area is 24 dp narrower than the screen, e.g. 1080 px screen at density 3
        // gives 1008 px.
        mainLayoutParams.width = mRecycler.getScreenWidth() - mRecycler.dp2px(24);
        main.setLayoutParams(mainLayoutParams);

        AbstractViewHolder holder = new AbstractViewHolder(view);
        // Links the holder to this adapter, which the child click ids added in convert are
        // registered through.
        holder.setAdapter(this);
        return holder;
    }

    @Override
    protected void convert(AbstractViewHolder helper, final TaskEntity item) {

        AppCompatTextView taskTitle = helper.getView(R.id.tv_item_sprint_task_title);
        String content;
        // A null name shows as empty. Carriage returns and newlines are stripped, so "Read\nnotes"
        // shows as "Readnotes" on one line.
        if (item.getTaskName() == null) {
            content = "";
        } else {
            content = item.getTaskName().replaceAll("\r|\n","");
        }
        taskTitle.setText(content);
        // Same count flags as the completed-task rows: the block is flagged when either count is
        // nonzero, the separator only when both are.
        helper.setGone(R.id.ll_item_sprint_task_time, item.getActualTomatoCount() != 0 || item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_count, item.getActualTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_line, item.getActualTomatoCount() != 0 && item.getExpectedTomatoCount() != 0);
        helper.setGone(R.id.tv_item_sprint_task_total, item.getExpectedTomatoCount() != 0);

        // Status 1 is drawn as open; every other value counts as done. The bit operations toggle
        // only the strike-through flag and keep the other paint flags.
        if (item.getTaskStatus() == 1) {
            taskTitle.setPaintFlags(taskTitle.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            taskTitle.setTextColor(Color.parseColor("#111111"));
            helper.setImageResource(R.id.iv_item_sprint_task_status, R.drawable.ic_sprint_task_not_selected);
        } else {
            taskTitle.setPaintFlags(taskTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            taskTitle.setTextColor(Color.parseColor("#999999"));
            helper.setImageResource(R.id.iv_item_sprint_task_status, R.drawable.ic_sprint_task_selected);
        }

        helper.setText(R.id.tv_item_sprint_task_count, "" + item.getActualTomatoCount());
        helper.setText(R.id.tv_item_sprint_task_total, "" + item.getExpectedTomatoCount());

        // A negative id gets only the right-hand area as a child click; real tasks get status,
        // title, remove and delete clicks.
        if (item.getId() < 0) {
            helper.addOnClickListener(R.id.ll_item_sprint_task_root_right);
        } else {
            helper.addOnClickListener(R.id.iv_item_sprint_task_status);
            helper.addOnClickListener(R.id.tv_item_sprint_task_title);
            helper.addOnClickListener(R.id.fl_item_sprint_task_remove_click);
            helper.addOnClickListener(R.id.fl_item_sprint_task_delete_click);
        }

    }

    /**
     * Callback for the last row's completion area, fired on both tap and long press.
     */
    public interface CompleteTaskListener{

        void onComplete();

    }
}
