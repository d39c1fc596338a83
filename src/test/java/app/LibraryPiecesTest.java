/*
 * Robolectric unit tests for three pieces. They check TaskLoop's ring-buffer queue, which keeps
 * task order through wrap-around and through doubling from 16 to 32 slots, and its use counts,
 * which decide whether it is active and when shutdown is called. They also check that
 * HandlerFactory's handler marks messages asynchronous and runs them on the main looper, and that
 * MaterialRadioButton takes its checked tint from the theme's colorControlActivated.
 */
package app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.util.TypedValue;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import app.scheduler.TaskLoop;
import app.threading.HandlerFactory;
import app.widget.MaterialRadioButton;
import com.pelrilix.gk.R;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    /**
     * TaskLoop subclass that records each task's number in ran and counts shutdown calls instead
     * of shutting anything down.
     */
    static class Loop extends TaskLoop {
        final List<Integer> ran = new ArrayList<>();
        int shutdowns;

        void add(int from, int to) {
            for (int i = from; i < to; i++) {
                // The lambda needs an effectively final copy of the loop counter.
                int n = i;
                enqueue(() -> ran.add(n));
            }
        }

        void runAll(int count) {
            while (processNextTask()) { }
            assertEquals(count, ran.size());
            // Order check: after a full drain, position i must hold task i, so 0 to count-1 ran in
            // sequence.
            for (int i = 0; i < ran.size(); i++) assertEquals(i, (int) ran.get(i));
        }

        @Override public void shutdown() {
            shutdowns++;
        }
    }

    @Test
    public void taskLoopRunsTasksInOrderAfterGrowingPast16() {
        Loop loop = new Loop();
        loop.add(0, 20);
        // Twenty tasks outgrow a 16-slot array, which doubles once to 32.
        assertEquals(32, loop.getQueue().elements.length);
        loop.runAll(20);
    }

    @Test
    public void taskLoopQueueWrapsAroundThenGrowsFromAnOffsetHead() {
        Loop loop = new Loop();
        loop.add(0, 10);
        // Draining leaves head and tail at slot 10 rather than 0, so the next tasks start
        // mid-array.
        while (loop.processNextTask()) { }
        // Head and tail at 10: six tasks fill slots 10..15, the next two wrap to 0 and 1.
        loop.add(10, 18);
        assertEquals(2, loop.getQueue().tail);
        // Eight more meet the head at slot 10 and double the array.
        loop.add(18, 26);
        assertEquals(32, loop.getQueue().elements.length);
        loop.runAll(26);
    }

    @Test
    public void taskLoopIsActiveAndShutsDownByUseCounts() {
        Loop loop = new Loop();
        // One unflagged use alone does not make the loop active; adding a flagged use does.
        loop.incrementUseCount(false);
        assertFalse(loop.isActive());
        loop.incrementUseCount(true);
        assertTrue(loop.isActive());
        // Releasing the unflagged use while the flagged one remains calls no shutdown.
        loop.decrementUseCount(false);
        assertEquals(0, loop.shutdowns);
        // Releasing the last use drops the count to zero, makes the loop inactive and calls
        // shutdown exactly once.
        loop.decrementUseCount(true);
        assertFalse(loop.isActive());
        assertEquals(1, loop.shutdowns);
        // Only an unflagged use requests a shutdown.
        Loop flagged = new Loop();
        flagged.incrementUseCount(true);
        flagged.decrementUseCount(true);
        assertEquals(0, flagged.shutdowns);
    }

    @Test
    public void handlerFactoryAsyncHandlerRunsPostedTaskOnMainLooper() {
        List<Looper> ranOn = new ArrayList<>();
        Handler async = HandlerFactory.INSTANCE.createHandler(Looper.getMainLooper(), true);
        Message message = Message.obtain(async, () -> ranOn.add(Looper.myLooper()));
        async.sendMessage(message);
        // Passing true makes the handler mark its messages asynchronous.
        assertTrue(message.isAsynchronous());
        // The message runs only when the main looper idles; ranOn then holds the main looper once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper()), ranOn);
    }

    @Test
    public void materialRadioButtonTakesTheThemeTint() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The question page's options ask for the theme colours.
        activity.setContentView(R.layout.fragment_question);
        MaterialRadioButton option = activity.findViewById(R.id.option_1);
        TypedValue activated = new TypedValue();
        // With true, resolveAttribute follows references, so data holds the final colour value to
        // compare with the checked, enabled tint.
        activity.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        assertEquals(activated.data, CompoundButtonCompat.getButtonTintList(option).getColorForState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    }
}
