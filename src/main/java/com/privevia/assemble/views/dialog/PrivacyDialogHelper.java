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
		// Shows the dialog on every call until the user agrees; agreeing clears the flag.
		if(isFirstInstall()) {
			new PrivacyDialog.PrivacyDialogBuilder(ctx)
			.setCancelable(true)
			.setAgreement(agreement, privacy)
			.setNegativeButton(noBtnText, noListener)
			.setPositiveButton(okBtnText,new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SharedPrefs.putBoolean("spname_firstinstall", "spkey_firstinstall", false);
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
		// True until the user agrees to the privacy dialog.
		return SharedPrefs.getBoolean("spname_firstinstall", "spkey_firstinstall", true);
	}
}
