// Stand-in for the host IoC container's bean registry (not served): a static map from a key class
// to the suppliers registered for it.
package io.nozdormu.spi.context;

import jakarta.enterprise.inject.Instance;
import jakarta.enterprise.util.TypeLiteral;
import jakarta.inject.Provider;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

import reactor.core.publisher.Mono;

/**
 * Suppliers are called on every lookup; singletons come from the holders behind them. A supplier
 * may give a Mono of its bean (read it through getMonoProvider), which is why the suppliers are
 * typed loosely.
 */
public final class BeanContext {

    private static final Map<Class<?>, List<Entry>> ENTRIES = new ConcurrentHashMap<>();

    private BeanContext() {
    }

    public static void put(Class<?> beanClass, Supplier<?> supplier) {
        add(beanClass, new Entry(null, false, 0, supplier));
    }

    public static void put(Class<?> beanClass, boolean isDefault, Supplier<?> supplier) {
        add(beanClass, new Entry(null, isDefault, 0, supplier));
    }

    public static void put(Class<?> beanClass, String name, Supplier<?> supplier) {
        add(beanClass, new Entry(name, false, 0, supplier));
    }

    public static void put(Class<?> beanClass, int priority, Supplier<?> supplier) {
        add(beanClass, new Entry(null, false, priority, supplier));
    }

    /**
     * A non-default entry wins over a default one; among entries of the same kind the last put
     * wins.
     */
    public static <T> T get(Class<T> beanClass) {
        return beanClass.cast(resolve(beanClass));
    }

    public static <T> T get(Class<T> beanClass, String name) {
        Entry found = select(ENTRIES.getOrDefault(beanClass, List.of()).stream()
                .filter(entry -> name.equals(entry.name()))
                .toList());
        if (found == null) {
            throw new IllegalStateException("No bean named '" + name + "' registered for " + beanClass.getName());
        }
        return beanClass.cast(found.supplier().get());
    }

    public static boolean contains(Class<?> beanClass, String name) {
        return ENTRIES.getOrDefault(beanClass, List.of()).stream().anyMatch(entry -> name.equals(entry.name()));
    }

    /**
     * Iterates every entry of the key, by ascending priority (0 when none was given), in
     * registration order for equal priority. The entries are read on each iteration.
     */
    public static <T> Instance<T> getInstance(Class<T> beanClass) {
        return new EntryInstance<>(beanClass);
    }

    public static <T> Provider<T> getProvider(Class<T> beanClass) {
        return () -> get(beanClass);
    }

    @SuppressWarnings("unchecked")
    public static <T> Provider<Mono<T>> getMonoProvider(Class<T> beanClass) {
        return () -> {
            Object bean = resolve(beanClass);
            if (bean instanceof Mono) {
                return (Mono<T>) bean;
            }
            return Mono.just(beanClass.cast(bean));
        };
    }

    private static void add(Class<?> beanClass, Entry entry) {
        ENTRIES.computeIfAbsent(beanClass, key -> new CopyOnWriteArrayList<>()).add(entry);
    }

    private static Object resolve(Class<?> beanClass) {
        Entry found = select(ENTRIES.getOrDefault(beanClass, List.of()));
        if (found == null) {
            throw new IllegalStateException("No bean registered for " + beanClass.getName());
        }
        return found.supplier().get();
    }

    private static Entry select(List<Entry> entries) {
        Entry found = null;
        for (Entry entry : entries) {
            if (found == null || !entry.isDefault() || found.isDefault()) {
                found = entry;
            }
        }
        return found;
    }

    private record Entry(String name, boolean isDefault, int priority, Supplier<?> supplier) {
    }

    /**
     * Only iteration works in this stub. get, the three select methods, isUnsatisfied,
     * isAmbiguous, destroy, getHandle and handles all throw UnsupportedOperationException. Under
     * the Jakarta CDI Instance contract, by contrast, get returns the single matching bean, select
     * narrows the beans by qualifiers or subtype, and isUnsatisfied and isAmbiguous report whether
     * no bean or several beans match.
     */
    private static class EntryInstance<T> implements Instance<T> {

        private final Class<T> beanClass;

        private EntryInstance(Class<T> beanClass) {
            this.beanClass = beanClass;
        }

        @Override
        public Iterator<T> iterator() {
            List<Entry> entries = new ArrayList<>(ENTRIES.getOrDefault(beanClass, List.of()));
            entries.sort(Comparator.comparingInt(Entry::priority));
            return entries.stream().map(entry -> beanClass.cast(entry.supplier().get())).iterator();
        }

        @Override
        public T get() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Instance<T> select(Annotation... qualifiers) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <U extends T> Instance<U> select(Class<U> subtype, Annotation... qualifiers) {
            throw new UnsupportedOperationException();
        }

        @Override
        public <U extends T> Instance<U> select(TypeLiteral<U> subtype, Annotation... qualifiers) {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isUnsatisfied() {
            throw new UnsupportedOperationException();
        }

        @Override
        public boolean isAmbiguous() {
            throw new UnsupportedOperationException();
        }

        @Override
        public void destroy(T instance) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Handle<T> getHandle() {
            throw new UnsupportedOperationException();
        }

        @Override
        public Iterable<? extends Handle<T>> handles() {
            throw new UnsupportedOperationException();
        }
    }
}
