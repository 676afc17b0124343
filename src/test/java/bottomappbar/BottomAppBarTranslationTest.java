/*
 * Checks that BottomAppBarTranslation.run sets the menu's horizontal translation from the laid-out
 * bar and menu: with a 400-wide bar and a 100-wide menu, the arguments 1 and false give 300, while
 * 0 and true give 0. Robolectric supplies the real views and the application context.
 */
package bottomappbar;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import androidx.appcompat.widget.ActionMenuView;

import com.google.android.material.bottomappbar.BottomAppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BottomAppBarTranslationTest {
    @Test
    public void runSetsMenuTranslationFromBar() {
        Context context = RuntimeEnvironment.getApplication();
        BottomAppBar bar = new BottomAppBar(context);
        ActionMenuView menu = new ActionMenuView(context);
        bar.layout(0, 0, 400, 56);
        menu.layout(0, 0, 100, 56);
        new BottomAppBarTranslation(bar, menu, 1, false).run();
        // 300 equals the bar width 400 less the menu width 100.
        assertEquals(300f, menu.getTranslationX(), 0f);
        new BottomAppBarTranslation(bar, menu, 0, true).run();
        assertEquals(0f, menu.getTranslationX(), 0f);
    }
}
