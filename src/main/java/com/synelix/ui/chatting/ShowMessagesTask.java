/*
 * Runnable that pushes a new message list into the chat screen; it touches the adapter and list
 * view, so it has to run on the main thread.
 */
package com.synelix.ui.chatting;

import java.util.ArrayList;

/**
 * Replaces the list data and scrolls to the end.
 */
class ShowMessagesTask implements Runnable {
	ShowMessagesTask(ChattingActivity chattingActivity, ArrayList list) {
		this.chattingActivity = chattingActivity;
		this.list = list;
	}

	public void run() {
		// The data is set and notify is called before setSelection, so the adapter already reports
		// the new count when the scroll target is read.
		chattingActivity.mChattingAdapter.setData(list);
		chattingActivity.mListView.clearFocus();
		chattingActivity.mChattingAdapter.notifyDataSetChanged();
		// Passing the count selects one past the last index, which moves the list to the bottom.
		chattingActivity.mListView.setSelection(chattingActivity.mChattingAdapter.getCount());
	}

	private final ArrayList list;
	final ChattingActivity	chattingActivity;

}
