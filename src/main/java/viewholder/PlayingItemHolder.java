/*
 * A row for a sound in the playing list, with a cover, a volume bar, volume buttons and a close
 * button. The constructor finds the views, hides the media actions and wires the buttons. bindData
 * stores the Sound and, if the static player service reports it as playing, shows the media
 * actions and copies the service's volume into the item. The volume buttons change the item and
 * then push it to the service, and the close button hands the item to the PlayingClickListener.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.service.PlayerService;

import app.model.Sound;

public class PlayingItemHolder extends RecyclerHolder {



    private final AppCompatActivity activity;
    private final PlayingClickListener listener;
    private View mediaActions;
    private ProgressBar volumeBar;
    private View volDownButton;
    private View volUpButton;
    private ImageView coverView;
    private View closeButton;

    private Sound item;

    public PlayingItemHolder(AppCompatActivity a, View v, PlayingClickListener listener) {
        super(a, v);
        this.activity = a;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        volDownButton = v.findViewById(R.id.vol_down);
        volUpButton = v.findViewById(R.id.vol_up);
        volumeBar = v.findViewById(R.id.volume);

        coverView = v.findViewById(R.id.img_bg);
        closeButton = v.findViewById(R.id.close);
        mediaActions = v.findViewById(R.id.media_actions);


        v.setTag(this);
        // The media actions start hidden and only bindItem shows them, for a sound the service is
        // playing.
        mediaActions.setVisibility(View.GONE);

        // The bar shows 50 until the first bind replaces it with the item's volume percent.
        volumeBar.setProgress(50);
        volUpButton.setOnClickListener(this::onVolumeUp);
        volDownButton.setOnClickListener(this::onVolumeDown);
        closeButton.setOnClickListener(this::onClose);

    }

    public static int getLayoutId()
    {
        return R.layout.adapter_playing_item;
    }

    /**
     * Requires a bound item, because item is dereferenced before anything else.
     */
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

        // As in onVolumeUp, the item and the bar change first, so they match even without a
        // service; updateVolume then sends the new level.
        item.decreaseVolume();


        volumeBar.setProgress(item.getVolumePercent());
        PlayerService playerService = ApplicationApp.getPlayerService();

        if(playerService == null) return;

        playerService.updateVolume(item);


    }

    /**
     * The holder does not remove the sound itself; what closing does is up to the listener.
     */
    private void onClose(View v) {

        // Passes the last bound sound, which is null before the first bind.
        this.listener.onPlayingClick(item);


    }

    public static PlayingItemHolder create(AppCompatActivity a, LayoutInflater inflater,  PlayingClickListener listener) {
        View v = inflater.inflate(getLayoutId(), null);
        return new PlayingItemHolder(a, v, listener);
    }

    private void bindItem(Sound item) {

        this.item = item;
        // The bar is set from the item here, and again after the service sync below for a playing
        // sound.
        volumeBar.setProgress(this.item.getVolumePercent());

        coverView.setImageResource(this.item.getIconRes());

        PlayerService playerService = ApplicationApp.getPlayerService();

        // Without a service nothing plays, so a reused holder hides the media actions.
        if (playerService == null) {
            mediaActions.setVisibility(View.GONE);
            return;
        }

        // For a playing sound, the service's volume replaces the item's stored one, so a level
        // changed elsewhere shows up when the row is bound again.
        if (playerService.isPlaying(this.item)) {
            mediaActions.setVisibility(View.VISIBLE);
            float volume = playerService.getVolume(this.item);
            this.item.setVolume(volume);
            volumeBar.setProgress(this.item.getVolumePercent());
        } else
            mediaActions.setVisibility(View.GONE);

    }

    public void bindData(Object o) {
        Sound item = (Sound) o;
        bindItem(item);
    }

    /**
     * Callback fired by the close button with the bound sound.
     */
    public interface  PlayingClickListener {
        void onPlayingClick(Sound sound);
    }
}
