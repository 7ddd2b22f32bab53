package com.privevia.assemble.views.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.privevia.assemble.utils.SharedPrefs;

public class PrivacyDialogHelper {
	
	/**
	 * 显示隐私对话框
	 * @param ctx
	 */
	public static void show2(Context ctx, String agreement,String privacy, String okBtnText, String noBtnText, DialogInterface.OnClickListener noListener) {
		// Shows the dialog only on the first call ever, since isFirstInstall() consumes the flag.
		if(isFirstInstall()) {
			new PrivacyDialog.PrivacyDialogBuilder(ctx)
			.setCancelable(true)
			.setAgreement(agreement, privacy)
			.setNegativeButton(noBtnText, noListener)
			.setPositiveButton(okBtnText,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
			
		}
	}
	
	/**
	 * 是否第一次安装
	 * @return
	 */
	public static boolean isFirstInstall() {
		// Every call writes false, so only the first call returns true; calling it anywhere else
		// first means the privacy dialog never shows.
		boolean isFirst = SharedPrefs.getBoolean("spname_firstinstall", "spkey_firstinstall", true);
		SharedPrefs.putBoolean("spname_firstinstall", "spkey_firstinstall", false);
		return isFirst;
	}
}
