/*
 * Outgoing subscribe request for one room with a fixed type. The constructor copies one history
 * value into both history and history_count.
 */
package com.pelsaza.lib.messagetypes;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Subscribe {

	public final String type = "subscribe";

	public String room;

	@JsonProperty("history")
	public Integer history;

	@JsonProperty("history_count")
	public Integer historyCount;

	public Integer callback;


    public Subscribe(String room, Integer history, Integer callback) {
        this.room = room;
        this.history = history;
		this.historyCount = history;
        this.callback = callback;
    }
}
