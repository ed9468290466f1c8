/*
 * Declares a public class that has no members of its own.
 */
package com.ixravan.carloan.common;

public class AppCommons {
}
