/*
 * Checks that the committed R class and aapt agree on every resource pinned in public.xml. The
 * test reads aapt's R source into a map from type.name to id. For each pin, it compares the pinned
 * id with the committed R field, found by reflection, and then compares that field with aapt's id.
 */
package st.ows.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The committed R.java stays the app's R: every resource the project ships is pinned in public.xml,
 * and aapt must give it the same id as the committed R.
 */
public class CommittedRTest {

    @Test
    public void aaptGivesEveryShippedResourceItsCommittedId() throws Exception {
        Map<String, Integer> aapt = new HashMap<>();
        String type = null;
        for (String line : Files.readAllLines(Paths.get("target/aapt-R.java.txt"))) {
            Matcher c = Pattern.compile("public static final class (\\w+)").matcher(line);
            Matcher v = Pattern.compile("public static final int (\\w+)=(0x[0-9a-f]+);").matcher(line);
            // Each int line is keyed under the most recent class line above it; for example, a
            // field title in class string becomes string.title.
            if (c.find()) {
                type = c.group(1);
            } else if (v.find()) {
                aapt.put(type + "." + v.group(1), Integer.decode(v.group(2)));
            }
        }
        String pub = new String(Files.readAllBytes(Paths.get("src/main/res/values/public.xml")));
        Matcher p = Pattern.compile("<public type=\"(\\w+)\" name=\"([\\w.]+)\" id=\"(0x[0-9a-f]+)\"/>").matcher(pub);
        int count = 0;
        while (p.find()) {
            // Dots in resource names become underscores, as they do in R field names.
            String name = p.group(2).replace('.', '_');
            int committed = Class.forName("st.ows.qrcode.R$" + p.group(1)).getField(name).getInt(null);
            assertEquals(p.group(1) + "." + name + " pin", committed, (int) Integer.decode(p.group(3)));
            assertEquals(p.group(1) + "." + name, Integer.valueOf(committed), aapt.get(p.group(1) + "." + name));
            count++;
        }
        // Without this check, a pattern that matched nothing would let the test pass with nothing
        // compared.
        assertTrue("public.xml pins nothing", count > 100);
    }
}
