package com.ixravan.carloan.uicomponent;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.ixravan.carloan.R;

public class Loading extends Dialog {

	private View LoadingView;
	/**
	 * One shared dialog. dismiss() clears it so the next getInstance() builds a new one.
	 */
	private static Loading loading = null;
	
	public Loading(Context context, int theme) {
		super(context, theme);
		init(context);
	}

	public void init(Context context) {

		LoadingView = View.inflate(context, R.layout.loading_view, null);
		setContentView(LoadingView);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * The context is used only when no dialog exists, or when the screen of the existing one is
	 * destroyed; otherwise the existing one is returned.
	 */
	public static Loading getInstance(Context context){
		Activity owner = loading==null ? null : loading.getOwnerActivity();
		if (loading==null || context instanceof Activity && owner!=null && owner.isDestroyed()){
			loading=new Loading(context, R.style.myAlertDialog);
			if (context instanceof Activity) {
				loading.setOwnerActivity((Activity) context);
			}
		}
		return loading;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		loading=null;
	}
}
