/*
 * Robolectric tests of the sleep timer dialog opened from the category player. The dialog offers
 * eight preset rows, and choosing one starts a countdown in PlayerService that outlives the player
 * activity and stops playback at its end. The second test sets a timer with the close-app option
 * and checks that a dismissed dialog's countdown freezes. It then reopens the dialog, finds the
 * running timer and cancels it so playback continues. deliver(service) follows each change before
 * the dialog is read.
 */
package app.player.ui;

import static com.branevan.entertainment365.service.SoundTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branevan.entertainment365.R;
import com.branevan.entertainment365.activities.CateActivity;
import com.branevan.entertainment365.service.PlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import app.common.SoundLibrary;

@RunWith(RobolectricTestRunner.class)
public class TimerFragmentTest {

    /**
     * Taps the timer button and returns the view of the newest fragment, which is the dialog just
     * added.
     */
    private static View openTimer(CateActivity player) {
        player.findViewById(R.id.timer_action).performClick();
        idle();
        List<androidx.fragment.app.Fragment> fragments = player.getSupportFragmentManager().getFragments();
        return fragments.get(fragments.size() - 1).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void timerStopsPlaybackWhenItEnds() throws Exception {
        PlayerService service = startService();
        ActivityController<CateActivity> controller = openPlayer(SoundLibrary.getFeaturedSounds().get(0));
        CateActivity player = controller.get();
        View timer = openTimer(player);
        assertEquals(8, rows(timer.findViewById(R.id.recyle)).size());

        // Row 0 reads 10, so the ten minutes of main-looper time advanced at the end reach the
        // timer's end; until then playback status stays 1.
        rows(timer.findViewById(R.id.recyle)).get(0).performClick();
        deliver(service);
        assertEquals("10", text(rows(timer.findViewById(R.id.recyle)).get(0), R.id.value));
        // The timer label is looked up across the whole window, since it belongs to the player
        // screen rather than the dialog.
        assertTrue(text(player.getWindow().getDecorView(), R.id.timer_values).startsWith("Timer "));
        assertEquals(1, service.getPlayStatus());

        // the player is closed; the timer goes on in the service
        timer.findViewById(R.id.btnOK).performClick();
        // The activity is destroyed before time advances, so the timer's end is seen with no
        // player screen alive and status must turn to -1.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        assertEquals(-1, service.getPlayStatus());
    }

    @Test
    public void reopenedTimerResumesAndCancelKeepsPlaying() throws Exception {
        PlayerService service = startService();
        CateActivity player = openPlayer(SoundLibrary.getFeaturedSounds().get(0)).get();
        View timer = openTimer(player);
        assertEquals(View.GONE, timer.findViewById(R.id.cancel).getVisibility());
        // Row 5 is picked, the close-app box is ticked, and row 5 is picked again, so the timer is
        // set with the box checked.
        rows(timer.findViewById(R.id.recyle)).get(5).performClick();
        ((CheckBox) timer.findViewById(R.id.checl_close_app)).setChecked(true);
        rows(timer.findViewById(R.id.recyle)).get(5).performClick();
        deliver(service);
        timer.findViewById(R.id.btnOK).performClick();
        idle();
        // The closed dialog's countdown stops with it.
        TextView closed = timer.findViewById(R.id.text_timer_show);
        String left = closed.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(left, closed.getText().toString());

        // Reopening builds a new dialog, which must restore the checkbox, show the cancel button
        // and show a remaining time taken from the service.
        timer = openTimer(player);
        deliver(service);
        assertTrue(((CheckBox) timer.findViewById(R.id.checl_close_app)).isChecked());
        assertTrue(service.isExitOnSleep());
        assertEquals(View.VISIBLE, timer.findViewById(R.id.cancel).getVisibility());
        assertTrue(text(timer, R.id.text_timer_show).length() > 0);
        timer.findViewById(R.id.cancel).performClick();
        deliver(service);
        // Cancelling must reset the service's end time to 0 and empty the countdown text.
        assertEquals(0, service.getSleepEndTime());
        assertEquals("", text(timer, R.id.text_timer_show));

        // With no timer left, two hours of looper time pass and playback status is still 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        assertEquals(1, service.getPlayStatus());
    }
}
