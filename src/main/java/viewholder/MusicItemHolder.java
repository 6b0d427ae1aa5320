package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.Analytics;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.service.PlayerService;

import app.model.Sound;

public class MusicItemHolder extends RecyclerHolder {



    private int viewType;
    private final AppCompatActivity activity;
    private final MusicClickListener listener;
    private View mediaActions;
    private ProgressBar volumeBar;
    private View volDownButton;
    private View volUpButton;
    private ImageView coverView;
    private TextView titleView;

    private Sound item;

    public MusicItemHolder(AppCompatActivity a, View v, MusicClickListener listener, int type) {
        super(a, v);
        this.activity = a;
        this.viewType = type;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        volDownButton = v.findViewById(R.id.vol_down);
        volUpButton = v.findViewById(R.id.vol_up);
        volumeBar = v.findViewById(R.id.volume);
        titleView = v.findViewById(R.id.title);
        coverView = v.findViewById(R.id.img_bg);
        mediaActions = v.findViewById(R.id.media_actions);


        v.setTag(this);
        // Media actions start hidden and the bar at 50 until bindItem sets the real state.
        mediaActions.setVisibility(View.GONE);


        v.setOnClickListener(this::onClick);
        volumeBar.setProgress(50);
        volUpButton.setOnClickListener(this::onVolumeUp);
        volDownButton.setOnClickListener(this::onVolumeDown);

    }

    public static int getLayoutId(int viewType) {
        return  R.layout.adapter_music_item;
    }

    // Toggles the sound: stops it if playing, otherwise starts it
    private void onClick(View v) {
        // item must be bound before a tap; the title is logged even when no player service is
        // running.
        Analytics.logSoundClick(item.getTitle());

        PlayerService playerService = ApplicationApp.getPlayerService();

        // Without a service nothing toggles and the media actions stay as they were.
        if(playerService == null) return;

        // Media actions are shown only for a sound being played, so the volume controls appear
        // only then.
        if(playerService.isPlaying(item)) {
            playerService.removeSound(item);
            mediaActions.setVisibility(View.GONE);
        } else {
            mediaActions.setVisibility(View.VISIBLE);
            playerService.playSound(item);
        }
    }

    private void onVolumeUp(View v) {

        // The item's volume and the bar change before the service check, so with no service they
        // still agree and a later play uses the shown volume.
        item.increaseVolume();

        volumeBar.setProgress(item.getVolumePercent());
        PlayerService playerService = ApplicationApp.getPlayerService();

        if(playerService == null) return;

        playerService.updateVolume(item);


    }

    private void onVolumeDown(View v) {

        // The item's volume and the bar change before the service check, so with no service they
        // still agree.
        item.decreaseVolume();


        volumeBar.setProgress(item.getVolumePercent());
        PlayerService playerService = ApplicationApp.getPlayerService();

        if(playerService == null) return;

        playerService.updateVolume(item);


    }

    public static MusicItemHolder create(AppCompatActivity a, LayoutInflater inflater, MusicClickListener listener, int type) {
        View v = inflater.inflate(getLayoutId(type), null);
        return new MusicItemHolder(a, v, listener, type);
    }

    private void bindItem(Sound item) {

        this.item = item;

        coverView.setImageResource(item.getIconRes());
        titleView.setText(this.item.getTitle());
        // The bar is set from the item here, and again after the service sync below for a playing
        // sound.
        volumeBar.setProgress(this.item.getVolumePercent());

        PlayerService playerService = ApplicationApp.getPlayerService();

        // Without a service nothing plays, so a reused holder hides the media actions.
        if(playerService == null) {
            mediaActions.setVisibility(View.GONE);
            return;
        }

        if(playerService.isPlaying(this.item)) {
            mediaActions.setVisibility(View.VISIBLE);
            // For a playing sound the service's volume is copied back into the item.
            float volume = playerService.getVolume(this.item);
            this.item.setVolume(volume);
            volumeBar.setProgress(this.item.getVolumePercent());
        } else {
            mediaActions.setVisibility(View.GONE);
        }

    }

    public void bindData(Object o) {
        Sound item = (Sound) o;
         bindItem(item);
    }


        public interface MusicClickListener {
    }
}
