/*
 * Robolectric test that prints a demonstration of each reusable piece instead of asserting. It
 * drains twenty tasks through the TaskLoop subclass from LibraryPiecesTest, runs a task posted to
 * a HandlerFactory handler on the main looper, and reads a MaterialRadioButton's checked tint from
 * AppTheme. Each part builds its own state and writes only to standard output.
 */
package app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.CompoundButtonCompat;
import app.threading.HandlerFactory;
import app.widget.MaterialRadioButton;
import com.pelrilix.gk.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Prints what each reusable piece does: mvn -q test -Dtest=LibraryPiecesExample */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesExample {
    @Test
    public void showEachPiece() throws Exception {
        LibraryPiecesTest.Loop loop = new LibraryPiecesTest.Loop();
        loop.add(0, 20);
        // The loop ends once processNextTask reports that no task is left, so this empties the
        // queue.
        while (loop.processNextTask()) { }
        // A flagged use makes the loop report itself active.
        loop.incrementUseCount(true);
        System.out.println("TaskLoop ran 20 tasks in order " + loop.ran + "; active while used: " + loop.isActive());

        HandlerFactory.INSTANCE.createHandler(Looper.getMainLooper(), true).post(() ->
                System.out.println("HandlerFactory: task ran on the main looper: " + (Looper.myLooper() == Looper.getMainLooper())));
        // A posted task runs only when the main looper is idled; without this step the line would
        // never print.
        shadowOf(Looper.getMainLooper()).idle();

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The theme is set before inflation so the inflated option reads AppTheme's attributes.
        activity.setTheme(R.style.AppTheme);
        activity.setContentView(R.layout.fragment_question);
        MaterialRadioButton option = activity.findViewById(R.id.option_1);
        System.out.printf("MaterialRadioButton: checked tint #%08X from the theme%n", CompoundButtonCompat.getButtonTintList(option)
                .getColorForState(new int[]{android.R.attr.state_enabled, android.R.attr.state_checked}, 0));
    }
}
