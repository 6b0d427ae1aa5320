/*
 * Supplies sound data from three sources. The category catalog is JSON kept in the default
 * preferences under "SOUND_DATA", with the asset newdata.json as a fallback; Gson parses it into
 * SoundCategory lists, which are then filtered by category id or by the home flag. Daily article
 * content is stored as JSON, with its save time, in a separate "Daily" preferences store. A fixed
 * list of built-in sounds, each with a title, an icon and an asset path, is built in code and can
 * also be looked up by title.
 */
package app.common;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;

import app.model.ItemTypeInfo;
import app.model.Sound;
import app.model.SoundCategory;
import app.response.ArticleListResponse;
import app.utils.AppUtils;
import app.utils.DebugLog;
import app.utils.PrefsHelper;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SoundLibrary {
    private static final String tag = "SoundLibrary";
    /**
     * Key for the save time in the "Daily" store; saveDailyContent writes it, and nothing in this
     * class reads it.
     */
    private static String timeKey = "T";

    /**
     * Returns the catalog entries whose getCateId() equals id, in catalog order. id must not be
     * null: id.equals would throw, and the catch turns that into an empty list, as it does for
     * unreadable JSON.
     */
    public static ArrayList<SoundCategory> getSoundsByCategory(String id) {
        DebugLog.logInfo(tag, "Id cate ==> " + id);
        PrefsHelper prefsHelper = ApplicationApp.getInstance().getPrefsHelper();
        String sounds = prefsHelper.getString("SOUND_DATA", "");
        // A stored catalog wins, and the bundled asset is read only when nothing, or an empty
        // string, is stored.
        if (TextUtils.isEmpty(sounds)) {
            sounds = AppUtils.readAssetFile(ApplicationApp.getInstance(), "newdata.json");
        }
        ArrayList<SoundCategory> soundCategoriesFilter = new ArrayList<>();
        ArrayList<SoundCategory> soundCategories = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(sounds)) {
                Type type = new TypeToken<List<SoundCategory>>() {
                }.getType();
                // Gson returns null for a JSON null, after which the loop throws and the result
                // stays empty.
                soundCategories = new Gson().fromJson(sounds, type);
            }
            for (SoundCategory soundCategory : soundCategories) {
                if (id.equals(soundCategory.getCateId())) {
                    soundCategoriesFilter.add(soundCategory);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return soundCategoriesFilter;
    }

    public static void saveDailyContent(ArticleListResponse articles) {
        // This is a separate preferences store from the default one, so daily content never shares
        // keys with the catalog.
        PrefsHelper prefsHelper = new PrefsHelper(ApplicationApp.getInstance(), "Daily");
        // The application's Gson is used so that the stored form matches what getDailyContent
        // reads back.
        String json = ApplicationApp.getInstance().getGson().toJson(articles);
        // A serialized response of 200 characters or fewer is not stored, so the previous content
        // and its time stay in place; one of 201 characters is stored.
        if (json.length() > 200) {
            prefsHelper.putString("content", json);
            prefsHelper.putLong(timeKey, System.currentTimeMillis());
        }

    }

    /**
     * Returns null when nothing has been stored. The save time is not checked, so stored content
     * is returned however old it is.
     */
    public static ArticleListResponse getDailyContent() {
        PrefsHelper prefsHelper = new PrefsHelper(ApplicationApp.getInstance(), "Daily");
        String content = prefsHelper.getString("content", "");
        if (!TextUtils.isEmpty(content)) {
            // Malformed stored content is not caught here, so a Gson parse error reaches the
            // caller.
            return ApplicationApp.getInstance().getGson().fromJson(content, ArticleListResponse.class);
        }
        return null;
    }

    /**
     * Keeps only entries whose getShowHome() is exactly 1, in catalog order; any failure yields an
     * empty list.
     */
    public static ArrayList<SoundCategory> getFeaturedSounds() {
        // Uses the same source and fallback as getSoundsByCategory, so both methods see the same
        // catalog.
        PrefsHelper prefsHelper = ApplicationApp.getInstance().getPrefsHelper();
        String sounds = prefsHelper.getString("SOUND_DATA", "");
        if (TextUtils.isEmpty(sounds)) {
            sounds = AppUtils.readAssetFile(ApplicationApp.getInstance(), "newdata.json");
        }
        ArrayList<SoundCategory> soundCategories = new ArrayList<>();
        ArrayList<SoundCategory> tempSound = new ArrayList<>();
        try {


            if (!TextUtils.isEmpty(sounds)) {
                Type type = new TypeToken<List<SoundCategory>>() {
                }.getType();
                // Parsed with a new Gson instance here, while daily content uses the application's
                // Gson.
                tempSound = new Gson().fromJson(sounds, type);
            }

            for (SoundCategory c : tempSound) {
                if (c.getShowHome() == 1) {
                    soundCategories.add(c);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return soundCategories;
    }


    /**
     * Builds a new list of 33 sounds on every call, always in the same order. Icons are drawable
     * resources, and sounds are relative paths under sound/.
     */
    public static ArrayList<Sound> createDefaultSounds() {
        ArrayList<Sound> sounds = new ArrayList<>();
        // s is reused, so each entry needs its own new Sound() before its fields are set;
        // otherwise the entry already in the list would be changed.
        Sound s = new Sound();
        s.setTitle("Airplane");
        s.setIconRes(R.drawable.may_bay);
        s.setSound("sound/airplane_main.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Rain Refresh");
        s.setIconRes(R.drawable.mua_mua_thu);
        s.setSound("sound/autumn_forest_main.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Birds");
        s.setIconRes(R.drawable.chim_hot);
        s.setSound("sound/birds.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Car");
        s.setIconRes(R.drawable.xe_chay);
        s.setSound("sound/car_main.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Cave");
        s.setIconRes(R.drawable.hang_dong);
        s.setSound("sound/cave_main.ogg");
        sounds.add(s);

        s = new Sound();
        // Titles and file names do not always match, as here with car_rain.ogg, so edit both
        // together.
        s.setTitle("Rain out windows");
        s.setIconRes(R.drawable.mua_ngoai_cua);
        s.setSound("sound/car_rain.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Creek");
        s.setIconRes(R.drawable.tieng_suoi);
        s.setSound("sound/creek.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Crikets");
        s.setIconRes(R.drawable.de_men);
        s.setSound("sound/crikets.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Desert");
        s.setIconRes(R.drawable.sa_mac);
        s.setSound("sound/desert.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Fire");
        s.setIconRes(R.drawable.lua_chay);
        s.setSound("sound/fire.ogg");
        sounds.add(s);

        s = new Sound();
        s.setIconRes(R.drawable.tieng_ech);
        s.setTitle("Frogs");
        s.setSound("sound/frogs.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Bell");
        s.setIconRes(R.drawable.chuong);
        s.setSound("sound/gong_bell.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Ice");
        s.setIconRes(R.drawable.hoa_tuyet);
        s.setSound("sound/iceflakes.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Lake");
        s.setIconRes(R.drawable.lake_sound);
        s.setSound("sound/lake.ogg");
        sounds.add(s);

        s = new Sound();
        s.setTitle("Night");
        s.setIconRes(R.drawable.dem_nignt);
        s.setSound("sound/night_main.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Noise brown");
        s.setIconRes(R.drawable.brown_sound);
        s.setSound("sound/noise_brown.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Noise pink");
        s.setIconRes(R.drawable.pink_noise);
        s.setSound("sound/noise_pink.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Noise white");
        s.setIconRes(R.drawable.white_noise);
        s.setSound("sound/noise_white.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Ocean");
        s.setIconRes(R.drawable.song_bien);
        s.setSound("sound/ocean_main.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Owls");
        s.setIconRes(R.drawable.cu_meo);
        s.setSound("sound/owls.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Rain");
        s.setIconRes(R.drawable.mua_rao);
        s.setSound("sound/rain_main.ogg");
        sounds.add(s);


        s = new Sound();
        s.setIconRes(R.drawable.mua_tren_la);
        s.setTitle("Rain on leaves");
        s.setSound("sound/rain_on_leaves.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Rain under umbrella");
        s.setIconRes(R.drawable.tieng_mua_o);
        s.setSound("sound/rain_under_umbrella.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Birds and rain");
        s.setIconRes(R.drawable.chim_rung);
        s.setSound("sound/rainforest_birds.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Rain in forest");
        s.setIconRes(R.drawable.mua_rung);
        s.setSound("sound/rainforest_main.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Stones");
        s.setIconRes(R.drawable.tieng_da_roi);
        s.setSound("sound/stones.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Thunder and lightning");
        s.setIconRes(R.drawable.tiengh_sam);
        s.setSound("sound/thunders_strong.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Thunders");
        s.setIconRes(R.drawable.tieng_chop);
        s.setSound("sound/thunders.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Storm");
        s.setIconRes(R.drawable.giong_bao);
        s.setSound("sound/thunderstorm.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Train");
        s.setIconRes(R.drawable.tieng_tau_hoa1);
        s.setSound("sound/train_main.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Rain in roof");
        s.setIconRes(R.drawable.mua_tren_mai_nha);
        s.setSound("sound/train_rain.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Wolves");
        s.setIconRes(R.drawable.tieng_soi);
        s.setSound("sound/wolves.ogg");
        sounds.add(s);


        s = new Sound();
        s.setTitle("Wind");
        s.setIconRes(R.drawable.tieng_gio2);
        s.setSound("sound/winter_main.ogg");
        sounds.add(s);

        return sounds;
    }

    /**
     * Keyed by getTitle(); when two sounds share a key, the later one in the list replaces the
     * earlier.
     */
    public static Map<String, Sound> getSoundMap() {
        Map<String, Sound> soundMap = new HashMap<>();
        ArrayList<Sound> sounds = SoundLibrary.createDefaultSounds();
        // All 33 built-in titles are distinct, so the map holds 33 entries; renaming a title
        // changes the key that callers must use.
        for (Sound s : sounds) {
            soundMap.put(s.getTitle(), s);
        }
        return soundMap;
    }

    /**
     * Picks one entry of the ItemTypeInfo.defaultType category at random. That category must have
     * at least one entry, because nextInt needs a positive bound.
     */
    public static SoundCategory getRandomSound() {
        ArrayList<SoundCategory> cs = getSoundsByCategory(ItemTypeInfo.defaultType);
        Random r = new Random();
        // nextInt(size) returns a value from 0 to size - 1, so for a category of 5 entries the
        // index is 0 to 4.
        int index = r.nextInt(cs.size());
        if (index >= cs.size())
            index = 0;
        return cs.get(index);

    }

}
