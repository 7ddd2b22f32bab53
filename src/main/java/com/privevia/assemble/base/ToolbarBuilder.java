/*
 * Gathers toolbar settings through chained setters, then apply installs the toolbar as the
 * activity's support action bar. apply puts the title in its own TextView and sets optional
 * colors, a back icon and a back action. Only the toolbar, title, colors and back-icon flag have
 * setters, so the right-side view and the menu listener keep their defaults.
 */
package com.privevia.assemble.base;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privevia.assemble.R;

public class ToolbarBuilder {
	private Toolbar toolbar;
	private String title;
	private String titleColor,backgroundColor;
	private View.OnClickListener leftClickListener;
	private String rightText;
	/**
	 * Nothing sets this to false, so apply always hides tv_toolbar_right.
	 */
	private boolean rightHidden=true;
	private View.OnClickListener rightClickListener;
	/**
	 * -1 means no right icon.
	 */
	private int rightIconRes = -1;
	private boolean backIconHidden = false;
	private int backIconRes = R.drawable.iv_back;
	private Toolbar.OnMenuItemClickListener menuClickListener;
	
	public ToolbarBuilder setToolbar(Toolbar toolbar) {
		this.toolbar = toolbar;
		return this;
	}
	
	public ToolbarBuilder setTitle(String title) {
		this.title = title;
		return this;
	}

	public ToolbarBuilder setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
		return this;
	}

	public ToolbarBuilder setTitleColor(String titleColor) {
		this.titleColor = titleColor;
		return this;
	}

	public ToolbarBuilder setBackIconHidden(boolean backIconHidden) {
		this.backIconHidden = backIconHidden;
		return this;
	}
	
	/**
	 * 初始化toolbar
	 */
	public Toolbar apply(final AppCompatActivity activity) {
		// With no toolbar, apply changes nothing and returns null.
		if(toolbar!=null) {
			if(!backIconHidden){
				toolbar.setNavigationIcon(backIconRes);
			}  
			// The toolbar's own title is blanked so that only tv_toolbar_title shows text; that
			// view must exist in the activity's layout.
			toolbar.setTitle("");
			TextView tv_title = (TextView) activity.findViewById(R.id.tv_toolbar_title);
			tv_title.setText(title);
			// Accepts forms such as "#FF0000"; a malformed string makes parseColor throw.
			if(!TextUtils.isEmpty(titleColor)){
				tv_title.setTextColor(Color.parseColor(titleColor));
			}
			if(!TextUtils.isEmpty(backgroundColor)){
				toolbar.setBackgroundColor(Color.parseColor(backgroundColor));
			}
			// Defaults to finishing the activity, even when the back icon is hidden, and the
			// default is kept in the builder so a second apply reuses it.
			if(leftClickListener==null) {
				leftClickListener = new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						activity.finish();
					}
				};
			}
			
			TextView right = (TextView) activity.findViewById(R.id.tv_toolbar_right);
			if(!rightHidden) {
				if(!TextUtils.isEmpty(rightText)) {
					right.setText(rightText);
				}
				if(rightIconRes!=-1) {
					Drawable rightIconDrawable = activity.getResources().getDrawable(rightIconRes);
					rightIconDrawable.setBounds(0, 0, rightIconDrawable.getIntrinsicWidth(), rightIconDrawable.getIntrinsicHeight());
					right.setCompoundDrawables(null, null, rightIconDrawable, null);
				}
				if(rightClickListener!=null) {
					right.setOnClickListener(rightClickListener);
				}
			}else {
				right.setVisibility(View.GONE);
			}

			activity.setSupportActionBar(toolbar);
			// Assigned after setSupportActionBar, so this is the last listener set on the
			// navigation button.
			toolbar.setNavigationOnClickListener(leftClickListener);
			if(menuClickListener!=null) {
				toolbar.setOnMenuItemClickListener(menuClickListener);
			}
		}
		return toolbar;
	}
	
}
