/*
 * Shared holder for short sound effects, voice recording and playback of a recorded file. Effects
 * are loaded into one SoundPool, and soundMap links fixed slot keys (test, save, five GPS states)
 * to the sample IDs the pool returns; each play method looks up its slot and does nothing if that
 * slot was never loaded. Recording keeps one MediaRecorder, released by stopRecord, and playback
 * keeps one MediaPlayer, released before the next file is played.
 */
package com.garnovex.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class SoundManager {
	private static SoundManager s_soundManager = null;

	private SoundPool soundPool;
	private Map<Integer, Integer> soundMap;
    private MediaPlayer mPlayer = null;
    private MediaRecorder mRecorder = null;
    
    /**
     * Slot keys of soundMap, not resource or pool IDs; the five GPS states take slots 2 to 6.
     */
    private final int testSound = 0;
    private final int save_one = 1;
    private final int GpsState_0 = 2;
    private final int GpsState_1 = 3;
    private final int GpsState_2 = 4;
    private final int GpsState_3 = 5;
    private final int GpsState_4 = 6;
	public static SoundManager getInstance() {
		if (s_soundManager == null) {
			s_soundManager = new SoundManager();
			// The pool plays at most five streams at once on the music stream, with source quality
			// 0.
			s_soundManager.soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			s_soundManager.soundMap = new HashMap<Integer, Integer>();
		}
		return s_soundManager;
	}
	
	//加载一次音效
	public void loadData(Context context, int resID) {
		// Loading again replaces the slot's sample ID; the earlier sample stays loaded in the
		// pool.
		soundMap.put(save_one, soundPool.load(context, resID, 1));
	}
    
    /**
     * The five resource IDs fill slots GpsState_0 to GpsState_4 in argument order.
     */
    public void LoadGpsStateSound(Context context,int nState0, int nState1, int nState2, int nState3,int nState4) {
		soundMap.put(GpsState_0, soundPool.load(context, nState0, 1));
		soundMap.put(GpsState_1, soundPool.load(context, nState1, 1));
		soundMap.put(GpsState_2, soundPool.load(context, nState2, 1));
		soundMap.put(GpsState_3, soundPool.load(context, nState3, 1));
		soundMap.put(GpsState_4, soundPool.load(context, nState4, 1));
	}
    
    public void loadTestSound(Context context, int resID) {
		soundMap.put(testSound, soundPool.load(context, resID, 1));
	}
	
	//播放一次音效
	public void playSaveOne() {
		if(soundMap==null){
			return;
		}
		if (soundMap == null)
			return;
        // A sound played before loadData has no slot, so the call returns silently.
        if (!soundMap.containsKey(save_one))
			return;
		int soundID = soundMap.get(save_one);
		// Full volume on both channels, priority 0, no loop, normal rate.
		soundPool.play(soundID, 1, 1, 0, 0, 1);
	}
    
    public void playGpsStateSound(int nState) {
		if(soundMap==null){
			return;
		}
		if (soundMap == null)
			return;
        // Only the GpsState_0 slot is checked; LoadGpsStateSound fills all five together, so its
        // presence stands for the rest.
        if (!soundMap.containsKey(GpsState_0))
			return;
        int soundID = 0;
       // States 0, 1, 2 and 4 use their own slots, state 5 uses the GpsState_3 slot, and state 3
       // or any other value plays nothing; nState 5 therefore plays the fourth resource passed to
       // LoadGpsStateSound.
       switch (nState) {
           case 0:
               soundID = soundMap.get(GpsState_0);
               break;
            case 1:
               soundID = soundMap.get(GpsState_1);
               break;
            case 2:
               soundID = soundMap.get(GpsState_2);
               break;
            case 4:
               soundID = soundMap.get(GpsState_4);
                break;
            case 5:
                soundID = soundMap.get(GpsState_3);
               break;
            default:
            return ;
        }
        // Only a positive sample ID is passed to play.
        if(soundID>0)
            soundPool.play(soundID, 1, 1, 0, 0, 1);
	}
    
    //播放测试音效
	public void playTestSound() {
		if(soundMap==null){
			return;
		}
		if (soundMap == null)
			return;
        if (!soundMap.containsKey(testSound))
			return;
		int soundID = soundMap.get(testSound);
		soundPool.play(soundID, 1, 1, 0, 0, 1);
	}
    
 // 开始录音
    public void startRecord(String filePath) {
        if (filePath == null)
            return;
        if (filePath.isEmpty())
             return;
        // MediaRecorder needs the source, then the output format, then the output file and
        // encoder, all before prepare; calling these out of order raises IllegalStateException.
        mRecorder = new MediaRecorder();
        // 设置音频录入源
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // 设置录制音频的输出格式
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        // 设置音频的录制的声音文件的保存路径
        mRecorder.setOutputFile(filePath);
        // 设置音频录制的编码格式
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
          //开始录制
        try {
              // When prepare fails the recorder is released and cleared, so a later stopRecord
              // sees null and returns.
              mRecorder.prepare();
          } catch (IOException e) {
              e.printStackTrace();
              mRecorder.release();
              mRecorder = null;
              return;
          }
          mRecorder.start();
     }

    // 停止录音
    public void stopRecord() {
        // mRecorder is null before the first recording, after each stop and when startRecord
        // could not prepare; then there is nothing to stop.
        if (mRecorder == null)
            return;
        mRecorder.stop();
        // 释放资源
        mRecorder.release();
        mRecorder = null;
     }


     public void playRecord(String filePath) {
        if (filePath == null)
            return;
        if (filePath.isEmpty())
           return;
        // Releasing the earlier player also ends its playback, so only one recording plays at a
        // time.
        if (mPlayer != null) {
            // 释放资源
            mPlayer.release();
            mPlayer = null;
        }
        // 创建MediaPlayer对象
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(filePath);
            // prepare is synchronous, so this call blocks until the file is ready; on IOException
            // the player is released and the field cleared.
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            e.printStackTrace();
            mPlayer.release();
            mPlayer = null;
         }
    }


}
