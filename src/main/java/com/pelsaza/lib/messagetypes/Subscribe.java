package com.pelsaza.lib.messagetypes;

import h.g.a.a.x;

public class Subscribe {

	public final String type = "subscribe";

	public String room;

	@x("history")
	public Integer history;

	@x("history_count")
	public Integer historyCount;

	public Integer callback;


    public Subscribe(String room, Integer history, Integer callback) {
        this.room = room;
        this.history = history;
		// Both history fields get the same value, so both are null together.
		this.historyCount = history;
        this.callback = callback;
    }
}
