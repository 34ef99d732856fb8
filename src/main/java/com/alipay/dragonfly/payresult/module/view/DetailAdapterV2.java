/*
 * Feeds a list view with detail rows from ResultDetail using the V2 row layout. setData copies the
 * caller's rows into the adapter's own list, clears the loading flag and refreshes; getView reuses
 * or inflates a row, sets name and content, and gives both views the row's tvColor, or the payment
 * title colour when that string is blank or unreadable. The animator and loading flag are public
 * and set from outside: stopQuickPayLoading cancels and drops the animator, and destroy empties
 * the rows and clears the flag.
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
import com.alipay.dragonfly.payresult.module.common.ResultDetail;
import com.alipay.iot.component.payresult.biz.R;
import com.alipay.mobile.framework.MpaasClassInfo;

import java.util.ArrayList;
import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-payresult", ExportJarName = "unknown", Level = "product", Product = ":iot-component-payresult")
public class DetailAdapterV2 extends BaseAdapter {
    private static final String TAG = DetailAdapterV2.class.getSimpleName();

    /**
     * Own copy of the rows, replaced wholesale by setData.
     */
    private List<ResultDetail> mData = new ArrayList<ResultDetail>();
    private Context mContext;
    private int mCurrentIndex = -1;
    public ValueAnimator mAnimator;
    public boolean isQuickPayLoading;

    public DetailAdapterV2(Context context) {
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
        // Inflation and the holder lookup happen only when convertView is null; a recycled row
        // takes its holder from the tag.
        ViewHolder viewHolder;
        ResultDetail detail = mData.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.payresult_item_detail_discount_v2, null);
            viewHolder.name = (TextView) convertView.findViewById(R.id.result_name);
            viewHolder.message = (TextView) convertView.findViewById(R.id.result_message);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(detail.name);
        viewHolder.message.setText(detail.content);
        // set color
        try {
            // Both views share the one colour string. An unreadable value such as "bad" makes
            // Color.parseColor throw, and the catch sets both views to the default colour.
            if (!TextUtils.isEmpty(detail.tvColor)) {
                viewHolder.name.setTextColor(Color.parseColor(detail.tvColor));
                viewHolder.message.setTextColor(Color.parseColor(detail.tvColor));
            }else {
                viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
                viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
            }
        }catch (Throwable throwable){
            FLog.i(TAG,"[DetailAdapterV2] throwable:"+throwable);
            viewHolder.name.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
            viewHolder.message.setTextColor(mContext.getResources().getColor(R.color.payresult_result_detail_payment_title));
        }
        return convertView;
    }

    private void setColor(){
    }

    public boolean isQuickPayLoading() {
        return isQuickPayLoading;
    }

    /**
     * A null list is ignored, leaving the current rows in place.
     */
    public void setData(List<ResultDetail> data) {
        FLog.i(TAG, "DetailAdapter setData data=" + data);
        if (data == null) {
            return;
        }
        isQuickPayLoading = false;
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
     * Removing update listeners before cancel stops further frames reaching them; the field is
     * nulled so a second call does nothing. The loading flag keeps its value.
     */
    public void stopQuickPayLoading() {
        FLog.i(TAG, "stopQuickPayLoading");
        if (mAnimator != null) {
            mAnimator.removeAllUpdateListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
    }

}
