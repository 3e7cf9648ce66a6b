/*
 * Records microphone audio as 16 kHz mono 16-bit PCM, plays recordings back, converts them to AAC
 * and hands them to XFVoice for recognition. After init or initXunFei has set the data
 * directories, a caller runs RecorderStart, calls RecorderUpdate repeatedly to read one buffer at
 * a time, and ends with RecorderStop or RecorderCancel. Each buffer updates m_volume and is
 * appended to audiodataAll, and also to <id>.pcm when file output was requested. RecorderStop
 * releases the recorder and, unless audio was streamed during recording, passes the last id to
 * XFVoice.pcm2Txt.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.beldelin.tools.LogUtils;
import com.todoroo.aacenc.AACEncoder;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Arrays;

public class Xunfei{
	XFVoice m_XFVoice = new XFVoice();
	byte[] m_recorder_audiodata;
	String m_recorder_strAudioFilePath = "";
	String m_strAudioRecordDir;
	/**
	 * When true, RecorderStart calls IatStart and each buffer goes to XFVoice.writeAudio during
	 * recording. pcm2txtAuto then skips the file-based pass.
	 */
	boolean m_bWriteAudioOnRecording = false;

	String m_strLogsDir;
	String m_strLogFilePath;
	
	
	private static String TAG = "";

	
	public void initXunFei(String strDataDir){
		Log.i("","");
		setDataDir(strDataDir,false);
	}
	

	/**
	 * bAAC picks the source: either a file named by the id alone, played with MediaPlayer, or
	 * <id>.pcm handed to PlayTask.
	 */
	public int playAudioDataFile(String strVoiceId,boolean bAAC){
		if(bAAC){
			return playAAC(strVoiceId);
		}else{
			return playPCM(strVoiceId);
		}
	}
	
	public void destroy(){
		LogUtils.log("xunfeiVoice destroying.");
		m_XFVoice.destroy();
	}
	
	private void writeLog(String strType,String strLog){
		LogUtils.log(String.format("",strType,strLog));
	}
	
	/**
	 * Returns iLen when LogWriter.writeBytes reports success and 0 otherwise, so
	 * m_recorder_iWriteCnt counts only bytes reported as written.
	 */
	private int writeAudioData(String strAudioFilePath, byte[] bytes, int iLen){

		int iRet = 0;
		
		boolean bRet = LogWriter.writeBytes(strAudioFilePath,bytes,iLen,false);
		if(!bRet){
			iRet = 0;
		}else{
			iRet = iLen;
		}
		
		return iRet;
	}
	
	String m_strDataDir;
	private Activity activity;

	
	
	
	MediaPlayer mediaPlayer;
    public Xunfei(Activity activity){
    	this.activity = activity;
    }
    
    public int playPCM(String strVoiceId){
        String strAudioFilePath = getVoiceFilePath(strVoiceId);
        writeLog("debug",String.format("playPCM strAudioFilePath:%s",strVoiceId));
        File f = new File(strAudioFilePath);
        if(!f.exists()){
            writeLog("debug",String.format("playAudioDataFile not exites.strAudioFilePath:%s",strAudioFilePath));
            return -1;
        }
        
        player = new PlayTask();
        player.audioFile = strAudioFilePath;
        
        player.frequence = sampleRateInHz;
		player.channelConfig = channelConfig;
		player.audioEncoding = audioFormat;
        
        player.execute();
       
        return 0;
    }
    
	/**
	 * Maps a volume level to a volume image index.
	 * 
	 * @return index [0,4]
	 */
	int GetVolumeImageIndex(int iVolume){
		// For example, 45 gives 2, and 80 or above gives 4. A negative input is not clamped (-30
		// gives -1), but updateVolume only passes non-negative means.
		int step = iVolume / 20;
		if(step > 4){
			step = 4;
		}
		return step;
	}
	
	public void EnableDebugVolume(boolean bDebugVolume){
		m_bDebugVolume = bDebugVolume;
		m_XFVoice.EnableDebugVolume(bDebugVolume);
	}
	

	private static int sampleRateInHz = 16000;
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	/**
	 * Static, so every Xunfei instance shares it; RecorderStart in one instance stops and releases
	 * a recorder started by another.
	 */
	private static AudioRecord mRecord;
	
	
	
	
	
	/**
	 * Leaves m_volume at 0 when there is no recorder or nothing was read, which also covers the
	 * negative error codes RecorderUpdate passes in before checking them. volume1 is the mean
	 * absolute value of the buffer's signed bytes, taken one byte at a time, so it lies in 0..128.
	 * volume2 and volume3 only feed the debug log. For bytes 10, -30 and 50, volume1 is 90/3 = 30,
	 * which gives index 1.
	 */
	void updateVolume(byte[] data,int iLen){
		
		m_volume = 0;
		long volume = 0;
        
		if(mRecord == null){
        	return;
        }
		
		if(iLen <= 0){
			return;
		}
		
		for (int i = 0; i < iLen; i++) {
            volume += Math.abs(data[i]);
        }
		int volume1 = (int)(volume / iLen);
		// decibel
		volume = 0;
    	for(int i = 0; i < iLen; i++){
    		volume += (data[i]) * (data[i]);
    	}
    	// An all-zero buffer gives log10(0), which is negative infinity, and the int cast turns
    	// that into Integer.MIN_VALUE.
    	int volume2 = (int)(Math.log10(volume / (double)iLen) * 10);
    	
    	int volume3 = Math.abs((int)((float)volume / (float)iLen) / 10000) >> 1;
    	
    	m_volume = GetVolumeImageIndex(volume1);
    	
    	if(m_bDebugVolume){
    		showDebugLog(String.format("volume:%d volume2:%d volume3:%d idx:%d.",volume1,volume2,volume3,m_volume));
    	}
	}
	public int getRecordVolume(){
        return m_volume;
    }
	
	private int bufSize = 0;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    int m_iRecordSeconds = 0;
    int m_iMaxRecordSeconds = 30;
    
    byte[] audiodataAll = null;
    
    private int m_iRecordCnt = 0;
	
	boolean m_bRecordNeeded = false;
	
	/**
	 * Returns true when there is no recorder or the read went on normally. It returns false only
	 * after an invalid-operation read or a thrown error, and both release the recorder through
	 * OnRecordFinished. A caller can keep polling while it gets true.
	 */
	public boolean RecorderUpdate(){

        if(mRecord == null){
        	return true;
        }
        
        long liCurrentTime = System.currentTimeMillis();
        // Counts whole seconds since RecorderStart set m_recorderliTimeBegin, and logs once each
        // time the count changes. For example, polls at 1.2 s and 1.9 s both give 1 and produce
        // one log line.
        long liSecond = (liCurrentTime - m_recorderliTimeBegin)/1000;
        
        m_iRecordSeconds = (int)liSecond;
        	
        if(liSecond != m_recorderliLastSec){
        	m_recorderliLastSec = liSecond;
        	showDebugLog(String.format("second:%d.",liSecond));
		}

        
        
        try{
        	int iLen = mRecord.read(m_recorder_audiodata, 0, bufSize);
        	
        	updateVolume(m_recorder_audiodata,iLen);
        	
        	if(iLen == AudioRecord.ERROR_INVALID_OPERATION){
        		showDebugLog(String.format("read error.readsize:%d state:%d iIdx:%d.",iLen,mRecord.getState(),m_iRecordCnt));
				OnRecordFinished(false);
				return false;
        	}else if(iLen > 0){
        		m_iRecordCnt++;
                
        		if(m_recorder_bRecordToFile){
        			int iWriteLen = writeAudioData(m_recorder_strAudioFilePath,m_recorder_audiodata,iLen);
        			m_recorder_iWriteCnt += iWriteLen;
        		}
        		
        		audiodataAll = AppendVoiceData(audiodataAll,m_recorder_audiodata,iLen);
        		if(m_bWriteAudioOnRecording){
        			int iRet2 = m_XFVoice.writeAudio(m_recorder_audiodata,iLen);
        			showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.writeAudio ret:%d.",iLen,mRecord.getState(),m_iRecordCnt,iRet2));
        		}
        		
        		
                return true;
        	}else{
        		showDebugLog(String.format("read readsize:%d state:%d iIdx:%d.",iLen,mRecord.getState(),m_iRecordCnt));
        		return true;
        	}
            
        }catch(Exception ex){
            showErr("RecorderUpdate an error occured :"+ex);
            OnRecordFinished(false);
            return false;
        }catch(Throwable t){
            showErr("RecorderUpdate read exception."+Log.getStackTraceString(t));
            OnRecordFinished(false);
            return false;
        }
	}
	
	/**
	 * bInit only changes the log messages. Because it is a boxed Boolean, a null value throws
	 * NullPointerException at the first check. The directory is also forwarded to
	 * XFVoice.setDataDir, so the recordings written here are the files its pcm2Txt reads.
	 */
	public void setDataDir(String strDataDir,Boolean bInit){
		
		m_strDataDir = strDataDir;
		if(bInit){
			Log.i(TAG,"xunfeiVoice init setDataDir.strDataDir:"+strDataDir);
		}else{
			Log.i(TAG,"xunfeiVoice setDataDir.strDataDir:"+strDataDir);
		}

		m_strAudioRecordDir = m_strDataDir + "/voicedata";
		File f1 = new File(m_strAudioRecordDir);
		if (!f1.exists()) {
			f1.mkdirs();
		}
		// The slash is added after mkdirs so getVoiceFilePath can append the id directly.
		m_strAudioRecordDir = m_strAudioRecordDir+"/";
		
		
		
		m_strLogsDir = m_strDataDir + "/logs";
		File f2 = new File(m_strLogsDir);
		if (!f2.exists()) {
			f2.mkdirs();
		}
		m_strLogsDir = m_strLogsDir+"/";		
		
		m_strLogFilePath = m_strLogsDir+"xunfeivoice.log";
		LogWriter.open(m_strLogFilePath, true);
		if(bInit){
			LogUtils.log("xunfeiVoice init setDataDir ok.strDataDir:"+strDataDir);
		}else{
			Log.i(TAG,"xunfeiVoice  setDataDir ok.strDataDir:"+strDataDir);
			LogUtils.log("xunfeiVoice setDataDir.dataDir:"+m_strDataDir);
			
		}
		
		
		m_XFVoice.setDataDir(strDataDir);
	}
	
	public void init(Activity activity){
		LogUtils.log("");
		m_XFVoice.init(activity);
		
		
	
		
		try{
			// getExternalCacheDir returns null when shared storage is unavailable. The resulting
			// NullPointerException is caught and logged, and the directories stay unset.
			File addpath = activity.getExternalCacheDir();
			String strDataDir = addpath.getPath();
			
			if(!addpath.exists()){
				addpath.mkdirs();
			}
			
			setDataDir(strDataDir,true);
			
		}catch(Exception ex){
			LogUtils.log("xunfei exception Exception e:"+ex);
		}		
	}
	

	
	public void EnableXunFei(boolean bEnable){
		m_XFVoice.EnableXunFei(activity, bEnable);
	}
	
	/**
	 * Releases the recorder and clears the XFVoice result state without running recognition,
	 * unlike RecorderStop.
	 */
	public void RecorderCancel(){
		m_bRecordNeeded = false;
		showTip("RecordCancel");
		if(mRecord != null){
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch(Exception ex){
                showErr(""+ex);
            }
        }
		m_XFVoice.IatCancel();
	}
	
	public void resetAudio(){
		writeLog("debug","resetAudio");
		if(mRecord != null){
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch(Exception ex){
                showErr(""+ex);
            }
        }
		m_XFVoice.reset();
		m_bRecordNeeded = false;
	}
	
	/**
	 * The recorder is released first, so no further buffer is read. Later RecorderUpdate calls
	 * stop at the mRecord null check before they reach the nulled m_recorder_audiodata.
	 */
	public void RecorderStop(){

		
		m_bRecordNeeded = false;

		showTip("RecorderStop");
		
        if(mRecord != null){
            try{
                mRecord.stop();
                mRecord.release();
                mRecord = null;
            }catch(Exception ex){
                showErr(""+ex);
            }
        }

		showDebugLog(String.format("RecorderStop second:%d voiceLen:%d .",m_recorderliLastSec,audiodataAll == null ? 0 : audiodataAll.length));
			
		m_recorder_audiodata = null;
		
		if(audiodataAll != null){
			// m_audiolen is the recording length in bytes. At 16000 samples a second and 2 bytes
			// per sample, 32000 bytes make one second.
			m_audiolen = audiodataAll.length;
		}else{
			m_audiolen = 0;
		}	
		
		pcm2txtAuto();

	}
	
	
	String m_strLastStartVoiceId = "";
	
	/**
	 * Returns 0 once recording has started, the negative IatStart code when the streaming start
	 * fails, or -10 on any exception, which also releases the recorder.
	 */
	public int RecorderStart(String recorder_strAudioFilePath,int iRecordSeconds,boolean bRecordToFile){
		m_strLastStartVoiceId = recorder_strAudioFilePath;
		
        try{
    		m_recorder_bRecordToFile = bRecordToFile;
    		
    		LogUtils.log("RecorderStart x1.");
    		
    		m_audiolen = 0;
            m_recorder_iWriteCnt = 0;
            
            m_iRecordCnt = 0;
            

            m_recorder_strAudioFilePath = getVoiceFilePath(recorder_strAudioFilePath);
        	
        	// The file is deleted only when this recording writes to file. With bRecordToFile
        	// false, an older <id>.pcm stays, and pcm2txtAuto may later recognise that older file.
        	if(bRecordToFile){
        		File f = new File(m_recorder_strAudioFilePath);
                if (f.exists()) {
                    f.delete();
                }
        	}
        	
        	showDebugLog("RecorderStart x2");
            
            m_iRecordSeconds = 0;
            m_iMaxRecordSeconds = iRecordSeconds;
            
            
            if(mRecord != null){
                try{
                    mRecord.stop();
                    mRecord.release();
                    mRecord = null;
                }catch(Exception ex){
                    showErr(""+ex);
                }
            }
			
			m_XFVoice.reset();

            showDebugLog("RecorderStart x3");
            
			
    		// bufSize serves both as the recorder's buffer size and as the chunk size for each
    		// read. If getMinBufferSize returns an error code, the AudioRecord constructor throws
    		// and the method returns -10.
    		bufSize = AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioFormat);
            mRecord = new AudioRecord(audioSource, sampleRateInHz, channelConfig, audioFormat, bufSize);
    		
    		showDebugLog(String.format("RecorderStart bufSize:%d.",bufSize));
    		
    		audiodataAll = null;
    		
        	m_bRecordNeeded = true;
        	
            
            m_recorderliTimeBegin = System.currentTimeMillis();

            
            m_recorderliLastSec = 0;
            m_iRecordCnt = 0;
            
            m_recorder_audiodata = new byte[bufSize];
            
            if(m_bWriteAudioOnRecording){
            	int iTxt2VoiceRetValue = m_XFVoice.IatStart(false);
                if(iTxt2VoiceRetValue < 0){
                	showErr("recorder failed iatstart.");
                	OnRecordFinished(false);
                	return iTxt2VoiceRetValue;
                }
            }
            

            mRecord.startRecording();
            
            return 0;
        }catch(Exception ex){
            showErr("RecorderStart an error occured :"+ex);
            OnRecordFinished(false);
            return -10;
        }
    }

	/**
	 * In streaming mode XFVoice was already fed during recording, so the file pass runs only
	 * otherwise. It uses the id stored by the latest RecorderStart.
	 */
	void pcm2txtAuto(){
		if(m_bWriteAudioOnRecording){
			return;
		}
		m_XFVoice.pcm2Txt(m_strLastStartVoiceId);
	}
	
	String getVoiceFilePath(String strVoiceId){
		return m_strAudioRecordDir+strVoiceId+".pcm";
	}
	
	private void showErr(String strTxt){
		LogUtils.log("showErr:"+strTxt);
	}
	
	private void showDebugLog(String str) {
		LogUtils.log("showDebugLog:"+str);
	}
	private void showTip(final String str) {
		LogUtils.log(""+str);
	}
	
	boolean m_bDebugVolume = false;
	public int m_volume = 0;
	int m_audiolen = 0;
	
	long m_recorderliTimeBegin = 0;
	long m_recorderliLastSec = 0;
	
	boolean m_recorder_bRecordToFile = false;
	int m_recorder_iWriteCnt = 0;
	
	PlayTask player = null;
	
	/**
	 * Copies only the first iLen bytes of voice, because a read may fill just part of the buffer.
	 * Each call allocates a new array: appending 640 bytes to 1280 gives a 1920-byte array, so
	 * total copying grows with the square of the chunk count.
	 */
	byte[] AppendVoiceData(byte[] voiceAll, byte[] voice,int iLen){
    	if(voiceAll == null){
    		return Arrays.copyOf(voice, iLen);
    	}
    	byte[] temp = new byte[voiceAll.length + iLen];
    	int i = 0;
    	int j = 0;
    	for(i = 0; i < voiceAll.length; i++){
    		temp[i] = voiceAll[i];
    	}
    	for(j=0; j < iLen; j++){
    		temp[i+j] = voice[j];
    	}
    	return temp;
    }

	/**
	 * Only releases the recorder; unlike RecorderStop, it does not set m_audiolen or start
	 * recognition.
	 */
	void OnRecordFinished(boolean bWriteToServer){
		showTip("OnRecordFinished.");
		
		
		
		try{
			if(mRecord != null){
				mRecord.stop();
				mRecord.release();
				mRecord = null;
			}
		}catch(Exception ex){
			showErr(""+ex);
		}

	}
	
	public void crash_test(){
		showTip("crash_test begin.");
		CrashTestTask crashTestTask = new CrashTestTask();
		crashTestTask.execute();
		
		showTip("crash_test execute ed.");
	}
	
	/**
	 * Reads <strAudioFile>.pcm whole and encodes it as mono 16-bit AAC at iBitRate. The output
	 * goes to the same name without .pcm, which is the path playAAC opens. Returns -10 when the
	 * PCM file is missing, -20 when reading fails, and 0 otherwise.
	 */
	public int pcm2AAC(Context context,String strAudioFile,int iBitRate){
		
		String strResultsDir = m_strAudioRecordDir;
		
		String strPcmFilePath = strResultsDir + "/" + strAudioFile+".pcm";
		String strAudioFilePath = strResultsDir + "/" + strAudioFile;
		
		File f = new File(strPcmFilePath);
		if(!f.exists()){
			return -10;
		}
		
		byte[] buffer = null;
		try {
			DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(strPcmFilePath)));
			int size = dis.available();  
	        buffer = new byte[size];  
	  
	        dis.read(buffer,0,size);
	        
	        dis.close();
		} catch (Exception e) {
			showErr("pcm2AAC Exception："+e);
			return -20;
		}
	       
        AACEncoder encoder = new AACEncoder();
        encoder.init(iBitRate, 1, sampleRateInHz, 16, strAudioFilePath);
        encoder.encode(buffer);
        encoder.uninit();
       
        return 0;
	}
	
	public void ResetAudioDevice(){
		resetAudio();
		
		stopPlayer();
	}
	
	public int isPlay(){
		if(mediaPlayer != null){
			if(mediaPlayer.isPlaying()){
				return 1;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	/**
	 * Also returns 0 when no player exists. The player is paused first only while it is playing,
	 * and it is then released and nulled so that isPlay reports 0.
	 */
	public int stopPlayer(){
		try{
			if(mediaPlayer != null){
			
				if(mediaPlayer.isPlaying()){
					mediaPlayer.pause();
				}
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = null;
			}
			return 0;
		}catch(IllegalArgumentException ex){
			showErr("stopPlayer IllegalArgumentException:"+ex);
			return -10;
		}catch(IllegalStateException ex){
			showErr("stopPlayer IllegalStateException:"+ex);
			return -20;
		}
	}
	
	/**
	 * stopPlayer runs first, so at most one MediaPlayer is held at a time. On failure the new
	 * player is released and cleared, and the method returns -10 for a bad argument, -20 for a
	 * wrong state and -30 for an I/O error.
	 */
	public int playAAC(String strVoiceId){
		String strAudioFilePath = m_strAudioRecordDir+"/"+strVoiceId;
		writeLog("debug",String.format("playAAC voice_id:%s",strAudioFilePath));
		
		stopPlayer();
		
        try {
        	mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(strAudioFilePath);
			mediaPlayer.prepare();
			mediaPlayer.start();
			return 0;
		} catch (IllegalArgumentException ex) {
			showErr("playAAC IllegalArgumentException:"+ex);
			mediaPlayer.release();
			mediaPlayer = null;
			return -10;
		} catch (IllegalStateException ex) {
			showErr("playAAC IllegalStateException:"+ex);
			mediaPlayer.release();
			mediaPlayer = null;
			return -20;
		} catch (IOException ex) {
			showErr("playAAC IOException:"+ex);
			mediaPlayer.release();
			mediaPlayer = null;
			return -30;
		}
       
	}
	
	public String getAudioPostFix(){
		return "";
	}
	
	public int pcm2Txt(String strVoiceId){
		return m_XFVoice.pcm2Txt(strVoiceId);
	}
	
	public String getIatResultAll(){
		return m_XFVoice.getIatResultAll();
	}
	
	
	public boolean isRecognizeFinished(){
		return m_XFVoice.isRecognizeFinished();
	}
	
	public boolean isAllRecognized(){
		return m_XFVoice.isAllRecognized();
	}


}
