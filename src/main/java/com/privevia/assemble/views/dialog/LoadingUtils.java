/*
 * Keeps one shared LoadingDialog. show() builds and shows a new one only when none is showing, and
 * dismiss() closes it and drops the reference. Any Exception or Error is printed and clears the
 * reference.
 */
package com.privevia.assemble.views.dialog;

import android.content.Context;

/**
 * 增加对Error的异常捕获
 */
public class LoadingUtils {
	
	static LoadingDialog dialog;
	public static void show(Context ctx) {
		try {
			if(dialog==null || !dialog.isShowing()){
				dialog=new LoadingDialog(ctx);
				dialog.show();  
			}
		} catch (Exception e) {
			e.printStackTrace();
			dialog=null;
		} catch (Error error) {
			error.printStackTrace();
			dialog=null;
		}
	}
	public static void dismiss() {
		try {
			if(dialog!=null){
				dialog.dismiss();  
			}
			dialog=null;
		} catch (Exception e) {
			e.printStackTrace();
			dialog=null;
		} catch (Error error) {
			error.printStackTrace();
			dialog=null;
		}
	}
}
