/*
 * Receives push-SDK callbacks. Transmitted messages are acknowledged and, for a user with a stored
 * id, turned into local notifications built from a JSON payload. A new client id is sent to the
 * server in the background and remembered once the server accepts it. A notification click sets a
 * preference flag, and most other callbacks only log.
 */
package com.jx885.axjk.proxy.push;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.BindAliasCmdMessage;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.igexin.sdk.message.UnBindAliasCmdMessage;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.common.ShowNotification;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.NLog;

import org.json.JSONObject;

public class MyIntentService extends GTIntentService {

	private static final String TAG = MyIntentService.class.getSimpleName();

	@Override
	public void onReceiveServicePid(Context context, int pid) {
		NLog.d(TAG, "onReceiveServicePid -> " + pid);
	}

	@Override
	public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
		NLog.d(TAG, "onReceiveMessageData -> " + msg);

		String appid = msg.getAppid();
		String taskid = msg.getTaskId();
		String messageid = msg.getMessageId();
		byte[] payload = msg.getPayload();
		String pkg = msg.getPkgName();
		String cid = msg.getClientId();

		// Feedback is sent before the payload is examined, so it goes out even when no
		// notification is shown.
		boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
		NLog.d(TAG, "call sendFeedbackMessage = " + (result ? "success" : "failed"));

		NLog.d(TAG, "onReceiveMessageData -> " + "\n"
				+ "appid = " + appid + "\n"
				+ "taskid = " + taskid + "\n"
				+ "messageid = " + messageid + "\n"
				+ "pkg = " + pkg + "\n"
				+ "cid = " + cid);

		if (payload == null) {
			NLog.e(TAG, "receiver payload = null");
		} else {
			// The bytes are decoded with the platform default charset.
			String data = new String(payload);
			NLog.d(TAG, "receiver payload = " + data);
			// With no stored user id, the message is dropped without a notification.
			if (TextUtils.isEmpty(DefaultPreferences.getUserIdString())) {
				return ;
			}

			try {
				JSONObject json = new JSONObject(data);
				// A missing or JSON-null title or content skips the notification. A missing
				// notifyId or clickEvent makes the get call throw, which the catch below prints,
				// so nothing is shown then either.
				if (json.isNull("title") || json.isNull("content")) {
					return ;
				}

				ShowNotification.show(context,
						json.getInt("notifyId"),
						json.getString("title"),
						json.getString("content"),
						json.getString("clickEvent"));
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onReceiveClientId(Context context, String clientId) {
		NLog.d(TAG, "onReceiveClientId -> " + "clientId=" + clientId);
		// When App.isPengl() is true and this preference is set, the id is neither compared nor
		// sent.
		if (App.isPengl() && DefaultPreferences.isIgnoreSetPushClientId()) {
			return ;
		}

		// Binding runs only when the id differs from the stored one. The stored id is updated only
		// after the server reports success, so a failed or rejected bind keeps the old value and
		// the next callback with the same id tries again.
		if (!TextUtils.equals(clientId, UserPreferences.getClientId())) {
			AsyncTaskManager.getInstance(context).request(1, new OnDataListener() {
				@Override
				public Object doInBackground(int requestCode, String blockId) throws HttpException {
					return AxjkAction.bindClientId(clientId);
				}

				@Override
				public void onSuccess(int requestCode, Object resultObj) {
					BaseJavaResponse response = (BaseJavaResponse) resultObj;
					if (response.isSucc()){
						UserPreferences.setClientId(clientId);
					}
				}

				@Override
				public void onFailure(int requestCode, int state, Object resultObj) {}
			});
		}
	}

	@Override
	public void onReceiveOnlineState(Context context, boolean online) {
		NLog.d(TAG, "onReceiveOnlineState -> " + (online ? "online" : "offline"));
	}

	@Override
	public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
		NLog.d(TAG, "onReceiveCommandResult -> " + cmdMessage);

		int action = cmdMessage.getAction();

		// 10010: 别名绑定结果, 10011: 别名解除结果
		if (action == 10010) {
			// The cast relies on the action code matching the message subclass.
			NLog.d(TAG, "别名绑定结果：" + ((BindAliasCmdMessage) cmdMessage).getCode());
		} else if (action == 10011) {
			NLog.d(TAG, "别名解除结果：" + ((UnBindAliasCmdMessage) cmdMessage).getCode());
		}
	}

	@Override
	public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
		NLog.d(TAG, "onNotificationMessageArrived -> " + msg);
	}

	@Override
	public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
		NLog.d(TAG, "onNotificationMessageClicked -> " + msg);

		NLog.d(TAG, "onNotificationMessageClicked -> " + "getMessageId=" + msg.getMessageId());
		NLog.d(TAG, "onNotificationMessageClicked -> " + "getTitle=" + msg.getTitle());
		NLog.d(TAG, "onNotificationMessageClicked -> " + "getContent=" + msg.getContent());
		NLog.d(TAG, "onNotificationMessageClicked -> " + "getTaskId=" + msg.getTaskId());

		// The flag is set on every click and is not cleared here.
		DefaultPreferences.setPushOpenApp(true);
	}
}
