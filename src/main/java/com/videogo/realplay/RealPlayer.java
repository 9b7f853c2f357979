/*
 * Plays live video from one device over one of four transports (NET_DVR, CASClient, PPVClient or
 * RtspClient) and feeds each transport's stream into one PlayM4 Player port. Every data callback
 * takes the same path: a header packet closes and reopens the port, data packets are pushed into
 * it, and each packet is added to the flow total and, while recording, to a conversion file. CAS
 * and RTSP sessions run one-second watchdog timers that restart the stream when data stops. A
 * ten-second timer switches CAS or PPV playback to RTSP when no frame appears. Events reach
 * callers only through the Handler from setHandler.
 */
package com.videogo.realplay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.CASClientCallback;
import com.hik.CASClient.ST_CHAN_GLINTLIGHT_INFO;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.hik.CASClient.ST_STREAM_INFO;
import com.hik.RtspClient.RtspClient;
import com.hik.RtspClient.RtspClientCallback;
import com.hik.ppvclient.AVDataCallBack;
import com.hik.ppvclient.PPVClient;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hik.ppvclient.ST_ACCESS_SERVER_INFO;
import com.hik.ppvclient.ST_STEP_INFO;
import com.hik.streamconvert.StreamConvert;
import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.NET_DVR_CLIENTINFO;
import com.hikvision.netsdk.RealPlayCallBack;
import com.videogo.ad.AdThread;
import com.videogo.camera.CameraInfoEx;
import com.videogo.common.PlayTimeInfo;
import com.videogo.device.DeviceInfoEx;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EzvizAPI;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.PlayerCallBack;

/**
 * 实时播放类
 */
