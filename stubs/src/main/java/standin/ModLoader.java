// Part of the stand-in host for Minecraft/Forge (not their code): FML's part. Finds the mods on the class path
// by their META-INF/mods.toml, reads their class files for @Mod and @Mod.EventBusSubscriber without loading
// the others, constructs each mod, puts its subscribers on their buses, fires the registry events and loads
// the configs; on the client it also collects the entity renderers.
package standin;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

public final class ModLoader {
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";

    public final List<Class<?>> subscribers = new ArrayList<>();
    public final Map<ModConfig, IEventBus> configs = new LinkedHashMap<>();
    public Map<EntityType<?>, EntityRendererProvider<?>> renderers = Map.of();

    public ModLoader(Path gameDir, Dist dist) throws IOException, ReflectiveOperationException, URISyntaxException {
        // The vanilla registries fill as their classes load, as Minecraft's bootstrap does.
        Objects.requireNonNull(Items.f_41852_);
        Objects.requireNonNull(EntityType.TNT);
        List<IEventBus> modBuses = new ArrayList<>();
        Enumeration<URL> tomls = ClassLoader.getSystemResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URI uri = tomls.nextElement().toURI();
            if (uri.getScheme().equals("jar")) {
                FileSystems.newFileSystem(uri, Map.of());
            }
            // One bus serves every mod of one mods.toml, whereas FML gives each mod its own bus.
            IEventBus modBus = new EventBus();
            modBuses.add(modBus);
            List<String[]> annotated = new ArrayList<>();
            try (Stream<Path> files = Files.walk(Path.of(uri).getParent().getParent())) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    annotated.addAll(scan(Files.readAllBytes(file)));
                }
            }
            for (String[] found : annotated) {
                if (found[1].equals(MOD)) {
                    Class<?> modClass = Class.forName(found[0]);
                    String modId = modClass.getAnnotation(Mod.class).value();
                    new FMLJavaModLoadingContext(modBus);
                    ModLoadingContext context = new ModLoadingContext(modId);
                    modClass.getConstructor().newInstance();
                    context.configs.forEach(config -> configs.put(config, modBus));
                }
            }
            for (String[] found : annotated) {
                if (found[1].equals(SUBSCRIBER)) {
                    Class<?> subscriber = Class.forName(found[0]);
                    Mod.EventBusSubscriber info = subscriber.getAnnotation(Mod.EventBusSubscriber.class);
                    // The subscriber's modid is ignored; it joins the bus of the mods.toml whose
                    // tree holds its class.
                    if (Arrays.asList(info.value()).contains(dist)) {
                        subscribers.add(subscriber);
                        (info.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(subscriber);
                    }
                }
            }
        }
        for (IEventBus modBus : modBuses) {
            // Only these four registries get a RegisterEvent, while Forge fires one for each
            // registry.
            for (IForgeRegistry<?> registry : List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.ENTITY_TYPES, ForgeRegistries.ENCHANTMENTS)) {
                modBus.post(new RegisterEvent(registry));
            }
        }
        for (Map.Entry<ModConfig, IEventBus> config : configs.entrySet()) {
            ConfigLoader.load(config.getKey(), gameDir.resolve("config"), config.getValue());
        }
        if (dist == Dist.CLIENT) {
            EntityRenderersEvent.RegisterRenderers event = new EntityRenderersEvent.RegisterRenderers();
            modBuses.forEach(bus -> bus.post(event));
            renderers = event.renderers;
        }
    }

    /** The class's name and the descriptor of each of its class annotations, read without loading it. */
    private static List<String[]> scan(byte[] bytes) {
        List<String[]> found = new ArrayList<>();
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            private String name;

            @Override
            public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                this.name = name.replace('/', '.');
            }

            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                found.add(new String[] {name, descriptor});
                return null;
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return found;
    }
}
