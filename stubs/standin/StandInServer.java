// Stand-in for the game's dedicated server and its console: it boots one level, loads the mods on
// the class path as Forge does, then plays the lines typed on standard input, one tick a line.
package standin;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class StandInServer extends MinecraftServer {

    private final Path gameDir;
    private final ServerLevel level = new ServerLevel(this);
    private final CommandDispatcher<CommandSourceStack> commands = new CommandDispatcher<>();
    private final List<FMLJavaModLoadingContext> mods = new ArrayList<>();
    private final List<Entity> summoned = new ArrayList<>();
    private final Set<String> ops = new HashSet<>();

    /** Boots the server with its game dir and loads every mod whose mods.toml is on the class path. */
    public StandInServer(Path gameDir, Consumer<String> console) throws Exception {
        super(console);
        this.gameDir = gameDir;
        Language.load("minecraft");
        for (URL url : Collections.list(getClass().getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = Path.of(url.toURI()).getParent().getParent();
            for (Config mod : new TomlParser().parse(url).<List<Config>>get("mods")) {
                loadMod(mod.get("modId"), root);
            }
        }
        // Commands are registered once, here; Forge posts this event again on each data reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(commands, new CommandBuildContext() { }));
    }

    /** Constructs the mod's @Mod class, fills its registries and loads its configs. */
    private void loadMod(String modId, Path root) throws Exception {
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(modId);
        mods.add(context);
        Language.load(modId);
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(".class", "").replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name, false, getClass().getClassLoader());
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) type.getConstructor().newInstance();
            }
        }
        // Posts a single RegisterEvent; Forge posts one per registry, each naming its registry
        // key.
        context.getModEventBus().post(new RegisterEvent());
        loadConfigs(context, false);
    }

    private void loadConfigs(FMLJavaModLoadingContext context, boolean reload) throws IOException {
        for (ModConfig config : context.getConfigs()) {
            // Every config, server type included, is read from the game dir's config folder; Forge
            // reads server configs from the world's serverconfig folder when the server starts.
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            context.getModEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
    }

    public ServerLevel level() {
        return level;
    }

    public ServerPlayer player(String name) {
        return m_6846_().getPlayers().stream().filter(p -> p.m_36316_().getName().equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No player " + name + " is online"));
    }

    public Entity mob(int number) {
        return summoned.get(number);
    }

    /** Plays one console line, then advances the game time by one tick. */
    public void run(String line) {
        String[] words = line.trim().split(" +");
        try {
            if (line.startsWith("/")) {
                commands.execute(line.substring(1), new CommandSourceStack(level, 4, null));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                ServerPlayer player = player(words[0]);
                // Ops run commands at level 2 here, while a dedicated server gives ops level 4
                // unless op-permission-level in server.properties says otherwise.
                commands.execute(line.substring(line.indexOf('/') + 1),
                        new CommandSourceStack(level, ops.contains(words[0]) ? 2 : 0, player));
            } else {
                play(words);
            }
        } catch (CommandSyntaxException e) {
            say(e.getMessage());
        } catch (Exception e) {
            say("Cannot do that: " + e);
        }
        // One tick passes per console line, whatever time has passed; the game server ticks twenty
        // times a second.
        level.tick();
    }

    private void play(String[] words) throws Exception {
        switch (words[0]) {
            case "join" -> {
                ServerPlayer player = new ServerPlayer(level, new GameProfile(
                        UUID.nameUUIDFromBytes(("OfflinePlayer:" + words[1]).getBytes(StandardCharsets.UTF_8)), words[1]));
                m_6846_().getPlayers().add(player);
                if (words.length > 2 && words[2].equals("op")) ops.add(words[1]);
                say(words[1] + " joined the game");
            }
            case "leave" -> {
                ServerPlayer player = player(words[1]);
                player.disconnect();
                m_6846_().getPlayers().remove(player);
                say(words[1] + " left the game");
            }
            case "summon" -> {
                EntityType<?> type = EntityType.m_20632_(words[1]).orElseThrow();
                Entity entity = type.m_20615_(level);
                if (entity == null || !level.m_7967_(entity)) throw new IllegalArgumentException("Unable to summon " + words[1]);
                summoned.add(entity);
                say("Summoned " + words[1] + " as mob " + (summoned.size() - 1));
            }
            case "hit" -> {
                ServerPlayer player = player(words[1]);
                hurt(Integer.parseInt(words[2]), player.m_269291_().m_269075_(player), Float.parseFloat(words[3]));
            }
            case "kill" -> hurt(Integer.parseInt(words[1]), new DamageSource(null), Float.MAX_VALUE);
            case "use" -> {
                ServerPlayer player = player(words[1]);
                player.m_150109_().selected = Integer.parseInt(words[2]);
                ItemStack stack = player.m_21120_(InteractionHand.MAIN_HAND);
                String used = describe(stack);
                InteractionResultHolder<ItemStack> result = stack.getItem().m_7203_(level, player, InteractionHand.MAIN_HAND);
                player.m_21008_(InteractionHand.MAIN_HAND, result.object());
                say(words[1] + " used " + used + ": " + result.result());
            }
            case "inv" -> {
                List<ItemStack> items = player(words[1]).m_150109_().items;
                for (int slot = 0; slot < items.size(); slot++) {
                    if (!items.get(slot).m_41619_()) say(slot + ": " + describe(items.get(slot)));
                }
            }
            case "world" -> {
                for (Entity entity : level.getEntities()) {
                    if (entity instanceof ItemEntity item) say(describe(item.m_32055_()));
                    if (entity instanceof ExperienceOrb) say("experience orb");
                }
            }
            case "reload" -> {
                // Reloads every config only when asked; Forge posts Reloading when it sees a
                // config file change on disk.
                for (FMLJavaModLoadingContext mod : mods) loadConfigs(mod, true);
                say("Config reloaded");
            }
            case "" -> { }
            default -> say("Unknown line: " + String.join(" ", words));
        }
    }

    private void hurt(int number, DamageSource source, float amount) {
        LivingEntity mob = (LivingEntity) summoned.get(number);
        mob.hurt(source, amount);
        if (!mob.m_6084_()) say("Mob " + number + " died");
    }

    /** Count, name, glint and tooltip lines of a stack. */
    private String describe(ItemStack stack) {
        List<Component> tooltip = new ArrayList<>();
        stack.getItem().m_7373_(stack, level, tooltip, TooltipFlag.NORMAL);
        StringBuilder text = new StringBuilder(stack.m_41613_() + " " + stack.getItem().m_7626_(stack).getString());
        if (stack.getItem().m_5812_(stack)) text.append(" (glint)");
        tooltip.forEach(line -> text.append(" | ").append(line));
        return text.toString();
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(Path.of("run"), System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }
}