public class RealPlayer extends MediaPlayer implements CASClientCallback,
        RtspClientCallback, AVDataCallBack, ProgressNotifyCallBack,RealPlayCallBack {
    /**
     * Watchdog limit in one-second ticks: a CAS or RTSP session whose counter passes 15 without a
     * data packet resetting it is restarted.
     */
    private static final int REAL_CONNECT_TIMEOUT = 15;//连接超时时间(s)
    /**
     * Stream buffer size handed to openStream: 2*1024*1024 = 2,097,152 bytes.
     */
    private static final int PLAYBUF_SIZE = 2*1024*1024;//播放库缓存
    private static final String TAG = "RealPlayer";
    private HCNetSDK mNetSDK = null;
    private CASClient mCASClient = null;
    /**
     * Handle from NET_DVR_RealPlay_V30, -1 when there is no NetSDK session; startPlay refuses to
     * start while it holds anything else.
     */
    private int mNetSDKHandle = -1;
    /**
     * CAS session from createSession, -1 when none; the restart code detaches it before closing it
     * so the field can take the new session.
     */
    private int mSessionHandle = -1;
    private Player mPlaySDK = null;
    /**
     * Player port from getPort, -1 when closed; openPlayer, capture, sound and region calls all
     * test it first.
     */
    private int mPlayPort = -1;//播放库对应的端口
    private SurfaceHolder mPlaySurface = null;
    private AdThread mAdThread = null;
    private Bitmap mAdImage = null;
    /**
     * Starts true and every stop method sets it back to true; the restart handlers reopen sound
     * when it is true, so sound stays off only after stopSound succeeded.
     */
    private boolean mIsSoundOpen = true;//音频是否开启
    private final Calendar mOSDTime = new GregorianCalendar();//设备回调的osd时间
    private long mStreamFlow = 0;//播放流量
    /**
     * Values used here: 3 once a transport has started, 2 after a stop. setDisplayRegion treats 0
     * and 1 as not yet playing, and both message callbacks restart only while it is 3.
     */
    private int mStatus = 0;//播放状态
    private RtspClient mRtspClientSDK = null;//rtspclientsdk
    private PPVClient mPPVClientSDK = null;
    /**
     * RtspClient engine index, -1 when no engine exists.
     */
    private int mRtspEngineIndex = -1;
    /**
     * Restart attempts since the last displayed frame; onDisplay zeroes it and the restart
     * handlers give up once it reaches 3.
     */
    int mRetryCount = 0;

	/**
	 * PPVClient connection from PPVConnectDeviceByACS, -1 when none; closePpvConn skips teardown
	 * while it is -1.
	 */
	private int mDeviceID = -1;
    private int mStreamId = -1;
    DeviceInfoEx mDeviceInfoEx = null;//设备信息
    private int mChannelNo = -1; //视频通道号
	private int mStreamType = -1;
    private int mIsRecord = 0;//是否录像 0-否 1-是
    private StreamConvert mStreamConvert = null;//码流保存库
    /**
     * StreamConvert handle, -1 when no conversion runs; startSave creates it lazily on the first
     * packet after recording is switched on.
     */
    private int mTransHandle = -1;//转码库的句柄
    private String mRecordFilePath = "";//保存录像的文件路径
    /**
     * Last header packet from any transport; processStreamData reopens the player from it and
     * saveRecord creates the converter from it.
     */
    private byte[] mHikHeader = null;//保存海康私有头
    private int mHeaderLen = 0;//保存海康私有头长度

	/**
	 * False until the player shows its first frame after an open; closePlayer clears it and the
	 * display timer reads it to decide on the RTSP fallback.
	 */
	boolean mDisplay = false;
    /**
     * Bytes counted from CAS or PPV since the session started, used only until the 150-byte
     * threshold arms the display timer.
     */
    private long mP2pStreamLen = 0;
    private Timer mP2PDisplayTimer = null;
    private TimerTask mP2PDisplayTimerTask = null;
    /**
     * True until the display timer has been armed once for the current CAS or PPV session, so
     * later packets do not arm it again.
     */
    private boolean mIsP2PDisplay = true;
	private String mSessionID = null;
	private ST_STREAM_INFO mStreamInfo = null;
    /**
     * Seconds counted by the CAS watchdog since the last CAS data packet, which sets it back to 0.
     */
    int mCASReconn = 0;
    private Timer mCASReconnTimer = null;
    private TimerTask mCASReconnTimerTask = null;
    /**
     * RTSP counterpart of mCASReconn, reset by each RTSP data packet.
     */
    int mRtspReconn = 0;
    private Timer mRtspReconnTimer = null;
    private TimerTask mRtspReconnTimerTask = null;
	private String mHardwareCode = null;
    private Handler mHandler = null;//消息处理
    /**
     * Set from outside through setStopStatus; while it is true, start methods return early at each
     * check, callbacks drop data and the timers cancel themselves.
     */
    boolean mStopStatus = false;//停止标记
	
    /**
     * Filled by PPVGetStepInfo during a PPVClient start; getStepInfoList hands out this same list.
     */
    private final List<ST_STEP_INFO> mStepInfoList = new ArrayList<ST_STEP_INFO>();
	/**
	 * Selects the variant: 4 and the default map to CAS start type 1, 1 and 2 pass through, and
	 * the RTSP restart paths set it to 3. onDisplay copies it onto the device info.
	 */
	int mRealPlayType = 0;
    /**
     * Redirect URL read from the engine after each RTSP start attempt, whether the attempt
     * succeeded or not.
     */
    private String mRtspRedirectUrl = null;
    private long[] mRtspTimes = new long[10];
    private AppManager mAppManager = null;
    private CameraInfoEx mCameraInfoEx=null;
	PlayTimeInfo mPlayTimeInfo=null;
    private Context mContext = null;

    /**
     * Takes the shared SDK instances from AppManager. A missing one is only logged here; each
     * start method checks its own transport SDK and throws when it is null. The access token read
     * here is read again at every start and light call.
     */
    public RealPlayer(Context context) {
        this.mContext = context;

    	//初始化获取sdk实例处理
    	mAppManager = AppManager.getInstance();
    	mPlaySDK = mAppManager.getPlaySDKInstance();
    	if (null == mPlaySDK) {
			LogUtil.errorLog(TAG, "initialize() Player handle is null!");
		}
    	mNetSDK = mAppManager.getNetSDKInstance();
    	if (null == mNetSDK) {
    		LogUtil.errorLog(TAG, "initialize() NetSDK handle is null!");
    	}
    	mCASClient = mAppManager.getCASClientSDKInstance();
    	if (null == mCASClient) {
    		LogUtil.errorLog(TAG, "initialize() CASClient handle is null!");
    	}
    	mRtspClientSDK = mAppManager.getRtspClientSDKInstance();
    	if (null == mRtspClientSDK) {
    		LogUtil.errorLog(TAG, "initialize() RtspClient handle is null!");
    	}
		mPPVClientSDK = mAppManager.getPPVClientSDKInstance();
		if (null == mPPVClientSDK) {
			LogUtil.errorLog(TAG, "initialize() PPVClient handle is null!");
		}
    	mStreamConvert = StreamConvert.getInstance();
    	//初始化本地数据
        mSessionID = LocalInfo.getInstance().getAccessToken();
    	mHardwareCode = LocalInfo.getInstance().getHardwareCode();
        //初始化计时
		mPlayTimeInfo = new PlayTimeInfo();
	}

    /**
     * 功能：关闭CASClient
     */
	private void closeCasConn(int sessionHandle){
    	// Takes the handle as a parameter so restart code can close a session after the field
    	// already holds the new one; -1 means there is nothing to close.
    	if (null==mCASClient || -1 == sessionHandle) {
			return;
		}
       	LogUtil.infoLog(TAG, "CASClient is stopping...");
       	// Stop is called before destroySession. A failure in either is only logged, with
       	// getLastError offset by 380000, so 42 is logged as 380042.
       	if(!mCASClient.stop(sessionHandle)) {
       		LogUtil.errorLog(TAG, "mCASClient stop fail:"+(mCASClient.getLastError()+380000));
       	}
       	if(!mCASClient.destroySession(sessionHandle)) {
       		LogUtil.errorLog(TAG, "mCASClient destroySession fail:"+(mCASClient.getLastError()+380000));
       	}
       	LogUtil.debugLog(TAG, "mCASClient stop OK");
    }

    /**
     * 功能：关闭播放器
     */
    private void closePlayer() {
    	// The port is closed and freed only when it is open. mDisplay and mPlayPort are reset in
    	// every case, so the next header opens a fresh port and the next displayed frame counts as
    	// the first again.
    	if (-1 != mPlayPort && null != mPlaySDK) {
			mPlaySDK.closeStream(mPlayPort);
    		mPlaySDK.freePort(mPlayPort);
    	}

		mDisplay = false;
		mPlayPort = -1;
    	LogUtil.warnLog(TAG, "closePlayer freePort");
	}

	/**
     * PPV关闭PPV连接
     */
	private void closePpvConn(){
		// mDeviceID is reset after teardown, so a second call returns at once.
		if (null == mPPVClientSDK || -1 == mDeviceID) {
			return;
		}
		LogUtil.debugLog(TAG, "PPVClient is stopping...");
		mPPVClientSDK.PPVRealPlayStop(mStreamId);
		mPPVClientSDK.PPVDisConnectDevice(mDeviceID);
		mDeviceID = -1;
	}

	/**
     * Rtsp关闭连接
     */
	private void closeRtspConn(int rtspEngineIndex){
		// Stops the engine's processing before releasing it; the caller clears its own copy of the
		// index.
		if (null == mRtspClientSDK || -1 == rtspEngineIndex) {
			return;
		}
		LogUtil.debugLog(TAG, "RtspClient is stopping...");
		mRtspClientSDK.stopRtspProc(rtspEngineIndex);
		mRtspClientSDK.releaseRtspClientEngineer(rtspEngineIndex);
	}

	/**
     * 从cas获取设备操作码和秘钥，已有时不再获取
     */
	private void getDevOperationCode() throws CASClientSDKException {
		LogUtil.debugLog(TAG, "getDevOperationCode");
		List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
		ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
		serverInfo.szServerIP = mDeviceInfoEx.getCasIp();
		serverInfo.nServerPort = mDeviceInfoEx.getCasPort();
		// Checked after serverInfo is built but before any network call, so a cached pair costs no
		// request.
		if (mDeviceInfoEx.getOperationCode() != null && mDeviceInfoEx.getEncryptKey() != null) {
			return;
		}

		int lastError = 0;
		for (int i = 0; i < 3; i++) {//尝试三次
			if (mStopStatus) {
				return;
			}
			boolean ret = mCASClient.getDevOperationCodeEx(serverInfo, mSessionID, mHardwareCode,
					new String[]{mDeviceInfoEx.getDeviceID()}, 1, devInfoList);
			// Read after every attempt, so the exception carries the error of the last try.
			lastError = 380000 + mCASClient.getLastError();
			if (ret && devInfoList.size() > 0) {
				mDeviceInfoEx.setOperationCode(devInfoList.get(0).szOperationCode);
				mDeviceInfoEx.setEncryptKey(devInfoList.get(0).szKey);
				mDeviceInfoEx.setEncryptType(devInfoList.get(0).enEncryptType);
				break;
			}
		}
		if (mDeviceInfoEx.getOperationCode() == null || mDeviceInfoEx.getEncryptKey() == null) {
			throw new CASClientSDKException("devInfoList size 0", lastError);
		}
	}

    /**
     * NET_DVR stream callback for the session from startPlay. dataType 1 is the header, which
     * reopens the player; any other type is decoded. Both are then passed to saveRecord and
     * counted in mStreamFlow.
     */
    @Override
    public void fRealDataCallBack(int nHandle, int dataType, byte[] buff, int buffLen) {
        if(1 == dataType) {//头数据
            LogUtil.debugLog(TAG, "PSIA data head");
            this.mHikHeader = buff;
            this.mHeaderLen = buffLen;//总数据的长度
            if(!processStreamHeader(buff, buffLen)) {
                LogUtil.errorLog(TAG, "fRealDataCallBack error:-1");
            } else {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }
        } else {
            LogUtil.infoLog(TAG, "fRealDataCallBack iDataSize: " + buffLen);
            processStreamData(buff, buffLen);
        }
        
        saveRecord(buff,buffLen);
        this.mStreamFlow += buffLen;
    }

    //cas数据回调
	@Override
	public void onDataCallBack(int sessionHandle, int streamID, int iType, byte[] buff, int iDataSize) {
		if (mStopStatus) {
			return;
		}
		mCASReconn = 0;
		if(1 == iType) {//头数据
        	LogUtil.debugLog(TAG, "CAS data head");
            this.mHikHeader = buff;
            this.mHeaderLen = iDataSize;//总数据的长度
            if(!processStreamHeader(buff, iDataSize)) {
                LogUtil.errorLog(TAG, "fRealDataCallBack error:-1");
            } else {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }
        } else if(2 == iType){//码流数据
            LogUtil.infoLog(TAG, "onDataCallBack iDataSize: " + iDataSize);
            processStreamData(buff, iDataSize);
        }
		
        saveRecord(buff,iDataSize);
        this.mStreamFlow += iDataSize;
        if (mIsP2PDisplay) {
        	mP2pStreamLen += iDataSize;
            // Example: a 100-byte header then a 4,000-byte packet gives 4,100 > 150, so the timer
            // starts on the second packet, and mIsP2PDisplay turns false so it is armed only once
            // per session.
            if (mP2pStreamLen > 150) {//流量超过则开始计数
            	startP2PDisplayTimer();
            	mIsP2PDisplay = false;
			}
		}
        // The timer field is null only before the first packet or after stopCASReconnTimer, so one
        // watchdog runs per session rather than one per packet.
        if (null == mCASReconnTimer) {
        	startCASReconnTimer();
        }
	}
	
	//CAS消息回调
	@Override
	public void onMessageCallBack(int sessionHandle, int messageType, int messageParam, int iErrorCode,
			int extra1, int extra2)
	{		
		LogUtil.infoLog(TAG, "onMessageCallBack:"+sessionHandle+", "+messageType+", "+iErrorCode+", "+extra1+", "+extra2);
		if (mStatus == 3 && //播放状态
			messageType == 30 //错误消息
			&& (iErrorCode == 101 || iErrorCode == 103 || iErrorCode == 102)){ //取流错误消息
			handleRestartCasPlay(381000+iErrorCode);
		}
	}

	/**
	 * PPVClient progress callback; nothing is done with it.
	 */
	@Override
	public void onProgressNotifyCallBack(int handle, int stepId, byte[] stepDesc) {
	}

	//av回调
	@Override
	public void onAVDataCallBack(int streamID, int iType, byte[] buff,
			long iDataSize, int flag, byte[] pReserve1, long iDataSize2,
			byte[] pReserve2, long lUserID) {

		// PPVClient stream callback. Type 0 is the header and every other type is decoded. Sizes
		// arrive as long and are narrowed to int for the player and the recorder. No watchdog runs
		// on this path; only the 150-byte display timer is armed.
		switch(iType) {
		case 0://头数据
			this.mHikHeader = buff;
			this.mHeaderLen = (int)iDataSize;
			if(!processStreamHeader(buff, (int)iDataSize)) {
                LogUtil.errorLog(TAG, "PPVClientCallback error:"+(-1));
            } else {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }
			break;
		default:
			processStreamData(buff, (int)iDataSize);
			break;
		}

		saveRecord(buff,(int)iDataSize);
        this.mStreamFlow += iDataSize;
        
        if (mIsP2PDisplay) {
        	this.mP2pStreamLen += iDataSize;
            if (mP2pStreamLen > 150) {//流量超过则开始计数
            	startP2PDisplayTimer();
            	mIsP2PDisplay = false;
			}
		}
	}

	/**
     * CAS重启取流
     */
	final void handleRestartCasPlay(int errCode){
		boolean isSoundOpen = isSoundOpen();
		stopP2PDisplayTimer();
		stopCASReconnTimer();
		int sessionHandle = mSessionHandle;
		mSessionHandle = -1;
		if (mRetryCount >= 3) {
			LogUtil.debugLog(TAG, "handleRestartCasPlay play fail:"+mRetryCount);
			sendMessage(103, (389995), (mRetryCount));
		} else {
			mRetryCount++;
			try {
				newDeviceStartPlay(mChannelNo, mStreamType, mDeviceInfoEx);
				if (isSoundOpen) {
					openSound();
				}
			} catch (BaseException e) {
				e.printStackTrace();
				sendMessage(103, (e.getErrorCode()), (e.getRetryCount()));
			}
		}
		
		closeCasConn(sessionHandle);
	}
	
	/**
     * P2P不显示重启取流
     */
	final void handleRestartP2PPlay(){
		boolean isSoundOpen = isSoundOpen();
		try {
			setRealPlayType(3);
			startPlayByRtspClient(mDeviceInfoEx, mChannelNo, mStreamType);
			if (isSoundOpen) {
				openSound();
			}
		} catch (BaseException e) {
			e.printStackTrace();
			sendMessage(103, (e.getErrorCode()), (e.getRetryCount()));
		}
		//关闭p2p建立的连接
		if (mDeviceInfoEx.isSupportV17()) {
			closeCasConn(mSessionHandle);
			mSessionHandle = -1;
		} else {
			closePpvConn();
		}
	}

    /**
     * rtsp重启取流
     */
	final void handleRestartRtspPlay(int errCode){
		boolean isSoundOpen = isSoundOpen();
		stopRtspReconnTimer();
		int rtspEngineIndex = mRtspEngineIndex;
		mRtspEngineIndex = -1;
		if (mRetryCount >= 3) {
			LogUtil.debugLog(TAG, "handleRestartRtspPlay play fail:"+mRetryCount);
			sendMessage(103, (errCode), (mRetryCount));
		} else {
			mRetryCount++;
			if (errCode == 340491) {
				try {
			        Thread.sleep(500);
			    } catch (InterruptedException e){
			       e.printStackTrace();     
			    }
			}
			try {
				setRealPlayType(3);
				startPlayByRtspClient(mDeviceInfoEx, mChannelNo, mStreamType);
				if (isSoundOpen) {
					openSound();
				}
			} catch (BaseException e) {
				e.printStackTrace();
				sendMessage(103, (e.getErrorCode()), (e.getRetryCount()));
			}
		}
		
		closeRtspConn(rtspEngineIndex);
	}

	/**
     * 功能：打开播放器
     * @return 返回true是成功 false是失败
     */
    private boolean openPlayer(byte[] data, int size) {
    	boolean ret = false;
    	if (mPlayPort != -1) {
    		LogUtil.warnLog(TAG, "mPlayPort is not -1");
    		return ret;
    	}

        if (null == mPlaySDK) {
        	LogUtil.warnLog(TAG, "mPlaySDK is NULL");
            return ret;               
        }
        
        //获取播放库端口，未分配前为-1
        mPlayPort = mPlaySDK.getPort();
        if (-1 == mPlayPort) {
        	LogUtil.warnLog(TAG, "getPort fail");
			return ret;
		}
        LogUtil.infoLog(TAG, "openPlayer port:"+mPlayPort);
        
        //设置加密秘钥
        if (mDeviceInfoEx != null && mDeviceInfoEx.getIsEncrypt() == 1 && mDeviceInfoEx.getPassword() != null) {
        	byte[] data2 = mDeviceInfoEx.getPassword().getBytes();
        	LogUtil.debugLog(TAG, "openPlayer PlaySDK.setSecretKey");
        	if(!mPlaySDK.setSecretKey(mPlayPort, mDeviceInfoEx.getIsEncrypt(), data2, data2.length * 8)) {
        		mPlaySDK.freePort(mPlayPort);
        		mPlayPort = -1;
	            LogUtil.warnLog(TAG, "setSecretKey fail");
	            return ret;
	        }
		}

        if (!mPlaySDK.openStream(mPlayPort, data, size, PLAYBUF_SIZE)) {
        	mPlaySDK.freePort(mPlayPort);
        	mPlayPort = -1;
        	LogUtil.warnLog(TAG, "openStream fail");
        	return ret;
        }

        if (!mPlaySDK.setDisplayCB(mPlayPort, mPlayerDisplayCB)) {
			mPlaySDK.freePort(mPlayPort);
	        mPlayPort = -1;
	        LogUtil.warnLog(TAG, "setDisplayCB fail");
        	return ret;
		}

        if (!mPlaySDK.play(mPlayPort, mPlaySurface)) {
        	// play fails only after openStream succeeded, so the stream is closed as well before
        	// the port is freed.
        	mPlaySDK.closeStream(mPlayPort);//已打开流，需先关闭
    		mPlaySDK.freePort(mPlayPort);
	        mPlayPort = -1;
	        LogUtil.warnLog(TAG, "openPlayer freePort");
        	return ret;
		}
        
        ret = true;

        return ret;
    }

    /**
     * 功能：处理媒体数据
     * @param recvbuf 数据缓冲
     * @param size 数据长度
     */
    private void processStreamData(byte[] recvbuf, int size){
		mPlayTimeInfo.setBodyTime();
        if (null == recvbuf || 0 == size) {
			LogUtil.errorLog(TAG, "processStreamData() Stream data error");
			return;
		}

        if (mStopStatus) {
			return;
		}

       // Reopens the player from the saved header when the port was closed or never opened, for
       // example after a failed header open.
       if (mPlayPort == -1) {//播放器未打开时用保存的头数据重新打开
    	   processStreamHeader(mHikHeader, mHeaderLen);
        }

        if (mPlayPort == -1) {
			LogUtil.errorLog(TAG, "processStreamData error mPlayPort: " + mPlayPort);
			return;
		}

        if (this.mPlaySDK == null) {
			LogUtil.errorLog(TAG, "processStreamData error mPlaySDK == null");
			return;
		}

        LogUtil.infoLog(TAG, "processStreamData iDataSize: " + size);
        // A rejected packet is not retried; the 10 ms pause only delays the calling callback
        // thread before it returns.
        if(!mPlaySDK.inputData(mPlayPort, recvbuf, size)) {
        	LogUtil.debugLog(TAG, "processStreamData inputData error:"+(320000+mPlaySDK.getLastError(mPlayPort)));
        	try {
		        Thread.sleep(10);
		    } catch (InterruptedException e){
		       e.printStackTrace();     
		    }
        }
	}

    /**
     * 功能：处理媒体头信息
     * @param buff - 数据缓冲
     * @param size - 数据大小
     */
    private boolean processStreamHeader(byte[] buff, int size){
    	boolean ret = false;
		LogUtil.debugLog(TAG, "processStreamHeader");
		mPlayTimeInfo.setHeaderTime();
		closePlayer();
        ret = openPlayer(buff, size);
        if (!ret) {
			LogUtil.errorLog(TAG, "open play fail");
			ret = false;
		}

        return ret;
	}

    /**
     * 功能：保存录像
     * @param buff - 数据缓冲
     * @param size - 数据大小
     */
    private void saveRecord(byte[] buff, int size){
    	if(mIsRecord == 1) {
            if(-1 == mTransHandle) {
            	if(!startSave(mHikHeader, mHeaderLen)) {
            		sendMessage(108, 0 ,0);
            	}
            } else {
                //翻译海康格式
            	if(!startSave(buff, size)) {
            		sendMessage(108, 0 ,0);
            	}
            }
        }
	}

    /**
     * 功能：发送消息
     * @param what - 消息类型
     * @param arg1 - 参数1
     * @param arg2 - 参数2
     */
    final void sendMessage(int what, int arg1, int arg2){
    	if (null == mHandler) {
			LogUtil.errorLog(TAG, "sendMessage mHandler is null");
			return;
		}

        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        mHandler.sendMessage(msg);
	}

    /**
     * 重连timer
     */
    private void startCASReconnTimer() {  
    	stopCASReconnTimer();

    	mCASReconnTimer = new Timer();  
    	mCASReconnTimerTask = new TimerTask() {

            @Override  
            public void run() {
            	LogUtil.infoLog(TAG, "startCASReconnTimer mCASReconn:"+mCASReconn);
            	// On a stop request the task cancels itself and the timer, then exits without
            	// restarting.
            	if (mStopStatus) {
            		cancel();
            		stopCASReconnTimer();
            		return;
				}
           		mCASReconn++;
           		
           		if (mCASReconn > REAL_CONNECT_TIMEOUT) {
               		cancel();
               		handleRestartCasPlay(389995);
				}
            }  
        };

        if(null != mCASReconnTimer && null != mCASReconnTimerTask) {
            mCASReconnTimer.schedule(mCASReconnTimerTask, 0, 1000);//每一秒执行run
        }         
    }  

    /**
     * One-shot: ten seconds after arming, it clears itself and, unless stopping or a frame has
     * already been shown, falls back to RTSP through handleRestartP2PPlay on the timer thread.
     */
    private void startP2PDisplayTimer() {
    	stopP2PDisplayTimer();
    	
    	mP2PDisplayTimer = new Timer();
    	mP2PDisplayTimerTask = new TimerTask() {
            @Override
            public void run() {
           		cancel();
           		stopP2PDisplayTimer();
           		if (!mStopStatus) {
           			LogUtil.infoLog(TAG, "startP2PDisplayTimer mDisplay:"+mDisplay);
           			if (!mDisplay) {
           				handleRestartP2PPlay();
           			}
				}
            }  

        };  

        if(null != mP2PDisplayTimer && null != mP2PDisplayTimerTask) {
        	mP2PDisplayTimer.schedule(mP2PDisplayTimerTask, 10000);// 延时10秒执行run
        }
    }
    
    /**
     * 重连timer
     */
    private void startRtspReconnTimer() {  
    	// RTSP counterpart of the CAS watchdog. mRtspReconn counts seconds since the last RTSP
    	// packet, and passing 15 restarts the engine with code 349999.
    	stopRtspReconnTimer();

    	mRtspReconnTimer = new Timer();  
        
    	mRtspReconnTimerTask = new TimerTask() {

            @Override  
            public void run() {
            	LogUtil.infoLog(TAG, "startRtspReconnTimer mRtspReconn:"+mRtspReconn);
            	if (mStopStatus) {
            		cancel();
            		stopRtspReconnTimer();
            		return;
				}
           		mRtspReconn++;
           		
           		if (mRtspReconn > REAL_CONNECT_TIMEOUT) {
               		cancel();
               		handleRestartRtspPlay(349999);
				}
            }  
        };

        if(null != mRtspReconnTimer && null != mRtspReconnTimerTask) {
            mRtspReconnTimer.schedule(mRtspReconnTimerTask, 0, 1000);//每一秒执行run
        }         
    }  
    
    /**
     * Cancels the timer and task and clears both fields, so the next data packet can start a new
     * watchdog, then zeroes the counter. With nothing running it only zeroes the counter.
     */
    final void stopCASReconnTimer(){
    	LogUtil.debugLog(TAG, "stopCASReconnTimer");
    	if (null != mCASReconnTimer) {  
            mCASReconnTimer.cancel();
            mCASReconnTimer = null;  
        }

        if (null != mCASReconnTimerTask) {  
        	mCASReconnTimerTask.cancel();
        	mCASReconnTimerTask = null;
        }

        mCASReconn = 0;
    }

    /**
     * Cancels and clears the display timer. mIsP2PDisplay is left as it is, so the timer is not
     * armed again within the same session.
     */
    final void stopP2PDisplayTimer(){
    	LogUtil.debugLog(TAG, "stopP2PDisplayTimer");
    	if (null != mP2PDisplayTimer) {  
    		mP2PDisplayTimer.cancel();
    		mP2PDisplayTimer = null;  
        }

        if (null != mP2PDisplayTimerTask) {  
        	mP2PDisplayTimerTask.cancel();
        	mP2PDisplayTimerTask = null;
        }
    }

    /**
     * Same as stopCASReconnTimer for the RTSP watchdog and its counter.
     */
    final void stopRtspReconnTimer(){
    	LogUtil.debugLog(TAG, "stopRtspReconnTimer");
    	if (null != mRtspReconnTimer) {  
            mRtspReconnTimer.cancel();
            mRtspReconnTimer = null;  
        }

        if (null != mRtspReconnTimerTask) {  
        	mRtspReconnTimerTask.cancel();
        	mRtspReconnTimerTask = null;
        }

        mRtspReconn = 0;
    }

    /**
     * 功能：关闭保存音视频
     */
    private boolean stopSave() {
    	if (mTransHandle >= 0) {
        	if (!mStreamConvert.Stop(mTransHandle)) {
        		LogUtil.debugLog(TAG, "StreamConvert Stop fail");
			}

        	try {
		        Thread.sleep(500);
		    } catch (InterruptedException e){
		       e.printStackTrace();     
		    }

        	if (!mStreamConvert.Release(mTransHandle)) {
        		LogUtil.debugLog(TAG, "StreamConvert Release fail");
        	}
        	mTransHandle = -1;
		}
    	
		return true;
	}

    /**
     * Needs an open port. The JPEG buffer is sized from the decoded picture as width*height*3/2,
     * so 1280x720 gives 1,382,400 bytes, and a failed allocation becomes an InnerException.
     * getJPEG reports the written length in jpegSize, which is passed on with the picture size and
     * logo resource. Player errors are offset by 320000.
     */
    public void capturePictrue(String savePort, String dir, Resources res, int logoRes) throws PlaySDKException, InnerException {
    	
    	if (-1 == mPlayPort) {//播放端口没有初始化
            throw new InnerException("play port == -1");
        }
    	
    	Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        
    	if (!mPlaySDK.getPictureSize(mPlayPort, width, height)) {
        	throw new PlaySDKException("play sdk get pic size fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
		}
        
        Player.MPInteger jpegSize = new Player.MPInteger();
        //根据图像大小分配存储空间
        int bufSize = width.value*height.value*3/2;

        byte[] bmpBuffer = null;
        try {
        	bmpBuffer = new byte[bufSize];
        } catch (OutOfMemoryError e) {
			throw new InnerException("OutOfMemoryError ");
		}
                
        boolean ret = mPlaySDK.getJPEG(mPlayPort, bmpBuffer, bufSize, jpegSize);

        LogUtil.debugLog("capturePictrue", "bufSize="+bufSize);
        LogUtil.debugLog("capturePictrue", "JPEGSize="+jpegSize.value);
        if (!ret){
        	throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
        }
        Utils.saveCapturePictrue(savePort, dir, bmpBuffer, jpegSize.value, width.value, height.value, res, logoRes);
	}

    /**
     * Reads a light value through CAS after refreshing the token and fetching the operation code
     * if it is not cached. On error 380042 or 380003 the cached code and key are cleared so the
     * next call fetches new ones. The first entry's value is scaled by 10, so a device value of 7
     * returns 70; an empty answer returns 0.
     */
    public int f1GetLight() throws CASClientSDKException {

        int iLightVal = 0;

        if(null == mCASClient) {
        	throw new CASClientSDKException("net sdk eques null", 389998);
        }

        //cas获取操作码
        mSessionID = LocalInfo.getInstance().getAccessToken();
        getDevOperationCode();

        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = mDeviceInfoEx.getCasIp();
        serverInfo.nServerPort = mDeviceInfoEx.getCasPort();

        ST_DEV_INFO infos = new ST_DEV_INFO();
        infos.szDevSerial = mDeviceInfoEx.getDeviceID();
        infos.szOperationCode = mDeviceInfoEx.getOperationCode();
        infos.szKey = mDeviceInfoEx.getEncryptKey();
        
        List<ST_CHAN_GLINTLIGHT_INFO> lstLightInfo = new ArrayList<ST_CHAN_GLINTLIGHT_INFO>();
        if(!mCASClient.queryGlintLight(this.mSessionID, serverInfo, infos, lstLightInfo, true)){
       		int lastError = mCASClient.getLastError()+380000;
    		if (lastError == 380042 || lastError == 380003) {
    			mDeviceInfoEx.setOperationCode(null);
            	mDeviceInfoEx.setEncryptKey(null);
			}
            throw new CASClientSDKException("real paly fail:",lastError);
        }
        int size = lstLightInfo.size();
        if(size > 0){
            iLightVal = lstLightInfo.get(0).iLightValue;
        }
        iLightVal = iLightVal*10;
        
        return iLightVal;
    }

    /**
     * Inverse of f1GetLight. The value is divided by 10 with integer division, so 75 is sent as 7.
     * The given channel is used only for model types 10 and 9; other models send channel 0. Errors
     * and cache clearing are handled as in f1GetLight.
     */
    public void f1SetLight(int iChannelNum, int iLightVal) throws CASClientSDKException {
        if(null == mCASClient) {
        	throw new CASClientSDKException("net sdk eques null", 389998);
        }
        
        //cas获取操作码
        mSessionID = LocalInfo.getInstance().getAccessToken();
        getDevOperationCode();

        ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
        serverInfo.szServerIP = mDeviceInfoEx.getCasIp();
        serverInfo.nServerPort = mDeviceInfoEx.getCasPort();

        ST_DEV_INFO infos = new ST_DEV_INFO();
        infos.szDevSerial = mDeviceInfoEx.getDeviceID();
        infos.szOperationCode = mDeviceInfoEx.getOperationCode();
        infos.szKey = mDeviceInfoEx.getEncryptKey();
        
        int modelType = mDeviceInfoEx.getModelType();
        if(modelType != 10 && modelType != 9){//只有这两种型号使用传入的通道号
	   	iChannelNum = 0;
		}
        
        ST_CHAN_GLINTLIGHT_INFO[] glintLightInfo = new ST_CHAN_GLINTLIGHT_INFO[1];
		glintLightInfo[0] = new ST_CHAN_GLINTLIGHT_INFO();		
        glintLightInfo[0].iChannelIndex = iChannelNum;
        glintLightInfo[0].iLightValue = iLightVal / 10;
        glintLightInfo[0].szRes = "";

        if (!mCASClient.setGlintLight(this.mSessionID, serverInfo, infos, glintLightInfo, 1, true)){
        	int lastError = mCASClient.getLastError()+380000;
        	if (lastError == 380042 || lastError == 380003) {
    			mDeviceInfoEx.setOperationCode(null);
            	mDeviceInfoEx.setEncryptKey(null);
			}
            throw new CASClientSDKException("real paly fail:",lastError);
        }
    }

    /**
     * Same capture as capturePictrue but returns the buffer itself. The array is always bufSize
     * long, and the JPEG length reported in jpegSize is not returned.
     */
    public byte[] getPictrue() throws PlaySDKException, InnerException {

    	if (-1 == mPlayPort) {//播放端口没有初始化
            throw new InnerException("play port == -1");
        }
    	
    	Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        
    	if (!mPlaySDK.getPictureSize(mPlayPort, width, height)) {
        	throw new PlaySDKException("play sdk get pic size fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
		}
        
        Player.MPInteger jpegSize = new Player.MPInteger();
        //根据图像大小分配存储空间
        int bufSize = width.value*height.value*3/2;
        
        byte[] bmpBuffer = null;
        try {
        	bmpBuffer = new byte[bufSize];
        } catch (OutOfMemoryError e) {
			throw new InnerException("OutOfMemoryError ");
		}
        
        boolean ret = mPlaySDK.getJPEG(mPlayPort, bmpBuffer, bufSize, jpegSize);

        LogUtil.debugLog("capturePictrue", "bufSize="+bufSize);
        LogUtil.debugLog("capturePictrue", "JPEGSize="+jpegSize.value);
        if (!ret){
        	throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
        }
        
        return bmpBuffer;
    } 

	/**
	 * Returns null when no port is open or the player cannot report the time. Otherwise it sets
	 * and returns the same Calendar on every call, so a later call changes the value an earlier
	 * caller holds.
	 */
	public Calendar getOSDTime() {
		
		if (null == mPlaySDK || mPlayPort < 0) {
			return null;
		}
		
		boolean ret = true;
        Player.MPSystemTime time = new Player.MPSystemTime();

        ret = mPlaySDK.getSystemTime(mPlayPort, time);

        if(!ret) {
            return null;
        }

        // The player counts months from 1 and Calendar from 0, so month 3 becomes Calendar.MARCH,
        // value 2.
        mOSDTime.set(time.year, time.month - 1, time.day, time.hour, time.min, time.sec);//播放库月份从1开始
        
        return mOSDTime;
    }
    
    public SurfaceHolder getPlaySurface() {
		return mPlaySurface;
	}
    
    public PlayTimeInfo getPlayTimeInfo() {
		return mPlayTimeInfo;
	}

	public int getRealPlayType() {
		return mRealPlayType;
	}

	public String getRtspRedirectUrl() {
		return mRtspRedirectUrl;
	}

	/**
	 * Returns the internal array itself, so callers see and can change the stored values.
	 */
	public long[] getRtspTimes() {
		return mRtspTimes;
	}

	public int getStatus() {
		return mStatus;
	}

	public List<ST_STEP_INFO> getStepInfoList() {
		return mStepInfoList;
	}

	public boolean getStopStatus() {
		return mStopStatus;
	}

	public long getStreamFlow() {//获取网络流量
    	return this.mStreamFlow;
    }
    
    /**
     * Feeds a packet to the converter. It returns true without doing anything when no converter is
     * open; otherwise it returns the converter's result.
     */
    public boolean inputData(byte[] buff, int buffLen) {
        boolean ret = true;
        if (mTransHandle < 0) {
			return ret;
		}
        
        ret = mStreamConvert.InputData(mTransHandle, 0, buff, buffLen);
        
        return ret;
    }
    
    public boolean isSoundOpen() {
		return mIsSoundOpen;
	}

    /**
     * Starts CAS playback. It resets first-frame and display-timer state, checks both SDKs, sends
     * message 126 and creates a session whose callbacks come back to this object. Each of up to
     * two attempts fetches the operation code if needed, builds the stream info and calls start.
     * Success sets status 3, and data then arrives in onDataCallBack.
     */
    public void newDeviceStartPlay(int channelNo, int streamType, DeviceInfoEx deviceInfoEx) throws CASClientSDKException, PlaySDKException{
    	LogUtil.debugLog(TAG, "newDeviceStartPlay");
    	mP2pStreamLen = 0;
    	mDisplay = false;
    	mIsP2PDisplay = true;
    	mDeviceInfoEx = deviceInfoEx;
    	mChannelNo = channelNo;
    	mStreamType = streamType;

    	if(null == mCASClient) {
        	throw new CASClientSDKException("net sdk eques null", 389998);
        }
        
        if (null == mPlaySDK) {
			throw new PlaySDKException("player sdk eques null", 320100);
		}
		
		if (mStopStatus) {
			return;
		}
		
		sendMessage(126, 0, 0);

        mSessionID = LocalInfo.getInstance().getAccessToken();
		mSessionHandle = mCASClient.createSession(this);
		if( mSessionHandle == -1){
			throw new CASClientSDKException("create cas session fail:",(mCASClient.getLastError()+380000));
		}
		if (mStopStatus) {
			return;
		}

		for(int i=1; i<=2; i++){ //尝试两次
			if (mStopStatus) {
				return;
			}
			getDevOperationCode();
			if (mStopStatus) {
				return;
			}
			// The third argument is true only when the play type is 4.
			mStreamInfo = mDeviceInfoEx.getStreamInfo(channelNo, streamType, mRealPlayType == 4);
			if (mStopStatus) {
				return;
			}
			
			// Any value other than 1 or 2 starts CAS with type 1; a type 3 left by an RTSP restart
			// also starts with 1.
			int realPlayType;
			if( mRealPlayType == 4)//设备共享用vtdu
				realPlayType = 1;
			else if(mRealPlayType == 1 || mRealPlayType == 2)//使用cas播放
				realPlayType = mRealPlayType;
			else
				realPlayType = 1;//默认vtdu
			if(!mCASClient.start(this.mSessionHandle, mStreamInfo, realPlayType)) {
				int lastError = mCASClient.getLastError()+380000;
				// These two codes clear the cached operation code and key so the second attempt
				// fetches them again; the six codes below are retried unchanged. On the second
				// failure the session is closed and the exception carries the attempt number. Any
				// other code throws at once.
				if (lastError == 380042 || lastError == 380003) {
					mDeviceInfoEx.setOperationCode(null);
					mDeviceInfoEx.setEncryptKey(null);
					if (i >= 2) {
						closeCasConn(mSessionHandle);
						mSessionHandle = -1;
						throw new CASClientSDKException("real paly fail:", lastError, i);
					}
				} else if (lastError == 380204
						|| lastError == 380203
						|| lastError == 380212
						|| lastError == 380213
						|| lastError == 380209
						|| lastError == 380201) {
					if (i >= 2) {
						closeCasConn(mSessionHandle);
						mSessionHandle = -1;
						throw new CASClientSDKException("real paly fail:", lastError, i);
					}
				} else {
					throw new CASClientSDKException("real paly fail:",lastError, i);
				}
			} else {
				setStatus(3);
				break;
			}
		}
    }

    /**
     * Tears down CAS playback. Timers stop first so no restart fires during teardown, then sound,
     * player and session. Status becomes 2 and sound is marked on for the next session.
     */
    public void newDeviceStopPlay(){
    	stopP2PDisplayTimer();
    	stopCASReconnTimer();
		this.stopSound();
		this.closePlayer();
		closeCasConn(mSessionHandle);
		mSessionHandle = -1;
		setStatus(2);
        this.mIsSoundOpen = true;
    }
    
    //Rtsp消息回调
    @Override
	public void onMessageCallBack(int engineIndex, int messageType, int param1, int param2, int param3) {
	    if (mStatus == 3 && messageType == 258)
	    {
	    	LogUtil.debugLog(TAG, "RtspClient onMessageCallBack...");
	    	handleRestartRtspPlay(340258);
	     }
	}

	//Rtsp数据回调
	@Override
	public void onDataCallBack(int engineIndex, int dataType, byte[] buff, int buffLen,
			int param1, int param2, int param3) {
		if (mStopStatus) {
			return;
		}
		mRtspReconn = 0;
		switch(dataType) {
		case 1://头数据
			this.mHikHeader = buff;
			this.mHeaderLen = buffLen;
			if(!processStreamHeader(buff, buffLen)) {
	            LogUtil.errorLog(TAG, "RtspClientCallback error:"+mRtspClientSDK.getLastError());
	        } else {
	            LogUtil.debugLog(TAG, "MediaPlayer Header success!");
	        }
			break;
		default:
			processStreamData(buff, buffLen);
			break;
		}
		saveRecord(buff,buffLen);
        this.mStreamFlow += buffLen;
        
        if (null == mRtspReconnTimer) {
        	startRtspReconnTimer();
        }
	}
    
    /**
     * When sound is already marked on, playSound is called and its result ignored; otherwise the
     * flag takes playSound's result. Returns the flag, or false with the flag unchanged when no
     * port is open.
     */
    public boolean openSound() {
    	 boolean ret = false;
         if (-1 != mPlayPort && null != mPlaySDK) {
         	if(mIsSoundOpen)
         		mPlaySDK.playSound(mPlayPort);
         	else
         		mIsSoundOpen = mPlaySDK.playSound(mPlayPort);

         	ret = mIsSoundOpen;
         }

         return ret;
	}
    
    public void resetStreamFlow() {
		this.mStreamFlow = 0;
	}
    
    /**
     * Loads the ad image synchronously on the calling thread. A camera ad URL that is non-empty
     * and differs from the saved one is tried first. If no image results, the saved URL is tried;
     * if that fails too, the saved URL is cleared and one more load is attempted. When an image is
     * present and a camera is given, the camera's URL becomes the saved one.
     */
    public void setCameraInfo(CameraInfoEx cameraInfoEx) {
		LocalInfo localInfo = LocalInfo.getInstance();
    	mCameraInfoEx = cameraInfoEx;
    	if (mCameraInfoEx != null) {
			if (!TextUtils.isEmpty(mCameraInfoEx.getAdUrl()) && !mCameraInfoEx.getAdUrl().equalsIgnoreCase(localInfo.getAdUrl())) {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisk(true)
				.considerExifParams(true)
				.build();
				mAdImage=ImageLoader.getInstance().loadImageSync(mCameraInfoEx.getAdUrl(),options);
				LogUtil.infoLog(TAG, "loadImageSync1:"+mCameraInfoEx.getAdUrl());
			}
		}
    	if (null == mAdImage) {
    		mAdImage = ImageLoader.getInstance().loadImageSync(localInfo.getAdUrl());
    		LogUtil.infoLog(TAG, "loadImageSync2:"+localInfo.getAdUrl());
    		if (null == mAdImage) {//本地保存的地址取不到图片时清空地址后再取
    			localInfo.setAdUrl("");
    			mAdImage = ImageLoader.getInstance().loadImageSync(localInfo.getAdUrl());
    			LogUtil.infoLog(TAG, "loadImageSync3:"+localInfo.getAdUrl());
			}
		}else if (mCameraInfoEx != null) {
			localInfo.setAdUrl(mCameraInfoEx.getAdUrl());
    	}
	}

	/**
	 * Requires an open port and a started status. Unless resetFullScreen is true, it first calls
	 * setDisplayRegion with a null rect. The scale is oRect width over realRect width, applied to
	 * both axes. The offsets are the absolute gaps between the rects' left and top edges,
	 * converted from view units to picture pixels.
	 */
	public void setDisplayRegion(boolean resetFullScreen, CustomRect oRect, CustomRect realRect) throws PlaySDKException, InnerException {
		
		if (-1 == mPlayPort) {//播放端口没有初始化
        	throw new InnerException("play port == -1");
        }
		
		if (mStatus == 0 || 1 == mStatus) {//没有开始播放,返回
			throw new InnerException("mStatus = "+mStatus);
		}
		
		if (!resetFullScreen) {//先重置显示区域
			if (!mPlaySDK.setDisplayRegion(mPlayPort, 0, null, mPlaySurface, 1)) {
	        	throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
			}
		}
		
		if (oRect == null || realRect == null) {// oRect、realRect为空,返回
			throw new InnerException("original/current is null");
		}
		
		Player.MPInteger width = new Player.MPInteger();
        Player.MPInteger height = new Player.MPInteger();
        
    	if (!mPlaySDK.getPictureSize(mPlayPort, width, height)) {
        	throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
		}
    	
    	// 获取缩放比例，移动位置
	    	float yuan2TargetBaseWidth = (float)(oRect.getWidth()*1.0/realRect.getWidth());
	    	float yuan2TargetBaseHeight = yuan2TargetBaseWidth;//按宽度缩放
	    	float targetBaseWidth = width.value*yuan2TargetBaseWidth;
	    	float targetBaseHeight = height.value*yuan2TargetBaseHeight;
	    	float targetBaseMoveX = (float)(width.value*Math.abs(realRect.getLeft() - oRect.getLeft())*1.0/realRect.getWidth());
			float targetBaseMoveY = (float)(height.value*Math.abs(realRect.getTop() - oRect.getTop())*1.0/realRect.getHeight());
		
			// 原始比例的窗口大小
	      	Player.MPRect baseRect = new Player.MPRect();
	      	baseRect.left = 0;
	      	baseRect.top = 0;
	      	baseRect.right = width.value;
	      	baseRect.bottom = height.value;
	      	
	      	// 获取目标窗口大小
	      	Player.MPRect dstRect = new Player.MPRect();
	      	dstRect.left = (int)targetBaseMoveX;
	      	dstRect.top = (int)targetBaseMoveY;
	      	dstRect.right = (int)(targetBaseMoveX+targetBaseWidth);
	      	dstRect.bottom = (int)(targetBaseHeight+targetBaseMoveY);
	      	
	      	CustomRect.judgeRect(baseRect, dstRect);

	      	if (!mPlaySDK.setDisplayRegion(mPlayPort, 0, dstRect, mPlaySurface, 1)) {
	        	throw new PlaySDKException("play sdk get jpeg fail, error code:", 320000 + mPlaySDK.getLastError(mPlayPort));
			}
	}
	
	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}


    /**
     * Moves video to the new surface at once when a port is open, and stores the surface for the
     * next openPlayer. A null surface also stops the ad thread and waits for it to exit.
     */
    public void setPlaySurface(SurfaceHolder surface) {
        //视频显示播放窗口
        if(null != mPlaySDK && -1 != mPlayPort) {//播放端口有效
            mPlaySDK.setVideoWindow(mPlayPort, 0, surface);
        }

        this.mPlaySurface = surface;

        if (null == this.mPlaySurface && null != mAdThread) {
    		mAdThread.requestExitAndWait();
    		mAdThread = null;
    	}
    }

	/**
	 * Also stamps the type-change time in mPlayTimeInfo.
	 */
	public void setRealPlayType(int realPlayType) {
		mRealPlayType = realPlayType;	
		mPlayTimeInfo.setTypeTime();
	}

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public void setStopStatus(boolean stopStatus) {
		this.mStopStatus = stopStatus;
	}

	/**
	 * Starts the ad thread only when not stopping, when none is running, and when both a surface
	 * and an image exist. Returns whether it started one.
	 */
	public boolean startAdPlay() {
		boolean ret=false;
		
		if (mStopStatus) {
			return ret;
		}
		if (null == mAdThread && null != mPlaySurface && null != mAdImage) {
			mAdThread = new AdThread(mPlaySurface,mAdImage);
			mAdThread.start();
			ret=true;
		}
		
		return ret;
	}

    /**
     * Starts direct NET_DVR playback; stream data then arrives in fRealDataCallBack. It refuses to
     * run while a previous NetSDK handle is still set. Stream type 0 uses link mode 0 and any
     * other type sets the top bit, 0x80000000. Errors are offset by 330000, and no watchdog or
     * display timer is started.
     */
    public void startPlay(int userID, int channelNo, int streamType, DeviceInfoEx deviceInfoEx)
    		throws HCNetSDKException, InnerException, PlaySDKException{
        LogUtil.debugLog(TAG, "" + deviceInfoEx.getDeviceID() + "NetSDK is starting...");
        this.mDeviceInfoEx = deviceInfoEx;
        this.mChannelNo = channelNo;
        this.mStreamType = streamType;
        
        if (-1 != mNetSDKHandle) {
    		throw new InnerException("net sdk handle not eques -1");
		}
        
        if(null == mNetSDK) {
        	throw new HCNetSDKException("net sdk eques null", 330003);
        }

        if (null == mPlaySDK) {
			throw new PlaySDKException("player sdk eques null", 320100);
		}
        
		if (mStopStatus) {
			return;
		}
		
		sendMessage(126, 0, 0);
        
        //设置视频流传输模式
        NET_DVR_CLIENTINFO net_dvr_clientinfo = new NET_DVR_CLIENTINFO();
        net_dvr_clientinfo.lChannel = channelNo;
        net_dvr_clientinfo.lLinkMode = (streamType==0) ? 0:0x80000000;
        net_dvr_clientinfo.sMultiCastIP = null;

        if (mStopStatus) {
			return;
		}
        
        mNetSDKHandle = mNetSDK.NET_DVR_RealPlay_V30(userID, net_dvr_clientinfo, this, true);
        
        if(-1 == mNetSDKHandle) {
            throw new HCNetSDKException("real paly fail:",(mNetSDK.NET_DVR_GetLastError()+330000));
        }

        //设置日志文件路径
        mNetSDK.NET_DVR_SetLogToFile(0,"/mnt/sdcard/",true);
         
        setStatus(3);
    }
    
    /**
     * Connects through the access server with the device's address, port and credentials, then
     * starts the stream with this object as both data and progress callback. The step list is
     * filled before the stream id is checked, so it is available even when the start fails with
     * 350006. A failed connect throws 350003 and leaves mDeviceID at -1.
     */
    public void startPlayByPPVClient(int channel, int streamType, DeviceInfoEx deviceInfoEx)
    		throws PPVClientException, InnerException{
    	LogUtil.debugLog(TAG, "" + deviceInfoEx.getDeviceID() + "PPVClient is starting...");
    	mDeviceInfoEx = deviceInfoEx;
    	mChannelNo = channel;
        mStreamType = streamType;
        mDisplay = false;
        mP2pStreamLen = 0;
    	mIsP2PDisplay = true;
		
		if (null == mPPVClientSDK) {
			LogUtil.errorLog(TAG, "initialize() PPVClient handle is null!");
			throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350002);
		}
		
		if (mStopStatus) {
			return;
		}
		
		sendMessage(126, 0, 0);
		
		ST_ACCESS_SERVER_INFO pAcsInfo = new ST_ACCESS_SERVER_INFO();
		pAcsInfo.szAcessServerIP = mDeviceInfoEx.getPpvsAddr();
		pAcsInfo.nAcessServerPort = mDeviceInfoEx.getPpvsPort();
		pAcsInfo.szUserName = mDeviceInfoEx.getUserName();
		pAcsInfo.szUserPwd = mDeviceInfoEx.getPassword();

		if (mStopStatus) {
			return;
		}
		mDeviceID = mPPVClientSDK.PPVConnectDeviceByACS(mDeviceInfoEx.getDeviceID(), pAcsInfo, this, 10, 0);
		if (-1 == mDeviceID) {
			throw new PPVClientException("PPVClient PPVConnectDeviceByACS failed!", 350003);
		}
		
		if (mStopStatus) {
			return;
		}
		mStreamId = mPPVClientSDK.PPVRealPlayStart(mDeviceID, mChannelNo, mStreamType, this, 12, this, 16);

		if (mStopStatus) {
			return;
		}
		
		mPPVClientSDK.PPVGetStepInfo(mStepInfoList);
		if (mStreamId < 0) {
			throw new PPVClientException("PPVClient PPVRealPlayStart failed!", 350006);
		}
		
		setStatus(3);
	}


    /**
     * Creates one engine up front and reuses it for up to three start attempts. A V17 device gets
     * a fresh token on each attempt, and a failed token fetch moves to the next attempt, throwing
     * on the third. It then gets an hcnp URI carrying session, token and ISP type after '?'. Other
     * devices get an Ehome URI built from the PPVS address and port.
     */
    public void startPlayByRtspClient(DeviceInfoEx deviceInfoEx, int channel,
    		int streamType) throws RtspClientException, InnerException, CASClientSDKException, BaseException{
    	LogUtil.debugLog(TAG, "RtspClient is starting...");
    	
    	mDeviceInfoEx = deviceInfoEx;
    	mChannelNo = channel;
        mStreamType = streamType;

		if (null == mRtspClientSDK) {
			LogUtil.errorLog(TAG, "initialize() RtspClient handle is null!");
			throw new RtspClientException("RtspClient startRtspProc failed!", 340002);
		}
		
		if (mStopStatus) {
			return;
		}
		
		sendMessage(126, 0, 0);
		
		mPlayTimeInfo.setStartRequestTime();
		mSessionID = LocalInfo.getInstance().getAccessToken();
		mRtspEngineIndex = mRtspClientSDK.createRtspClientEngine(this,0);

		// Read right after engine creation so it reflects that call.
		int lastError = 340000+mRtspClientSDK.getLastError();
		if (-1 == mRtspEngineIndex) {
			throw new RtspClientException("RtspClient createRtspClientEngine failed!", lastError);
		}
		if (mStopStatus) {
			return;
		}
		
		for (int i = 1; i <= 3; i++) {//尝试三回
			if (mStopStatus) {
				return;
			}

			boolean ret;
			StringBuffer rtspUri = new StringBuffer();
			String vtkey = "";
			if (mDeviceInfoEx.isSupportV17()) {//支持新协议走新协议
				try {
					vtkey = mDeviceInfoEx.getVtduToken(mChannelNo);
				} catch (BaseException e) {
					if (i >= 3) {
						closeRtspConn(mRtspEngineIndex);
						mRtspEngineIndex = -1;
						throw new BaseException("RtspClient getVtduToken failed!", e.getErrorCode(), i);
					} else {
						continue;
					}
				}
				int ISPType=mAppManager.getPlayISPType(AppManager.ISP_TYPE_DIANXIN);
				rtspUri.append("rtsp://").append(mDeviceInfoEx.getVtmIp()).append(":").append(mDeviceInfoEx.getVtmPort())
				.append("/hcnp://").append(mDeviceInfoEx.getDeviceID()).append(":").append(mChannelNo).append(":").append(mStreamType)
				.append(":1:1").append(":").append(mDeviceInfoEx.getCasIp())
				.append(":").append(mDeviceInfoEx.getCasPort()).append("?").append(mSessionID)
				.append(":").append(vtkey).append(":").append(ISPType).append(":").append(2);
			} else {//不支持新协议走老协议
				rtspUri.append("rtsp://").append(mDeviceInfoEx.getVtmIp()).append(":").append(mDeviceInfoEx.getVtmPort())
				.append("/Ehome://").append(mDeviceInfoEx.getDeviceID()).append(":").append(mChannelNo).append(":").append(mStreamType)
				.append(":").append(0).append(":").append(mDeviceInfoEx.getPpvsAddr()).append(":").append(mDeviceInfoEx.getPpvsPort());
			}

			//日志中不输出令牌部分
			LogUtil.debugLog(TAG, "rtspUri=" + rtspUri.toString().replaceAll("\\?.*", "?***"));
			
			if (mStopStatus) {
				return;
			}
			ret = mRtspClientSDK.startRtspProc(mRtspEngineIndex, rtspUri.toString());
			mPlayTimeInfo.setRequestTime();
			
			lastError = 340000+mRtspClientSDK.getLastError();
			mRtspRedirectUrl = mRtspClientSDK.getRedirectUrl(mRtspEngineIndex);
			LogUtil.debugLog(TAG, "RtspClient mRtspRedirectUrl:" + mRtspRedirectUrl);
			// On success the feature-code check is timed and logged before status 3 is set.
			if (ret) {
				long checkStart=System.currentTimeMillis();
				EzvizAPI.getInstance().checkFeatureCode();
				long checkEnd=System.currentTimeMillis();
				LogUtil.debugLog(TAG, "checkFeatureCode time:" + (checkEnd - checkStart));
				setStatus(3);
				break;
			} else {
				// Token rejection (340406, 340413) clears cached tokens so the next attempt
				// fetches new ones. 340491 waits 500 ms, and 340404, 340544 and 340410 stop at
				// once. Anything else is retried. After the third failure the engine is released
				// and the attempt count goes into the exception.
				if (lastError == 340406 || lastError == 340413) {
					EzvizAPI.getInstance().clearVtduTokens();
				} else if (lastError == 340491) {
					 try {
					        Thread.sleep(500);
					    } catch (InterruptedException e){
					       e.printStackTrace();     
					    }
				} else if (lastError == 340404 || lastError == 340544 || lastError == 340410) {//这些错误直接返回
					closeRtspConn(mRtspEngineIndex);
					mRtspEngineIndex = -1;
					throw new RtspClientException("RtspClient startRtspProc failed!", lastError, i);
				}

				if (i >= 3) {
					closeRtspConn(mRtspEngineIndex);
					mRtspEngineIndex = -1;
					throw new RtspClientException("RtspClient startRtspProc failed!", lastError, i);
				}
			}
		}
    }
    
    /**
     * Refuses a second recording. A snapshot is captured first with savePort null; if that throws,
     * recording is not switched on. Setting the flag is all that starts recording: saveRecord
     * creates the converter when the next packet arrives, writing to mRecordFilePath.
     */
    public void startRecord(String recordFilePath, String dir, Resources res, int logoRes) throws PlaySDKException, InnerException {

    	if(mIsRecord == 1) {
        	throw new InnerException("is recording");
        }
    	
    	capturePictrue(null, dir, res, logoRes);//抓拍一张图片
    	mIsRecord = 1;
        mRecordFilePath = recordFilePath;
	}

    /**
     * The first call creates a converter from the given bytes, sets the secret key for encrypted
     * devices and starts writing to mRecordFilePath. A failure at either step releases it and
     * leaves the handle -1, so the next call tries again. Later calls feed data through inputData.
     * Returns whether this call succeeded.
     */
    public boolean startSave(byte[] buff, int buffLen) {
    	boolean ret = false;
        if (-1 == mTransHandle){
            mTransHandle = mStreamConvert.Create(buff, buffLen, 5);
            if (-1 == mTransHandle) {
            	LogUtil.debugLog(TAG, "StreamConvert Create failed!");
                return ret;        
            } else {
            	if (mDeviceInfoEx != null && mDeviceInfoEx.getIsEncrypt() == 1 && mDeviceInfoEx.getPassword() != null) {//设置流转换加密秘钥
					byte[] data = mDeviceInfoEx.getPassword().getBytes();
					if(!mStreamConvert.SetSecretKey(mTransHandle, mDeviceInfoEx.getIsEncrypt(), data, data.length * 8)) {
						if (!mStreamConvert.Release(mTransHandle)) {
		            		LogUtil.debugLog(TAG, "StreamConvert Release fail");
		            	}
						mTransHandle = -1;
						return ret;
					}
				}
				if (!mStreamConvert.Start(mTransHandle, null, mRecordFilePath)) {
					if (!mStreamConvert.Release(mTransHandle)) {
	            		LogUtil.debugLog(TAG, "StreamConvert Release fail");
	            	}
					mTransHandle = -1;
					LogUtil.debugLog(TAG, "StreamConvert start failed");
				} else {
					ret = true;
				}
			}
		} else {
			ret = inputData(buff, buffLen);
		}
		return ret;
	}
    
    /**
     * Stops the ad thread and waits for it, then drops the image, so startAdPlay needs a new image
     * from setCameraInfo.
     */
    public void stopAdPlay() {
    	LogUtil.infoLog(TAG, "stopAdPlay");
    	if (null != mAdThread) {
    		mAdThread.requestExitAndWait();
    		mAdThread = null;
    	}
    	if (null != mAdImage) {
			if (mAdImage.isRecycled()) {
				mAdImage.recycle();
			}
			mAdImage = null;
		}
	}

    /**
     * NetSDK teardown: sound, player, then the realplay handle, which is reset even when stopping
     * reports failure; that failure is only logged. Status becomes 2, the saved header is cleared
     * and sound is marked on for next time.
     */
    public void stopPlay() {

        this.stopSound();
        this.closePlayer();
        
        if(-1 != mNetSDKHandle && null != mNetSDK){
            if (!mNetSDK.NET_DVR_StopRealPlay(mNetSDKHandle)) {
				LogUtil.errorLog(TAG, "NET_DVR_StopRealPlay fail:"+(mNetSDK.NET_DVR_GetLastError()+330000));
			}
			LogUtil.debugLog(TAG, "NET_DVR_StopRealPlay OK");
        	mNetSDKHandle = -1;
        }
        
        setStatus(2);
        this.mHikHeader = null;
        this.mHeaderLen = 0;
        this.mIsSoundOpen = true;
    }

    /**
     * PPV teardown: display timer, sound, player and connection. The saved header is kept.
     */
    public void stopPlayByPPVClient() {
    	stopP2PDisplayTimer();
        this.stopSound();
        this.closePlayer();
        
        this.closePpvConn();
        
        setStatus(2);
        this.mIsSoundOpen = true;
    }

    /**
     * RTSP teardown, in the same order after stopping the watchdog.
     */
    public void stopPlayByRtspClient() {
    	stopRtspReconnTimer();
        this.stopSound();
        this.closePlayer();
        this.closeRtspConn(mRtspEngineIndex);
        mRtspEngineIndex = -1;
        setStatus(2);
        this.mIsSoundOpen = true;
    }
    
    /**
     * Acts only while recording. The flag is cleared before the converter is closed, so saveRecord
     * stops feeding it.
     */
    public void stopRecord() {
    	if (mIsRecord != 0) {
    		mIsRecord = 0;
            stopSave();
		}
	}

    /**
     * The flag changes only when the player's stopSound succeeds; with no open port nothing
     * happens.
     */
    public void stopSound() {
		if (-1 != mPlayPort && null != mPlaySDK) {
	        if (mIsSoundOpen){
	        	if(mPlaySDK.stopSound()) {                 	
	        		mIsSoundOpen = false;
	        	}
	        }
        }
	}
    
	/**
	 * Player display callback registered by openPlayer. Only the first frame after each open does
	 * work: it stamps decode and total time, writes the play type onto the device info, sends
	 * message 102 with the frame size and resets mRetryCount so restarts count afresh.
	 */
	private PlayerCallBack.PlayerDisplayCB mPlayerDisplayCB = new PlayerCallBack.PlayerDisplayCB() {

		@Override
		public void onDisplay(int port, byte[] pBuf, int nSize, int nWidth,
				int nHeight, int nStamp, int nType, int nReserved) {
			if (!mDisplay) {//首帧显示
				mPlayTimeInfo.setDecodeTime();
				mPlayTimeInfo.setTotalTime();

				mDeviceInfoEx.setRealPlayType(mRealPlayType);
				sendMessage(102, nWidth, nHeight);
				mDisplay = true;
				mRetryCount = 0;
			}
		}
	};
}
