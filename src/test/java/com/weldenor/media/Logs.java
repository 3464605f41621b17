package com.weldenor.media;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLog;

/** The log lines that the media SDK's threads write, waited for. */
public class Logs {

	public static List<String> messages(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}

	/** The first message of the tag that starts with prefix, waited for up to 5 s. */
	public static String await(String tag, String prefix) throws InterruptedException {
		for (int tries = 0; tries < 500; tries++) {
			for (String message : messages(tag)) {
				if (message.startsWith(prefix)) return message;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no " + tag + " log starting with " + prefix + " in " + messages(tag));
	}
}
