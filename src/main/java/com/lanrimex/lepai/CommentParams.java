/*
 * Parameter names for posting a comment. They are mutable statics, so reassigning one changes it
 * app-wide.
 */
package com.lanrimex.lepai;

public final class CommentParams {
	public static String commentKey = "comment";
	public static String toUidKey = "touid";
	public static String toRidKey = "torid";
	public static String userKey = "user";
	public static String mvIdKey = "mv_id";
}
