/*
 * Gives JSONTopPhotoListModel its own element type and adds nothing to JSONHallListItem.
 */
package com.lanrimex.lepai.model.json;

public class JSONTopPhotoListItem extends JSONHallListItem {
	
}
