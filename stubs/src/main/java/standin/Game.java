// Part of the stand-in host for Minecraft/Forge (not their code): the console game, the project's start.
// It loads the mods as the client of a single-player game, opens the integrated server with one world and one
// player, then runs one command a line from standard input; each command does the host's part of one player or
// world action. Usage: java -javaagent:stubs.jar -cp ... standin.Game [game dir]
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class Game {
    public final ModLoader loader;
    public final MinecraftServer server;
    public final ServerLevel level;
    public final Player player;
    private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();

    public Game(Path gameDir, Dist dist) throws Exception {
        loader = new ModLoader(gameDir, dist);
        server = new MinecraftServer();
        level = server.overworld();
        player = EntityType.PLAYER.create(level);
        player.m_6034_(0.5D, 64.0D, 0.5D);
        level.m_7967_(player);
    }

    public static void main(String[] args) throws Exception {
        Game game = new Game(Path.of(args.length > 0 ? args[0] : "run"), Dist.CLIENT);
        System.out.println("Ready. Commands: setblock tick show give creative break use save summon enchant table useitem attack render quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        boolean running = true;
        for (String line = in.readLine(); running && line != null; line = running ? in.readLine() : null) {
            running = line.isBlank() || game.run(line);
        }
        if (running) {
            game.run("quit");
        }
        System.exit(0);
    }

    /** Runs one command; false once the game quits. */
    public boolean run(String line) {
        String[] a = line.trim().split("\\s+");
        System.out.println("> " + line.trim());
        try {
            switch (a[0]) {
                case "setblock" -> setBlock(pos(a, 1), block(a[4]), a.length > 5 ? line.substring(line.indexOf(a[5])) : null);
                case "tick" -> {
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        server.tickServer();
                    }
                }
                case "show" -> show();
                case "give" -> player.setItemInHand(a[1].equals("off") ? InteractionHand.OFF_HAND : InteractionHand.MAIN_HAND,
                    new ItemStack(item(a[2]), a.length > 3 ? Integer.parseInt(a[3]) : 1));
                case "creative" -> player.creative = a[1].equals("on");
                case "break" -> destroyBlock(pos(a, 1));
                case "use" -> useItemOn(pos(a, 1));
                case "save" -> level.saveAndReload();
                case "summon" -> summon(a);
                case "enchant" -> enchant(a[1], Integer.parseInt(a[2]));
                case "table" -> enchantingTable(Integer.parseInt(a[1]));
                // Only Forge's event is posted; the item's own use never runs after it, unlike the
                // server's handling of a right click in the air.
                case "useitem" -> MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND));
                case "attack" -> attack();
                case "render" -> render();
                case "quit" -> {
                    MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
                    return false;
                }
                default -> System.out.println("unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            System.out.println("error: " + e);
        }
        return true;
    }

    private static BlockPos pos(String[] a, int from) {
        return new BlockPos(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static Block block(String id) {
        return java.util.Objects.requireNonNull(ForgeRegistries.BLOCKS.getValue(ResourceLocation.m_135820_(id)), "no block " + id);
    }

    private static Item item(String id) {
        return java.util.Objects.requireNonNull(ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(id)), "no item " + id);
    }

    /** setblock; a name after the block id names its block entity, as {CustomName:...} does. */
    private void setBlock(BlockPos pos, Block block, String name) {
        level.m_7731_(pos, block.m_49966_(), 3);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (name != null && blockEntity != null) {
            blockEntity.data.putString("CustomName", name);
        }
    }

    /** What the server's player game mode does when the player breaks a block. */
    private void destroyBlock(BlockPos pos) {
        // Unlike the server's game mode, the block's playerWillDestroy never runs, no experience
        // drops, and adventure and spectator rules are not checked.
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return;
        }
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, state, player))) {
            System.out.println("the break was cancelled");
            return;
        }
        BlockEntity blockEntity = level.m_7702_(pos);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (player.m_7500_()) {
            return;
        }
        ItemStack tool = player.m_21205_();
        ItemStack before = tool.m_41777_();
        boolean canHarvest = !state.m_60834_() || tool.m_41735_(state);
        tool.m_41686_(level, state, pos, player);
        if (tool.m_41619_() && !before.m_41619_()) {
            ForgeEventFactory.onPlayerDestroyItem(player, before, InteractionHand.MAIN_HAND);
        }
        if (canHarvest) {
            player.m_36246_(Stats.f_12949_.m_12902_(state.m_60734_()));
            player.m_36399_(0.005F);
            Block.m_49874_(state, level, pos, blockEntity, player, before).forEach(drop -> Block.m_49840_(level, pos, drop));
        }
    }

    /** A right click with the main hand on the block's top face: Forge's event, then the block's use, then the item's. */
    private void useItemOn(BlockPos pos) {
        PlayerInteractEvent.RightClickBlock event = new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos, Direction.UP);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            System.out.println("the use was taken: " + event.getCancellationResult());
            return;
        }
        ItemStack stack = player.m_21205_();
        Item item = stack.m_41720_();
        // The item-used stat is awarded when either the block's or the item's use succeeds, while
        // in Minecraft only the item's useOn awards it; the clicked face is always UP here.
        if (level.m_8055_(pos).m_60734_().use(level, pos, player, stack) || item.useOn(stack, level, pos, player)) {
            player.m_36246_(Stats.f_12982_.m_12902_(item));
        }
    }

    private void summon(String[] a) {
        boolean isItem = a[1].equals("item");
        int at = isItem ? 3 : 2;
        double x = Double.parseDouble(a[at]);
        double y = Double.parseDouble(a[at + 1]);
        double z = Double.parseDouble(a[at + 2]);
        // Any type other than item spawns a zombie, unlike /summon, which spawns the named type.
        Entity entity = isItem ? new ItemEntity(level, x, y, z, new ItemStack(item(a[2]))) : EntityType.ZOMBIE.create(level);
        entity.m_6034_(x, y, z);
        level.m_7967_(entity);
    }

    /** As /enchant on the main-hand item: refused when the item can't take it, above its maximum or already there. */
    private void enchant(String id, int enchantmentLevel) {
        Enchantment enchantment = ForgeRegistries.ENCHANTMENTS.getValue(ResourceLocation.m_135820_(id));
        ItemStack stack = player.m_21205_();
        // Unlike /enchant, only the same enchantment already on the stack refuses it; other
        // incompatible enchantments are not checked.
        if (enchantment == null || !enchantment.m_6081_(stack) || enchantmentLevel < 1
            || enchantmentLevel > enchantment.m_6586_() || stack.getEnchantmentLevel(enchantment) > 0) {
            System.out.println("refused: " + id + " " + enchantmentLevel + " on " + stack);
            return;
        }
        stack.enchant(enchantment, enchantmentLevel);
        System.out.println("enchanted " + stack);
    }

    /** The enchanting table at one cost: one of the enchantments whose cost window holds it, at its highest such level. */
    private void enchantingTable(int cost) {
        ItemStack stack = player.m_21205_();
        List<Object[]> offers = new ArrayList<>();
        if (stack.m_41720_().getEnchantmentValue(stack) > 0) {
            for (Enchantment enchantment : ForgeRegistries.ENCHANTMENTS.getValues()) {
                // Unlike the real table, treasure and undiscoverable enchantments are not filtered
                // out, no lapis or experience is spent, and one offer is then picked uniformly
                // rather than weighted by rarity, with no further enchantments added.
                for (int lvl = enchantment.m_6586_(); lvl > 0 && enchantment.canApplyAtEnchantingTable(stack); lvl--) {
                    if (cost >= enchantment.m_6183_(lvl) && cost <= enchantment.m_6175_(lvl)) {
                        offers.add(new Object[] {enchantment, lvl});
                        break;
                    }
                }
            }
        }
        if (offers.isEmpty()) {
            System.out.println("the table offers nothing for " + stack);
            return;
        }
        Object[] offer = offers.get(level.f_46441_.nextInt(offers.size()));
        stack.enchant((Enchantment) offer[0], (Integer) offer[1]);
        System.out.println("enchanted " + stack);
    }

    /** The player hits the nearest mob with its main-hand item. */
    private void attack() {
        // Only the attack-damage attribute is dealt: no AttackEntityEvent is posted and no
        // critical hit, enchantment bonus, cooldown or knockback applies, unlike Player.attack.
        level.getEntities().stream().filter(e -> e instanceof Mob && !e.m_213877_())
            .min(Comparator.comparingDouble(e -> e.m_20182_().m_82549_(player.m_20182_().m_82490_(-1.0D)).length()))
            .ifPresentOrElse(mob -> mob.m_6469_(new DamageSource(player), (float) player.m_21133_(Attributes.f_22281_)),
                () -> System.out.println("no mob to attack"));
    }

    /** The client draws each entity that has a registered renderer. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void render() {
        for (Entity entity : level.getEntities()) {
            EntityRendererProvider provider = loader.renderers.get(entity.getType());
            if (provider != null && !entity.m_213877_()) {
                EntityRenderer renderer = renderers.computeIfAbsent(entity.getType(), type -> provider.create(new EntityRendererProvider.Context()));
                renderer.m_7392_(entity, entity.yRot, 0.0F, new PoseStack(), new MultiBufferSource() { }, 15728880);
            }
        }
    }

    private void show() {
        System.out.println("blocks:");
        level.getBlocks().entrySet().stream().sorted(Comparator.comparing(e -> e.getKey().toString()))
            .forEach(e -> System.out.println("  " + e.getKey() + " " + e.getValue()
                + (level.m_7702_(e.getKey()) == null ? "" : " " + level.m_7702_(e.getKey()).data)));
        System.out.println("entities:");
        level.getEntities().forEach(e -> System.out.println("  " + e.saveWithoutId(new CompoundTag())));
        System.out.println("player: main hand " + player.m_21205_() + ", off hand " + player.m_21206_() + ", creative "
            + player.m_7500_() + ", exhaustion " + player.exhaustion + ", stats " + player.stats);
    }
}
