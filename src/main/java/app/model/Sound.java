/*
 * Describes one sound as read by Gson: its title, sound file name, playback volume, an asset or
 * raw flag, and an icon resource. The volume step methods keep the volume between 0 and 1, and
 * getSoundPath uses the type to decide where the file is found.
 */
package app.model;

import com.google.gson.annotations.SerializedName;
import com.branevan.entertainment365.R;

import java.io.Serializable;

public class Sound implements Serializable {

    /**
     * This static field is not final, so isAsset compares against whatever value it holds at call
     * time.
     */
    public static int TYPE_ASSET = 1;

    @SerializedName("title")
    private String title;

    /**
     * The default drawable remains when the JSON has no drawable id for it.
     */
    private int iconRes = R.drawable.mua_mua_thu;

    @SerializedName("sound")
    protected String sound;

    @SerializedName("volume")
    private float volume = 0.5f;

    @SerializedName("raw")
    private int raw = 0;

    /**
     * Defaults to TYPE_ASSET, so a sound without a type key resolves to an asset path.
     */
    @SerializedName("type")
    private int type = TYPE_ASSET;

    public int getIconRes() {
        return iconRes;
    }

    /**
     * Scales by 100 and then casts, which drops any fraction. For example, 0.5 gives 50 and 0.255
     * gives 25.
     */
    public int getVolumePercent() {
        return (int) (volume * 100f);
    }

    /**
     * Asset sounds are looked up under the relaxsound/ folder, so an asset named rain.mp3 gives
     * relaxsound/rain.mp3. Any other type returns the stored string unchanged.
     */
    public String getSoundPath() {
        if (isAsset()) {
            return "relaxsound/" + sound;
        } else {
            return sound;
        }
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public float getVolume() {
        return volume;
    }

    /**
     * Only a raw value of exactly 1 counts. The default 0 and any other number mean false.
     */
    public boolean isRaw() {
        return raw == 1;
    }

    public boolean isAsset() {
        return type == TYPE_ASSET;
    }

    /**
     * Steps the volume down by 0.1 and clamps it at 0, so 0.05 becomes 0 rather than a negative
     * value.
     */
    public void decreaseVolume(){
        volume -= 0.1f;
        if (volume <= 0f) {
            volume = 0f;
        }
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Steps the volume up by 0.1 and clamps it at 1, so 0.95 becomes 1.
     */
    public void increaseVolume() {
        volume += 0.1f;
        if (volume >= 1f) {
            volume = 1f;
        }
    }

    /**
     * No range check is done here. A value outside 0 to 1 is stored as given, and getVolumePercent
     * scales it the same way.
     */
    public void setVolume(float volume) {
        this.volume = volume;
    }
}
