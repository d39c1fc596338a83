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
import com.bumptech.glide.load.*;
import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.pelrilix.gk.R;
import java.io.*;
import java.nio.ByteBuffer;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {
    static class Loop extends TaskLoop {
        final List<Integer> ran = new ArrayList<>();
        int shutdowns;

        void add(int from, int to) {
            for (int i = from; i < to; i++) {
                int n = i;
                enqueue(() -> ran.add(n));
            }
        }

        void runAll(int count) {
            while (processNextTask()) { }
            assertEquals(count, ran.size());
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
        assertEquals(32, loop.getQueue().a.length);
        loop.runAll(20);
    }

    @Test
    public void taskLoopQueueWrapsAroundThenGrowsFromAnOffsetHead() {
        Loop loop = new Loop();
        loop.add(0, 10);
        while (loop.processNextTask()) { }
        // Head and tail at 10: six tasks fill slots 10..15, the next two wrap to 0 and 1.
        loop.add(10, 18);
        assertEquals(2, loop.getQueue().c);
        // Eight more meet the head at slot 10 and double the array.
        loop.add(18, 26);
        assertEquals(32, loop.getQueue().a.length);
        loop.runAll(26);
    }

    @Test
    public void taskLoopIsActiveAndShutsDownByUseCounts() {
        Loop loop = new Loop();
        loop.incrementUseCount(false);
        assertFalse(loop.isActive());
        loop.incrementUseCount(true);
        assertTrue(loop.isActive());
        loop.decrementUseCount(false);
        assertEquals(0, loop.shutdowns);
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
        assertTrue(message.isAsynchronous());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(Looper.getMainLooper()), ranOn);
    }

    static byte[] bytes(int... values) {
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) out[i] = (byte) values[i];
        return out;
    }

    static final byte[] PNG = bytes(0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0);
    // A JPEG start, then an EXIF segment whose only tag is orientation 6 (rotate 90).
    static final byte[] JPEG = bytes(0xFF, 0xD8, 0xFF, 0xE1, 0, 34, 'E', 'x', 'i', 'f', 0, 0, 'M', 'M', 0, 42, 0, 0, 0, 8,
            0, 1, 1, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9);

    @Test
    public void headerLookupAsksGlidesParserAndResetsTheStream() throws Exception {
        List<ImageHeaderParser> parsers = Arrays.asList(new DefaultImageHeaderParser(), new DefaultImageHeaderParser());
        LruArrayPool pool = new LruArrayPool();
        // A stream without mark support gets wrapped, so each parser starts from the first byte.
        assertEquals(6, a_2.a(parsers, new FilterInputStream(new ByteArrayInputStream(JPEG)) {
            @Override public boolean markSupported() {
                return false;
            }
        }, pool));
        ByteArrayInputStream png = new ByteArrayInputStream(PNG);
        assertEquals(-1, a_2.a(parsers, png, pool));
        assertEquals(ImageType.PNG, a_2.b(parsers, png, pool));
        assertEquals(PNG.length, png.available());
        assertEquals(ImageType.JPEG, a_2.c(parsers, ByteBuffer.wrap(JPEG)));
        assertEquals(-1, a_2.a(parsers, null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.b(parsers, null, pool));
        assertEquals(ImageType.UNKNOWN, a_2.c(parsers, null));
    }

    @Test
    public void materialRadioButtonTakesTheThemeTint() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // The question page's options ask for the theme colours.
        activity.setContentView(R.layout.fragment_question);
        MaterialRadioButton option = activity.findViewById(R.id.option_1);
        TypedValue activated = new TypedValue();
        activity.getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        assertEquals(activated.data, CompoundButtonCompat.getButtonTintList(option).getColorForState(
                new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    }
}
