/*
 * Wraps one message string, which has no getter for subscribers.
 */
package com.privevia.assemble.eventbus;

public class MessageEvent {
	private String message;
	
	public MessageEvent(String message) {
		this.message=message;
	}
}
