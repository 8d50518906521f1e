/*
 * Outgoing handshake message for Jackson to write: type is always handshake, clientData goes out
 * as client_data, and callback may be null.
 */
package com.pelsaza.lib.messagetypes;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Handshake {

	public final String type = "handshake";
	public String channel;

	@JsonProperty("client_data")
	public Object clientData;

	public Integer callback;

    public Handshake(String channel, Object clientData, Integer callback){
        this.channel = channel;
        this.clientData = clientData;
        this.callback = callback;
    }
}
