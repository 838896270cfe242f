/*
 * Runs an Android background service that keeps one long-lived push connection alive and carries
 * out commands sent to it as intents. onCreate must run first because it builds the binder and the
 * ServiceHandler that every later step posts delayed messages (1004, 1005, 1006, 1011, 1022) to.
 * The connection itself runs as a ConnectTask on a single-thread executor. The static callbacks
 * onConnected, onDisconnected, onCheckFailed and onHeartbeatResponse adjust retryCount, failCount
 * and lastConnectTime and schedule the next check, heartbeat or reconnect. State is shared through
 * the static connecting flag and ConnectTask.connectionId, where a connectionId of 0 means no live
 * connection.
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Process;

import cn.jpush.android.JPushGlobals;
import cn.jpush.android.PushBinder;
import cn.jpush.android.PushConfig;
import cn.jpush.android.api.ApiClient;
import cn.jpush.android.api.NotificationApi;
import cn.jpush.android.data.JPushLocalNotification;
import cn.jpush.android.helpers.ConnectingHelper;
import cn.jpush.android.helpers.RegistrationHelper;
import cn.jpush.android.helpers.RequestSender;
import cn.jpush.android.helpers.SequenceCounter;
import cn.jpush.android.helpers.ServiceBinder;
import cn.jpush.android.util.AndroidUtils;
import cn.jpush.android.util.AppDataCleaner;
import cn.jpush.android.util.Logger2;
import cn.jpush.android.util.PeriodicReporter;
import cn.jpush.android.util.ServiceRestarter;
import cn.jpush.android.util.StringUtils;
import cn.jpush.android.util.SystemUtil;
import cn.jpush.proto.common.commands.JsonRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService extends Service {

	/**
	 * Thread id recorded in onCreate, so it holds the id of the thread that created the service.
	 */
	public static long mainThreadId;
	/**
	 * Filled once in the static initializer from the encoded table; log text, intent actions and
	 * extra keys are all looked up here by index.
	 */
	static final String[] STRINGS;
	private PushBinder binder = null;
	public static String appKey;
	public static boolean registerExtraFlag;
	public static boolean registerFlag;
	/**
	 * Set true in onConnected and false in onDisconnected; isConnected requires it to be false
	 * together with a non-zero connectionId.
	 */
	static boolean connecting;
	/**
	 * Exponent of the reconnect backoff in scheduleReconnect; onConnected resets it and
	 * onDisconnected increments it.
	 */
	int retryCount = 0;
	/**
	 * Time of the last accepted heartbeat response; sendHeartbeat compares it against 30 s.
	 */
	long lastConnectTime = 0L;
	/** 连续检测失败的次数 */
	int failCount = 0;
	/**
	 * Holds at most one live single-thread executor for the current ConnectTask; startConnection
	 * shuts down any earlier one before replacing it.
	 */
	ExecutorService executor;
	ServiceHandler handler;
	RequestSender requestSender;
	ConnectTask connectTask;

	static {
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", ""
		};
		// The output array has the same length as the input, so an index into STRINGS matches the
		// position in the encoded table.
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		connecting = false;
		appKey = decode("");
		registerExtraFlag = false;
		registerFlag = false;
	}

	/**
	 * 还原混淆的字符串
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key cycles over five values by character position, so positions 0, 5, 10… share
			// a key, as do 1, 6, 11…, and so on; an empty input returns an empty string.
			switch (i % 5) {
			case 0:
				key = 44;
				break;
			case 1:
				key = 95;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 8;
				break;
			default:
				key = 42;
				break;
			}
			chars[i] = (char) (key ^ chars[i]);
		}
		// Interning lets equal decoded strings share one instance.
		return new String(chars).intern();
	}
	
	/**
	 * 启动一个连接工作线程
	 */
	private void startConnectThread(long random){
		Logger2.debug();
		new Thread(new ConnectRunnable(this, random)).start();
	}

	/** 连接建立后重置计数并通知状态变化 */
	static void onConnected(PushService service, long connectionId) {
		// Resets both counters so the next reconnect starts again from the shortest delay, then
		// posts message 1005 to run after 15 s.
		Logger2.debug(STRINGS[1], STRINGS[64] + connectionId);
		connecting = true;
		service.retryCount = 0;
		service.failCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.a);
		service.handler.sendEmptyMessageDelayed(1005, 15000L);
	}

	static void onConnectionError(PushService service, long connectionId, int code) {
		Logger2.debug(STRINGS[1], STRINGS[7] + connectionId + STRINGS[6] + code);
	}

	static void shutdownServiceExecutor(PushService service, ExecutorService serviceExecutor) {
		shutdownExecutor(serviceExecutor);
	}

	/** 强制或距上次响应已超过30秒时发送心跳 */
	static void sendHeartbeat(PushService service, boolean force) {
		// Example: with force false and the last response 20 s ago, nothing is sent and only the
		// verbose log runs; at 30 s or more the send path is tried.
		if (force || System.currentTimeMillis() - service.lastConnectTime >= 30000L) {
			Logger2.debug(STRINGS[1], STRINGS[3]);
			// Message 1005 is removed on the send path even when the busy or connecting check
			// below stops the heartbeat.
			service.handler.removeMessages(1005);
			if (!ConnectTask.busy.get() && connecting) {
				Long userId = PushConfig.getUserId();
				int sessionId = PushConfig.getSessionId();
				long deviceUserId = PushConfig.getDeviceUserId();
				short imLoginFlag = ConnectingHelper.getIMLoginFlag();
				new StringBuilder(STRINGS[5]).append(deviceUserId).append(STRINGS[4]).append(imLoginFlag);
				Logger2.debug();
				PushProtocol.HbJPush(ConnectTask.connectionId.get(), userId, sessionId, deviceUserId, imLoginFlag);
				// Posts 1022 ten seconds ahead only if none is pending; onHeartbeatResponse
				// removes it when a matching reply arrives.
				if (!service.handler.hasMessages(1022)) {
					service.handler.sendEmptyMessageDelayed(1022, 10000L);
				}
				return;
			}
		}
		Logger2.verbose();
	}
	
	/**
	 * 因为错误原因结束push服务
	 */
	private void stopWithError(String reason, String appKey){
		// Exceptions from the logging are swallowed so the finally block always carries out the
		// shutdown.
		try{
			new StringBuilder(STRINGS[8]).append(appKey);
			Logger2.debug();
			if(StringUtils.isEmpty(reason)||StringUtils.isEmpty(appKey)){
				String.format(STRINGS[9], reason, appKey);
				Logger2.error();
			}
		}
		catch (Exception e) {
		}
		finally{
			// Pending 1005 messages are cleared before stopSelf so no check is queued against a
			// stopping service.
			if(handler.hasMessages(1005)){
				Logger2.verbose();
				handler.removeMessages(1005);
			}
			ConnectingHelper.sendConnectionChanged(getApplicationContext(), ConnectionState.b);
			if(connectTask!=null){
				connectTask.close();
			}
			else{
				Logger2.warn();
			}
			stopSelf();
		}
	}
	
	/**
	 * 关闭一个线程池，shutdown 100ms之内被唤醒的线程中断
	 * @param executor2
	 */
	private static void shutdownExecutor(ExecutorService executor2) {
		Logger2.verbose();
		if(null != executor2){
			// Waits up to 100 ms for an orderly stop, then interrupts the tasks and waits up to
			// another 100 ms, so the call blocks for at most about 200 ms; an interrupt during the
			// wait forces shutdownNow and restores the caller's interrupt flag.
			executor2.shutdown();
			try { 
	            if (!executor2.awaitTermination(100, TimeUnit.MILLISECONDS)) { 
	            	executor2.shutdownNow(); 
	                if (!executor2.awaitTermination(100, TimeUnit.MILLISECONDS)) 
	                    Logger2.verbose(); 
	            } 
        	} catch (InterruptedException ie) { 
        		executor2.shutdownNow(); 
        		Logger2.verbose(); 
        		Thread.currentThread().interrupt(); 
        	}
			Logger2.verbose();
		}
	}
	
	/**
	 * 服务是否正在连接
	 */
	public static boolean isConnecting(){
		return connecting;
	}
	
	/**
	 * 检测连接
	 */
	final void checkConnection() {
		Logger2.verbose(STRINGS[1], STRINGS[62]);
		if(!isConnected()){
			// Reconnects when the flag is false or after two or more failed checks; any pending
			// 1011 and 1005 are removed first so an already scheduled reconnect does not start a
			// second connection.
			if(!connecting||hasMultipleFailures()){
				handler.removeMessages(1011);
				handler.removeMessages(1005);
				startConnection();
			}else{
				Logger2.debug(STRINGS[1], STRINGS[63]);
			}
		}else{
			Logger2.debug(STRINGS[1], STRINGS[61]);
		}
	}

	/** 连接断开后通知状态变化并安排重连 */
	static void onDisconnected(PushService service, long connectionId) {
		Logger2.debug(STRINGS[1], STRINGS[65] + connectionId);
		connecting = false;
		boolean loggedIn = PushConfig.getLoginState(service.getApplicationContext()) > 0;
		// With connectionId 0 and a stored login state above zero, it returns before the
		// broadcast, executor shutdown and retry counting.
		if (ConnectTask.connectionId.get() == 0L && loggedIn) {
			Logger2.debug();
			return;
		}
		service.failCount = 0;
		ConnectingHelper.sendConnectionChanged(service.getApplicationContext(), ConnectionState.b);
		shutdownExecutor(service.executor);
		if (AndroidUtils.isNetworkConnected(service.getApplicationContext())) {
			service.scheduleReconnect();
		}
		// Incremented after scheduleReconnect, so the delay just scheduled uses the count from
		// before this disconnect.
		service.retryCount++;
	}
	
	/**
	 * 启动连接
	 */
	private synchronized void startConnection(){
		Logger2.debug(STRINGS[1], STRINGS[11]+Process.myPid());
		if(AndroidUtils.isNetworkConnected(getApplicationContext())){
			if(executor!=null&&!executor.isShutdown()){
				Logger2.debug();
				shutdownExecutor(executor);
			}
			executor = Executors.newSingleThreadExecutor();
			connectTask = new ConnectTask(getApplicationContext(), handler, false);
			executor.execute(connectTask);
		}else{
			Logger2.info(STRINGS[1], STRINGS[12]);
		}
	}

	/** 检测失败时累计次数，视连接状态重连或稍后再检测 */
	static void onCheckFailed(PushService service) {
		// Example: the first failure makes failCount 1, so with the flag set a recheck runs in 5
		// s; a second failure makes it 2, hasMultipleFailures becomes true and the task is closed
		// and a reconnect scheduled.
		service.failCount++;
		Logger2.debug(STRINGS[1], STRINGS[66] + service.failCount);
		Logger2.verbose(STRINGS[1], STRINGS[69]);
		if (!isConnected()) {
			if (!connecting || service.hasMultipleFailures()) {
				if (service.connectTask != null) {
					service.connectTask.close();
				}
				service.scheduleReconnect();
				return;
			}
			Logger2.debug(STRINGS[1], STRINGS[67]);
			service.handler.sendEmptyMessageDelayed(1005, 5000L);
			return;
		}
		Logger2.debug(STRINGS[1], STRINGS[68]);
		// When isConnected holds, the check simply repeats in 10 s.
		service.handler.sendEmptyMessageDelayed(1005, 10000L);
	}

	/** 处理心跳响应，连接号不符时忽略 */
	static void onHeartbeatResponse(PushService service, long connectionId) {
		Logger2.debug(STRINGS[1], STRINGS[76] + connectionId);
		// Replies that carry an old connection id are dropped, so they do not reset failCount or
		// cancel the pending 1022.
		if (connectionId != ConnectTask.connectionId.get()) {
			Logger2.debug();
			return;
		}
		if (service.handler.hasMessages(1022)) {
			service.handler.removeMessages(1022);
		}
		service.lastConnectTime = System.currentTimeMillis();
		service.failCount = 0;
		LocalNotificationManager.getInstance(service.getApplicationContext())
				.triggerPending(service.getApplicationContext());
		if (PushConfig.isPeriodicReportDue()) {
			PeriodicReporter.report(service.getApplicationContext());
		}
		if (PushConfig.isSystemReportDue()) {
			SystemUtil.reportInfo(service.getApplicationContext());
		}
		if (PushConfig.isRegistrationUpdateNeeded(service.getApplicationContext())
				&& PushConfig.hasRegistrationId(service.getApplicationContext())) {
			RegistrationHelper.update(service.getApplicationContext(), true, appKey, registerFlag, registerExtraFlag);
		}
		if (PushConfig.isTokenReportNeeded()) {
			RegistrationHelper.reportToken(service.getApplicationContext(), (String) null);
		}
		if (PushConfig.isServiceRestartEnabled(service.getApplicationContext())) {
			ServiceRestarter.start(service.getApplicationContext());
		}
		if (JPushGlobals.connectThreadEnabled) {
			// Runs the connect thread again with 1800 on each accepted heartbeat while the global
			// switch is on.
			service.startConnectThread(1800L);
		}
	}

	/**
	 * 安排下次重连
	 */
	final void scheduleReconnect() {
		Logger2.debug(STRINGS[1], STRINGS[0] + retryCount);
		if(!ServiceInterface.isPushStopped(getApplicationContext()) 
				&&AndroidUtils.isNetworkConnected(getApplicationContext())
				&& !ConnectingHelper.isServiceStopedByRegister()){
			int network_type = AndroidUtils.getNetworkType(getApplicationContext());	
			
			// 重连间隔不再固定，逐渐增长，到一定数值后，不再增长。
			int time = (int) (3 * 1000 * Math.pow(2, retryCount));
			// The cap is half the heartbeat interval in milliseconds; with an interval of 60 it is
			// 30000, so retryCount 4 (48000) becomes 30000.
			int shedule_limit = PushConfig.getHeartbeatInterval() * 1000 / 2;
			if(time > shedule_limit) 
				time = shedule_limit;
			
			if (!(retryCount >= 5 && network_type != 1)) {
				// Only one 1011 is kept pending; a second call while one waits leaves the earlier
				// delay in place.
				if(handler.hasMessages(1011)){
					Logger2.debug();
					return;
				}else{
					Logger2.debug(STRINGS[1], STRINGS[2] + time);
					handler.sendEmptyMessageDelayed(1011, time);
				}
			} else {
				// 已重试5次以上且网络类型不为1，不再安排重连，等待网络变化事件触发。
				Logger2.debug();
			}
		}
	}
	
	/**
	 * True from the second consecutive failure onward; onConnected, onDisconnected and
	 * onHeartbeatResponse reset the count.
	 */
	final boolean hasMultipleFailures(){
		return failCount>1;
	}
	
	/**
	 * 判断是否已经连接
	 */
	static boolean isConnected(){
		return ConnectTask.connectionId.get()!=0L&&!connecting;
	}

	@Override
	public IBinder onBind(Intent intent) {
		Logger2.debug();
		return binder;
	}
	
	private boolean serviceEnabled = true;

	@Override
	public void onCreate() {
		Logger2.info();
		new StringBuilder(STRINGS[71]).append(Thread.currentThread().getId());
		Logger2.verbose();
		JPushGlobals.serviceRunning = true;
		// The binder is created before super.onCreate so onBind can return it.
		binder = new ServiceBinder(this);
		mainThreadId = Thread.currentThread().getId();
		super.onCreate();
		handler = new ServiceHandler(this);
		Logger2.debug(STRINGS[1], STRINGS[75]);
		if(JPushGlobals.isInitialized(getApplicationContext())){
			serviceEnabled = AndroidUtils.checkServiceEnabled(getApplicationContext());
			if(serviceEnabled){
				Context context = getApplicationContext();
				String cachedAppKey = PushConfig.getCachedAppKey();
				// A stored app key that is non-empty and differs, ignoring case, from the current
				// one causes stored config and app data to be cleared before the service
				// continues.
				if(!StringUtils.isEmpty(cachedAppKey)
						&&!STRINGS[72].equals(cachedAppKey)
						&&!JPushGlobals.appKey.equalsIgnoreCase(cachedAppKey)){
					Logger2.debug(STRINGS[74], STRINGS[70]);
					PushConfig.clearCachedData();
					AppDataCleaner.clean(context);
				}
				AndroidUtils.onServiceCreate(getApplicationContext());
			}else{
				Logger2.warn(STRINGS[1], STRINGS[73]);
			}
		}else
			serviceEnabled = false;
		// Marked as created even when the service is disabled, because onStartCommand still has to
		// answer with message 1003.
		ServiceInterface.setServiceCreated(getApplicationContext(), true);
		if(JPushGlobals.connectThreadEnabled)
			startConnectThread(0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		new StringBuilder(STRINGS[10]).append(Process.myPid());
		Logger2.debug();
		JPushGlobals.serviceRunning = false;
		// Clearing every pending message first keeps delayed checks and reconnects from running
		// after destroy.
		if(handler!=null)
			handler.removeCallbacksAndMessages(null);
		AndroidUtils.onServiceDestroy(getApplicationContext());
		if(connectTask!=null&&ConnectTask.connectionId.get()!=0L)
			connectTask.close();
		if(null != executor&&!executor.isShutdown()){
			shutdownExecutor(executor);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Logger2.debug(STRINGS[1], STRINGS[25]+intent+STRINGS[59]
				+JPushGlobals.statusFlag+STRINGS[58]+ConnectTask.connectionId.get());
		// Every path in this method returns START_STICKY, so the system may restart the service
		// after it is killed.
		if(!serviceEnabled){
			Logger2.debug(STRINGS[1], STRINGS[46]);
			handler.sendEmptyMessageDelayed(1003, 100L);
			return START_STICKY;
		}
		String action = null;
		Bundle extras = null;
		if(intent!=null){
			action = intent.getAction();
			extras = intent.getExtras();
		}
		if(null != extras){
			new StringBuilder(STRINGS[15]).append(extras.toString());
			Logger2.verbose();
		}
		// Intents without an action or extras are ignored; this includes a null intent from a
		// sticky restart.
		if (action == null || extras == null) {
			return START_STICKY;
		}
		Logger2.debug(STRINGS[1], STRINGS[29] + action);
		if(STRINGS[17].equals(action)){
			byte[] bytes = extras.getByteArray(STRINGS[35]);
			// Payloads shorter than 24 bytes are rejected before they reach the protocol layer.
			if(bytes == null || bytes.length < 24){
				Logger2.error(STRINGS[1], STRINGS[22]);
				return START_STICKY;
			}
			PushProtocol.IMProtocol(ConnectTask.connectionId.get(), bytes, 0);
		}else if(STRINGS[47].equals(action)){
			AndroidUtils.acquireWakeLock(this);
			// Without a connection it checks or reconnects; otherwise it decides below how soon
			// message 1005 runs.
			if(ConnectTask.connectionId.get()==0L)
				checkConnection();
			else{
				int timeout = extras.getInt(STRINGS[54], 0);
				String value = extras.getString(STRINGS[53]);
				if(StringUtils.isEmpty(value))
					handler.sendEmptyMessage(1005);
				else{
					// A timeout of 0 means run 1005 now unless a 1004 is pending; a positive
					// timeout replaces both with a single 1004 delayed by that many milliseconds.
					if(timeout == 0){
						handler.removeMessages(1005);
						if(!handler.hasMessages(1004))
							handler.sendEmptyMessage(1005);
					}else{
						handler.removeMessages(1005);
						handler.removeMessages(1004);
						handler.sendEmptyMessageDelayed(1004, timeout);
					}
				}
			}
			AndroidUtils.releaseWakeLock();
		}else if(STRINGS[48].equals(action)){
			AndroidUtils.acquireWakeLock(this);
			String connectInfo = extras.getString(STRINGS[45]);
			if(!StringUtils.isEmpty(connectInfo)){
				// Only the ConnectionState.a value leads to work: a check when no connection
				// exists, otherwise message 1006.
				if(connectInfo.equals(ConnectionState.a.name())){
					Logger2.debug();
					if(ConnectTask.connectionId.get()==0L){
						checkConnection();
					}else{
						handler.sendEmptyMessage(1006);
					}
				}else{
					connectInfo.equals(ConnectionState.b.name());
					Logger2.debug();
				}
			}else{
				Logger2.debug();
			}
			AndroidUtils.releaseWakeLock();
		}else if(STRINGS[27].equals(action)){
			PushConfig.setStopState(getApplicationContext(), 0);
			if(ConnectTask.connectionId.get()==0L)
				startConnection();
			else
				Logger2.debug();
		}else if(STRINGS[26].equals(action)){
			PushConfig.setStopState(getApplicationContext(), 1);
			stopWithError(extras.getString(STRINGS[36]), JPushGlobals.appKey);
		}else if(STRINGS[32].equals(action)){
			String cmd = extras.getString(STRINGS[41]);
			String content = extras.getString(STRINGS[57]);
			if(null != cmd){
				new StringBuilder(STRINGS[31]).append(cmd).append(STRINGS[60]).append(content);
				Logger2.verbose();
				if(!StringUtils.isEmpty(cmd)){
					if(cmd.equals(STRINGS[49]))
						ApiClient.getInstance().handleCommand(getApplicationContext());
					else{
						Logger2.warn();
					}
				}else{
					Logger2.verbose();
				}
			}
		}else if(STRINGS[43].equals(action)){
			if(extras.getInt(STRINGS[56], -1) != -1){
				Logger2.debug();
			}
		}else if (STRINGS[37].equals(action)) {
			// Starts a connection if needed and builds the request in the same call; the request
			// goes to RequestSender with a 20000 limit and is skipped when both values are null.
			if (ConnectTask.connectionId.get() == 0L)
				startConnection();
			String primary = extras.getString(STRINGS[30]);
			String secondary = extras.getString(STRINGS[28]);
			long requestId = extras.getLong(STRINGS[18], 0L);
			if (primary != null || secondary != null) {
				requestSender = RequestSender.getInstance(getApplicationContext(), handler);
				JSONObject json = new JSONObject();
				try {
					if (primary != null)
						json.put(STRINGS[30], primary);
					if (secondary != null)
						json.put(STRINGS[28], secondary);
					String cmdParams = json.toString();
					JsonRequest req = new JsonRequest(requestId, JPushGlobals.appKey, cmdParams);
					requestSender.send(req, 20000);
				} catch (JSONException e) {
					new StringBuilder(STRINGS[55]).append(e.getMessage());
					Logger2.warn();
				}
			}
		}else if(STRINGS[13].equals(action)){
			PushConfig.setStopState(getApplicationContext(), 0);
			if(ConnectTask.connectionId.get()==0L)
				startConnection();
			else
				Logger2.debug();
		}else if(STRINGS[42].equals(action) || STRINGS[23].equals(action)){
			// 这两个动作无需处理
		}else if (STRINGS[44].equals(action)) {
			int cmdType = extras.getInt(STRINGS[52]);
			new StringBuilder(STRINGS[50]).append(cmdType);
			Logger2.verbose();
			switch(cmdType){
			case 1:
				String windowStart = extras.getString(STRINGS[39]);
				String windowEnd = extras.getString(STRINGS[19]);
				PushConfig.setTimeWindow(getApplicationContext(), windowStart, windowEnd);
				break;
			case 2:
				int maxCount = extras.getInt(STRINGS[16]);
				int currentCount = SequenceCounter.size();
				// Example: maxCount 3 with 5 tracked ids removes the 2 oldest before the new limit
				// is stored.
				if (maxCount < currentCount) {
					int overflow = currentCount - maxCount;
					new StringBuilder(STRINGS[33]).append(overflow);
					Logger2.verbose();
					NotificationApi.removeOldest(getApplicationContext(), overflow);
				}
				PushConfig.setMaxNotificationCount(getApplicationContext(), maxCount);
				break;
			case 3:
				String alias = extras.getString(STRINGS[40]);
				PushConfig.setAlias(getApplicationContext(), alias);
				break;
			case 4:
				String days = extras.getString(STRINGS[21]);
				PushConfig.setDisabledDays(getApplicationContext(), days);
				break;
			case 5:
				boolean enable = extras.getBoolean(STRINGS[34]);
				PushConfig.setClockEnabled(getApplicationContext(), enable);
				break;
			case 6:
				JPushLocalNotification localNotificaion = (JPushLocalNotification) extras
						.getSerializable(STRINGS[38]);
				LocalNotificationManager.getInstance(getApplicationContext()).add(getApplicationContext(), localNotificaion);
				break;
			case 7:
				long localNotificationId = extras.getLong(STRINGS[51]);
				LocalNotificationManager.getInstance(getApplicationContext()).remove(getApplicationContext(), localNotificationId);
				break;
			case 8:
				LocalNotificationManager.getInstance(getApplicationContext()).clearAll(getApplicationContext());
				break;
			case 9:
				int nid = extras.getInt(STRINGS[14]);
				// Duplicate ids are not added twice; once the count is over the stored maximum the
				// lowest id is polled and its notification cancelled unless that id is 0.
				if (!SequenceCounter.contains(nid)){
					SequenceCounter.add(nid);
				}
				if(SequenceCounter.size()>
				PushConfig.getMaxNotificationCount(getApplicationContext())){ 
					int lowNum = SequenceCounter.poll(); 
					if(lowNum != 0){ 
						NotificationApi.cancel(getApplicationContext(), lowNum); 
					} 
				} 
				break;
			case 10:
				NotificationApi.clearAll(getApplicationContext());
				break;
			case 11:
				RegistrationHelper.reportToken(getApplicationContext(), extras.getString(STRINGS[20]));
				break;
			default:
				break;
			}
		} else {
			new StringBuilder(STRINGS[24]).append(action);
			Logger2.warn();
		}
		return START_STICKY;
	}
	
	@Override
	public boolean onUnbind(Intent intent) {
		Logger2.error();
		return super.onUnbind(intent);
	}
}
