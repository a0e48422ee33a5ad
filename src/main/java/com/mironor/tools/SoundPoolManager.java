/*
 * Holds a SoundPool and a SparseIntArray of sound ids, plus a load listener that plays a sound
 * once loading completes. The listener plays the soundId it was built with, whatever sampleId and
 * status arrive.
 */
package com.mironor.tools;

import android.media.SoundPool;
import android.util.SparseIntArray;

public class SoundPoolManager {

	public SoundPool soundPool = null;
	private int streamCounter = 0;
	public SparseIntArray soundIds = new SparseIntArray(); // 存放声音对应的int数组

	public static final class PlayWhenLoadedListener
		implements android.media.SoundPool.OnLoadCompleteListener
	{
		final SoundPoolManager manager;
		final int soundId;
		public PlayWhenLoadedListener(SoundPoolManager manager, int soundId)
		{
			this.manager = manager;
			this.soundId = soundId;
		}
		@Override
		public final void onLoadComplete(SoundPool soundPool, int sampleId, int status)
		{
			// Plays with left and right volume 1.0, priority 1, loop 0 so the sound plays once,
			// and rate 1.0 for normal speed.
			soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
		}
	}
}
