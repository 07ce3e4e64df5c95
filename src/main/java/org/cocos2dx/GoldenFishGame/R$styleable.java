package org.cocos2dx.GoldenFishGame;

public final class R$styleable {
	public static final int[] styleableIds;

	static {
		int[] ids = new int[2];
		ids[0] = 2130771968;
		ids[1] = 2130771969;
		styleableIds = ids;
	}
}
