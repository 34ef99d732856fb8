/*
 * Shows a non-cancelable, full-screen account picker on a given display, times it out after 20
 * seconds and reports cancel or timeout to an AccountSelectListener. The constructor only stores
 * inputs; onCreate builds the views and list adapter. Attaching starts the countdown, and
 * detaching stops it, cancels any pending select request, closes the loading dialog and empties
 * the adapter. Tapping a row records checkedAccount. Confirming with a new account shows a
 * LoadingDialog, which stops the countdown, and sends a SelectAccountRequest whose reply goes to
 * an AccountSelectCallback holding this dialog and the chosen account.
 */
package com.alipay.zoloz.general.ui;

import ui.account.AccountSelectCallback;
import app.countdown.CountDownController;
import app.quavorio.request.SelectAccountRequest;
import app.quavorio.ui.AccountAdapter;
import app.text.LogHelper2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.alipay.iot.component.scanfaceui.R;
import com.alipay.iot.middleware.network.api.logging.AlipayLoggerFactory;
import com.alipay.iot.middleware.network.api.logging.BioLog;
import com.alipay.iot.middleware.network.api.logging.SequenceLogger;
import com.alipay.iot.middleware.uiflow.api.UIFlowHelper;
import com.alipay.mobile.framework.MpaasClassInfo;
import com.alipay.zoloz.common.utils.ThreadUtils;
import com.alipay.zoloz.general.logic.SelectAccount.Account;
import com.alipay.zoloz.uiflow.data.DisplayData;
import com.alipay.zoloz.uiflow.ui.AdaptivePresentation;

import java.util.List;

