/*
 * Creates app components once each, in dependency order, from class names found in a meta-data
 * bundle. discoverComponents keeps the named classes that implement SubRegisterFragment and passes
 * each to initializeComponent. initializeComponent builds a class's dependencies first by
 * recursion, then stores the created result by class in initializedComponents. A set of classes in
 * progress, shared across one discovery call, detects cycles. Reflection and creation errors reach
 * the caller wrapped in u0_2.
 */
package app.init;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.datastore.preferences.protobuf.u0_2;

import app.tracing.TraceHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import com.belsatro.sdk.R;

public final class AppInitializer {
    public static final Object lock = new Object();
    /**
     * Volatile so that the double-checked locking in getInstance never publishes a partly built
     * instance.
     */
    public static volatile AppInitializer instance;
    public final Context context;
    public final HashSet componentClasses = new HashSet();
    public final HashMap initializedComponents = new HashMap();

    public AppInitializer(Context context) {
        // The application context is kept so the process-wide singleton does not hold a
        // shorter-lived context.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls get the same instance whatever they
     * pass.
     */
    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle bundle) {
        String string = this.context.getString(R.string.androidx_startup);
        // A null bundle leaves every component undiscovered and uncreated.
        if (bundle != null) {
            try {
                HashSet hashSet = new HashSet();
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String next = it.next();
                    // Only meta-data entries whose value matches the marker string name a component class.
                    if (string.equals(bundle.getString(next, null))) {
                        // An unknown class name throws ClassNotFoundException, rethrown below as
                        // u0_2. Loaded classes that do not implement SubRegisterFragment are
                        // skipped.
                        Class<?> cls = Class.forName(next);
                        if (SubRegisterFragment.class.isAssignableFrom(cls)) {
                            this.componentClasses.add(cls);
                        }
                    }
                }
                // componentClasses is a HashSet, so the start order is not fixed; dependency order
                // comes from the recursion in initializeComponent.
                Iterator it2 = this.componentClasses.iterator();
                while (it2.hasNext()) {
                    initializeComponent((Class) it2.next(), hashSet);
                }
            } catch (ClassNotFoundException e) {
                throw new u0_2(e);
            }
        }
    }

    // hashSet holds the classes currently being initialized, so dependency cycles can be detected.
    public final Object initializeComponent(Class cls, HashSet hashSet) {
        try {
            if (TraceHelper.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }
            if (hashSet.contains(cls)) {
                throw new IllegalStateException("Cannot initialize " + cls.getName() + ". Cycle detected.");
            }
            // An already created component is returned from the map without being built again.
            if (!this.initializedComponents.containsKey(cls)) {
                hashSet.add(cls);
                try {
                    // Needs an accessible no-argument constructor; any reflection failure is
                    // wrapped in u0_2 by the catch below.
                    SubRegisterFragment subRegisterFragment = (SubRegisterFragment) cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    List dependencies = subRegisterFragment.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class cls2 = (Class) it.next();
                            if (!this.initializedComponents.containsKey(cls2)) {
                                // Example: A depends on B and B depends on A. A enters the set,
                                // then B enters it; B's dependency A is then found in the set and
                                // IllegalStateException is thrown. Since this happens inside the
                                // try, it reaches the caller wrapped in u0_2.
                                initializeComponent(cls2, hashSet);
                            }
                        }
                    }
                    Object result = subRegisterFragment.create(this.context);
                    // The class leaves the in-progress set and joins the created map only after
                    // create returns.
                    hashSet.remove(cls);
                    this.initializedComponents.put(cls, result);
                } catch (Throwable th) {
                    throw new u0_2(th);
                }
            }
            return this.initializedComponents.get(cls);
        } finally {
            Trace.endSection();
        }
    }
}
