package com.syronix.throwscreen.control.callback2;

import com.syronix.throwscreen.control.message.MessageFactory;

/**
 * 状态回调
 */
public interface StateCallback {

	/**
	 * 结果回调
	 *
	 * @param code    处理结果码
	 * @param message 状态信息
	 */
	void onResult(int code, MessageFactory message);
}
