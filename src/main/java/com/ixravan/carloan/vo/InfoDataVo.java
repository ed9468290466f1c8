package com.ixravan.carloan.vo;

import java.io.Serializable;

/**
 * An entry of JSVarData's vardata list.
 */
public class InfoDataVo implements Serializable {
}
