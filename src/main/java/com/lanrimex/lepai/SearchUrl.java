/*
 * Holds the server endpoint for search as a mutable static string.
 */
package com.lanrimex.lepai;

public final class SearchUrl {
	public static String searchUrl = "http://www.mvshare.example/mv_app/Search.php";
}
