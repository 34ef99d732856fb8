/*
 * Expandable list view paired with an adapter base class whose child callbacks are final: each one
 * first makes sure a GroupInfo record exists for the group in a sparse array, then hands off to
 * the subclass's "real" methods. setAdapter accepts only AnimatedExpandableListAdapter instances
 * and stores a reference back to this view in the adapter's listView field, so after an adapter is
 * set, the view and the adapter point at each other.
 */
package com.alipay.zoloz.scanfaceui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.alipay.mobile.framework.MpaasClassInfo;

@MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
public class AnimatedExpandableListView extends ExpandableListView {
    private static final String TAG = AnimatedExpandableListAdapter.class.getSimpleName();

    public AnimatedExpandableListAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getAnimationDuration() {
        return 300;
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        // The framework adapter is installed before the type check, so an adapter of the wrong
        // type is already set when the ClassCastException is thrown.
        super.setAdapter(adapter);

        if (!(adapter instanceof AnimatedExpandableListAdapter)) {
            throw new ClassCastException(adapter.toString() + " must implement AnimatedExpandableListAdapter");
        }
        this.animatedAdapter = (AnimatedExpandableListAdapter) adapter;
        this.animatedAdapter.listView = this;
    }

    @MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
    public abstract static class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public AnimatedExpandableListView listView;

        /**
         * Per-group state keyed by group position; getGroupInfo creates entries on demand and
         * nothing in this class removes them.
         */
        public SparseArray<GroupInfo> groupInfos = new SparseArray<GroupInfo>();

        /**
         * Subclasses supply child views and counts through these abstract methods instead of
         * overriding the final framework callbacks below.
         */
        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            getGroupInfo(groupPosition);
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            getGroupInfo(groupPosition);
            return getRealChildrenCount(groupPosition);
        }

        @Override
        public final int getChildType(int groupPosition, int childPosition) {
            getGroupInfo(groupPosition);
            return 1;
        }

        @Override
        public final int getChildTypeCount() {
            return 2;
        }

        // Returns the group's info, creating it on first access
        public final GroupInfo getGroupInfo(int groupPosition) {
            // Looking up first and storing only on a miss means repeated calls for the same
            // position return the same object; a fresh record starts with height -1.
            GroupInfo groupInfo = groupInfos.get(groupPosition);
            if (groupInfo == null) {
                groupInfo = new GroupInfo();
                groupInfos.put(groupPosition, groupInfo);
            }
            return groupInfo;
        }
    }

    @MpaasClassInfo(ExportJarName="unknown",BundleName="iot-component-scanfaceui",Product="业务组件",Level="product")
    public static class GroupInfo {
        /**
         * -1 is the starting value before any height is recorded.
         */
        public int height = -1;
    }
}
