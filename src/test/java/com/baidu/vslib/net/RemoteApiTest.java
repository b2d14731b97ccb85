/*
 * Tests RemoteApi.fetchVersion against StandInServer. A held version comes back with its build id,
 * name and force flag as strings, and its appurl serves content. Holding build 0 with empty texts
 * yields retcode "0" instead.
 */
package com.baidu.vslib.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.vslib.app.BaseApplication;
import com.lanrimex.lepai.standin.StandInServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.lanrimex.lepai.HttpClientRunner;
import org.robolectric.annotation.Config;

@RunWith(HttpClientRunner.class)
@Config(application = BaseApplication.class)
public class RemoteApiTest {

	@Before
	public void server() {
		StandInServer.ensureStarted();
	}

	@Test
	public void fetchVersionReadsTheVersionOnOfferAndItsApk() throws Exception {
		// The true force flag is read back as isforce "1".
		StandInServer.holdVersion(5, "1.5", "Faster hall", true);
		JSONObject version = RemoteApi.fetchVersion("lepai");
		assertEquals("5", version.getString("buildid"));
		assertEquals("1.5", version.getString("version"));
		assertEquals("1", version.getString("isforce"));
		assertTrue(RemoteApi.openConnection(version.getString("appurl")).getContentLength() > 0);
	}

	@Test
	public void fetchVersionWithNothingOnOfferGivesRetcode() throws Exception {
		StandInServer.holdVersion(0, "", "", false);
		assertEquals("0", RemoteApi.fetchVersion("lepai").getString("retcode"));
	}
}
