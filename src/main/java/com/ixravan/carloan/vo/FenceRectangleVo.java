package com.ixravan.carloan.vo;

/**
 * A rectangle fence to post.
 */
public class FenceRectangleVo extends FenceBaseVo<FenceRectangleObjVo> {
}
