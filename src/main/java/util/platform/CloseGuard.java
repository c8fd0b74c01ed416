/*
 * Wraps dalvik.system.CloseGuard through reflection, so resources can be tracked where that class
 * exists and quietly untracked elsewhere. FACTORY.create looks up the get, open and warnIfOpen
 * methods. open obtains a guard, marks it open and returns it as a plain Object, which the caller
 * later passes to warnIfOpen. Reflection failures turn into a null or false result instead of an
 * exception.
 */
package util.platform;

import java.lang.reflect.Method;

public final class CloseGuard {
    private final Method getMethod;
    private final Method openMethod;
    private final Method warnIfOpenMethod;

    public CloseGuard(Method getMethod, Method openMethod, Method warnIfOpenMethod) {
        this.getMethod = getMethod;
        this.openMethod = openMethod;
        this.warnIfOpenMethod = warnIfOpenMethod;
    }

    /**
     * Returns null when the lookup failed or either invocation threw, and callers treat null as no
     * tracking. Checking only getMethod is enough because create nulls all three methods together.
     */
    public final Object open(String closer) {
        Object obj = null;

        if (this.getMethod != null) {
            try {
                obj = this.getMethod.invoke(null);
                this.openMethod.invoke(obj, closer);
            } catch (Exception e) {
                obj = null;
            }
        }

        return obj;
    }

    /**
     * Returns true only when warnIfOpen ran without throwing; a null guard, as open returns on
     * failure, gives false.
     */
    public final boolean warnIfOpen(Object guard) {
        boolean warned = false;

        if (guard != null) {
            try {
                this.warnIfOpenMethod.invoke(guard);
                warned = true;
            } catch (Exception ignored) {
            }
        }

        return warned;
    }

    public static final Factory FACTORY = new Factory();

    public static final class Factory {
        private Factory() {
        }

        public final CloseGuard create() {
            Method get;
            Method open;
            Method warnIfOpen;
            // Looks up dalvik.system.CloseGuard by reflection; all methods stay null if any lookup fails.
            try {
                Class<?> closeGuardClass = Class.forName("dalvik.system.CloseGuard");
                get = closeGuardClass.getMethod("get");
                open = closeGuardClass.getMethod("open", String.class);
                warnIfOpen = closeGuardClass.getMethod("warnIfOpen");
            } catch (Exception e) {
                get = null;
                open = null;
                warnIfOpen = null;
            }
            return new CloseGuard(get, open, warnIfOpen);
        }
    }
}
