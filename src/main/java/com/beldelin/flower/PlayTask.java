/*
 * Plays a raw PCM file on a background task through a streaming AudioTrack. The caller sets
 * audioFile, frequence, channelConfig and audioEncoding before execute. Playback can be ended
 * early by clearing isPlaying, which is checked between chunks.
 */
package com.beldelin.flower;

import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.AsyncTask;

import com.beldelin.tools.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;

class PlayTask extends AsyncTask<Void, Integer, Void> 
{

	
	
	public boolean isPlaying = false;
	public int channelConfig;
    public int audioEncoding; //播放的格式（PCM16bit,PCM8bit）
    public int frequence; //播放的频率
    String audioFile;
    
	@Override
    protected void onPostExecute(Void result) {
    }
    @Override
    protected void onPreExecute() {
    }
    @Override
    protected Void doInBackground(Void... params) {
         // 播放pcm录音文件
         isPlaying = true;
         // Each chunk is the minimum buffer size for the format, and the track's own buffer is
         // twice that.
         int bufsize = AudioTrack.getMinBufferSize(frequence, channelConfig, audioEncoding);
         byte[] bytes_pkg = new byte[bufsize];
         AudioTrack track = null;
         try (DataInputStream dis = new DataInputStream(new BufferedInputStream(new FileInputStream(audioFile)))) {
             track = new AudioTrack(AudioManager.STREAM_MUSIC, frequence,
                     channelConfig, audioEncoding, bufsize*2, AudioTrack.MODE_STREAM);
                     track.play(); // 播放
             while (isPlaying && dis.available() > 0) {
                 int i = 0;
                 // Fills the chunk byte by byte until it is full or the stream reports nothing
                 // left. The last chunk may be shorter, hence writing only i bytes.
                 while (dis.available() > 0 && i < bytes_pkg.length) {
                     bytes_pkg[i] = dis.readByte();
                     i++;
                 }
                 track.write(bytes_pkg, 0, i);
             }
             track.stop();// 停止播放
             LogUtils.log("PlayTask succes");
         } catch (Exception e) {
             LogUtils.log("PlayTask exception:"+e);
         } finally {
             if (track != null) {
                 track.release();
             }
         }
         return null;
    }
}
