/*
 * Shows a custom two-button alert dialog over an Activity. Both overloads build a Dialog with the
 * autotest alert style, show it, set its layout (the fixed alert layout or one passed in), fill
 * the title and wire each button to its listener, hiding a button whose label is null. The layout
 * must contain the title, left and right views, since their lookups are used without null checks.
 */
package com.alipay.android.auto.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.auto.R;

public class DialogHelper {
	public static void alert(Activity context, String title,
			final String left, final DialogInterface.OnClickListener left_action,
			final String right, final DialogInterface.OnClickListener right_action) {

		// The dialog is shown before its content is set; the view lookups below rely on
		// setContentView having already run.
		final Dialog myDialog = new Dialog(context, R.style.autotest_alert_dialog);
		myDialog.show();
		myDialog.setContentView(R.layout.alertdialog);

		// These two lookups' results are discarded and change nothing on the dialog.
		myDialog.getWindow().findViewById(
				R.id.id_loginpass);
		myDialog.getWindow().findViewById(
				R.id.id_loginname);

		TextView text = (TextView) myDialog.getWindow().findViewById(R.id.id_title);
		text.setText(title);

		final TextView _left = (TextView) myDialog.getWindow().findViewById(
				R.id.id_left);
		// Listeners get the dialog and the button's view id as which, not a DialogInterface BUTTON
		// constant. A null listener makes the click do nothing, and nothing here dismisses the
		// dialog, so listeners must close it themselves.
		_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(left_action != null)
					left_action.onClick(myDialog, R.id.id_left);
			}
		});

		final TextView _right = (TextView) myDialog.getWindow().findViewById(
				R.id.id_right);
		_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(right_action != null)
					right_action.onClick(myDialog, R.id.id_right);
			}
		});

		// Only null hides a button, using GONE; an empty string still shows it, with no text.
		if (left == null) {
			_left.setVisibility(View.GONE);
		} else {
			_left.setText(left);
		}
		if (right == null) {
			_right.setVisibility(View.GONE);
		} else {
			_right.setText(right);
		}
	}

	/**
	 * Same steps as the first overload, with layoutId in place of the fixed layout; that layout
	 * needs views with id_title, id_left and id_right, or the casts and setText calls fail.
	 */
	public static void alert(Activity context, String title,
			final String left, final DialogInterface.OnClickListener left_action,
			final String right, final DialogInterface.OnClickListener right_action, int layoutId) {

		final Dialog myDialog = new Dialog(context, R.style.autotest_alert_dialog);
		myDialog.show();
		myDialog.setContentView(layoutId);

		myDialog.getWindow().findViewById(
				R.id.id_loginpass);
		myDialog.getWindow().findViewById(
				R.id.id_loginname);

		TextView text = (TextView) myDialog.getWindow().findViewById(R.id.id_title);
		text.setText(title);

		final TextView _left = (TextView) myDialog.getWindow().findViewById(
				R.id.id_left);
		_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(left_action != null)
					left_action.onClick(myDialog, R.id.id_left);
			}
		});

		final TextView _right = (TextView) myDialog.getWindow().findViewById(
				R.id.id_right);
		_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(right_action != null)
					right_action.onClick(myDialog, R.id.id_right);
			}
		});

		if (left == null) {
			_left.setVisibility(View.GONE);
		} else {
			_left.setText(left);
		}
		if (right == null) {
			_right.setVisibility(View.GONE);
		} else {
			_right.setText(right);
		}
	}

}
