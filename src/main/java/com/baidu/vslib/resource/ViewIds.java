package com.baidu.vslib.resource;

/**
 * View id constant used by ResourceProvider.getTitleViewId().
 */
public final class ViewIds {

	public static final int viewTitle = 2131296258;

}
