/*
 * Holds one incoming JSON message read by Jackson, ignoring unknown properties. The id and
 * client_id keys map to ID and clientID. The message and data fields stay as raw JSON trees for
 * later reading, and the getters only return the stored values.
 */
package com.pelsaza.lib.messagetypes;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericCallback {
	private String type;
	private Integer callback;
	private String error;
	@JsonProperty("id")
	private String ID;
	/**
	 * timestamp and index are primitives, so they read 0 when the JSON lacks them, while a missing
	 * callback reads null.
	 */
	private long timestamp;
	@JsonProperty("client_id")
	private String clientID;
	private String room;
	private JsonNode message;
    private JsonNode data;
	private int index;

	public Integer getCallback() {
		return callback;
	}

	public String getClientID() {
		return clientID;
	}

	public JsonNode getData() {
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

	public JsonNode getMessage() {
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
