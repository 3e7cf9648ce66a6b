/*
 * Keeps the recognition state that Xunfei polls: a finished flag, a success flag and the result
 * text. reset clears all three, and IatStart, IatStop and IatCancel each call it; OnIatFinished
 * sets the two flags. pcm2Txt is the file path into this state: it restarts the state through
 * IatStart, looks up <id>.pcm under the voicedata directory and reads the whole file into memory.
 * setDataDir has to run before pcm2Txt, because the audio path is built from the directory it
 * stores.
 */
package com.beldelin.flower;

import android.app.Activity;
import android.media.AudioFormat;
import android.os.Looper;

import com.beldelin.tools.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

public class XFVoice{

	String app_tag = "";

	
	public static String xfvoice_android_appid = "";
	private static int sampleRateInHz = 16000;
	private static int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
	
	
	String m_strIatResultAll = "";
	
	String m_strVoiceDatDir;
	String m_strLogsDir;
	
	String m_strLogFilePath;
	boolean m_bDebugVolume = false;
	int m_iVolume = 0;
	
	public void destroy(){
		LogUtils.log("");
	}
	
	/**
	 * Appends /voicedata and /logs to strDataDir, creates them when absent and stores them with a
	 * trailing slash so file names can be joined directly. Xunfei.setDataDir passes the same
	 * directory, so both classes use the same voicedata files.
	 */
	public void setDataDir(String strDataDir){
		m_strVoiceDatDir = strDataDir + "/voicedata";
		File f1 = new File(m_strVoiceDatDir);
		if (!f1.exists()) {
			f1.mkdirs();
		}
		m_strVoiceDatDir = m_strVoiceDatDir+"/";
		
		
		
		m_strLogsDir = strDataDir + "/logs";
		File f2 = new File(m_strLogsDir);
		if (!f2.exists()) {
			f2.mkdirs();
		}
		m_strLogsDir = m_strLogsDir+"/";		
		
		m_strLogFilePath = m_strLogsDir+"xunfeivoice.log";
		LogWriter.open(m_strLogFilePath, true);
		ShowDbgInfo(""+strDataDir);
	}
	
	public void init(Activity activity){
		ShowDbgInfo("");
	}
	void XFInitListener(){
		
		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !m_bEnableXunFei.");
		}
	}
	void setParam(boolean bShowDlg){
		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !setParam.");
		}
	}
	
	
	public void IatStop(){
		showTip("");
		reset();
	}
	
	public void IatCancel() {
		showTip("IatCancel.");
		reset();
	}
	
	void InitRecognizerDialog(){
		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !InitRecognizerDialog.");
		}
	}
	
	void InitRecognizerListener(){
		if (!m_bEnableXunFei) {
			ShowDbgInfo("XFInitListener !InitRecognizerListener.");
		}
	}
	
	public void EnableDebugVolume(boolean bDebugVolume){
		m_bDebugVolume = bDebugVolume;
	}
	
	/**
	 * Marks recognition as done for callers of isRecognizeFinished, and isAllRecognized then
	 * mirrors bSuccess. For example, a missing file in pcm2Txt leaves finished true and
	 * all-recognized false.
	 */
	void OnIatFinished(boolean bSuccess){
		ShowDbgInfo(""+(bSuccess?"success":"failed")+",IatResultAll:"+m_strIatResultAll);
		m_isRecognizeFinished = true;
		m_isAllRecognized = bSuccess;
	}
	
	/**
	 * Clears the previous result and flags first, so a poller never sees a finished state left
	 * from an earlier run. Parameters are only set while m_bEnableXunFei is true.
	 */
	public int IatStart(boolean isShowDialog){
		showTip(""+(m_bEnableXunFei?"Yes":""));
		reset();
		if(m_bEnableXunFei){
			setParam(isShowDialog);
		}
		return 0;
	}
	
	int writeAudio(byte[] data, int iLen){
		return 0;
	}
	
	int pcm2Txt(String strVoiceId){
		showTip(""+strVoiceId);
	
		// When disabled, this returns 0 before IatStart runs, so the flags from the last run stay
		// as they were.
		if(!m_bEnableXunFei){
			return 0;
		}
		
		int iRet = IatStart(false);
		if(iRet < 0){
			showTip(String.format("",strVoiceId,iRet));
			return iRet;
		}
		
		String strAudioFilePath = m_strVoiceDatDir + strVoiceId+".pcm";
		
		ShowDbgInfo(String.format("pcm2Txt strAudioFilePath:%s",strAudioFilePath));
		File f = new File(strAudioFilePath);
		if(!f.exists()){
			ShowDbgInfo(String.format("pcm2Txt not exites.strAudioFilePath:%s",strAudioFilePath));
			OnIatFinished(false);
			return -1;
		}
		
		
		FileInputStream fin = null;
		int iLenTotal = 0;
		try {
			fin = new FileInputStream(strAudioFilePath);
			// The buffer is sized from available() and filled by one read. An open or read failure
			// is only logged, and the method still returns 0.
			int iLen = fin.available();
			iLenTotal = iLen;
			byte[] buffer = new byte[iLen];
			DataInputStream dis= new DataInputStream(new BufferedInputStream(fin));
			dis.read(buffer);
			dis.close();
			ShowDbgInfo(String.format("writeAudio len:%d iRet:%d",iLen,0));
		}catch (Exception e){
			LogUtils.log("pcm2Txt exception:"+e);
		}
		
		ShowDbgInfo(String.format("pcm2Txt all written.iLenTotal:%d strAudioFilePath:%s",iLenTotal,strAudioFilePath));
		
		return 0;
	}
	
	void reset(){
		m_isRecognizeFinished = false;
		m_isAllRecognized = false;
		m_strIatResultAll = "";
	}
	
	public String getIatResultAll(){
		return m_strIatResultAll;
	}
	
	public boolean isRecognizeFinished(){
		return m_isRecognizeFinished;
	}
	
	public boolean isAllRecognized(){
		return m_isAllRecognized;
	}
	
	boolean m_isRecognizeFinished = false;
	boolean m_isAllRecognized = false;
	
	public void EnableXunFei(Activity activity,boolean bEnable){
		ShowDbgInfo(""+(bEnable?"Enable":"Disabled"));
		// The flag is stored on every call, but the set-up below runs only on the first enabling
		// call. m_bXunFeiInitOnce is never cleared, so disabling and then re-enabling skips the
		// set-up.
		m_bEnableXunFei = bEnable;
		
		if(bEnable){
			if(m_bXunFeiInitOnce){
				ShowDbgInfo("EnableXunFei already initiated!");
			}else{
				m_bXunFeiInitOnce = true;
				ShowDbgInfo("");
				// Only a looper prepared here is quit; a thread's own looper keeps running.
				boolean bOwnLooper = Looper.myLooper() == null;
				if (bOwnLooper) {
					Looper.prepare();
				}
				
				InitRecognizerListener();
				InitRecognizerDialog();
				
				XFInitListener();
				if (bOwnLooper) {
					Looper.myLooper().quit();
				}
			}
		}
		

	}
	
	boolean m_bXunFeiInitOnce = false;
	/**
	 * Starts true, so pcm2Txt and IatStart behave as enabled before EnableXunFei is ever called.
	 */
	boolean m_bEnableXunFei = true;
	
	
	void showErr(String strTxt){
		LogUtils.log("showErr:"+strTxt);
	}
	
	void showTip(final String str) {
		LogUtils.log(""+str);
	}
	
	void ShowDbgInfo(String strTxt){
		LogUtils.log(""+strTxt);
	}
}
