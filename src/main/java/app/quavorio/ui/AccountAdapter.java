/*
 * Backs an expandable account picker, turning a flat account list into at most visibleLimit group
 * rows plus an overflow list of child rows. setData fills groups and children, marks which group
 * row is selected and calls notifyDataSetChanged. The list view then reads them through the group
 * and child getters. Only the last visible group reports children, so the overflow accounts expand
 * beneath it. getGroupView and getRealChildView inflate the same row layout and restyle it per
 * position, and adjustMargins scales row margins to the screen size.
 */
package app.quavorio.ui;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.text.LogHelper2;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.DeviceUtils;
import com.alipay.zoloz.general.logic.SelectAccount;
import com.alipay.zoloz.scanfaceui.widget.AnimatedExpandableListView;
import com.alipay.zoloz.uiflow.layout.PercentRelativeLayout;
import com.alipay.zoloz.uiflow.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
public class AccountAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public static final String TAG = "AccountAdapter";

    /**
     * Accounts shown as top-level rows, each paired with its selection flag; rebuilt from scratch
     * on every setData call.
     */
    public List<AccountItem> groups = new ArrayList<AccountItem>();
    /**
     * Accounts beyond visibleLimit; they are shared by whichever group reports children, so
     * getChild ignores the group index.
     */
    public List<SelectAccount.Account> children = new ArrayList<SelectAccount.Account>();
    public LayoutInflater inflater;
    public Context context;
    /**
     * Stored from setData; when true every account becomes a group and children stays empty.
     */
    public boolean showAll;

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class AccountItem {

        public SelectAccount.Account account;
        public int selected;// 1 selected, 0 not selected
    }


    public AccountAdapter(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Used both to cut groups from children in setData and to choose the expandable group, so
     * changing it between setData and rendering moves the children under a different row.
     */
    public static int visibleLimit = 3;


    @Override
    public Object getChild(int groupItem, int childItem) {

        // The group index is ignored because only one group ever reports children.
        return children.get(childItem);
    }

    @Override
    public long getChildId(int groupItem, int childItem) {
        return childItem;
    }

   

    @Override
    public Object getGroup(int groupItem) {
        return groups.get(groupItem);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupItem) {
        return groupItem;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // With the default limit of 3, only group index 2 expands. With five accounts and showAll
        // false it reports 2 children, and every other group reports 0. With fewer than three
        // accounts no group sits at index 2, so nothing expands.
        if (groupPosition == visibleLimit - 1) {
            return children.size();
        } else {
            return 0;
        }
    }

    @MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product = "业务组件")
    public class ViewHolder {

        public View titleLayout;
        public ImageView icon;
        public TextView title;
        public TextView subtitle;
        public View verifyView;

    }

    public int getItemLayout() {
        return R.layout.item_account_list;
    }

    /**
     * Rebuilds groups and children from data, deciding which group is highlighted from
     * preferAccount, then refreshes the list.
     */
    public void setData(List<SelectAccount.Account> data, boolean showAll, SelectAccount.Account preferAccount) {
        BioLog.i(TAG, "setData data=" + data);
        // A null list returns before showAll or the lists are touched, so the previous rows stay
        // on screen.
        if (data == null) {
            return;
        }
        this.showAll = showAll;
        groups.clear();
        children.clear();
        for (int i = 0; i < data.size(); i++) {
            // Indices below visibleLimit, or every index when showAll is set, become groups; the
            // rest are kept as plain accounts in children.
            if (showAll || i < visibleLimit) {
                AccountItem account = new AccountItem();
                account.account = data.get(i);


                // With a preferred account, the highlight goes to whichever group has the same id.
                // If that account falls into children or is absent, no group is selected.
                if (preferAccount != null) {
                    if (TextUtils.equals(account.account.id, preferAccount.id)) {
                        account.selected = 1;
                    } else {
                        account.selected = 0;
                    }
                } else {
                    // Without a preferred account the first entry is highlighted.
                    if (i == 0) {
                        account.selected = 1;
                    } else {
                        account.selected = 0;
                    }
                }
                groups.add(account);
            } else {
                // Overflow accounts carry no selection flag, so child rows are never highlighted.
                children.add(data.get(i));
            }

        }

        notifyDataSetChanged();
    }


    /**
     * Scales a design-time margin to the current screen and writes it into the view's existing
     * PercentRelativeLayout params. sideSpace sets the left margin and topSpace sets the right
     * margin. A value of zero or below leaves that margin untouched, which is why callers pass -1.
     */
    public void adjustMargins(View view, int sideSpace, int topSpace) {
        Pair<Integer, Integer> pair = SizeUtils.getScreenSize(view);
        int windowWidth = pair.first;
        int windowHeight = pair.second;
        // Landscape scales against the window height over 600 units. For example, a height of 1080
        // with sideSpace 23 gives 1080 * 23 / 600 = 41.4, truncated to 41 pixels.
        if (DeviceUtils.isSceenLandscape(view.getContext())) {
            PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
            if (sideSpace > 0) {
                lp.leftMargin = (int) (windowHeight * ((float) sideSpace * 1.0f / 600.0f));
            }
            if (topSpace > 0) {
                lp.rightMargin = (int) (windowHeight * ((float) topSpace * 1.0f / 600.0f));
            }

        } else {
            PercentRelativeLayout.LayoutParams lp = (PercentRelativeLayout.LayoutParams) view.getLayoutParams();
            if (sideSpace > 0) {
                // Portrait scales against the window width over 800 units. A width of 1080 with
                // sideSpace 39 gives 1080 * 39 / 800 = 52.65, truncated to 52 pixels.
                lp.leftMargin = (int) (windowWidth * ((float) sideSpace * 1.0f / 800.0f));
            }
            if (topSpace > 0) {
                lp.rightMargin = (int) (windowWidth * ((float) topSpace * 1.0f / 800.0f));
            }
        }

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
        LogHelper2.appendBoolAndLog(new StringBuilder("getRealChildView groupPosition:").append(groupPosition).append(",childPosition:").append(childPosition).append(",isLastChild:"), isLastChild, TAG);
        SelectAccount.Account child = children.get(childPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(getItemLayout(), null);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Child rows reuse the group layout but never show the selection icon. The background
        // depends on whether the row closes the expanded block.
        holder.icon.setVisibility(View.GONE);
        if (isLastChild) {
            convertView.setBackgroundResource(R.drawable.bg_account_item_last);
        } else {
            convertView.setBackgroundResource(R.drawable.bg_account_item_middle);
        }
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(child.name);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        BioLog.i(TAG, "getGroupView groupPosition:" + groupPosition + ",isExpanded:" + isExpanded);
        AccountItem account = groups.get(groupPosition);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(getItemLayout(), null);
            holder = new ViewHolder();
            holder.titleLayout = convertView.findViewById(R.id.item_title_layout);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_title);
            holder.subtitle = (TextView) convertView.findViewById(R.id.item_subtitle);
            holder.verifyView = convertView.findViewById(R.id.item_verify);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Margins are recomputed on every bind, because a recycled view may have been sized for
        // the other orientation.
        if (DeviceUtils.isSceenLandscape(convertView.getContext())) {
            adjustMargins(holder.icon, 23, -1);
            adjustMargins(holder.titleLayout, 61, -1);
            adjustMargins(holder.verifyView, -1, 20);
        } else {
            adjustMargins(holder.icon, 39, -1);
            adjustMargins(holder.titleLayout, 102, -1);
            adjustMargins(holder.verifyView, -1, 40);
        }
        // Every styling choice is set in both branches, so a recycled row never keeps the icon,
        // colour or background of the account it showed before.
        if (account.selected == 1) {
            holder.icon.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.b8));
            convertView.setBackgroundResource(R.drawable.bg_account_item_selected);
        } else {
            holder.icon.setVisibility(View.GONE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setTextColor(ContextCompat.getColor(context, R.color.g2));
            convertView.setBackgroundResource(R.drawable.bg_account_item_middle);
        }
        // The subtitle appears only on the first row, whether or not that row is the selected one.
        if (groupPosition == 0){
            holder.subtitle.setVisibility(View.VISIBLE);
        }else {
            holder.subtitle.setVisibility(View.GONE);
        }
        // A group without an account keeps whatever title text the recycled view last had.
        if (account.account != null) {
            holder.title.setText(account.account.name);
        }
        return convertView;
    }

    @Override
    public void onGroupCollapsed(int paramInt) {
        LogHelper2.logInt("onGroupCollapsed,groupPosition:", paramInt, TAG);
    }

    @Override
    public void onGroupExpanded(int paramInt) {
        LogHelper2.logInt("onGroupExpanded,groupPosition:", paramInt, TAG);
    }
}
