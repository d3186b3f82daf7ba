/*
 * Binds a mixed list of classify entries to two row layouts, so section titles and tappable
 * category rows with counts share one RecyclerView, with each entity's item type choosing both the
 * layout and the branch of convert.
 */
package com.jx885.axjk.proxy.ui.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.ClassifyEntity;

import java.util.List;

public class LearnClassifyAdapter extends BaseMultiItemQuickAdapter<ClassifyEntity, BaseViewHolder> {

    public LearnClassifyAdapter(List<ClassifyEntity> data) {
        super(data);
        // Type 0 is a category row and type 1 a section title; any other type would have no layout
        // registered here.
        addItemType(0, R.layout.item_classify_info);
        addItemType(1, R.layout.item_classify_title);
        // Taps on the category button arrive through the child-click listener, not the item-click
        // listener.
        addChildClickViewIds(R.id.btn_info);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassifyEntity item) {
        switch (item.getItemType()) {
            case 0:
                // A category named "A" with a total of 12 shows as "A(12)".
                helper.setText(R.id.btn_info, item.getCategoryName() + "(" + item.getTotal() + ")");
                break;
            case 1:
                helper.setText(R.id.tv_category_1, item.getContent());
                break;
            default:
                break;
        }
    }
}
