/*
 * Gives BaseQuickDiffCallback its OrderItem comparisons. Both checks use the full equals, so an
 * order whose compared fields change is diffed as a removal plus an insertion rather than an
 * update in place.
 */
package com.renvoro.order.orderlist;

import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;

import java.util.List;

public class OrderItemDiffUtil extends BaseQuickDiffCallback<OrderItem> {
    public OrderItemDiffUtil(List<OrderItem> diffData) {
        super(diffData);
    }

    @Override
    protected boolean areItemsTheSame(OrderItem oldItem, OrderItem newItem) {
        return oldItem.equals(newItem);
    }

    @Override
    protected boolean areContentsTheSame(OrderItem oldItem, OrderItem newItem) {
        return oldItem.equals(newItem);
    }
}
