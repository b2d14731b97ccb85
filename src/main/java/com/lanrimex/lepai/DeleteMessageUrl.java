/*
 * Holds the server endpoint for deleting messages as a mutable static string.
 */
package com.lanrimex.lepai;

public final class DeleteMessageUrl {
	public static String deleteUrl = "http://www.mvshare.example/mv_app/message/delete.php";
}
