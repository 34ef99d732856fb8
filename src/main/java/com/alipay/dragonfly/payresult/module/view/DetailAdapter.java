/*
 * Feeds a list view with payment detail rows, each showing a ResultDetail's name and content in
 * two text views. Callers hand in rows through setData, which copies them, clears the loading flag
 * and refreshes the view; getView then reuses or inflates a row and colours it. When the config
 * closes business info, or the last setData did not ask for the V2 style, colours come from the
 * row type in oldDataHandler; otherwise per-row title and content colour strings are parsed, with
 * a default colour on blank or bad input. The loading flag is cleared by setData and destroy, the
 * public animator by stopQuickPayLoading.
 */
package com.alipay.dragonfly.payresult.module.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alipay.dragonfly.framework.utils.FLog;
import com.alipay.dragonfly.payresult.module.common.PayResultConfig;
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DetailAdapter extends BaseAdapter {
    private static final String TAG = DetailAdapter.class.getSimpleName();

    /**
     * Own copy of the rows; setData replaces its contents rather than keeping the caller's list.
     */
    private List<ResultDetail> mData = new ArrayList<ResultDetail>();
    private Context mContext;
    private int mCurrentIndex = -1;
    public ValueAnimator mAnimator;
    public boolean isQuickPayLoading;
    /**
     * Set by the last setData call: false after the one-argument form, the passed value after the
     * two-argument form.
     */
    private boolean isUseUiV2 = false;

    public DetailAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Empties and refreshes the list; the animator is not touched here.
     */
    public void destroy() {
        mData.clear();
        notifyDataSetChanged();
        isQuickPayLoading = false;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public ResultDetail getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated and its text views cached in the tag only when convertView is null;
        // recycled rows reuse that holder.
        ViewHolder viewHolder;
        ResultDetail detail = mData.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payresult_item_detail_discount, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.result_name);
            viewHolder.message = (TextView) convertView.findViewById(R.id.result_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The config switch wins: with business info closed, rows use type-based colours even when
        // V2 was requested.
        if (PayResultConfig.getInstance().closeBusinessInfo()) {
            oldDataHandler(detail, viewHolder);
        } else {
            if (isUseUiV2) {
                viewHolder.name.setText(detail.name);
                viewHolder.message.setText(detail.content);
                // Color.parseColor throws on unreadable strings and the catch resets both views to
                // the default. E.g. titleColor "#FF0000" with contentColor "bad" paints the name
                // first, then the catch puts the name back to the default too.
                try {
                    if (!TextUtils.isEmpty(detail.titleColor)) {
                        viewHolder.name.setTextColor(Color.parseColor(detail.titleColor));
                    } else {
                        viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                    }
                    if (!TextUtils.isEmpty(detail.contentColor)) {
                        viewHolder.message.setTextColor(Color.parseColor(detail.contentColor));
                    } else {
                        viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                    }
                } catch (Throwable throwable) {
                    FLog.i(TAG, "[setColor] throwable:" + throwable);
                    viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                    viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                }
            } else {
                oldDataHandler(detail, viewHolder);
            }
        }
        return convertView;
    }

    /**
     * Type 1002 gives both views the discount colour; 1004 and every other type use the payment
     * title colour for the name and the payment message colour for the message. Name and content
     * text are set the same way for every type.
     */
    private void oldDataHandler(ResultDetail detail, ViewHolder viewHolder) {
        switch (detail.type) {
            case 1002:
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_discount));
                viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_discount));
                break;
            case 1004:
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_msg));
                break;
            default:
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_msg));
                break;
        }
        viewHolder.name.setText(detail.name);
        if (detail.type == 1004) {
            viewHolder.message.setText(detail.content);
        } else {
            viewHolder.message.setText(detail.content);
        }
    }

    public boolean isQuickPayLoading() {
        return isQuickPayLoading;
    }

    /**
     * A null list is ignored and the current rows and style stay; otherwise rows are replaced and
     * the V2 style is switched off.
     */
    public void setData(List<ResultDetail> data) {
        FLog.i(TAG, "DetailAdapter setData data=" + data);
        if (data == null) {
            return;
        }
        isQuickPayLoading = false;
        isUseUiV2 = false;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void setQuickPayLoading(boolean isQuickPayLoading) {
        this.isQuickPayLoading = isQuickPayLoading;
    }

    @MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
    public class ViewHolder {
        public TextView name;
        public TextView message;
    }

    /**
     * Update listeners are removed before cancel so no more frames reach them; nulling the field
     * makes repeat calls no-ops. The loading flag is left unchanged.
     */
    public void stopQuickPayLoading() {
        FLog.i(TAG, "stopQuickPayLoading");
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * A null list returns before the style flag changes, so the previous rows and style stay.
     */
    public void setData(List<ResultDetail> data, boolean isUseUiV2) {
        FLog.i(TAG, "[setData] data:" + data + " ,isUseUiV2:" + isUseUiV2);
        if (data == null) {
            return;
        }
        isQuickPayLoading = false;
        this.isUseUiV2 = isUseUiV2;
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }
}
