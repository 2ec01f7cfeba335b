// Stand-in for Minecraft's Language: the en_us texts of the loaded namespaces.
package net.minecraft.locale;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class Language {

    private static final Map<String, String> TEXTS = new HashMap<>();

    private Language() {
    }

    /** Reads every assets/NAMESPACE/lang/en_us.json on the class path. */
    public static void load(String namespace) throws IOException {
        for (URL url : Collections.list(Language.class.getClassLoader()
                .getResources("assets/" + namespace + "/lang/en_us.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonParser.parseReader(reader).getAsJsonObject().entrySet()
                        .forEach(e -> TEXTS.put(e.getKey(), e.getValue().getAsString()));
            }
        }
    }

    /** The text of a key; an unknown key shows as itself. */
    public static String get(String key) {
        return TEXTS.getOrDefault(key, key);
    }
}
