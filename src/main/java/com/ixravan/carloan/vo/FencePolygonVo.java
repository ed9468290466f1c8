package com.ixravan.carloan.vo;

import java.util.List;

/**
 * A polygon fence to post.
 */
public class FencePolygonVo extends FenceBaseVo<List<FenceLatlng>> {
}
