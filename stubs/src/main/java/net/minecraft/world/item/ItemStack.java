// Stand-in for Minecraft 1.20.1 (not its code): a stack of items with its count and tag (damage, enchantments, data).
package net.minecraft.world.item;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.registries.ForgeRegistries;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack(null, 0);

    @Nullable
    private final Item item;
    private int count;
    @Nullable
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(@Nullable Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    public boolean m_41619_() {
        return item == null || item == Items.f_41852_ || count <= 0;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return count;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public ItemStack m_41777_() {
        return m_255036_(count);
    }

    public ItemStack m_255036_(int newCount) {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, newCount);
        copy.tag = tag == null ? null : tag.copy();
        return copy;
    }

    public ItemStack m_41620_(int amount) {
        ItemStack split = m_255036_(Math.min(amount, count));
        m_41774_(split.count);
        return split;
    }

    @Nullable
    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void m_41749_(String key) {
        if (tag != null) {
            tag.remove(key);
            if (tag.isEmpty()) {
                tag = null;
            }
        }
    }

    public int getDamageValue() {
        return tag == null ? 0 : tag.m_128451_("Damage");
    }

    /** hurtAndBreak: no damage for creative players or undamageable items; the consumer hears of a break. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        if (entity.m_9236_().f_46443_ || entity instanceof Player player && player.m_7500_() || item.getMaxDamage() <= 0) {
            return;
        }
        // No Unbreaking roll or Unbreakable tag check here, and a break awards no item-broken
        // stat, unlike the real hurtAndBreak.
        int damage = getDamageValue() + amount;
        getOrCreateTag().m_128405_("Damage", damage);
        if (damage >= item.getMaxDamage()) {
            onBroken.accept(entity);
            m_41774_(1);
            tag.m_128405_("Damage", 0);
        }
    }

    public boolean m_41735_(BlockState state) {
        return m_41720_().isCorrectToolForDrops(state);
    }

    public void m_41686_(Level level, BlockState state, BlockPos pos, Player player) {
        Item used = m_41720_();
        if (used.mineBlock(this, level, state, pos, player)) {
            player.m_36246_(Stats.f_12982_.m_12902_(used));
        }
    }

    private ListTag enchantments() {
        return tag == null ? new ListTag() : tag.m_128437_("Enchantments", 10);
    }

    public int getEnchantmentLevel(Enchantment enchantment) {
        String id = String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment));
        ListTag list = enchantments();
        for (int i = 0; i < list.size(); i++) {
            if (list.m_128728_(i).getString("id").equals(id)) {
                // The level is returned unclamped, while the game clamps it to 0 to 255.
                return list.m_128728_(i).m_128451_("lvl");
            }
        }
        return 0;
    }

    public void enchant(Enchantment enchantment, int level) {
        ListTag list = enchantments();
        CompoundTag entry = new CompoundTag();
        entry.putString("id", String.valueOf(ForgeRegistries.ENCHANTMENTS.getKey(enchantment)));
        // lvl is an int here, while the real enchant stores it as a short.
        entry.m_128405_("lvl", level);
        list.add(entry);
        getOrCreateTag().m_128365_("Enchantments", list);
    }

    public CompoundTag m_41739_(CompoundTag out) {
        out.putString("id", m_41720_().toString());
        // Count is an int here; the real save writes it as a byte, so counts over 127 wrap there.
        out.m_128405_("Count", count);
        if (tag != null) {
            out.m_128365_("tag", tag.copy());
        }
        return out;
    }

    public static ItemStack m_41712_(CompoundTag in) {
        ResourceLocation id = ResourceLocation.m_135820_(in.getString("id"));
        Item item = id == null ? null : ForgeRegistries.ITEMS.getValue(id);
        if (item == null) {
            return f_41583_;
        }
        ItemStack stack = new ItemStack(item, in.m_128451_("Count"));
        stack.tag = in.m_128425_("tag", 10) ? in.m_128469_("tag").copy() : null;
        return stack;
    }

    @Override
    public String toString() {
        // Adds durability and tag text, while the real toString gives only count and item.
        String damage = item != null && item.getMaxDamage() > 0
            ? " durability " + (item.getMaxDamage() - getDamageValue()) + "/" + item.getMaxDamage() : "";
        return count + " " + m_41720_() + damage + (tag == null ? "" : " " + tag);
    }
}
