package com.chat.social.jinbangtiming;

import java.io.IOException;

import stubs.ChatServer;
import stubs.SchoolServer;

/** Starts the school and chat replacements on loopback ports and points the app at them. */
public final class TestServers {

	public static ChatServer chat = null;

	/**
	 * Reloads the school server's seed (starting it on first use) and starts a fresh chat server.
	 * Call it before the app's code first reads URLConstant, e.g. in a @Before.
	 */
	public static void start() throws IOException {
		System.setProperty("jbtm.school.url", SchoolServer.start(0));
		if (chat != null) {
			chat.stop();
		}
		chat = ChatServer.start(0);
		System.setProperty("jbtm.chat.url", chat.url());
	}

	private TestServers() {
	}
}
