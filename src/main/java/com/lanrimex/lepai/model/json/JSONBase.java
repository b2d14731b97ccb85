package com.lanrimex.lepai.model.json;

/**
 * The envelope of every reply: status (0 = OK) and desc, the text shown on some errors.
 */
public class JSONBase {
	/**
	 * Boxed so a reply without status stays null rather than reading as 0 (OK).
	 */
	private Integer status;
	private String desc;

	/** -1 when the reply has no status. */
	public int getStatus() {
		return status == null ? -1 : status;
	}

	public String getDesc() {
		return desc;
	}
}
