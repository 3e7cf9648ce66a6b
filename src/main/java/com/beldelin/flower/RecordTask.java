/*
 * Records microphone audio on a background task into a raw PCM file. The caller sets audioFile,
 * frequence, channelConfig, audioEncoding and optionally max_record_seconds before execute.
 * Recording continues until isRecording is cleared from another thread or the time limit passes,
 * and the file is closed when the task finishes.
 */
package com.beldelin.flower;

import android.media.AudioRecord;
import android.media.MediaRecorder.AudioSource;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;

class RecordTask extends AsyncTask<Void, Integer, Void> 
{
    public int channelConfig;
    public int audioEncoding; //录音的格式（PCM16bit,PCM8bit）
    public int frequence; //采样频率
    String audioFile;
    
    /**
     * Zero means no limit. With 10, the loop stops once 10000 ms have passed since the task began;
     * the limit is checked before each read.
     */
    public int max_record_seconds = 0;

     /**
      * volatile so that a clear from another thread is seen by the recording loop.
      */
     volatile boolean isRecording = false;
     @Override
     protected void onPostExecute(Void result) {
     }
     @Override
     protected void onPreExecute() {
 
     }
     @Override
     protected Void doInBackground(Void... params) {
         // Set here, so clearing it before the task starts does not prevent recording.
         isRecording = true; // 设置状态为正在录音
         long startTime = System.currentTimeMillis();
         AudioRecord recorder = null;
         try (DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(audioFile)))) {
             //设置配置参数
             int bufsize = AudioRecord.getMinBufferSize(frequence, channelConfig, audioEncoding);
             recorder = new AudioRecord(AudioSource.MIC,
            		 frequence, channelConfig, audioEncoding, bufsize);
             // Holds as many samples as the minimum buffer size in bytes.
             short[] buffer = new short[bufsize];
             // Counts loop passes and is sent as progress; onProgressUpdate ignores it.
             int r = 0; //录音进度计数
             //开始录音
             recorder.startRecording();// 让录音组件开始工作
             // isRecording在外部设置为false，或超过最长录音时间，则停止录音
             while (isRecording && ((max_record_seconds==0) || ((System.currentTimeMillis()-startTime)/1000 < max_record_seconds))) {
                // read returns the number of samples filled, which may be fewer than requested;
                // only those samples are written.
                int bufferReadResult = recorder.read(buffer, 0, bufsize);// 读取录音数据；
                for (int i = 0; i < bufferReadResult; i++) {
                    // Stored little-endian, two bytes per sample, as the 16-bit PCM player reads them.
                    dos.writeShort(Short.reverseBytes(buffer[i]));
                }
                //发送录音的状态，调用onProgressUpdate(Integer i);
                publishProgress(r);
                r++;
             }
             recorder.stop();
             Log.v("The DOS available:",  "::" + audioFile.length());
         } catch (Exception e) {
             Log.e("RecordTask", "recording failed: " + e);
         } finally {
             if (recorder != null) {
                 recorder.release();
             }
         }
         return null;
     }
     @Override
     protected void onProgressUpdate(Integer... progress) {
     }
}
