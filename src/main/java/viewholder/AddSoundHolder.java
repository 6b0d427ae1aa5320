/*
 * A list row that opens a sound picker sheet when tapped. The factory inflates the row layout and
 * the constructor wires the click. Each tap creates a new SoundFragment and shows it through the
 * activity's support fragment manager under a fixed tag. No data is bound to this row.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.branevan.entertainment365.R;
import app.player.ui.SoundFragment;

public class AddSoundHolder extends RecyclerHolder {

    // Fragment tag used when showing the sound picker
    private static final String tag = "AddSoundHolder";

    private AppCompatActivity activity;

    public AddSoundHolder(AppCompatActivity a, View v) {
        super(a, v);
        this.activity = a;

        bindViews(getView());

    }

    private void bindViews(View v) {

        // The holder is stored as the view's tag, so code that holds only the view can get back to
        // its holder.
        v.setTag(this);


        v.setOnClickListener(this::openDialog);

    }

    private static int getLayoutId() {
        return R.layout.adapter_add_sound;
    }


    private void openDialog(View v) {
        SoundFragment sheet = SoundFragment.newInstance();
        sheet.show(activity.getSupportFragmentManager(), tag);
    }

    public static AddSoundHolder create(AppCompatActivity a, LayoutInflater inflater) {
        View v = inflater.inflate(getLayoutId(), null);
        return new AddSoundHolder(a, v);
    }


}
