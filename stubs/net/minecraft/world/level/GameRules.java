// Stand-in for Minecraft's GameRules: the boolean rules, by name.
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {

    public static final String f_46135_ = "doMobLoot";

    private final Map<String, Boolean> rules = new HashMap<>(Map.of(f_46135_, true));

    public boolean m_46207_(String rule) {
        return rules.get(rule);
    }

    public void set(String rule, boolean value) {
        rules.put(rule, value);
    }
}
