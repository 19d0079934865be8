package com.gardatix.newyearphotoframes1.frames;

public class FramesTypeList {

	/** Index of the chosen frame in the editor's frame array. */
	public static int selectedFrame = 0;
}
