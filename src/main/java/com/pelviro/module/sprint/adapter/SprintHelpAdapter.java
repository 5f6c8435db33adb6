/*
 * Binds help entries as an accordion. Each row shows a numbered title and content whose visibility
 * follows the entry's expanded flag. Tapping a collapsed row collapses every other entry first, so
 * at most one stays open after a tap. The whole list is then re-bound.
 */
package com.pelviro.module.sprint.adapter;

import android.view.View;

import com.pelviro.module.sprint.R;
import com.pelviro.module.sprint.bean.entity.HelpEntity;
import com.pelviro.sdk.adapter.AbstractAdapter;
import com.pelviro.sdk.adapter.AbstractViewHolder;

import java.util.List;

public class SprintHelpAdapter extends AbstractAdapter<HelpEntity, AbstractViewHolder> {

    public SprintHelpAdapter(List<HelpEntity> data) {
        super(R.layout.item_sprint_help_tips, data);
    }

    @Override
    protected void convert(final AbstractViewHolder holder, final HelpEntity item) {

        // Number and title are joined with an ideographic comma, so id 3 gives "3、" then the
        // title.
        holder.setText(R.id.tv_item_sprint_help_title, item.getId() + "、" + item.getTitle());
        holder.setText(R.id.tv_item_sprint_help_content, item.getContent());
        holder.setImageResource(R.id.iv_item_sprint_help_expand, item.isExpanded() ? R.drawable.ic_sprint_help_up : R.drawable.ic_sprint_help_down);
        holder.setGone(R.id.tv_item_sprint_help_content, item.isExpanded());

        // A fresh listener is set on each bind, replacing the previous one so it always refers to
        // the item now bound to this row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isExpand = item.isExpanded();
                if (isExpand){
                    holder.setGone(R.id.tv_item_sprint_help_content, false);
                }else {
                    // Clears the flag on every entry; the tapped item is set expanded just after,
                    // as its old state was false.
                    for (int i = 0 ; i < getData().size() ; i ++){
                        HelpEntity entity = getData().get(i);
                        if (entity.isExpanded()){
                            entity.setExpanded(false);
                        }
                    }
                    holder.setGone(R.id.tv_item_sprint_help_content, true);
                }
                item.setExpanded(!isExpand);

                // Re-binds every row so collapsed entries update their arrows and content too.
                notifyDataSetChanged();
            }
        });

    }

}
