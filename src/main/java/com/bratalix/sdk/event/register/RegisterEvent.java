/*
 * Event payload for the outcomes of registering, adding, updating and deleting users. It holds an
 * EventType plus up to two users and a token, and passes its message on to BaseEvent.
 */
package com.bratalix.sdk.event.register;

import com.bratalix.sdk.db.entity.User;
import com.bratalix.sdk.event.BaseEvent;

public class RegisterEvent extends BaseEvent {
	private EventType mEventType;
	private User mParent;
	private User mChild;
	private String mToken;

	public RegisterEvent(String message, EventType eventType, User parent, User child, String token){
		super(message);
		mEventType = eventType;
		mParent = parent;
		mChild = child;
		mToken = token;
	}

	/**
	 * Leaves the token null, and the three-argument constructor also leaves the parent null, so
	 * getToken and getParent may return null.
	 */
	public RegisterEvent(String message, EventType eventType, User parent, User child){
		super(message);
		mEventType = eventType;
		mParent = parent;
		mChild = child;
	}

	public RegisterEvent(String message, EventType eventType, User child){
		super(message);
		mEventType = eventType;
		mChild = child;
	}
	
	public EventType getEventType() {
		return mEventType;
	}

	public User getParent() {
		return mParent;
	}

	public User getChild() {
		return mChild;
	}

	public String getToken() {
		return mToken;
	}

	public enum EventType {
		REGISTER_SUCCESS,
		REGISTER_FAILED,
		UPDATE_USER_SUCCESS,
		UPDATE_USER_FAILED,
		ADD_USER_SUCCESS,
		ADD_USER_FAILED,
		DELETE_CHILD_SUCCESS,
		DELETE_CHILD_FAILED
	}

}
