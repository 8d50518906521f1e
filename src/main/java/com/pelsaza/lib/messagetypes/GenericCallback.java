package com.pelsaza.lib.messagetypes;

import h.g.a.a.s;
import h.g.a.a.x;
import h.g.a.c.m_2;

/**
 * No setters: fields are filled reflectively from an incoming message, or keep their defaults.
 */
@s(ignoreUnknown = true)
public class GenericCallback {
	private String type;
	/**
	 * Boxed, so it reads null when unset; index and timestamp are primitives and read 0 instead.
	 */
	private Integer callback;
	private String error;
	@x("id")
	private String ID;
	private long timestamp;
	@x("client_id")
	private String clientID;
	private String room;
	private m_2 message;
    private m_2 data;
	private int index;

	public Integer getCallback() {
		return callback;
	}

	public String getClientID() {
		return clientID;
	}

	public m_2 getData() {
		return data;
	}

	public String getError() {
		return error;
	}

	public String getID() {
		return ID;
	}

	public int getIndex() {
		return index;
	}

	public m_2 getMessage() {
		return message;
	}

	public String getRoom() {
		return room;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getType() {
		return type;
	}

	@Override
	public String toString() {
		return "GenericCallback{" +
				"type='" + type + '\'' +
				", callback=" + callback +
				", error='" + error + '\'' +
				", ID='" + ID + '\'' +
				", timestamp=" + timestamp +
				", clientID='" + clientID + '\'' +
				", room='" + room + '\'' +
				", message=" + message +
				", data=" + data +
				", index=" + index +
				'}';
	}
}
