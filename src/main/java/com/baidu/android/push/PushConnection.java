/*
 * Owns one TCP link to the push server and speaks its packet protocol through one cipher per
 * direction. connect() first registers on a short-lived socket when no token is stored or the
 * stored app id differs, and saves the token it gets. It then opens the long-lived socket and logs
 * in with that token. After that, readPacket acknowledges push messages and checks heartbeat acks,
 * while sendKeepAlive writes heartbeats. The stream fields are set only by connect, so reads and
 * writes need connect to have opened them, and PushStorage must be initialised before connect.
 */
package com.baidu.android.push;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Map;

import com.baidu.android.push.crypto.PacketCipher;
import com.baidu.android.push.packet.HeartbeatAckPacket;
import com.baidu.android.push.packet.HeartbeatPacket;
import com.baidu.android.push.packet.LoginPacket;
import com.baidu.android.push.packet.LoginResponse;
import com.baidu.android.push.packet.Packet;
import com.baidu.android.push.packet.PushAckPacket;
import com.baidu.android.push.packet.PushMessagePacket;
import com.baidu.android.push.packet.RegisterPacket;
import com.baidu.android.push.packet.RegisterResponse;

public class PushConnection {

	private Socket socket;
	private DataInputStream input;
	private DataOutputStream output;

	private String uniqueId;
	private int appId;
	private String secret;
	/**
	 * Key/value tags sent in the login packet; null when the app started without them.
	 */
	private Map tags;
	/**
	 * resetCiphers calls reset on both ciphers before each new socket, so every socket starts from
	 * reset cipher state; create may return null, hence the null guards there.
	 */
	private PacketCipher encoder;
	private PacketCipher decoder;

	private TokenListener tokenListener;

	public PushConnection(String uniqueId, int appId, String secret,
			Map tags, TokenListener tokenListener) {
		this.uniqueId = uniqueId;
		this.appId = appId;
		this.secret = secret;
		this.tags = tags;
		this.tokenListener = tokenListener;
		this.encoder = PacketCipher.create();
		this.decoder = PacketCipher.create();
	}

	private void resetCiphers() {
		if (encoder != null)
			encoder.reset();
		if (decoder != null)
			decoder.reset();
	}

