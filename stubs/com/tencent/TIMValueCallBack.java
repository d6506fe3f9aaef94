package com.tencent;

/**
 * Stand-in for the instant-messaging SDK (a messaging and sign-in service): a call's answer.
 */
public interface TIMValueCallBack<T> {
	void onError(int code, String desc);

	void onSuccess(T data);
}
