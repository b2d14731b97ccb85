package com.lanrimex.lepai.standin;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.android.push.crypto.PacketCipher;

/**
 * Stands in for the push server of com.baidu.android.push (vs-andr-push.baidu.com:8900, which
 * stubs/hosts points here): TCP on 127.0.0.1:8900, frames of int type, int length and a JSON body
 * through PacketCipher, one cipher per direction per connection. It registers clients (a token
 * each), logs them in, acks heartbeats, pushes messages to the logged-in clients and keeps their
 * acks.
 */
public final class PushServer {

	private static PushServer instance;

	private final ServerSocket serverSocket = new ServerSocket();
	private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	private final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private final BlockingQueue<JSONObject> acks = new LinkedBlockingQueue<JSONObject>();
	private long lastTime;

	public static synchronized PushServer ensureStarted() throws IOException {
		if (instance == null) {
			instance = new PushServer();
		}
		return instance;
	}

	private PushServer() throws IOException {
		serverSocket.setReuseAddress(true);
		serverSocket.bind(new InetSocketAddress("127.0.0.1", 8900));
		startDaemon(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						startDaemon(new Session(serverSocket.accept()));
					}
				} catch (IOException e) {
					// server closed
				}
			}
		});
	}

	private static void startDaemon(Runnable runnable) {
		Thread thread = new Thread(runnable, "PushServer");
		thread.setDaemon(true);
		thread.start();
	}

	/** Message times grow, and each is later than the time given at registration. */
	private synchronized long nextTime() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	/** Pushes a new message to the logged-in clients and returns its time. */
	public long push(long type, String message) throws IOException, InterruptedException {
		awaitLogin();
		long time = nextTime();
		push(time, type, message);
		return time;
	}

	/** Pushes a message with the given time, as a server does again when an ack was lost. */
	public void push(long time, long type, String message) throws IOException, InterruptedException {
		awaitLogin();
		for (Session session : sessions) {
			session.send(5, json("time", time, "type", type, "msg", message));
		}
	}

	/** Sends the logged-in clients a frame of a type with an empty body, as a newer server may. */
	public void send(int type) throws IOException, InterruptedException {
		awaitLogin();
		for (Session session : sessions) {
			session.send(type, json());
		}
	}

	/** Closes every client connection, as a server restart does. */
	public void dropAll() throws IOException {
		for (Session session : sessions) {
			sessions.remove(session);
			session.socket.close();
		}
	}

	/** Whether a client is logged in. */
	public boolean hasClient() {
		return !sessions.isEmpty();
	}

	/** Waits up to 30 s for a client to log in. */
	private void awaitLogin() throws InterruptedException {
		for (int i = 0; i < 1500 && sessions.isEmpty(); i++) {
			Thread.sleep(20);
		}
	}

	/** The next push ack {time, type} a client sent, or null after 30 s. */
	public JSONObject takeAck() throws InterruptedException {
		return acks.poll(30, TimeUnit.SECONDS);
	}

	private static JSONObject json(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return json;
	}

	private final class Session implements Runnable {
		private final Socket socket;
		private final PacketCipher encoder = PacketCipher.create();
		private final PacketCipher decoder = PacketCipher.create();
		private final DataOutputStream out;

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = new DataOutputStream(socket.getOutputStream());
		}

		@Override
		public void run() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				while (true) {
					int type = in.readInt();
					byte[] data = new byte[in.readInt()];
					in.readFully(data);
					JSONObject body = new JSONObject(new String(decoder.decrypt(data), "UTF-8"));
					String token = body.optString("token");
					switch (type) {
					case 1:
						String newToken = UUID.randomUUID().toString();
						tokens.put(newToken, body.getString("uid"));
						send(1, json("ret", 0, "token", newToken, "time", nextTime()));
						break;
					case 2:
						boolean known = tokens.containsKey(token);
						send(2, json("ret", known ? 0 : 2));
						if (known) {
							sessions.add(this);
						}
						break;
					case 3:
						send(4, json("ret", tokens.containsKey(token) ? 0 : 1));
						break;
					case 6:
						acks.add(body);
						break;
					default:
						return;
					}
				}
			} catch (IOException e) {
				// client gone
			} catch (JSONException e) {
				// not a frame of this protocol
			} finally {
				sessions.remove(this);
				try {
					socket.close();
				} catch (IOException e) {
					// already closed
				}
			}
		}

		synchronized void send(int type, JSONObject body) throws IOException {
			byte[] data = encoder.encrypt(body.toString().getBytes("UTF-8"));
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			DataOutputStream frameOut = new DataOutputStream(frame);
			frameOut.writeInt(type);
			frameOut.writeInt(data.length);
			frameOut.write(data);
			out.write(frame.toByteArray());
			out.flush();
		}
	}
}
