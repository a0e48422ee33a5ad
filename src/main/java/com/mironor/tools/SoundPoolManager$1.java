package com.mironor.tools;

import android.media.SoundPool;

public final class SoundPoolManager$1
	implements android.media.SoundPool.OnLoadCompleteListener
{
	final SoundPoolManager manager;
	final int soundId;
	public SoundPoolManager$1(SoundPoolManager soundpoolmanager, int i)
	{
		this.manager = soundpoolmanager;
		this.soundId = i;
	}
	/**
	 * Plays the captured sound once, at full volume on both channels and normal rate, as soon as
	 * loading completes.
	 */
	@Override
	public final void onLoadComplete(SoundPool soundPool, int k, int l)
	{
		soundPool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
	}
}