@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
public class AccountSelectDialog extends AdaptivePresentation
		implements CountDownController.TickListener, View.OnClickListener {

	public String TAG = getClass().getSimpleName();

	public boolean useFixedWindowType;

	public CountDownController countDownTimer;

	public ExpandableListView mList;

	public View cancelButton;

	public View confirmButton;

	public AccountAdapter adapter;

	public Context mContext;

	public List<Account> mData;

	public String requestId;

	public Account initialAccount;

	public AccountSelectListener mCallback;

	public SelectAccountRequest accountRequest;

	public LoadingDialog loadingDialog;

	/**
	 * Set by each group click and null when the click fell past the adapter's groups; confirm
	 * reads it.
	 */
	public Account checkedAccount;

	public AccountSelectDialog(Context context, Display display, DisplayData data,
			List<Account> accounts, String requestId, boolean useFixedWindowType,
			Account initialAccount, AccountSelectListener listener, boolean isSplit) {
		super(context, display, data, R.style.select_account_dialog_style);

		this.mContext = context;
		this.mData = accounts;
		this.requestId = requestId;
		this.useFixedWindowType = useFixedWindowType;
		this.initialAccount = initialAccount;
		this.mCallback = listener;

		//增加事件埋点日志
		AlipayLoggerFactory.getSequenceLogger().add("enterAccountchoosePage").submit();
	}

	public int getLayoutResId() {
		return R.layout.select_account_dialog;
	}

	public AccountAdapter getAdapter() {
		return new AccountAdapter(mContext);
	}

	public void initViews() {
		BioLog.i(TAG, "initViews");
		mList = (ExpandableListView) findViewById(R.id.account_list);
		cancelButton = findViewById(R.id.btn_cancel);
		confirmButton = findViewById(R.id.btn_confirm);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		adapter = getAdapter();
		mList.setAdapter(adapter);

		// The first fill passes the caller's list, true as the second argument and initialAccount
		// as the third, the same slot a group click later fills with the tapped account.
		adapter.setData(mData, true, initialAccount);

		mList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
										int groupPosition, long id) {
				List<Account> accounts = mData;
				LogHelper2.logInt("selectAccount selectIndex=", groupPosition, TAG);
				BioLog.i("AccountAdapter", "clickGroup groupPosition=" + groupPosition);
				Account accountItem;
				// A position at or past the adapter's group count yields no account, which also
				// clears checkedAccount.
				if (groupPosition >= adapter.groups.size()) {
					accountItem = null;
				} else {
					accountItem = adapter.groups.get(groupPosition).account;
				}
				checkedAccount = accountItem;
				BioLog.i("AccountAdapter", "select list=" + accounts + ",item=" + accountItem);
				// Returning true consumes the click, so the list's default expand or collapse of
				// the group never runs, even on this early exit.
				if(accounts == null || accounts.size() == 0 || accountItem == null){
					return true;
				}
				// pos stays 0 when no entry in mData matches, so such a click is reported as place
				// 0.
				int pos = 0;
				for (int i = 0; i < accounts.size(); i++) {
					Account a = accounts.get(i);
					if(a.id == accountItem.id){
						pos = i;
						break;
					}
				}
				LogHelper2.logInt("select pos=", pos, "AccountAdapter");
				adapter.setData(accounts, adapter.showAll, accountItem);

				// When the adapter is not showing all rows, the group at visibleLimit - 1 is
				// collapsed if it is expanded; for example, a visibleLimit of 3 checks group 2.
				if (!adapter.showAll && adapter.listView.isGroupExpanded(AccountAdapter.visibleLimit - 1)) {
					adapter.listView.collapseGroup(AccountAdapter.visibleLimit - 1);
				}
				//增加事件埋点日志
				AlipayLoggerFactory.getSequenceLogger().add("accountchoosePlace")
						.param("placeId", String.valueOf(pos)).submit();
				return true;
			}
		});

	}

	public void startCountDown(int seconds) {
		BioLog.d(TAG, "startCountDown time=" + seconds);
		stopCountDown();
		// Seconds become milliseconds for the total, with 1000 for both other timing arguments;
		// for example, 20 gives 20000.
		countDownTimer = new CountDownController(seconds * 1000, 1000, 1000, this, null);
		countDownTimer.start();
	}

	public void stopCountDown() {
		BioLog.d(TAG, "stopCountDown");
		if (countDownTimer != null) {
			countDownTimer.destroy();
			countDownTimer = null;
		}
	}

	@Override
	public void onCountDownTick(int seconds) {
		LogHelper2.logInt("onCountDownTick seconds=", seconds, TAG);
	}

	@Override
	public void onCountDownFinish() {
		BioLog.i(TAG, "onCountDownFinish");
		if (mCallback != null) {
			mCallback.onCountDownFinish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BioLog.i(TAG, "onCreate");
		setCancelable(false);
		View view = LayoutInflater.from(mContext).inflate(getLayoutResId(), null);
		setContentView(view);
		initViews();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		BioLog.i(TAG, "onAttachedToWindow");
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.flags |= (WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		window.setAttributes(params);
		startCountDown(20);
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		BioLog.i(TAG, "onDetachedFromWindow");
		// Cleanup runs in order: timer, pending request, loading dialog, then the adapter's rows
		// are cleared and the list is notified so it holds no accounts.
		stopCountDown();

		BioLog.i(TAG, "cancelSelectAccountRequest");
		if (accountRequest != null) {
			accountRequest.cancel();
			accountRequest = null;
		}
		dismissLoadingDialog();
		if (adapter != null) {
			BioLog.i("AccountAdapter", "release");
			BioLog.i("AccountAdapter", "removeFooter mFooter=null");
			adapter.groups.clear();
			adapter.children.clear();
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void show() {
		try {
			super.show();
			Window window = getWindow();
			window.setGravity(Gravity.CENTER);
			// Sizes the window to the default display's real metrics, which include system
			// decoration areas, so 1920 by 1080 gives a 1920-by-1080 window. Any failure,
			// including one from super.show, is logged and not rethrown.
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
			DisplayMetrics dm = new DisplayMetrics();
			wm.getDefaultDisplay().getRealMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;

			window.setLayout(width, height);
		} catch (Exception e) {
			BioLog.e(TAG, "show exception:" + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		BioLog.i(TAG, "onStart");
		hideBottomUIMenu();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == confirmButton.getId()) {
			// A request is sent only when an account is checked and either there is no
			// initialAccount or their ids differ as text. Confirming with no choice or with the
			// same account counts as a cancel.
			if (checkedAccount != null
					&& (initialAccount == null || !TextUtils.equals(checkedAccount.id,
							initialAccount.id))) {
				final Account user = checkedAccount;
				BioLog.i(TAG, "requestSelectAccount checkedAccount=" + user);
				// Showing the loading dialog stops this dialog's countdown, so from here only the
				// loading dialog's own timeout applies.
				showLoadingDialog();
				BioLog.i(TAG, "cancelSelectAccountRequest");
				// Any earlier request is cancelled and replaced, so at most one select request is
				// held at a time.
				if (accountRequest != null) {
					accountRequest.cancel();
					accountRequest = null;
				}
				accountRequest = new SelectAccountRequest();
				// The result is not handled here; it goes to AccountSelectCallback, given this
				// dialog and the chosen account, with the change click type.
				accountRequest
						.selectAccount(user.id, requestId, false,
								SelectAccountClickType.change.name(),
								new AccountSelectCallback(this,user));
			} else {
				if (mCallback != null) {
					mCallback.onCancel();
				}
			}
			//增加事件埋点日志
			((SequenceLogger) LogHelper2.sequenceEvent("clickConfirm", "type", "accountChoose")).submit();
		} else if (v.getId() == cancelButton.getId()) {
			if (mCallback != null) {
				mCallback.onCancel();
			}
			//增加事件埋点日志
			((SequenceLogger) LogHelper2.sequenceEvent("clickCancel", "type", "accountChoose")).submit();
		}
	}

	public void showLoadingDialog() {
		BioLog.i(TAG, "showLoadingDialog mLoadingDialog=" + loadingDialog);
		stopCountDown();
		// The countdown stops at once, while creating and showing the loading dialog is handed to
		// ThreadUtils.runMainLooper with 100 as the delay argument.
		ThreadUtils.runMainLooper(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(mContext, getDisplay(), mDisplayData,
							R.style.select_account_dialog_style);
					if (useFixedWindowType) {
						UIFlowHelper.fixWindowType(loadingDialog.getWindow());
					}
					// On the loading dialog's timeout, it is dismissed and forgotten, and the
					// listener gets the same onCountDownFinish as a picker timeout.
					loadingDialog.setCountOutCallback(new CountDownController.FinishListener() {
						@Override
						public void onCountDownFinish() {
							if (loadingDialog != null) {
								loadingDialog.dismiss();
								loadingDialog = null;
							}
							if (mCallback != null) {
								mCallback.onCountDownFinish();
							}
						}
					});
				} else {
					BioLog.w("showLoadingDialog(), return directly.");
				}
				loadingDialog.show();
			}
		}, 100);
	}

	public void dismissLoadingDialog() {
		BioLog.i(TAG, "dismissLoadingDialog");
		if (loadingDialog == null) {
			BioLog.w("dismissLoadingDialog(), return directly.");
			return;
		}
		loadingDialog.dismiss();
		loadingDialog = null;
	}

	@MpaasClassInfo(BundleName = "iot-component-scanfaceui", ExportJarName = "unknown", Level = "product", Product ="业务组件")
	public interface AccountSelectListener {
		void onAccountSelected(String key, Account account);

		void onCancel();

		void onCountDownFinish();
	}

}
