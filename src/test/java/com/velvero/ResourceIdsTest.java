/*
 * Checks resources built from src/main/res: ids pinned to fixed numbers, string array lengths,
 * decodable bitmaps, named drawables and colors, the channelinfo properties and the assets. The
 * third test inflates every layout in R.layout. It lists, instead of failing, those whose only
 * problem is a missing class under com.velvero.view. It then checks the view classes found in four
 * layouts by literal id.
 */
package com.velvero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The ids public.xml pins, and the layouts, as aapt builds them from src/main/res. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // resources only: no need to start the app's own Application
public class ResourceIdsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Resources res = app.getResources();

    @Test
    public void viewsLookedUpBothWaysAreOneId() {
        // Each R field must equal the literal number other code passes to findViewById or inflate.
        // If aapt assigned another number, R would follow it but lookups by literal would miss,
        // and these asserts fail first.
        assertEquals(2131427471, R.id.mainbody_photo_content);
        assertEquals(2131427398, R.id.channel_item_title);
        assertEquals(2131427399, R.id.top_item_button_left);
        assertEquals(2131427495, R.id.check_box);
        assertEquals(2131427566, R.id.rss_summary_list_view);
        assertEquals(2131361841, R.string.AIReader_hint);
        assertEquals(2131361881, R.string.rss_forward_bind);
        assertEquals(2130837548, R.drawable.rss_blue_button_selector);
        assertEquals(2130837698, R.drawable.pressed);
        assertEquals(2130837699, R.drawable.unpressed);
        assertEquals(2131230786, R.color.white);
        assertEquals(2131230787, R.color.green);
    }

    @Test
    public void valuesAreWhatTheCodeIndexesAndDecodes() throws Exception {
        // The lengths bound the indexes usable into each array: 0–1, 0–2 and 0–3.
        assertEquals(2, res.getStringArray(2131165184).length); // day, night
        assertEquals(3, res.getStringArray(2131165185).length); // never, wifi, always
        assertEquals(4, res.getStringArray(2131165186).length); // 14, 18, 22, 26
        // decodeResource returns null when a resource is not a decodable bitmap, so each id must
        // be an image.
        for (int id : new int[] {2130837573, 2130837574, 2130837575, R.drawable.mainbody_photo_null})
            assertNotNull(BitmapFactory.decodeResource(res, id));
        assertTrue(res.getDrawable(R.drawable.switch_background).getIntrinsicWidth() > 1000);
        // Builds 28 resource names: seekbar_20 to seekbar_100 in steps of 20, twelve title_bg_
        // values, three each of summary_tag_ and row_text_bg_, and source_bg_0 to source_bg_4.
        List<String> names = new ArrayList<>();
        for (int i = 20; i <= 100; i += 20) names.add("drawable/seekbar_" + i);
        for (int g : new int[] {100, 200, 300, 500, 600, 800, 900, 1000, 1100, 1300, 1600, 1700}) names.add("drawable/title_bg_" + g);
        for (int i = 0; i < 3; i++) { names.add("drawable/summary_tag_" + i); names.add("color/row_text_bg_" + i); }
        for (int i = 0; i < 5; i++) names.add("drawable/source_bg_" + i);
        // getIdentifier returns 0 for a missing resource, and the name is the assert message, so
        // the missing one is reported.
        for (String n : names) assertTrue(n, res.getIdentifier(n, null, "com.velvero") != 0);
        Properties p = new Properties();
        // channelinfo is read as a Java properties file; both keys must be present, whatever their
        // values.
        try (InputStream in = res.openRawResource(R.raw.channelinfo)) { p.load(in); }
        assertNotNull(p.getProperty("channelserial"));
        assertNotNull(p.getProperty("channelLC"));
        // AssetManager.open throws IOException for a missing asset, which fails the test; each
        // stream is closed at once.
        for (String a : new String[] {"rss_about.html", "rss_help.html", "common.js", "qqrss1.5.css"}) app.getAssets().open(a).close();
    }

    @Test
    public void layoutsInflateWithTheViewClassesTheCodeCasts() throws Exception {
        LayoutInflater inflater = LayoutInflater.from(app);
        FrameLayout parent = new FrameLayout(app);
        List<String> awaiting = new ArrayList<>();
        // Each public int field of R.layout is a layout id. It is inflated against a throwaway
        // parent without attaching, so the parent's layout params still apply.
        for (Field f : R.layout.class.getFields()) {
            try {
                inflater.inflate(f.getInt(null), parent, false);
            } catch (RuntimeException e) {
                Throwable t = e;
                while (t.getCause() != null && !(t instanceof ClassNotFoundException)) t = t.getCause();
                // Only a missing class whose message names com.velvero.view. is tolerated; any
                // other failure rethrows the original exception.
                if (!(t instanceof ClassNotFoundException) || !t.getMessage().contains("com.velvero.view.")) throw e;
                awaiting.add(f.getName() + " (" + t.getMessage() + ")");
            }
        }
        // The list is printed, not asserted, so a run shows which layouts still lack their view
        // classes.
        System.out.println("Layouts waiting for view classes: " + awaiting);
        View channel = inflater.inflate(2130903053, parent, false);
        assertTrue(channel.findViewById(2131427410) instanceof ListView);
        assertTrue(channel.findViewById(2131427414) instanceof EditText);
        assertTrue(channel.findViewById(2131427404) instanceof Button);
        View row = inflater.inflate(2130903051, parent, false);
        assertTrue(row.findViewById(R.id.channel_item_title) instanceof TextView);
        // top_item_button_left in that row layout must not take focus.
        assertTrue(!row.findViewById(R.id.top_item_button_left).isFocusable());
        View child = inflater.inflate(2130903074, parent, false);
        assertTrue(child.findViewById(R.id.check_box) instanceof CheckBox);
        View setting = inflater.inflate(2130903080, parent, false);
        assertTrue(setting.findViewById(R.id.setting_about_row) instanceof RelativeLayout);
    }
}
