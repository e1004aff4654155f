package com.newland.sdk.me.module.externalPininput;

import android.content.Context;
import com.newland.sdk.module.externalPin.ExtPinpadModule;
import com.newland.sdk.module.externalPin.PinpadExtParams;
import com.newland.sdk.module.pin.PinInputListener;
import com.newland.sdk.module.serialport.PinpadModel;
import com.newland.sdk.mtype.log.DeviceLogger;
import com.newland.sdk.mtype.log.DeviceLoggerFactory;
import com.newland.sdk.mtypex.AbstractModule;

public class ExternalPinpadInput extends AbstractModule
		implements ExtPinpadModule {

	// 密码键盘型号
	private PinpadModel model = PinpadModel.SP;

	private DeviceLogger logger = DeviceLoggerFactory.getLogger("MEExternalPinInput");

	private Context context;

	@Override
	public void startPlainPinInput(int timeout, PinInputListener pinInputListener, PinpadExtParams pinpadExtParams) {
		logger.debug("[startPlainPinInput] pinpadModel:" + model + "; timeout:" + timeout + ";pinInputListener:" + pinInputListener + ";pinpadExtParams:" + pinpadExtParams);
		// Without a listener there is no way to report progress or errors, so the call only logs
		// and returns.
		if (pinInputListener == null) {
			logger.error("[startPlainPinInput],paramas error,pinInputListener==null");
			return;
		}
		// The SP model takes its own start routine; every other model uses the generic one. Either
		// way, an exception reaches the listener as error -1 instead of the caller.
		if (model == PinpadModel.SP) {
			try {
				startSpPinInput(timeout, pinInputListener, pinpadExtParams);
			} catch (Exception e) {
				e.printStackTrace();
				pinInputListener.onError(-1, "Exception:" + e);
			}
		} else {
			try {
				startPinInput(timeout, pinInputListener, pinpadExtParams);
			} catch (Exception e) {
				e.printStackTrace();
				pinInputListener.onError(-1, "Exception:" + e);
			}
		}

	}

	/**
	 * Pairs a message text with a numeric code.
	 */
	private class CodedMessage {
		private String text;
		private int code;

		public CodedMessage(String text, int code) {
			this.text = text;
			this.code = code;
		}

		public String getText() {
			return text;
		}

		public int getCode() {
			return code;
		}

	}

}
