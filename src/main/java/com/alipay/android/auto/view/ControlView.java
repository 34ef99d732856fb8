/*
 * A LinearLayout that inflates the float_view layout into itself when built and centers its
 * children; the context is kept in a field for the inflater.
 */
package com.alipay.android.auto.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.alipay.android.auto.R;

public class ControlView extends LinearLayout{
        private Context mContext;
        public ControlView(Context context) {
            super(context);
            mContext=context;
            //加载自定义布局文件
            LayoutInflater.from(mContext).inflate(R.layout.float_view,this);
            this.setGravity(Gravity.CENTER);
        }
    }
