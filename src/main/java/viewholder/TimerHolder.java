/*
 * Shows one Duration as a number with an hours or minutes label, and on tap hands its length in
 * milliseconds to a TimerClickListener. create inflates adapter_timer, and the constructor finds
 * the views and wires the click. bindData stores the Duration that the click handler later
 * converts.
 */
package viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.branevan.entertainment365.R;

import app.model.Duration;

public class TimerHolder extends RecyclerHolder {



    private final AppCompatActivity activity;
    private final TimerClickListener listener;
    private TextView timerLabel;
    private TextView valueView;

    private Duration item;

    public TimerHolder(AppCompatActivity a, View v, TimerClickListener listener) {
        super(a, v);
        this.activity = a;
        this.listener = listener;
        bindViews(getView());

    }

    private void bindViews(View v) {

        timerLabel = v.findViewById(R.id.text_timer);
        valueView = v.findViewById(R.id.value);


        v.setTag(this);

        v.setOnClickListener(this::onClick);

    }

    private static int getLayoutId() {
        return R.layout.adapter_timer;
    }

    private void onClick(View v) {

        // The conversion happens at tap time from the bound Duration, so the listener receives
        // milliseconds rather than the Duration. A tap before any bind dereferences a null item.
        listener.onTimerSelected(item.toMillis());


    }

    public static TimerHolder create(AppCompatActivity a, LayoutInflater inflater, TimerClickListener listener) {
        View v = inflater.inflate(getLayoutId(), null);
        return new TimerHolder(a, v, listener);
    }

    private void bindItem(Duration item) {

        this.item = item;

        // The label is a string resource picked by isHours; for example, a value of 2 with isHours
        // true shows 2 beside the hours string.
        timerLabel.setText(item.isHours() ? R.string.hours : R.string.minutes);
        // Concatenating with "" turns the value into a String, so setText shows the number itself
        // rather than treating it as a resource id.
        valueView.setText("" + this.item.getValue());

    }

    public void bindData(Object o) {
        Duration item = (Duration) o;
         bindItem(item);
    }


    public interface TimerClickListener {
        void onTimerSelected(long millis);
    }
}
