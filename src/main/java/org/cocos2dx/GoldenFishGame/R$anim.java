package org.cocos2dx.GoldenFishGame;

public final class R$anim {
}
