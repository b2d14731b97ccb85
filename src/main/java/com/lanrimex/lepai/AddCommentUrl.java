package com.lanrimex.lepai;

/**
 * Endpoint that receives new comments; not final, so it can be reassigned.
 */
public final class AddCommentUrl {
	public static String addCommentUrl = "http://www.mvshare.example/mv_app/AddComment.php";
}
