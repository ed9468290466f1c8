/*
 * Holds app-wide values: mutable screen-size fields, Message.what codes that both base classes'
 * MyHandler switch on, and dialog effect codes such as SHAKE, which PublicFunctions passes to
 * PublicEffect.showDialog.
 */
package com.ixravan.carloan.common;

public class PublicParams {

	/**
	 * PhoneWidth and PhoneHeight are mutable and stay 0 until some code assigns them.
	 */
	public static int PhoneWidth;  // 手机屏幕的宽
	public static int PhoneHeight; // 手机屏幕的高

	// 请求后台时回调状态
	public static final int CALLBACK_SUCCESSFUL = 1; // 回调成功
	public static final int CALLBACK_FAILED = 2;     // 回调失败
	
	// 弹窗动画效果
	public static final int FADEIN=0x10;
	public static final int SLIDELEFT=0x11;
	public static final int SLIDETOP=0x12;
	public static final int SLIDEBOTTOM=0x13;
	public static final int SLIDERIGHT=0x14;
	public static final int FALL=0x15;
	public static final int NEWSPAGER=0x16;
	public static final int FLIPH=0x17;
	public static final int FLIPV=0x18;
	public static final int ROTATEBOTTOM=0x19;
	public static final int ROTATELEFT=0x20;
	public static final int SLIT=0x21;
	public static final int SHAKE=0x22;
	public static final int SIDEFILL=0x23;

}
