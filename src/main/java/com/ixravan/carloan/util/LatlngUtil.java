/*
 * Converts between degrees-minutes-seconds and decimal degrees, and formats degree, minute and
 * second values with the °, ′ and ″ marks.
 */
package com.ixravan.carloan.util;

import java.math.BigDecimal;

public class LatlngUtil {
	
	/**
	 * 
	 * @param du
	 *            度
	 * @param fen
	 *            分
	 * @param miao
	 *            秒
	 * @return 度的小数
	 */
	public static double convertToDecimal(double du, double fen, double miao) {

		// The sign comes from the degrees alone; e.g. (-30, 15, 36) gives -(30 + (15 + 36/60)/60)
		// = -30.26.
		if (du < 0) {
			return -(Math.abs(du) + (Math.abs(fen) + Math.abs(miao) / 60)
					/ 60);
		} else {
			return Math.abs(du) + (Math.abs(fen) + Math.abs(miao) / 60)
					/ 60;
		}
	}
	
	public static String format(double du,double fen,double miao){
		return du+"°"+fen+"′"+miao+"″";
	}
	
	/**
	 * @param num 度的小数
	 * @return  度 分 秒
	 */
	public static String convertToSexagesimal(double num) {
		// For 30.26 the fraction 0.26 × 60 = 15.6 gives 15 minutes, and 0.6 × 60 gives about 36
		// seconds.
		int du=(int) Math.floor(Math.abs(num));
		double temp=getdPoint(Math.abs(num))*60;
		int fen = (int) Math.floor(temp);
		double miao = getdPoint(temp) * 60;
		if (num < 0) {
			return "-"+ du + "°"+fen + "′"+miao + "″";
		}
		return du + "°"+fen + "′" + miao + "″";
	}
	
	private static double getdPoint(double num) {

		int fInt = (int) num;
		BigDecimal b1 = new BigDecimal(Double.toString(num));
		BigDecimal b2 = new BigDecimal(Integer.toString(fInt));
		// The fraction is taken exactly in BigDecimal but returned through float, so it keeps only
		// float precision.
		return b1.subtract(b2).floatValue();
	}

}
