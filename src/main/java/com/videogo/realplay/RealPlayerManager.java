/*
 * Wraps one RealPlayer and picks which stream client serves a camera's live view, using the
 * CameraInfoEx and DeviceInfoEx set through setCameraInfo. Callers set the camera (which looks up
 * its device), the handler and the surface, then call startPlay or newDeviceStartPlay. These
 * choose PSIA inside or outside, P2P or RTSP from the device's play type, forced stream settings
 * and LAN or UPnP state, and retry over RTSP when the first client throws its client-specific
 * exception. The type finally left on the player later routes stopPlay and getType. A stop flag,
 * set on both this object and the player, lets a pending start return false between steps, while
 * capture, recording, traffic counting and permission or capability queries read the same camera
 * and device objects with fixed defaults when they are absent.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.camera.CameraInfo;
import com.videogo.camera.CameraInfoEx;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EzvizAPI;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MediaScanner;
import com.videogo.widget.CustomRect;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;

public class RealPlayerManager{
	private static final String TAG = "RealPlayerManager";
	/**
	 * 视频取流通道：IPC直连视频
	 */
	public final static int VIDEO_PLAY_TYPE_PISA_INSIDE   = 1;	
	
	/**
	 * 视频取流通道：P2P提供的视频
	 */ 
	public final static int VIDEO_PLAY_TYPE_P2P			= 2;
	
	/**
	 * 视频取流通道：RTSP
	 */
	public final static int VIDEO_PLAY_TYPE_RTSP			= 3;
	
	/**
	 * 视频取流通道：IPC外网映射提供的视频
	 */ 
	public final static int VIDEO_PLAY_TYPE_PISA_OUTSIDE	= 4;	
	
	/**
	 * 视频取流通道：码流取流形式
	 */
	public final static int VIDEO_PLAY_TYPE_STREAM		= 5;
	
	/**
	 * 预览流类型：未初始化
	 */
	public final static int REAL_PLAY_PRE_STREAM_TYPE_UNINIT = 0;
	
	/**
	 * 预览流品质和实时流品质一致，可以在预览和实时使用同一个control
	 */
	public final static int REAL_PLAY_PRE_STREAM_TYPE_NORMAL = 1;
	
	/**
	 * 预览流品质与实时流品质不一致，预览时根据flunet取流、实时需要根据flunet\balanced\hd取流
	 * 这种情况下实时使用能力的质量选择控制
	 */
	public final static int REAL_PLAY_PRE_STREAM_TYPE_CHANGE = 2;
	
	/***
	 * 视频取流质量：Fluent
	 */
	public final static int VIDEO_LEVEL_FLUNET	= 0;

	/***
	 * 视频取流质量：Balanced
	 */
	public final static int VIDEO_LEVEL_BALANCED	= 1;
	
	/***
	 * 视频取流质量：Hd
	 */
	public final static int VIDEO_LEVEL_HD	= 2;
	
	/***
	 * 半双工
	 */
	public final static int TALK_HALF_DUPLEX 	= 3;
	
	/***
	 * 全双工
	 */
	public final static int TALK_FULL_DUPLEX 	= 1;
	
	//播放对象相关
	private CameraInfoEx mCameraInfoEx = null;	
	/**
	 * Device owning the camera, looked up by device ID in setCameraInfo or set directly through
	 * setDeviceInfoEx. Both start methods throw when it is null, and the stop methods log it out
	 * when it is present.
	 */
	private DeviceInfoEx mDeviceInfoEx = null;
	
	//全局对象
	private AppManager mAppManager = null;
	
	//播放控制及上下文对象
	private Context mContext = null;
	/**
	 * The only RealPlayer, built in the constructor. Playback, sound, capture, recording and flow
	 * counting all delegate to it, and its real play type records which client was last chosen.
	 */
	private RealPlayer player = null;
	/**
	 * Set by startPlay to 0 when the play type was chosen automatically (device type 0) and to 1
	 * when the device named one. newDeviceStartPlay leaves it unchanged.
	 */
	private int playMode	  = 0;
	private Handler mHandler = null;				
	/**
	 * While true, both start methods return false without starting any client; setStopStatus keeps
	 * it in step with the player.
	 */
	private boolean mStopStatus = false;
	/**
	 * Only stored and returned here; starts at STOP_STAGE.
	 */
	private RealPlayerHelper.PlayStage realPlayStage = RealPlayerHelper.PlayStage.STOP_STAGE; 
	private int gsmSignalStrength = 0;
	
	
	/**
	 * Takes the AppManager singleton, which is used for network type lookups, and creates the
	 * player with the same context.
	 */
	public RealPlayerManager(Context context){
		
		mContext = context;
		mAppManager = AppManager.getInstance();
		player = new RealPlayer(context);
	}
	
	/**
	 * Used only by the playType 0 branches of both start methods, after the direct PSIA paths are
	 * ruled out; callers then switch on player.getRealPlayType(), so the type set here decides the
	 * client. Without device info it goes straight to RTSP.
	 */
	private void selectRealPlayType(){
		if(mDeviceInfoEx == null) {
			player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP); 
			return;
		}			
		int netType = mAppManager.getNetType();
		int gatewayType = mDeviceInfoEx.getNetType();
		LogUtil.debugLog(TAG, "netType(设备) = "+gatewayType);
		LogUtil.debugLog(TAG, "mNetType(网段) = "+netType);
		// P2P selection is switched off; RTSP is always used
		if (false) {
			if ((gatewayType == 4 && netType == 4 )
					|| (gatewayType == 6 && netType == 6 )
					|| (gatewayType == 7 && netType == 7 )
					|| (gatewayType == 8 && netType == 8 )) {
				player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
			} else {
				player.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
			}
		} else {
			player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);                        
		}
	}
	
	/***
	 * 设置通知接口
	 * @param handler
	 */
	public void setHandler(Handler handler) {
		// The same handler is handed to the player, so getHandler returns the object the player
		// was given.
		mHandler = handler;
		player.setHandler(mHandler);
	}

	public Handler getHandler() {
		return mHandler;
	}

	public void setGsmSignalStrength(int gsmSignalStrength) {
		this.gsmSignalStrength = gsmSignalStrength;
	}

	/**
	 * Sound localization and privacy status live on the device object; without one the setters do
	 * nothing and the getters return 0.
	 */
	public void setSoundLocalizationStatus(int status){
		if(mDeviceInfoEx != null){
			mDeviceInfoEx.setSoundLocalizationStatus(status);
		}
	}
	
	public int getSoundLocalizationStatus(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSoundLocalizationStatus();
		}
		else{
			return 0;
		}
	}
	
	public void setPrivacyStatus(int status){
		if(mDeviceInfoEx != null){
			mDeviceInfoEx.setPrivacyStatus(status);
		}
	}
	
	public int getPrivacyStatus(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getPrivacyStatus();
		}
		else{
			return 0;
		}
	}
	
	
	/**
	 * 获取取流模式
	 * @return int
	 */
	public int getRealPlayType() {
		// Reflects the last type set on the player, including an RTSP fallback after a failed
		// first client.
		return player.getRealPlayType();
	}

	public int getStatus() {
		return player.getStatus();
	}
	
	/**
	 * 设置播放信息
	 */
	public void setCameraInfo(CameraInfoEx camera) {
		// A null camera leaves mDeviceInfoEx as it was, and so does a failed lookup, which is only
		// printed, so a device from an earlier camera can stay attached. The camera is passed to
		// the player in every case.
		mCameraInfoEx 	= camera;
		if(mCameraInfoEx != null){
			try {
				mDeviceInfoEx = DeviceManager.getInstance().getDeviceInfoExById(mCameraInfoEx.getDeviceID());
			} catch (InnerException e) {
				e.printStackTrace();
			}
		}
		player.setCameraInfo(camera);	
	}
	
	public boolean newDeviceStartPlay() throws HCNetSDKException, PlaySDKException, RtspClientException, InnerException, CASClientSDKException, BaseException{
		
		// Checked first so a stop requested before the call starts nothing; later checks repeat
		// this after each device query.
		if (mStopStatus) {
			return false;
		}
		
		if(mCameraInfoEx == null || mDeviceInfoEx == null )
		{
			throw new InnerException("input param eques null", 400002);
		}
		
		// Camera stream type 0 maps to level 1 (VIDEO_LEVEL_BALANCED), and any other value, e.g.
		// 1, maps to level 2 (VIDEO_LEVEL_HD).
		int videoLevel = 0;
		if(mCameraInfoEx.getStreamType() == 0 )
		{
			videoLevel = 1;
		}
		else
		{
			videoLevel = 2;
		}
		
		int playType = VIDEO_PLAY_TYPE_RTSP;
		
		
		// Shared cameras start from RTSP; others take the device's own play type, where 0 means
		// choose automatically below.
		if(mCameraInfoEx.isSharedCamera() == true){
			playType = VIDEO_PLAY_TYPE_RTSP;
		 }
		 else{
			 playType = mDeviceInfoEx.getRealPlayType();  
		 }
	
		// A forced stream type equal to VIDEO_PLAY_TYPE_RTSP overrides the choice above; for
		// forced types 1005 and 1004, RTSP is forced only when the connection type is not 3,
		// otherwise the earlier choice stands.
		if(mCameraInfoEx.getForceStreamType() == VIDEO_PLAY_TYPE_RTSP){
			playType = RealPlayerManager.VIDEO_PLAY_TYPE_RTSP;
		}
		else if(mCameraInfoEx.getForceStreamType() == 1005 || mCameraInfoEx.getForceStreamType() == 1004){
			if(ConnectionDetector.getConnectionType(mContext) != 3){
				playType = RealPlayerManager.VIDEO_PLAY_TYPE_RTSP;
			}
		}
		
		if (mStopStatus) {
			return false;
		}		
		
		// Automatic path: a device on the LAN gets PSIA inside, otherwise one on UPnP gets PSIA
		// outside, otherwise selectRealPlayType decides.
		if(playType == 0){
			LogUtil.infoLog(TAG, "newDeviceStartPlay: "+this+" getInLan "+mDeviceInfoEx.getDeviceID());
			// getInLan is a device query, so the stop flag is checked again right after it, before
			// any client is started.
			int inLan = mDeviceInfoEx.getInLan();
			if (mStopStatus) {
				return false;
			}
			if(inLan == 1){
				try{
					LogUtil.debugLog(TAG, "By PSIA get stream...");
					// The type is set before starting so that, if CAS play fails, the catch can
					// stop it with newDeviceStopPlay and switch the type to RTSP. Only
					// CASClientSDKException triggers this retry; other exceptions, and any thrown
					// by the RTSP retry, reach the caller.
					player.setRealPlayType(RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE);
					player.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);	
				} catch (CASClientSDKException e){
					//确保remote play 已经stop
					player.newDeviceStopPlay();
					LogUtil.debugLog(TAG, "By RTSP get stream...");
					player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
					player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				}				
			}
			else {
				LogUtil.infoLog(TAG, "newDeviceStartPlay: "+this+" getInUpnp "+mDeviceInfoEx.getDeviceID());
				int inUpnp = mDeviceInfoEx.getInUpnp();
				if (mStopStatus) {
					return false;
				}
				if(inUpnp == 1){
					try{
						LogUtil.debugLog(TAG, "By PSIA get stream...");
						player.setRealPlayType(RealPlayerManager.VIDEO_PLAY_TYPE_PISA_OUTSIDE);
						player.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);	
					} catch (CASClientSDKException e){
						//确保remote play 已经stop
						player.newDeviceStopPlay();
						LogUtil.debugLog(TAG, "By RTSP get stream...");
						player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
						player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
					}
				}
				else{
					selectRealPlayType();
					
					// Switch on the type just set by selectRealPlayType; any value other than P2P
					// is handled as RTSP.
					switch(player.getRealPlayType()){			
					case RealPlayerManager.VIDEO_PLAY_TYPE_P2P:
						try{
							LogUtil.debugLog(TAG, "By P2P get stream...");
							player.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);
						}catch (CASClientSDKException e){
							// 停止CASClient取流
							player.newDeviceStopPlay();
							LogUtil.debugLog(TAG, "By RTSP get stream...");
							// 使用RTSP取流模式
							player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
							player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
						}
						break;
		
					case RealPlayerManager.VIDEO_PLAY_TYPE_RTSP:
					default:
						LogUtil.debugLog(TAG, "By RTSP get stream...");
						player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
						break;
					}
					
				}
			}
		}else{
			// Explicit type: set first so the player and stopPlay see it even if starting fails. A
			// type outside the four cases, e.g. VIDEO_PLAY_TYPE_STREAM, is only set, no client is
			// started, and true is still returned.
			player.setRealPlayType(playType);
			switch(playType){	
			// Both PSIA types use the same CAS start call and differ only in the type set on the
			// player beforehand.
			case RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE:
			case RealPlayerManager.VIDEO_PLAY_TYPE_PISA_OUTSIDE:
				try{
					LogUtil.debugLog(TAG, "By PSIA get stream...");
					player.setRealPlayType(playType);
					player.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);						
				} catch (CASClientSDKException e){
					//确保remote play 已经stop
					player.newDeviceStopPlay();
					LogUtil.debugLog(TAG, "By RTSP get stream...");
					player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
					player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				}
				break;
	
			// Here P2P goes through the CAS client, while startPlay uses the PPV client for the
			// same type.
			case RealPlayerManager.VIDEO_PLAY_TYPE_P2P:
				try{
					LogUtil.debugLog(TAG, "By P2P get stream...");
					player.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
					player.newDeviceStartPlay(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);						
				}catch (CASClientSDKException e){
					LogUtil.debugLog(TAG, "By RTSP get stream...");
					// 停止CASClient取流
					player.newDeviceStopPlay();
					// 使用RTSP取流模式
					player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
					player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				}
				break;
	
			case RealPlayerManager.VIDEO_PLAY_TYPE_RTSP:
				LogUtil.debugLog(TAG, "By RTSP get stream...");
				player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				break;
			}
		}	

		// True means a client was started or an RTSP retry ran without throwing; false comes only
		// from the stop flag.
		return true;
	}
	
	
	/**
	 * 开始播放
	 */
	public boolean startPlay() throws HCNetSDKException, PlaySDKException, RtspClientException, InnerException, BaseException, CASClientSDKException {
		
		// Second start path: it returns false at once on a stop request, otherwise needs both
		// camera and device or throws InnerException 400002. It has no shared-camera override.
		if (mStopStatus) {
			return false;
		}
		
		if(mCameraInfoEx == null || mDeviceInfoEx == null )
		{
			throw new InnerException("input param eques null", 400002);
		}
		
		// Passed through unchanged as the video level, unlike the 0 to 1, other to 2 mapping in
		// newDeviceStartPlay.
		int videoLevel = mCameraInfoEx.getStreamType();
		int playType = mDeviceInfoEx.getRealPlayType();

		// Same forced-stream override as newDeviceStartPlay.
		if(mCameraInfoEx.getForceStreamType() == RealPlayerManager.VIDEO_PLAY_TYPE_RTSP){
			playType = RealPlayerManager.VIDEO_PLAY_TYPE_RTSP;
		}
		else if(mCameraInfoEx.getForceStreamType() == 1005 || mCameraInfoEx.getForceStreamType() == 1004){
			if(ConnectionDetector.getConnectionType(mContext) != 3){
				playType = RealPlayerManager.VIDEO_PLAY_TYPE_RTSP;
			}
		}
		
		if (mStopStatus) {
			return false;
		}

		if(playType == 0){
			// Marks the automatic choice; the other branch stores 1.
			playMode = 0;
			int inUpnp = mDeviceInfoEx.getInUpnp();
			if (mStopStatus) {
				return false;
			}
			// -1 stands for no inside login. A failed getLoginID(true) is printed and leaves it at
			// -1 instead of aborting the start.
			long insideUserId = -1;
			try {
				insideUserId = mDeviceInfoEx.getLoginID(true);
			} catch (HCNetSDKException e) {
				e.printStackTrace();
			}
			// With a login ID, PSIA-inside play starts whether or not inUpnp is 1; only without
			// one does the method go on to selectRealPlayType.
			if (inUpnp == 1 && insideUserId != -1) {
				LogUtil.debugLog(TAG, "By PSIA get stream...");
				player.setRealPlayType(RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE);
				// The long login ID is narrowed to int for the player call.
				player.startPlay((int) insideUserId, mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);
			}
			else{
				if (mStopStatus) {
					return false;
				}
				if (insideUserId != -1) {
					LogUtil.debugLog(TAG, "By PSIA get stream...");
					player.setRealPlayType(RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE);
					player.startPlay((int) insideUserId, mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);	
				}			
				else{
					selectRealPlayType();
					switch (player.getRealPlayType()) {
					case RealPlayerManager.VIDEO_PLAY_TYPE_P2P:
						try{
							LogUtil.debugLog(TAG, "By P2P get stream...");
							// A PPVClientException stops the PPV client and retries over RTSP;
							// other exceptions propagate.
							player.startPlayByPPVClient(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);
						}catch (PPVClientException e){
							LogUtil.debugLog(TAG, "By RTSP get stream...");
							player.stopPlayByPPVClient();
							// 使用RTSP取流模式
							player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
							player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
						}
						break;

					case RealPlayerManager.VIDEO_PLAY_TYPE_RTSP:
					default:
						LogUtil.debugLog(TAG, "By RTSP get stream...");
						player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
						break;
					}
				}
			}
		}
		else{
			playMode = 1;
			player.setRealPlayType(playType);
			
			switch (playType) {
			case RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE:
				// Unlike the automatic path, a failed login here throws HCNetSDKException to the
				// caller.
				long userID = mDeviceInfoEx.getLoginID(true);
				LogUtil.debugLog(TAG, "By PSIA get stream...");
				player.startPlay((int) userID, mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);	
				break;

			case RealPlayerManager.VIDEO_PLAY_TYPE_P2P:
				try{
					LogUtil.debugLog(TAG, "By P2P get stream...");
					player.setRealPlayType(VIDEO_PLAY_TYPE_P2P);
					player.startPlayByPPVClient(mCameraInfoEx.getChannelNo(), videoLevel, mDeviceInfoEx);
				}catch (PPVClientException e){
					LogUtil.debugLog(TAG, "By RTSP get stream...");
					// 停止PPVClient取流
					player.stopPlayByPPVClient();
					// 使用RTSP取流模式
					player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
					player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				}
				break;

			// Type 4 has no stream path here, so it falls back to RTSP.
			case RealPlayerManager.VIDEO_PLAY_TYPE_PISA_OUTSIDE:
				player.setRealPlayType(VIDEO_PLAY_TYPE_RTSP);
			case RealPlayerManager.VIDEO_PLAY_TYPE_RTSP:
				LogUtil.debugLog(TAG, "By RTSP get stream...");
				player.startPlayByRtspClient(mDeviceInfoEx, mCameraInfoEx.getChannelNo(), videoLevel);
				break;
			}
		}
		
		return true;
	}
	
	public SurfaceHolder getPlaySurface() {
		return player.getPlaySurface();
	}

	/**
	 * 设置播放窗口
	 * @param holder
	 */
	public void setPlaySurface(SurfaceHolder holder) {
		player.setPlaySurface(holder);
	}
	
	/***
	 * 设置播放显示区域
	 * @param isFullScreen 是否是全屏模式
	 */
	public void setDisplayRegion(boolean isFullScreen, CustomRect rect1,CustomRect rect2) throws PlaySDKException, InnerException{
		player.setDisplayRegion(isFullScreen, rect1, rect2);
	}

	/**
	 * 停止播放
	 */
	public void stopPlay(CameraInfo cameraInfo) {
		// Only the clients that may serve the current play type are stopped. Type 5 stops
		// nothing, although the device is still logged out. stopAllRealPlay stops every client
		// instead.
		int playType  = player.getRealPlayType();
		// PSIA inside may have been started by startPlay (player.startPlay) or by
		// newDeviceStartPlay (CAS), and P2P by either the PPV or the CAS client, so both possible
		// clients are stopped for those types.
		if (playType == RealPlayerManager.VIDEO_PLAY_TYPE_PISA_INSIDE){
			LogUtil.debugLog(TAG, "stopPlay->stop PSIA");
			player.stopPlay();
			player.newDeviceStopPlay();
		}else if (playType == RealPlayerManager.VIDEO_PLAY_TYPE_P2P){
			LogUtil.debugLog(TAG, "stopPlay->stop p2p");
			player.stopPlayByPPVClient();
			player.newDeviceStopPlay();
		}else if (playType == RealPlayerManager.VIDEO_PLAY_TYPE_PISA_OUTSIDE){
			player.newDeviceStopPlay();
		}else if (playType == RealPlayerManager.VIDEO_PLAY_TYPE_RTSP){
			LogUtil.debugLog(TAG, "stopPlay->stop rtsp");
			player.stopPlayByRtspClient();
		}
		// The device is logged out after any stop, even when no type matched.
		if(mDeviceInfoEx != null){
			mDeviceInfoEx.logout();
		}
	}
	
	/***
	 * 播放音频
	 */
	public boolean openSound(){
		return player.openSound();
	}
	
	/***
	 * 停止音频
	 */
	public void closeSound(){
		player.stopSound();
	}
	
	/***
	 * 是否打开音频
	 * @return boolean
	 */
	public boolean isSoundOpen(){
		return player.isSoundOpen();
	}
	
	/**
	 * 抓图
	 * @param sPicPath
	 * @param resources
	 * @param isEncrypt 
	 * @return 图片路径
	 * @throws InnerException
	 * @throws PlaySDKException  
	 */
	public String capturePicture(String sPicPath, Resources resources, int isEncrypt) throws InnerException, PlaySDKException {
		// A null path or missing camera gives InnerException 400001; an empty path, checked next,
		// gives 400002.
		if (sPicPath == null || mCameraInfoEx == null) {
			throw new InnerException("obj == null", 400001);
		}
		String strPicPathHead = null;
		String strFullPicPath = null;
		String strThumbnailPathHead = null;
		String strFullThumbnailPath = null;

		if (sPicPath.equalsIgnoreCase("")) {
			throw new InnerException("root path error",
					400002);
		}
		try {
			// The path head is built from the root path plus the camera and device IDs; the
			// picture and thumbnail paths both derive from it, each with .jpg appended.
			strPicPathHead = GenerateFilePath.generateFilePath(sPicPath,
					mCameraInfoEx.getCameraID(), mCameraInfoEx.getDeviceID());
		} catch (IOException e) {
			throw new InnerException(
					"IOException generate file path fail"
							+ e.getLocalizedMessage());
		}
		// A null head or thumbnail head becomes InnerException 400001, and an IOException from
		// path generation becomes an InnerException carrying its message.
		if (strPicPathHead == null) {
			throw new InnerException("generate file path == null",
					400001);
		}

		strThumbnailPathHead = GenerateFilePath.generateThumbnailPath(strPicPathHead);
		if (strThumbnailPathHead == null) {
			throw new InnerException("generate thumbnail file path == null",
					400001);
		}

		strFullPicPath = strPicPathHead+".jpg";
		strFullThumbnailPath = strThumbnailPathHead + ".jpg";
		boolean creatFileStatus = true;
		// Both files are created empty before capture, and an existing file is reused as is. If
		// either creation fails, both are deleted, including any that already existed, and no
		// capture is tried.
		File pictrueFile = new File(strFullPicPath);
		if (!pictrueFile.exists()) {
			try {
				pictrueFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				creatFileStatus = false;
			}
		}

		File thumbnailFile = new File(strFullThumbnailPath);
		if (!thumbnailFile.exists()) {
			try {
				thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				creatFileStatus = false;
			}
		}
		if (!creatFileStatus) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw new InnerException("IOException creat file fail");
		}

		try {
			// On a PlaySDK or inner failure both files are deleted and the same exception is
			// rethrown; failed deletes are only logged.
			this.player.capturePictrue(strFullPicPath, strFullThumbnailPath, resources, isEncrypt);
		} catch (PlaySDKException e) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw e;
		} catch (InnerException e) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw e;
		}
		
		// Only the full picture goes to the media scanner, not the thumbnail, and its path is the
		// return value.
		MediaScanner ms = new MediaScanner(mContext);
		ms.scanFile(strFullPicPath, "jpg");

		return strFullPicPath;
	}

	/**
	 * 获取OSD时间
	 * @return OSD时间
	 */
	public Calendar getOSDTime() {
		return player.getOSDTime();
	}

	/**
	 * 获取当前帧图片
	 * @return 当前帧图片，byte数组形式
	 * @throws PlaySDKException 
	 * @throws InnerException 
	 */
	public byte[] getPictrue() throws PlaySDKException, InnerException {
		return player.getPictrue();
	}
	
	
	/**
	 * Returns 0 whatever camera is set.
	 */
	public int getPrivacyPermission() {
		
		return 0;
		
	}

	/**
	 * Permission getters read the camera and return 0 without one; record and capture below
	 * default to 1 instead.
	 */
	public int getPtzPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getPtzPermission();
		}
		return 0;
	}

	public int getQualityPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getQualityPermission();
		}
		return 0;
	}

	public int getRealPlayPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getRealPlayPermission();
		}
		return 0;
	}

	public int getRecordPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getRecordPermission();
		} else {
			return 1;
		}
	}

	public int getCapturePermission() {
		if(mCameraInfoEx != null){
			return mCameraInfoEx.getCapturePermission();
		}
		else{
			return 1;
		}
	}

	public int getRemotePlayPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getRemotePlayPermission();
		} else {
			return 0;
		}
	}

	public int getSharePermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getSharePermission();
		}
		return 0;
	}

	public int getMessagePermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getMessagePermission();
		}
		return 0;
	}
	
	public int getTalkPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getTalkPermission();
		}
		return 0;
	}

	public int getSpeechPermission() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getSpeechPermission();
		}
		return 0;
	}
	
	/**
	 * Empty string when no camera is set.
	 */
	public String getCapability() {
		if (mCameraInfoEx != null) {
			return mCameraInfoEx.getCapability();
		}
		return "";
	}
	
	/**
	 * Capability getters read the device and return 0 without one.
	 */
	public int getSupportPtzTopBottom(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzTopBottom();
		}
		else{
			return 0;
		}		
	}
	
	public int getSupportPtzTopBottomMirror(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzTopBottomMirror();
		}
		else{
			return 0;
		}		
	}
	
	public int getSupportPtzLeftRight(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzLeftRight();
		}
		else{
			return 0;
		}		
	}
	
	public int getSupportPtzLeftRightMirror(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzLeftRightMirror();
		}
		else{
			return 0;
		}			
	}
	
	public int getSupportPtzCenterMirror(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzCenterMirror();
		}
		else{
			return 0;
		}		
	}
	
	public int getSupportPtzCommonCruise(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzCommonCruise();
		}
		else{
			return 0;
		}			
	}
	
	public int getSupportPtzFigureCruise(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzFigureCruise();
		}
		else{
			return 0;
		}			
	}
	
	public int getSupportPtzZoom(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtzZoom();
		}
		else{
			return 0;
		}			
	}
	
	public int getSupportTalk(){
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportTalk();
		}
		else{
			return 0;
		}		
	}
	
	/**
	 * Without a camera, reports fluent quality.
	 */
	public int getVideoLevel(){
		if(mCameraInfoEx != null){
			return mCameraInfoEx.getVideoLevel();
		}else{
			return VIDEO_LEVEL_FLUNET; //默认为流畅模式
		}
	}

	/***
	 * 获取远程取流方式
	 * 
	 * @return
	 */
	public String getType() {
		// This local shadows the playMode field. The reported value is the player's current type,
		// which after a fallback is RTSP rather than the type first tried.
		int playMode = 4;
		String devicetype = "";
		
		// Empty string, with no network details, when no device is set.
		if(mDeviceInfoEx == null){
			return devicetype;
		}

		playMode = player.getRealPlayType();
		// Devices supporting V17 get CAS-prefixed labels and a STREAM label; others get PSIA
		// labels, and type 5 there, like any unmatched type, leaves the label empty.
		if(mDeviceInfoEx.isSupportV17()){
			if (playMode == VIDEO_PLAY_TYPE_PISA_INSIDE) {
				devicetype = "CAS->INSIDE";
			} else if (playMode == VIDEO_PLAY_TYPE_PISA_OUTSIDE) {
				devicetype = "CAS->OUTSIDE";
			} else if (playMode == VIDEO_PLAY_TYPE_P2P) {
				devicetype = "P2P";
			} else if (playMode == VIDEO_PLAY_TYPE_RTSP) {
				devicetype = "RTSP";
			} else if (playMode == VIDEO_PLAY_TYPE_STREAM) {
				devicetype = "STREAM";
			}			
		}
		else{
			if (playMode == VIDEO_PLAY_TYPE_PISA_INSIDE) {
				devicetype = "PSIA_INSIDE";
			} else if (playMode == VIDEO_PLAY_TYPE_PISA_OUTSIDE) {
				devicetype = "PISA_OUTSIDE";
			} else if (playMode == VIDEO_PLAY_TYPE_P2P) {
				devicetype = "P2P";
			} else if (playMode == VIDEO_PLAY_TYPE_RTSP) {
				devicetype = "RTSP";
			}
		}
		
		// Joins the app and device network types, the label and the player's total play time; e.g.
		// types 4 and 4 over RTSP give a string holding 4|4 and RTSP.
		devicetype = "客户端和设备网络类型：" + mAppManager.getNetType() + "|"
				+ mDeviceInfoEx.getNetType() + " 取流方式：" + devicetype + " 调用接口耗时："
				+ player.getPlayTimeInfo().getTotalTime();
		return devicetype;
	}

	public void resetStreamFlow() {
		player.resetStreamFlow();
	}

	public long getStreamFlow() {
		return player.getStreamFlow();
	}

	/**
	 * Folds the player's byte count since its last reset into the stored totals. The total always
	 * grows, the current value is replaced, and the month and day counts either grow or restart
	 * depending on the stored date.
	 */
	public void setStreamFlow() {

		LocalInfo localInfo = LocalInfo.getInstance();
		long flow = getStreamFlow();
		String dateTmp = localInfo.getDate();
		Calendar calendar = Calendar.getInstance();
		// Builds an eight-digit key in the same layout as the stored date; its first six digits
		// hold year and month.
		String strTime = String.format("%04d%02d%02d",
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		// set total flow
		localInfo.setTotleFlow(localInfo.getTotleFlow() + flow);
		localInfo.setCurFlow(flow);
		// set month
		if (dateTmp.substring(0, 6).equalsIgnoreCase(
				strTime.substring(0, 6))) {
			// A stored key with the same six-digit year and month prefix adds to the month count;
			// any other prefix restarts it from this flow.
			localInfo.setMonthFlow(localInfo.getMonthFlow() + flow);
		} else {
			localInfo.setMonthFlow(flow);
		}

		// set today
		if (dateTmp.equalsIgnoreCase(strTime)) {
			// Only a full eight-digit match adds to today's count; otherwise today restarts from
			// this flow.
			localInfo.setTodayFlow(localInfo.getTodayFlow() + flow);
		} else {
			localInfo.setTodayFlow(flow);
		}
		// Storing the new key and resetting the player counter together keep the next call from
		// counting the same bytes twice.
		localInfo.setDate(strTime);
		resetStreamFlow();
	}

	/***
	 * 开始录像
	 * 
	 * @return 缩略图路径
	 * @throws InnerException
	 * @throws PlaySDKException
	 * @throws RtspClientException
	 */
	public String startRecord(String strLocalRecordPath, Resources resources,int isEncrypt)
			throws HCNetSDKException, InnerException, PlaySDKException,
			RtspClientException {

		// Same checks and error codes as capturePicture.
		if (strLocalRecordPath == null || mCameraInfoEx == null) {
			throw new InnerException("obj == null",
					400001);
		}

		String strPathHead = null;

		String strFullPath = null;
		
		String strThumbnailPathHead = null;
		
		String strThumbnailFullPath;

		if (strLocalRecordPath.equalsIgnoreCase("")) {
			throw new InnerException("root path error",
					400002);
		}

		try {
			strPathHead = GenerateFilePath.generateFilePath(
					strLocalRecordPath, mCameraInfoEx.getCameraID(),mCameraInfoEx.getDeviceID());
		} catch (IOException e) {
			throw new InnerException(e.getLocalizedMessage());
		}
		if (strPathHead == null) {
			throw new InnerException("file path == null",
					400001);
		}
		strThumbnailPathHead = GenerateFilePath.generateThumbnailPath(strPathHead);
		if (strThumbnailPathHead == null) {
			throw new InnerException("thumbnail path == null",
					400001);
		}

		// The video gets .mp4 and the thumbnail .jpeg, both from the same path head.
		strFullPath = strPathHead + ".mp4";
		strThumbnailFullPath = strThumbnailPathHead + ".jpeg";
		//先创建文件
		boolean creatFileStatus = true;
		// Both files are created before recording starts, with the same cleanup as capturePicture
		// when either creation fails.
		File pictrueFile = new File(strFullPath);
		if (!pictrueFile.exists()) {
			try {
				pictrueFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				creatFileStatus = false;
			}
		}
		
		File thumbnailFile = new File(strThumbnailFullPath);
		if (!thumbnailFile.exists()) {
			try {
				thumbnailFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
				creatFileStatus = false;
			}
		}
		if (!creatFileStatus) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw new InnerException("IO Exception");
		}
		
		try {
			// Recording failures delete both files and rethrow; on success the scanner registers
			// only the video.
			this.player.startRecord(strFullPath,strThumbnailFullPath, resources,isEncrypt);
		} catch (PlaySDKException e) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw e;
		} catch (InnerException e) {
			if(!pictrueFile.delete()){
				LogUtil.errorLog(TAG,"pictureFile.delete fail");
			}
			if(!thumbnailFile.delete()){
				LogUtil.errorLog(TAG,"thumbnailFile.delete fail");
			}
			throw e;
		}
		MediaScanner ms = new MediaScanner(mContext);
		ms.scanFile(strFullPath, "mp4");

		// Returns the thumbnail path, not the video path, unlike capturePicture.
		return strThumbnailFullPath;
	}

	/***
	 * 停止录像
	 * 
	 * @return void
	 */
	public void stopRecord() {
		this.player.stopRecord();
	}

	public DeviceInfoEx getDeviceInfoEx() {

		return mDeviceInfoEx;
	}

	/**
	 * Replaces the device without touching the camera; both start methods then use this device
	 * with the current camera.
	 */
	public void setDeviceInfoEx(DeviceInfoEx mDeviceINfoEx) {
		this.mDeviceInfoEx = mDeviceINfoEx;
	}

	public CameraInfoEx getCameraInfoEx() {

		return mCameraInfoEx;
	}

	public RealPlayer getRealPlayer() {

		return player;
	}

	/**
	 * @return the realPlayStage
	 */
	public RealPlayerHelper.PlayStage getRealPlayStage() {
		return realPlayStage;
	}

	/**
	 * @param realPlayStage the realPlayStage to set
	 */
	public void setRealPlayStage(RealPlayerHelper.PlayStage realPlayStage) {
		this.realPlayStage = realPlayStage;
	}

	
	/**
	 * Returns 0 regardless of camera or device.
	 */
	public int getSslPermission() {
		return 0;
	}

	
	public int getSupportPtz45Degree() {
		if(mDeviceInfoEx != null){
			return mDeviceInfoEx.getSupportPtz45Degree();
		}
		else{
			return 0;
		}		
	}

	
	/**
	 * Returns 0 regardless of device.
	 */
	public int getSupportPtzPrivacy() {
		return 0;
	}

	
	/**
	 * Returns 0 regardless of device.
	 */
	public int getSupportSsl() {
		return 0;
	}

	/*****
	 * 停止所有实况
	 */
	public void stopAllRealPlay() {
		// Stops the ad first, then each client in this fixed order whatever the play type, then
		// logs the device out.
		stopAdPlay();
		player.stopPlay();
		player.stopPlayByPPVClient();
		player.newDeviceStopPlay();
		player.stopPlayByRtspClient();
		
		if(mDeviceInfoEx != null)
			mDeviceInfoEx.logout();
	}
	
		/*****
	 * 获取StopStatus
	 */
	public boolean getStopStatus() {
		
		return mStopStatus;
	}
	/*****
	 * 设置停止StopStatus
	 */
	public void setStopStatus(boolean stopStatus) {
		// Because the player gets the same flag, a start in progress on this object returns false
		// at its next flag check.
		this.mStopStatus = stopStatus;
		player.setStopStatus(stopStatus);
	}
	
	public void f1SetLight(int value) throws CASClientSDKException {
		// Needs a camera to be set, since the channel number is read from mCameraInfoEx.
		player.f1SetLight(mCameraInfoEx.getChannelNo(),value);
	}
	
	public int f1GetLight() throws CASClientSDKException {
		return player.f1GetLight();
	}

	/**
	 * stopAllRealPlay stops the ad before any client.
	 */
	public boolean startAdPlay() {
		return player.startAdPlay();
	}

	public void stopAdPlay() {
		player.stopAdPlay();
	}
	
	public void setVedioMode(CameraInfoEx camera,int videoLevel) throws BaseException {		
		// Uses the given camera's IDs and channel, not the current camera, and sends the level
		// through EzvizAPI; no player call is made, so the running stream is left as it is.
		EzvizAPI.getInstance().setDeviceVideoLevel(camera.getCameraID(), camera.getDeviceID(), camera.getChannelNo(), videoLevel);		
	}
}
