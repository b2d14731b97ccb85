/*
 * Checks that JsonParser fills JSONHallListItem from the server's field names and returns null,
 * rather than throwing, for blank input or a value of the wrong type.
 */
package com.lanrimex.lepai.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.lanrimex.lepai.model.json.JSONHallListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = Application.class)
public class JsonParserTest {

	@Test
	public void serverJsonFillsTheModelFields() {
		JSONHallListItem item = JsonParser.fromJson("{\"mid\":\"m7\",\"click_num\":12,\"doc_id\":9000000000}",
				JSONHallListItem.class);
		assertEquals(12, item.getClickNum());
		// 9000000000 is above the int range, so the doc id survives only if it is parsed as a
		// long.
		assertEquals(9000000000L, item.getDocId());
	}

	@Test
	public void blankOrMistypedJsonGivesNull() {
		assertNull(JsonParser.fromJson("  ", JSONHallListItem.class));
		assertNull(JsonParser.fromJson("{\"click_num\":\"many\"}", JSONHallListItem.class));
	}
}
