/*
 * Forwards JavaScript console output from a web view to the Android log under the tag
 * WebConsole-JS.
 */
package com.jalbenor.dictionary.activity;

import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

/** Chrome client implementation that allows receiving JavaScript console logs */
public final class ConsoleLogChromeClient extends WebChromeClient {

	public ConsoleLogChromeClient() {
	}

	@Override
	public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
		switch (consoleMessage.messageLevel()) {
			case WARNING:
				Log.w("WebConsole-JS", consoleMessage.messageLevel() + " " +
													   consoleMessage.lineNumber() + ": " +
													   consoleMessage.message());
				break;
			case ERROR:
				Log.e("WebConsole-JS", consoleMessage.messageLevel() + " " +
													   consoleMessage.lineNumber() + ": " +
													   consoleMessage.message());
				break;
			default:
				break;
		}
		// True is returned for every level. Tip, log and debug messages are dropped, while
		// warnings and errors are logged as level, line number and message.
		return true;
	}

}
