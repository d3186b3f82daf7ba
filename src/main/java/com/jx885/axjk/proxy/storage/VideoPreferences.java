/*
 * Saves each room's integer playback progress in the inherited store under the key "progress" plus
 * the room id, returning 0 for rooms with nothing saved.
 */
package com.jx885.axjk.proxy.storage;

import com.jx885.library.storage.BaseUserPreferences;

public class VideoPreferences extends BaseUserPreferences {

    public static void setAnotherRoomPlay(int roomId, int progress) {
        sPref.setIntValue("progress" + roomId, progress);
    }

    public static int getAnotherRoomPlay(int roomId) {
        return sPref.getIntValue("progress" + roomId, 0);
    }
}
