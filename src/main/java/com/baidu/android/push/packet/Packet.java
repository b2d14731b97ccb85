package com.baidu.android.push.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import com.baidu.android.push.crypto.PacketCipher;

/**
 * One frame of the push protocol: int type, int length, then length bytes of the UTF-8 JSON body
 * passed through the cipher of that direction. Types: 1 register, 2 login, 3 heartbeat,
 * 4 heartbeat ack, 5 push message, 6 push ack; the server answers register and login under their
 * own type.
 */
public class Packet {

	private final int type;
	/**
	 * Null when a received body did not parse. Check isValid() before using the subclass getters.
	 */
	final JSONObject body;

	Packet(int type, JSONObject body) {
		this.type = type;
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public Object getBody() {
		return body;
	}

	/** False when the body did not parse. */
	public boolean isValid() {
		return body != null;
	}

	/** The frame goes out in one write, so a peer never sees half of it. */
	public void write(DataOutputStream out, PacketCipher encoder) throws IOException {
		byte[] data = body.toString().getBytes("UTF-8");
		// Without a cipher the JSON goes out in the clear, so both ends must agree on using one.
		if (encoder != null) {
			data = encoder.encrypt(data);
		}
		ByteArrayOutputStream frame = new ByteArrayOutputStream();
		DataOutputStream frameOut = new DataOutputStream(frame);
		frameOut.writeInt(type);
		// RC4 keeps the length, so this counts the encrypted bytes, which equal the UTF-8 byte
		// count.
		frameOut.writeInt(data.length);
		frameOut.write(data);
		out.write(frame.toByteArray());
		out.flush();
	}

	/**
	 * Returns null when the peer closed the connection before a frame began. A read timeout is
	 * thrown as it is.
	 */
	public static Packet read(DataInputStream in, PacketCipher decoder) throws IOException {
		int type;
		try {
			// Only an EOF at the first int means a clean close. An EOF inside the length or the
			// body is thrown.
			type = in.readInt();
		} catch (EOFException e) {
			return null;
		}
		byte[] data = new byte[in.readInt()];
		in.readFully(data);
		if (decoder != null) {
			// Decrypting before the parse keeps the cipher in step with the peer, even when the
			// body turns out bad.
			data = decoder.decrypt(data);
		}
		JSONObject body;
		try {
			body = new JSONObject(new String(data, "UTF-8"));
		} catch (JSONException e) {
			// A bad body still gives a packet of its type, and the stream stays aligned for the
			// next frame.
			body = null;
		}
		switch (type) {
		case 1:
			return new RegisterResponse(body);
		case 2:
			return new LoginResponse(body);
		case 4:
			return new HeartbeatAckPacket(body);
		case 5:
			return new PushMessagePacket(body);
		// Any other type, 3 and 6 included, comes back as a plain Packet.
		default:
			return new Packet(type, body);
		}
	}

	static JSONObject body(Object... pairs) {
		JSONObject body = new JSONObject();
		try {
			for (int i = 0; i < pairs.length; i += 2) {
				// Keys sit at even indices and their values follow. JSONException (for a null key
				// or a non-finite number) is rethrown unchecked.
				body.put((String) pairs[i], pairs[i + 1]);
			}
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return body;
	}
}
