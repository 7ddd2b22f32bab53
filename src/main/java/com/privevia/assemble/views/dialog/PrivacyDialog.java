/*
 * Builds a privacy consent dialog with agree and decline labels, a permission text, and two links
 * that open the agreement and privacy URLs in H5WebviewActivity. create() inflates one layout,
 * wires each view, and sizes the window to 80% of the display width. Tapping agree dismisses the
 * dialog and then calls the positive listener. Tapping decline only calls the negative listener,
 * leaving the dialog open.
 */
package com.privevia.assemble.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.assemble.R;
import com.privevia.assemble.base.H5WebviewActivity;

/**
 * 隐私对话框
 */
public class PrivacyDialog extends Dialog {
	
	public PrivacyDialog(Context context, int theme) {
		super(context, theme);
	}
	
	
	public static class PrivacyDialogBuilder {
		private Context context;
		private String positiveButtonText;
		private String negativeButtonText;
		/**
		 * Defaults to true, so the dialog can be cancelled unless setCancelable(false) is called.
		 */
		private boolean cancelable = true;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;
		/**
		 * Passed unchanged to H5WebviewActivity.start when a link is tapped.
		 */
		private String agreementUrl,privacyUrl;
        private View.OnClickListener agreementListener;
        private View.OnClickListener privacyListener;
        private String permissionDesc;
        
		public PrivacyDialogBuilder(Context context) {
			this.context = context;
		}

		public PrivacyDialogBuilder setAgreement(String agreementUrl, String privacyUrl) {
			this.agreementUrl = agreementUrl;
			this.privacyUrl = privacyUrl;
			return this;
		}

		public PrivacyDialogBuilder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveListener = listener;
			return this;
		}

		public PrivacyDialogBuilder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = text;
			this.negativeListener = listener;
			return this;
		}

		public PrivacyDialogBuilder setCancelable(boolean cancelable) {
			this.cancelable = cancelable;
			return this;
		}
		
		public PrivacyDialog create() {
			// get the layout inflater
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final PrivacyDialog dialog = new PrivacyDialog(context, R.style.BmCustomDialog);
			dialog.setCancelable(cancelable);
			View layout = inflater.inflate(R.layout.bm_privacy_dialog_layout, null);
			dialog.addContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT));
			
			// 设置取消按钮
			TextView noView = ((TextView) layout.findViewById(R.id.tv_no));
			// An empty label leaves the layout's own text in place.
			if(!TextUtils.isEmpty(negativeButtonText)) 
			noView.setText(negativeButtonText);
			// The decline view is made visible and clickable only when a listener is given.
			if (negativeListener != null) {
				noView.setVisibility(View.VISIBLE);
				noView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						negativeListener.onClick(dialog,
								DialogInterface.BUTTON_NEGATIVE);
					}
				});
			}
			
			// 设置确定按钮
			TextView okView = ((TextView) layout.findViewById(R.id.tv_ok));
			// The if covers only setText; the click handler below is attached whatever the text
			// is.
			if(!TextUtils.isEmpty(positiveButtonText)) 
				okView.setText(positiveButtonText);
				okView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The dialog is dismissed before positiveListener runs, so the listener
						// may dismiss it again, as PrivacyDialogHelper does.
						dialog.dismiss();
						if(positiveListener!=null)
							positiveListener.onClick(dialog,
									DialogInterface.BUTTON_POSITIVE);
					}
				});
			// 设置用户协议
			TextView agreementView = (TextView) layout.findViewById(R.id.tv_agreement);
			TextView privacyView = (TextView) layout.findViewById(R.id.tv_pricaty);
			// A set click listener takes precedence; otherwise the tap opens agreementUrl.
			if (agreementListener != null) {
				agreementView.setOnClickListener(agreementListener);
			}else {
				agreementView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						H5WebviewActivity.start(context, agreementUrl);
					}
				});
			}
			if (privacyListener != null) {
				privacyView.setOnClickListener(privacyListener);
			}else {
				privacyView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						H5WebviewActivity.start(context, privacyUrl);
					}
				});
			}
			//设置权限描述
			TextView permissionView = (TextView) layout.findViewById(R.id.tv_permission_desc);
			// An empty description keeps the layout's default permission text.
			if(!TextUtils.isEmpty(permissionDesc)) 
				permissionView.setText(permissionDesc);
			dialog.setContentView(layout);

			// context must be an Activity, or this cast throws.
			Display display = ((Activity) this.context).getWindowManager()
					.getDefaultDisplay();
			WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
			// For example, a 1080-pixel display gives a width of (int)(1080 * 0.8) = 864 pixels.
			p.width = (int) (display.getWidth() * 0.8);
			dialog.getWindow().setAttributes(p);

			return dialog;
		}
		
	}

}
