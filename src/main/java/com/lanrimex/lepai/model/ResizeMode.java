package com.lanrimex.lepai.model;

/**
 * 
 * 图片裁剪方式
 * 
 */
public enum ResizeMode {

	/**
	 * 按宽度限制进行缩放
	 */
	WIDTH_LIMIT,

	/**
	 * 按宽高进行裁剪
	 */
	CROP;

}
