/*
 * Holds the Lua function id that receives photo results; AppTestBase resets it to 0 before each
 * test.
 */
package com.lexun.game.cocos2dx;

public class GameServerManager {
	public static int mPickPhotoCallBack = 0;
}
