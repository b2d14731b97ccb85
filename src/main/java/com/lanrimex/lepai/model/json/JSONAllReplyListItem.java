/*
 * Reply list entry that inherits every reply field of JSONPhotoReplyItem and exposes only
 * image_contsign, through getMiniContSign.
 */
package com.lanrimex.lepai.model.json;

public class JSONAllReplyListItem extends JSONPhotoReplyItem {
	private String image_contsign;
	private Integer height;
	private Integer width;
	private String torid;
	private String role;

	public String getMiniContSign() {
		return image_contsign;
	}
}
