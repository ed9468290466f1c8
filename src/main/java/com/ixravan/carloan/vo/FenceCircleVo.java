package com.ixravan.carloan.vo;

/**
 * A circle fence to post.
 */
public class FenceCircleVo extends FenceBaseVo<FenceCircleObjVo> {
}
