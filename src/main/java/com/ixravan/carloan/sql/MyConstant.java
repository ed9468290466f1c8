/*
 * String constants for a content URI and two content type names under one authority.
 */
package com.ixravan.carloan.sql;

/**
 * 联系人数据全球唯一统一资源标识符
 * 名称 : MyConstant.java
 */

public class MyConstant {
	public static final String CONTENT_URI="content://com.android.contactsmanager";

	public static final String	CONTENT_TYPE_INSERT="com.android.contactsmanager/android.insert";

	public static final String	CONTENT_TYPE_EDIT="com.android.contactsmanager/android.edit";
}
