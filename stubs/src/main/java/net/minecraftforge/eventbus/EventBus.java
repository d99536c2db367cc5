// Stand-in for Forge's event bus (not its code): listeners by event type and priority, with cancellation.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class EventBus implements IEventBus {
    private record Listener(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action) {}

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void register(Object target) {
        boolean isClass = target instanceof Class<?>;
        Class<?> owner = isClass ? (Class<?>) target : target.getClass();
        for (Method method : owner.getMethods()) {
            SubscribeEvent subscribe = method.getAnnotation(SubscribeEvent.class);
            if (subscribe == null || isClass != Modifier.isStatic(method.getModifiers())) {
                continue;
            }
            Object receiver = isClass ? null : target;
            // The first parameter is taken as the event type without Forge's check that the method
            // takes exactly one argument, so a method with none fails here with an index error
            // instead.
            add(method.getParameterTypes()[0], subscribe.priority(), subscribe.receiveCanceled(), event -> {
                try {
                    method.invoke(receiver, event);
                } catch (InvocationTargetException e) {
                    if (e.getCause() instanceof RuntimeException runtime) {
                        throw runtime;
                    }
                    throw new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // The event type is the consumer's type argument, as Forge's bus resolves it.
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) {
            throw new IllegalStateException("Cannot resolve the event type of listener " + consumer);
        }
        add(type, EventPriority.NORMAL, false, (Consumer<Event>) consumer);
    }

    private void add(Class<?> type, EventPriority priority, boolean receiveCanceled, Consumer<Event> action) {
        listeners.add(new Listener(type, priority, receiveCanceled, action));
        listeners.sort(Comparator.comparing(Listener::priority));
    }

    @Override
    public boolean post(Event event) {
        for (Listener listener : listeners) {
            if (listener.type.isInstance(event) && (!event.isCanceled() || listener.receiveCanceled)) {
                listener.action.accept(event);
            }
        }
        return event.isCanceled();
    }
}
