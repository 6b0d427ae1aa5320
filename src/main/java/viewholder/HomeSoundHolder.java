/*
 * Shows one sound category as a cover and a title, marks it with a play indicator while the player
 * service is playing that category, and reports taps to a SoundClickListener. create inflates
 * adapter_home_sound and the constructor wires the click. bindData stores the category and reads
 * the current playlist from ApplicationApp's static player service to decide whether the indicator
 * shows. The indicator is set only during a bind, so it changes only when the row is bound again.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.drawee.view.SimpleDraweeView;
import com.branevan.entertainment365.R;
import com.branevan.entertainment365.app.ApplicationApp;
import com.branevan.entertainment365.service.PlayerService;

import app.model.SoundCategory;

public class HomeSoundHolder extends RecyclerHolder {



    private final AppCompatActivity activity;
    private final SoundClickListener listener;
    private SimpleDraweeView cover;
    private View playIndicator;
    private TextView titleView;

    private SoundCategory item;


    public HomeSoundHolder(AppCompatActivity a, View v, SoundClickListener listener) {
        super(a, v);
        this.activity = a;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        cover = v.findViewById(R.id.img_bg);
        playIndicator = v.findViewById(R.id.state_play);
        titleView = v.findViewById(R.id.title);


        v.setTag(this);
        v.setOnClickListener(this::onClick);

    }

    private static int getLayoutId() {
        return R.layout.adapter_home_sound;
    }

    private void onClick(View v) {
        // Passes the last bound category, which is null before the first bind.
        listener.onSoundClick(item);
    }

    public static HomeSoundHolder create(AppCompatActivity a, LayoutInflater inflater, SoundClickListener listener) {
        View v = inflater.inflate(getLayoutId(), null);
        return new HomeSoundHolder(a, v,  listener);
    }

    /**
     * There is no null check here, so a null category throws when the image loads.
     */
    private void bindItem(SoundCategory item) {

        this.item = item;


        imageLoader.loadImage(item.getImageUrl(), cover);
        titleView.setText(this.item.getTitle());

        PlayerService playerService = ApplicationApp.getPlayerService();

        // Without a player service nothing plays, so a reused holder hides the indicator.
        if(playerService == null) {
            playIndicator.setVisibility(View.GONE);
            return;
        }

        // A null playlist means nothing is playing, so the check below hides the indicator on
        // every row.
        SoundCategory playingList = playerService.getPlaylist();

        // Show the indicator only on the category that is currently playing
        if(playingList != null && playingList.getId() == item.getId()) {
            playIndicator.setVisibility(View.VISIBLE);
        } else {
            playIndicator.setVisibility(View.GONE);
        }

    }

    public void bindData(Object o) {
        SoundCategory item = (SoundCategory) o;
         bindItem(item);
    }


    /**
     * Callback that receives the tapped category.
     */
    public interface SoundClickListener {
        void onSoundClick(SoundCategory category);
    }
}
