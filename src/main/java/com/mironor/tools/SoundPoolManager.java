package com.mironor.tools;

import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Holds a SoundPool, which starts out null, plus a counter and a sound ID map.
 */
public class SoundPoolManager {

	public SoundPool soundPool = null;
	private int streamCounter = 0;
	public SparseIntArray soundIds = new SparseIntArray(); // 存放声音对应的int数组

}
