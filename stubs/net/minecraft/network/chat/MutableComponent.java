// Stand-in for Minecraft's MutableComponent: a translation key with its arguments (or a literal
// text) and a colour.
package net.minecraft.network.chat;

import java.util.Arrays;
import java.util.IllegalFormatException;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

import org.jetbrains.annotations.Nullable;

public class MutableComponent implements Component {

    /** Null for a literal, whose text is the one argument. */
    @Nullable
    private final String key;
    private final Object[] args;
    @Nullable
    private ChatFormatting style;

    MutableComponent(@Nullable String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    public MutableComponent m_130940_(ChatFormatting style) {
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        if (key == null) return String.valueOf(args[0]);
        Object[] shown = Arrays.stream(args).map(a -> a instanceof Component c ? c.getString() : a).toArray();
        try {
            return String.format(Language.get(key), shown);
        } catch (IllegalFormatException e) {
            return key;
        }
    }

    @Override
    public String toString() {
        return style == null ? getString() : getString() + " (" + style.name().toLowerCase() + ")";
    }
}