	/**
	 * Obtains a token on its own socket: it writes a RegisterPacket and reads one response. On
	 * success it passes the token to the listener, stores it, clears the per-type timestamps and
	 * seeds type 1 with the server time. It returns false on a failed response, a timeout or an
	 * I/O error, and the finally block closes the socket on each of these paths.
	 */
	private boolean register() {
		RegisterPacket regPacket = new RegisterPacket(uniqueId, appId, secret);
		Socket registerSocket = new Socket();
		resetCiphers();
		try {
			registerSocket.connect(new InetSocketAddress("vs-andr-push.baidu.com", 8900),
					10 * 1000);
			DataOutputStream output = new DataOutputStream(registerSocket.getOutputStream());
			regPacket.write(output, encoder);

			DataInputStream input = new DataInputStream(registerSocket.getInputStream());
			RegisterResponse response = (RegisterResponse) Packet.read(input,
					decoder);
			if (response == null || !response.isSuccess()) {
				return false;
			}
			if (tokenListener != null) {
				tokenListener.onToken(String.valueOf(response.getToken()));
			}
			PushStorage.putString("token", String.valueOf(response.getToken()));
			// With the status list emptied and type 1 set to the server time, PushThread drops
			// type-1 messages stamped at or before that time.
			PushStorage.resetStatus();
			PushStorage.updateLastTime(1, response.getServerTime());
		} catch (SocketTimeoutException e) {
			Log.w("BaiduPush", "connection.register() timeout, rescheduled.");
			return false;
		} catch (IOException e) {
			Log.e("BaiduPush", "connection.register(): ", e);
			return false;
		} finally {
			if (!registerSocket.isClosed()) {
				try {
					registerSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}

	/**
	 * Sends a LoginPacket with the stored token over the main socket and reads one response. A
	 * rejected login whose response marks the token invalid deletes it, so the next connect
	 * registers again.
	 */
	private boolean login() throws IOException {
		String token = PushStorage.getString("token", null);
		LoginPacket login = new LoginPacket(uniqueId, appId, secret, tags,
				token);
		login.write(output, encoder);

		LoginResponse resp = (LoginResponse) Packet.read(input, decoder);
		if (resp == null || !resp.isSuccess()) {
			if (resp != null && resp.isTokenInvalid()) {
				PushStorage.remove("token");
			}
			return false;
		}
		return true;
	}

	/**
	 * The timeout stays in force for later reads on this socket; an expired read throws
	 * SocketTimeoutException, which PushThread uses to drive heartbeats.
	 */
	public Packet readPacketWithTimeout(int timeout) throws IOException {
		socket.setSoTimeout(timeout);
		return readPacket();
	}

	public boolean connect() {
		// A stored app id that differs from the current one invalidates the token; a missing one
		// counts as 0. Example: stored "0" and appId 42 remove the token, so register() runs
		// below.
		String latestAppId = PushStorage.getString("appid", "0");
		int lastAppId = Integer.parseInt(latestAppId);
		if (lastAppId != appId) {
			PushStorage.remove("token");
		}
		if (!PushStorage.contains("token")) {
			if (!register()) {
				return false;
			}
		}

		// Written only once a token exists; if registration fails, the method returns before this
		// line.
		PushStorage.putString("appid", String.valueOf(appId));

		// recreate
		if (socket != null && !socket.isClosed()) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Ciphers are reset before the new socket connects, as on the registration socket, so the
		// login packet is the first one encoded with fresh state.
		try {
			socket = new Socket();
			resetCiphers();
			socket.setKeepAlive(true);
			socket.connect(new InetSocketAddress("vs-andr-push.baidu.com",
					8900), 10 * 1000);
			input = new DataInputStream(socket.getInputStream());
			output = new DataOutputStream(socket.getOutputStream());
			// The login result decides success; on false the socket stays open and PushThread
			// closes it.
			return login();
		} catch (SocketTimeoutException e) {
			Log.w("BaiduPush", "connection.connect() timeout, rescheduled.");
		} catch (Exception e) {
			Log.e("BaiduPush", "connection.connect(): ", e);
		}
		return false;
	}

	/**
	 * Reads and decrypts one packet; a null or invalid one is raised as an IOException, which ends
	 * PushThread's loop. A heartbeat ack is logged only when unsuccessful. A push message is
	 * acknowledged with its timestamp and type before it is returned. Any other type is logged and
	 * returned as null.
	 */
	public Packet readPacket() throws IOException {
		Packet packet = Packet.read(input, decoder);
		if (packet == null || !packet.isValid()) {
			throw new IOException(
					"Received empty or invalid packet, probably server close the connection.");
		}
		switch (packet.getType()) {
		case 4:
			HeartbeatAckPacket ack = (HeartbeatAckPacket) packet;
			if (!ack.isSuccess())
				Log.w("BaiduPush",
						"heartbeat ack failed: " + packet.getBody().toString());
			break;
		case 5:
			PushMessagePacket msg = (PushMessagePacket) packet;
			PushAckPacket msgack = new PushAckPacket(msg.getTimestamp(),
					msg.getMessageType());
			msgack.write(output, encoder);
			break;
		default:
			Log.w("BaiduPush", "connection.read() received invalide type: "
					+ packet.getType());
			packet = null;
			break;
		}
		return packet;
	}

	/**
	 * Heartbeats carry the stored token. Without one nothing is written, so PushThread's next read
	 * times out with heartbeat set and the connection is closed.
	 */
	public void sendKeepAlive() throws IOException {
		String token = PushStorage.getString("token", null);
		if (token == null) {
			Log.w("BaiduPush", "connection.keepAlive() called without token");
		} else {
			HeartbeatPacket heartbeat = new HeartbeatPacket(token);
			heartbeat.write(output, encoder);
		}
	}

	/**
	 * Closing also ends a read blocked on another thread with a SocketException; errors from close
	 * are ignored.
	 */
	public void close() {
		try {
			if (socket != null && !socket.isClosed())
				socket.close();
		} catch (IOException e) {
			;
		}
	}
}
