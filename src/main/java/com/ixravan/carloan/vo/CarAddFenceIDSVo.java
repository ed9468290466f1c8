package com.ixravan.carloan.vo;

/**
 * The terminal that a fence command goes to; the same target as CmdVidsVo.
 */
public class CarAddFenceIDSVo extends CmdVidsVo {
}
